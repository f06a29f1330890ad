/*
 * Runs a rental search screen. Each edit in the search box sends an estate-name query, and
 * matching estates are shown in a list. Choosing an estate, tapping a history tag that carries an
 * estate id, or pressing the keyboard search key opens RentActivity. Searches of type rent are
 * stored through DBManager and shown as tags, which updateSearchHistory refreshes after every
 * insert or delete. Two watchers sit on the same EditText: the fragment itself starts the
 * searches, and an anonymous one shows or hides the clear icon. A search reply is shown only if it
 * still matches the text in the box.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.RentActivity;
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

public class HomeRentSearchFragment extends BaseFragment implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    View parentView,TVCancel;
    RecyclerView LvEstateList;
    EditText searchEt;
    /**
     * The same list instance is given to the adapter and refilled on each accepted reply.
     */
    List<EstateListItemDTO> allEstateList = new ArrayList<>();
    HomeSearchEstateResultAdapter searchResultAdapter;
    String keyword;
    TagAdapter<SearchHistoryBean> historyAdapter;
    TagFlowLayout tagFlowLayout;
    /**
     * History type used when querying and deleting stored searches. insertSearch writes the same
     * literal "rent".
     */
    String searchType="rent";
    /**
     * The list that the tag adapter wraps. It is refilled in place so that notifyDataChanged shows
     * the new rows.
     */
    List<SearchHistoryBean> searchHistoryList=new ArrayList<>();
    LinearLayout linTag;
    ImageView imageDeleteTag;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = LayoutInflater.from(context).inflate(R.layout.activity_estate_list_search, null);

        initView();
        return parentView;
    }

    public void initView(){

        View clearIv = parentView.findViewById(R.id.iv_clear);
        tagFlowLayout = parentView.findViewById(R.id.tag);
        linTag=parentView.findViewById(R.id.lin_tag);
        imageDeleteTag=parentView.findViewById(R.id.image_delete_tag);
        imageDeleteTag.setOnClickListener(this);
        clearIv.setOnClickListener(this);
        searchEt = parentView.findViewById(R.id.edit_search);
        // Focuses the search box as soon as the view is built.
        searchEt.requestFocus();
        // The fragment's own afterTextChanged starts an estate search on each edit.
        searchEt.addTextChangedListener(this);
        searchEt.setOnEditorActionListener(this);
        // Second watcher that only toggles the clear icon, hiding it when the box is empty.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())){
                    clearIv.setVisibility(View.GONE);

                }else{
                    clearIv.setVisibility(View.VISIBLE);
                }
            }

        });

        TVCancel = parentView.findViewById(R.id.TVCancel);
        TVCancel.setOnClickListener(this);

        LvEstateList = parentView.findViewById(R.id.lv_estate_list);

        LvEstateList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tapping an estate saves it to history with its id, so its tag later reopens the same
        // estate, and then opens RentActivity with the name and id.
        searchResultAdapter = new HomeSearchEstateResultAdapter(getContext(), allEstateList, new HomeSearchEstateResultAdapter.OnClickListener() {
            @Override
            public void onClick(EstateListItemDTO mEstate) {
                insertSearch(mEstate.estateName,mEstate.id);
                Intent intent = new Intent(getActivity(), RentActivity.class);
                intent.putExtra("keyword", mEstate.estateName);
                intent.putExtra("estateId", mEstate.id);
                getActivity().startActivity(intent);
            }
        });
        LvEstateList.setAdapter(searchResultAdapter);
        LvEstateList.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        // Shows any stored history as soon as the screen opens.
        updateSearchHistory();
    }


    /**
     * Saves one history row with the estate id and the current time in milliseconds, and then
     * redraws the tags.
     */
    private void insertSearch(String  searchKey,Long id) {
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setSearchKey(searchKey);
        bean.setSearchType("rent");
        bean.setEstateId(id);
        //  保存时间
        bean.setSearchDate(System.currentTimeMillis());
        DBManager.getInstance(getActivity()).insertSearchHistory(bean);
        //  更新搜索历史底部view
        updateSearchHistory();
    }
    /**
     * Loads the rows of searchType and hides the tag area when there are none. Otherwise it copies
     * them into searchHistoryList and shows the area.
     */
    private void updateSearchHistory() {
        List<SearchHistoryBean> list = DBManager.getInstance(getActivity()).querySearchHistoryByType(searchType);
        // After delete-all the query returns no rows and the area is hidden, so the old tags are
        // not redrawn.
        if (list == null || list.size() == 0) {      // 无数据
            linTag.setVisibility(View.GONE);
            return;
        }
        searchHistoryList.clear();
        searchHistoryList.addAll(list);
        // The adapter is created and attached on the first call; later calls only notify it of the
        // refilled list.
        if (historyAdapter == null) {
            historyAdapter = new TagAdapter<SearchHistoryBean>(searchHistoryList) {
                @Override
                public View getView(FlowLayout parent, int position, SearchHistoryBean tags) {
                    View view = getLayoutInflater().inflate(R.layout.layout_search_tag, tagFlowLayout, false);

                    TextView tagTV = view.findViewById(R.id.tag_text);
                    tagTV.setText(tags.getSearchKey());

                    tagTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tag with a nonzero estate id logs a search event and opens
                            // RentActivity directly. A tag with a null or 0 id only puts its text
                            // in the box, which starts a new estate search through
                            // afterTextChanged.
                            if (tags.getEstateId()!=null&&tags.getEstateId()!=0){
                                Map<String, Object> params = new HashMap<>();
                                params.put("keyword", tags.getSearchKey());
                                params.put("type", "rent");
                                UmUtils.eventTj(getContext(), "Search_Keyword", params);
                                Intent intent = new Intent(getActivity(), RentActivity.class);
                                intent.putExtra("keyword", tags.getSearchKey());
                                intent.putExtra("estateId", tags.getEstateId());
                                startActivity(intent);
                            }else{
                                searchEt.setText(tags.getSearchKey());
                            }
                        }
                    });

                    return view;

                }
            };
            tagFlowLayout.setAdapter(historyAdapter);
        }
        else {
            historyAdapter.notifyDataChanged();
        }
        linTag.setVisibility(View.VISIBLE);

    }

    /**
     * Posts the keyword with the current city name. Since afterTextChanged calls it on each edit,
     * several requests can be in flight at once.
     */
    public void searchEstateList(final String keyword) {

        try {
            JSONObject requestJSONObj = new JSONObject();
            requestJSONObj.put("keyword", keyword);
            // Appends the city suffix only when missing, e.g. "Foo" becomes "Foo市". A name that
            // already contains it is sent as is.
            if (!ConstantValue.CITY_NAME.contains("市")){
                requestJSONObj.put("cityName", ConstantValue.CITY_NAME + "市");
            } else {
                requestJSONObj.put("cityName", ConstantValue.CITY_NAME);
            }
            JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.POST,
                    URLConstant.SEARCH_ESTATE_LIST, requestJSONObj,
                    new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject jsonObject) {
                            // 忽略已过期关键字的结果
                            if (!keyword.equals(searchEt.getText().toString().trim())) {
                                return;
                            }
                            Log.e("searchEstate success", jsonObject.toString());

                            // Cleared before parsing, so an accepted reply replaces the old
                            // results instead of adding to them.
                            allEstateList.clear();
                            String dataStr = FYResponseDataDeal.getDataStr(jsonObject);
                            if (!TextUtils.isEmpty(dataStr)) {
                                List<EstateListItemDTO> estateList = GsonUtils.parseString2List(dataStr, EstateListItemDTO.class);
                                if (!estateList.isEmpty()) {
                                    Log.e("searchEstate estateList", estateList.get(0).toString());
                                }
                                allEstateList.addAll(estateList);
                                // The adapter receives the keyword along with the list.
                                searchResultAdapter.setDataList(allEstateList, keyword);
                                LvEstateList.setVisibility(View.VISIBLE);
                            } else {
                                // An empty data string empties and hides the result list.
                                allEstateList.clear();
                                searchResultAdapter.notifyDataSetChanged();
                                LvEstateList.setVisibility(View.GONE);
                            }
                        }
                    }, new BaseResponseErrorListener() {
                // Errors are only logged, and the previous results stay on screen.
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    Log.e("searchEstateList error", volleyError.getMessage(), volleyError);
                }

            }) {
                // Sends the stored access token as the Authorization header.
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().add(postReq);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Handles the delete-history icon, the cancel button and the clear icon, and nothing else.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_delete_tag:
                // Deletes every rent history row; updateSearchHistory then finds none and hides
                // the tag area.
                DBManager.getInstance(getActivity()).deleteSearchHistoryByType(searchType);
                updateSearchHistory();
                break;
            case R.id.TVCancel:
                // Emptying the box runs afterTextChanged, which hides the results, before the
                // keyboard is hidden and the activity closes.
                searchEt.setText("");
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                getActivity().finish();
                break;
            case R.id.iv_clear:
                // The empty text hides the result list through afterTextChanged, and the icon
                // through the second watcher.
                searchEt.setText("");
                break;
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
        // Trimmed, so input of only spaces counts as empty and sends no request.
        String key = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            LvEstateList.setVisibility(View.GONE);
            // Passing null clears the adapter's data while the list is hidden.
            searchResultAdapter.setDataList(null, null);
        }else {
            searchEstateList(key);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The keyboard search key opens RentActivity with the keyword only, with no estate id, and
        // does not save it to history.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String SearchKeyword = textView.getText().toString().trim();
            Map<String, Object> params = new HashMap<>();
            params.put("keyword", SearchKeyword);
            params.put("type", "rent");
            UmUtils.eventTj(getContext(), "Search_Keyword", params);
            Intent intent = new Intent(getActivity(), RentActivity.class);
            intent.putExtra("keyword", SearchKeyword);
            startActivity(intent);
            // Returning true consumes the search action; any other action returns false and is
            // left to the default handling.
            return true;
        }
        return false;
    }
}
