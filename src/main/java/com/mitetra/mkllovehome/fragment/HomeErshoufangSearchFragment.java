/*
 * Provides a search screen for second-hand housing estates. Each edit of the search box posts the
 * trimmed text and the current city name to the estate search endpoint and lists the matches.
 * Picking a match saves it in DBManager as a history entry with its estate id and opens
 * ErShouFangActivity for that estate. The keyboard's search action opens the same activity with
 * only the keyword. Saved history of the secondhand type is shown as tags above the results, and
 * updateSearchHistory rereads it after each insert or delete, while searchEt, allEstateList and
 * searchHistoryList are shared between the text watchers, the network listeners and the tag views.
 */
package com.mitetra.mkllovehome.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.ErShouFangActivity;
import com.mitetra.mkllovehome.adapter.HomeSearchEstateResultAdapter;
import com.mitetra.mkllovehome.beans.EstateListItemDTO;
import com.mitetra.mkllovehome.beans.SearchHistoryBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.DBManager;
import com.mitetra.mkllovehome.util.FYResponseDataDeal;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.view.FlowLayout;
import com.mitetra.mkllovehome.view.TagAdapter;
import com.mitetra.mkllovehome.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 二手房搜索页面
 */
public class HomeErshoufangSearchFragment extends BaseFragment implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    View TVCancel;
    EditText searchEt;
    HomeSearchEstateResultAdapter searchResultAdapter;
    RecyclerView LvEstateList;
    /**
     * Result list given to the adapter; each successful response for the current text clears and
     * refills it.
     */
    List<EstateListItemDTO> allEstateList = new ArrayList<>();
    /**
     * History type used both to query and to delete history; insertSearch writes the same value as
     * a literal.
     */
    String searchType = "secondhand";
    TagFlowLayout tagFlowLayout;
    LinearLayout linTag;
    ImageView imageDeleteTag;
    TagAdapter<SearchHistoryBean> historyAdapter;
    /**
     * Refilled in place from the database, so the one TagAdapter built from it keeps working on
     * the same list object.
     */
    List<SearchHistoryBean> searchHistoryList = new ArrayList<>();
    View parentView;
    String keyword;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = LayoutInflater.from(context).inflate(R.layout.activity_estate_list_search, null);
        initView();
        return parentView;
    }

    public void initView() {
        View clearIv = parentView.findViewById(R.id.iv_clear);
        tagFlowLayout = parentView.findViewById(R.id.tag);
        linTag = parentView.findViewById(R.id.lin_tag);
        imageDeleteTag = parentView.findViewById(R.id.image_delete_tag);
        imageDeleteTag.setOnClickListener(this);
        clearIv.setOnClickListener(this);
        searchEt = parentView.findViewById(R.id.edit_search);
        // The search box takes focus first. Because this fragment is registered as a TextWatcher,
        // every edit reaches afterTextChanged below and starts a search.
        searchEt.requestFocus();
        searchEt.addTextChangedListener(this);
        searchEt.setOnEditorActionListener(this);
        // A second watcher only shows the clear icon while the box holds any text. It tests the
        // untrimmed string, so spaces alone still show the icon.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearIv.setVisibility(View.GONE);
                } else {
                    clearIv.setVisibility(View.VISIBLE);
                }
            }
        });
        TVCancel =parentView.findViewById(R.id.TVCancel);
        TVCancel.setOnClickListener(this);
        LvEstateList = parentView.findViewById(R.id.lv_estate_list);
        LvEstateList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tapping a result records it in history first, then opens the listing screen with both
        // the estate name and its id.
        searchResultAdapter = new HomeSearchEstateResultAdapter(getContext(), allEstateList, new HomeSearchEstateResultAdapter.OnClickListener() {
            @Override
            public void onClick(EstateListItemDTO estateInfo) {
                insertSearch(estateInfo.estateName, estateInfo.id);
                Intent intent = new Intent(getActivity(), ErShouFangActivity.class);
                intent.putExtra("keyword", estateInfo.estateName);
                intent.putExtra("estateId", estateInfo.id);
                getActivity().startActivity(intent);
            }
        });
        LvEstateList.setAdapter(searchResultAdapter);
        LvEstateList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // History tags are shown right away, before anything is typed.
        updateSearchHistory();
    }

    /**
     * Each pick is stored with type secondhand, the estate id and the current time in
     * milliseconds. The tags are then reloaded so the new entry appears at once.
     */
    private void insertSearch(String keyword, Long estateid) {
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.setSearchKey(keyword);
        searchHistoryBean.setSearchType("secondhand");
        searchHistoryBean.setEstateId(estateid);
        searchHistoryBean.setSearchDate(System.currentTimeMillis());
        DBManager.getInstance(getActivity()).insertSearchHistory(searchHistoryBean);
        updateSearchHistory();
    }

    private void updateSearchHistory() {
        List<SearchHistoryBean> searchHistorys = DBManager.getInstance(getActivity()).querySearchHistoryByType(searchType);
        // With no saved entries the tag container is hidden and searchHistoryList is left
        // unchanged.
        if (null == searchHistorys || searchHistorys.size() == 0) {
            linTag.setVisibility(View.GONE);
            return;
        } else {
            searchHistoryList.clear();
            searchHistoryList.addAll(searchHistorys);
            // The adapter is created only once; later calls refill the same list and ask the
            // adapter to redraw.
            if (historyAdapter == null) {
                historyAdapter = new TagAdapter<SearchHistoryBean>(searchHistoryList) {
                    @Override
                    public View getView(FlowLayout parent, int position, final SearchHistoryBean tags) {
                        View tagLayout = getLayoutInflater().inflate(R.layout.layout_search_tag,
                                tagFlowLayout, false);
                        TextView tagTextView = tagLayout.findViewById(R.id.tag_text);
                        tagTextView.setText(tags.getSearchKey());
                        tagTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An entry without an estate id (null or 0) is a plain keyword,
                                // and putting it in the box runs a new search through the text
                                // watcher. An entry with an id logs a Search_Keyword event and
                                // opens the listing screen for that estate directly.
                                if (null == tags.getEstateId() || tags.getEstateId() == 0) {
                                    searchEt.setText(tags.getSearchKey());
                                } else {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("keyword", tags.getSearchKey());
                                    map.put("type", "secondhand");
                                    UmUtils.eventTj(getContext(), "Search_Keyword", map);
                                    Intent intent = new Intent(getActivity(), ErShouFangActivity.class);
                                    intent.putExtra("keyword", tags.getSearchKey());
                                    intent.putExtra("estateId", tags.getEstateId());
                                    startActivity(intent);
                                }
                            }
                        });
                        return tagLayout;
                    }
                };
                tagFlowLayout.setAdapter(historyAdapter);
            } else {
                historyAdapter.notifyDataChanged();
            }
            linTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * keyword is captured by the response listener so the reply can be checked against the box's
     * current text.
     */
    public void searchEstateList(final String keyword) {
        try {
            JSONObject params = new JSONObject();
            params.put("keyword", keyword);
            // Adds the 市 suffix when it is missing, for example 北京 becomes 北京市. A name that
            // already contains 市 is sent as it is.
            if (!ConstantValue.CITY_NAME.contains("市")) {
                params.put("cityName", ConstantValue.CITY_NAME + "市");
            } else {
                params.put("cityName", ConstantValue.CITY_NAME);
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, URLConstant.SEARCH_ESTATE_LIST,
                    params, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // Each keystroke sends its own request, and replies can arrive out of order. A
                    // reply is dropped unless its keyword equals the current trimmed text: after
                    // typing 北 and then 北京, a late answer for 北 is ignored.
                    if (!keyword.equals(searchEt.getText().toString().trim())) {
                        return;
                    }
                    Log.e("searchEstate success", response.toString());
                    allEstateList.clear();
                    String dataStr = FYResponseDataDeal.getDataStr(response);
                    // An empty data string hides the list. Otherwise the parsed estates are handed
                    // to the adapter together with the keyword.
                    if (!TextUtils.isEmpty(dataStr)) {
                        List<EstateListItemDTO> estateList = GsonUtils.parseString2List(dataStr, EstateListItemDTO.class);
                        if (estateList != null && !estateList.isEmpty()) {
                            Log.e("searchEstate estateList", estateList.get(0).toString());
                        }
                        allEstateList.addAll(estateList);
                        searchResultAdapter.setDataList(allEstateList, keyword);
                        LvEstateList.setVisibility(View.VISIBLE);
                    } else {
                        allEstateList.clear();
                        searchResultAdapter.notifyDataSetChanged();
                        LvEstateList.setVisibility(View.GONE);
                    }
                }
            }, new BaseResponseErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("searchEstateList error",
                            error.getMessage(), error);
                    // On failure the result list is hidden, but allEstateList keeps its previous
                    // items.
                    LvEstateList.setVisibility(View.GONE);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders()
                        throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue()
                    .add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                searchEt.setText("");
                break;
            // Cancel clears the box, which also hides the results through afterTextChanged. It
            // then hides the soft keyboard using the box's window token and closes the hosting
            // activity.
            case R.id.TVCancel:
                searchEt.setText("");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                getActivity().finish();
                break;
            // Deletes all history of searchType, so updateSearchHistory finds no entries and hides
            // the tag container.
            case R.id.image_delete_tag:
                DBManager.getInstance(getActivity()).deleteSearchHistoryByType(searchType);
                updateSearchHistory();
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs for every edit. Text that is empty after trimming hides the list and empties the
     * adapter without sending a request. Any other text starts a search with the trimmed value.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String txt = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(txt)) {
            LvEstateList.setVisibility(View.GONE);
            searchResultAdapter.setDataList(null, null);
        } else {
            searchEstateList(txt);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only the keyboard's search action is handled, and returning true consumes it; other actions
     * return false so default handling continues. The trimmed text is logged as a Search_Keyword
     * event and passed to ErShouFangActivity without an estate id, unlike taps on a result or a
     * history tag. An empty keyword is still sent.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = v.getText().toString().trim();
            //检索条件统计： 主键：Search_Keyword 搜索关键字  type 搜索类型（新房、列表等）
            Map<String, Object> map = new HashMap<>();
            map.put("keyword", keyword);
            map.put("type", "secondhand");
            UmUtils.eventTj(getContext(), "Search_Keyword", map);
            Intent intent = new Intent(getActivity(), ErShouFangActivity.class);
            intent.putExtra("keyword", keyword);
            startActivity(intent);
            return true;
        }
        return false;
    }
}
