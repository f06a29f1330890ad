/*
 * Runs an as-you-type search for new properties and keeps a tag cloud of past searches. Every
 * change to the search box's text calls afterTextChanged, which sends a POST search for the
 * trimmed text, and the keyboard's search key sends the same request; a second watcher only
 * toggles the clear icon. requestSeq is shared between the senders and the response callback so
 * only the latest request's result reaches the adapter, and emptying the box bumps it to discard
 * results still in flight. Tapping a result stores its name in the DBManager search history and
 * opens the detail screen; tapping a history tag puts its text in the box, which starts a search.
 */
package com.mitetra.mkllovehome.fragment;

import android.content.Context;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.FYNewFangAdapter;
import com.mitetra.mkllovehome.beans.NewFangListQueryBaseDTO;
import com.mitetra.mkllovehome.beans.NewFangListQueryPageDTO;
import com.mitetra.mkllovehome.beans.NewFangListQueryParamDTO;
import com.mitetra.mkllovehome.beans.NewPropertyListData;
import com.mitetra.mkllovehome.beans.NewPropertyListItemDTO;
import com.mitetra.mkllovehome.beans.SearchHistoryBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.DBManager;
import com.mitetra.mkllovehome.util.FYResponseDataDeal;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.IntentTool;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.view.FlowLayout;
import com.mitetra.mkllovehome.view.TagAdapter;
import com.mitetra.mkllovehome.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HomeNewfangSearchFragment extends BaseFragment implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    View parentView;
    EditText searchEt;
    View TVCancel;
    RecyclerView recyclerView;
    /**
     * Handed to FYNewFangAdapter at construction; later results are passed to the adapter through
     * setDataList rather than added here.
     */
    List<NewPropertyListItemDTO> dataList = new ArrayList<>();
    FYNewFangAdapter fyNewFangAdapter;
    public int pageNo = 1;
    /**
     * When it holds text at initView, the box is prefilled with it and the cursor is placed at its
     * end.
     */
    String keyword;
    /**
     * Number of the latest search issued or cancelled; a response is applied only when the number
     * captured at send time still equals it.
     */
    private int requestSeq;
    TextView emptyTv;
    View emptyView;
    TagFlowLayout tagFlowLayout;
    LinearLayout linTag;
    ImageView imageDeleteTag;
    /**
     * History category used for both reading and deleting stored searches; insertSearch writes the
     * same "newhouse" value directly.
     */
    String searchType = "newhouse";
    /**
     * Backing list for the history TagAdapter; it is refilled in place so the adapter, created
     * once, keeps seeing it.
     */
    List<SearchHistoryBean> searchHistoryList = new ArrayList<>();
    TagAdapter<SearchHistoryBean> historyAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = LayoutInflater.from(context).inflate(R.layout.activity_newfang_list_search, null);
        initView();
        return parentView;
    }

    public void initView() {
        View clearIv = parentView.findViewById(R.id.iv_clear);
        clearIv.setOnClickListener(this);
        tagFlowLayout = parentView.findViewById(R.id.tag);
        linTag = parentView.findViewById(R.id.lin_tag);
        imageDeleteTag = parentView.findViewById(R.id.image_delete_tag);
        imageDeleteTag.setOnClickListener(this);
        searchEt = parentView.findViewById(R.id.edit_search);
        searchEt.requestFocus();
        searchEt.addTextChangedListener(this);
        if (!TextUtils.isEmpty(keyword)) {
            searchEt.setText(keyword);
            searchEt.setSelection(keyword.length());
        }
        searchEt.setOnEditorActionListener(this);
        // This watcher only shows the clear icon while the box holds text; the fragment's own
        // watcher handles searching.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    clearIv.setVisibility(View.GONE);
                } else {
                    clearIv.setVisibility(View.VISIBLE);
                }
            }
        });
        TVCancel = parentView.findViewById(R.id.TVCancel);
        TVCancel.setOnClickListener(this);
        fyNewFangAdapter = new FYNewFangAdapter(getContext(), dataList, new FYNewFangAdapter.OnClickListener() {
            @Override
            public void onClick(NewPropertyListItemDTO fangListBean) {
                // The tapped estate's name, not the typed text, is what goes into history.
                insertSearch(fangListBean.estateName);
                IntentTool.startActivityNewHoseDetail(getContext(), fangListBean.newHouseEstateUuid);

            }
        });
        recyclerView = parentView.findViewById(R.id.lv_estate_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(fyNewFangAdapter);
        emptyView = parentView.findViewById(R.id.rl_contain);
        emptyTv = parentView.findViewById(R.id.empty_view_message);

        // History is loaded once here; afterwards the tags are refreshed only after an insert or a
        // delete.
        updateSearchHistory();
    }

    private void insertSearch(String searchKey) {
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.setSearchKey(searchKey);
        searchHistoryBean.setSearchType("newhouse");
        searchHistoryBean.setSearchDate(System.currentTimeMillis());
        DBManager.getInstance(getActivity()).insertSearchHistory(searchHistoryBean);
        updateSearchHistory();
    }

    private void updateSearchHistory() {
        // This local list shadows the field dataList and holds the stored searches of searchType.
        List<SearchHistoryBean> dataList = DBManager.getInstance(getActivity()).querySearchHistoryByType(searchType);
        // With no stored searches, the whole tag row is hidden and searchHistoryList is left as it
        // was.
        if (dataList == null || dataList.size() == 0) {
            linTag.setVisibility(View.GONE);
        } else {
            searchHistoryList.clear();
            searchHistoryList.addAll(dataList);
            // The adapter is built on the first non-empty load; later loads reuse it and only
            // notify it, since it already refers to searchHistoryList.
            if (historyAdapter == null) {
                historyAdapter = new TagAdapter<SearchHistoryBean>(searchHistoryList) {
                    @Override
                    public View getView(FlowLayout parent, int position, SearchHistoryBean tags) {
                        View tagView = getLayoutInflater().inflate(R.layout.layout_search_tag, tagFlowLayout, false);
                        TextView tagTv = tagView.findViewById(R.id.tag_text);
                        tagTv.setText(tags.getSearchKey());
                        tagTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Setting the text fires afterTextChanged, so tapping a tag runs
                                // the search for it.
                                searchEt.setText(tags.getSearchKey());
                            }
                        });
                        return tagView;
                    }
                };
                tagFlowLayout.setAdapter(historyAdapter);
            } else {
                historyAdapter.notifyDataChanged();
            }
            linTag.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.TVCancel:
                // Clearing the box first also bumps requestSeq through afterTextChanged, so a
                // search still in flight is ignored before the activity finishes.
                searchEt.setText("");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                getActivity().finish();
                break;
            case R.id.iv_clear:
                searchEt.setText("");
                break;
            case R.id.image_delete_tag:
                // Removes every stored search of searchType, then reloads, which hides the tag
                // row.
                DBManager.getInstance(getActivity()).deleteSearchHistoryByType(searchType);
                updateSearchHistory();
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads and trims the box's text, so text made only of spaces counts as empty.
        String keyWord = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            // Bumping without sending makes any outstanding response stale, so a late result
            // cannot refill the list the user just cleared.
            requestSeq++;
            fyNewFangAdapter.setDataList(null);
        } else {
            getNewFangSourceData(getRequestParams(keyWord));
        }

    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean actionSearch = false;
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            String keyWord = textView.getText().toString().trim();
            // Sends the same request as typing; returning true consumes the search action, while
            // other actions fall through with false.
            getNewFangSourceData(getRequestParams(keyWord));
            actionSearch = true;
        }

        return actionSearch;
    }


    public JSONObject getRequestParams(String keyword) {
        NewFangListQueryParamDTO newFangListQueryParamDTO = new NewFangListQueryParamDTO();
        JSONObject jsonObject = null;
        try {
            NewFangListQueryPageDTO page = new NewFangListQueryPageDTO();
            page.pageNum = pageNo;
            // One page of up to 100 matches; this fragment never requests further pages.
            page.pageSize = 100;

            NewFangListQueryBaseDTO param = new NewFangListQueryBaseDTO();
            param.city = ConstantValue.CITY_NAME;
            param.sortFieldAppEnum = "moren";
            param.sortTypeAppEnum = "ASC";
            param.shelfFlag = Boolean.TRUE;
            // The trimmed text is sent as keyWords alongside the fixed city, sort and shelf
            // filters.
            param.keyWords = keyword;
            newFangListQueryParamDTO.page = page;
            newFangListQueryParamDTO.param = param;
            String dataJson = GsonUtils.object2Str(newFangListQueryParamDTO);
            jsonObject = new JSONObject(dataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void getNewFangSourceData(final JSONObject jsonObject) {
        try {
            // The list is made visible before the request so an earlier empty state clears as soon
            // as a new search starts.
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Pre-increment gives each request a fresh number: typing one character and then a
            // second sends requests 1 and 2, and if the reply to 1 arrives last, 1 != 2, so it is
            // dropped.
            final int seq = ++requestSeq;
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.NEW_PROPERTY_LIST, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (seq != requestSeq) {
                                return;
                            }
                            Log.e("getNewFang success", response.toString());
                            NewPropertyListData newPropertyListData = GsonUtils.getEntity(FYResponseDataDeal.getDataStr(response), NewPropertyListData.class);
                            if (newPropertyListData != null) {
                                List<NewPropertyListItemDTO> fangSubList = newPropertyListData.data;
                                // A null or empty result shows the empty view, yet setDataList
                                // still receives it, so the previous results are replaced.
                                if (fangSubList == null || fangSubList.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                fyNewFangAdapter.setDataList(fangSubList);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure, the list and the empty view stay as they were.
                    super.onErrorResponse(error);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        // Every request sends the stored access token as the Authorization header;
                        // a failure while adding it is only logged, and the request goes out
                        // without the header.
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            // No tag is set, so nothing here cancels these requests; stale replies are handled by
            // requestSeq alone.
            VolleySingletonUtil.getInstance(getActivity())
                    .getRequestQueue().add(jsonRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
