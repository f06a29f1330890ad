/*
 * Shows a paged, filterable list of new-house estates for the current city. initView wires up the
 * search box, the five-tab filter bar and a SuperRecyclerView, then loads page 1. Filter choices,
 * a keyword returned from EstateListSearchActivity and the clear actions all end in onRefresh,
 * while scrolling to the bottom calls onLoadMore. Both build a JSON body with getRequestParams
 * from keyword, filterMap and pageNo, and getNewFangSourceData posts it and appends the parsed
 * page to dataList, the list the adapter shows. requestGeneration ties each response to the
 * refresh that started it, so older responses are dropped.
 */
package com.mitetra.mkllovehome.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.FYNewFangAdapter;
import com.mitetra.mkllovehome.beans.NewPropertyListData;
import com.mitetra.mkllovehome.beans.NewPropertyListItemDTO;
import com.mitetra.mkllovehome.beans.SearchHistoryBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.module.filter.FilterConfig;
import com.mitetra.mkllovehome.module.filter.FilterDataCreator;
import com.mitetra.mkllovehome.router.RouterConstant;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.DBManager;
import com.mitetra.mkllovehome.util.FYResponseDataDeal;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.InitFilterTabViewParams;
import com.mitetra.mkllovehome.util.ReportUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.sytebex.filterview.interfaces.OnFilterSearchAction;
import me.sytebex.filterview.view.CascadeListFilterView;
import me.sytebex.filterview.view.CommonListView;
import me.sytebex.filterview.view.FilterTabView;
import me.sytebex.filterview.view.MoreItemsFilterView;

import org.json.JSONObject;

/**
 * Acts as its own filter-search, paging, click and login-state listener; the login observer is
 * registered in initView and removed in onDestroy, and its three callbacks do nothing.
 */
@Route(path = RouterConstant.ROUTER_NEW_HOUSE)
public class NewHouseActivity extends BaseActivity implements OnFilterSearchAction, SuperRecyclerView.LoadingListener, View.OnClickListener, UserLoginManager.LoginStatObserver {

    /**
     * Last selection from the filter tab bar; onFilterSearch replaces it wholesale and clearFilter
     * empties it. It is passed to getRequestParams on every refresh and load-more, so later pages
     * keep the same filters.
     */
    protected HashMap<String, Object> filterMap = new HashMap<>();
    View fatherContain;
    View LLEditText;
    View emptyView;
    ImageView imgClose;
    ImageView imgLocation;
    EditText searchEt;
    TextView emptyTv;
    FYNewFangAdapter fyNewFangAdapter;
    /**
     * Request code for the search screen; onActivityResult reads a keyword only when a result
     * comes back with this code and RESULT_OK.
     */
    public static int SEARCHESTATECODE = 200;
    FilterTabView filterTabView;

    CascadeListFilterView districtView;
    MoreItemsFilterView moreItemView;
    MoreItemsFilterView priceView;
    CommonListView roomTypeView;
    /**
     * Backing list shared with fyNewFangAdapter, which was built with this instance; it is changed
     * in place and the adapter notified, and the field is never reassigned.
     */
    List<NewPropertyListItemDTO> dataList = new ArrayList<>();
    private SuperRecyclerView superRecyclerView;
    /**
     * 1-based page number, sent as pageNum. onRefresh resets it to 1, onLoadMore increments it
     * before requesting, and a failed load-more steps it back.
     */
    public int pageNo = 1;
    /**
     * True while a load-more request is outstanding; the error path uses it to decide whether
     * pageNo must be rolled back.
     */
    public boolean mLoadMore;
    /**
     * Incremented by each onRefresh. getNewFangSourceData captures it when a request is built, and
     * both callbacks ignore the response if it has changed since, so a page requested before a
     * refresh is never appended to the new list.
     */
    private int requestGeneration;
    private RelativeLayout relLoginHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the content view is attached; pan mode shifts the window instead of resizing
        // the layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house);
        initView();
    }

    /**
     * Current search keyword; null or empty means no keyword filter. It starts from the launching
     * intent and is changed by the search screen's result and by the clear actions.
     */
    public String keyword;

    public void initView() {
        // Read before anything else, because the first request made at the end of initView
        // includes it through getRequestParams.
        keyword = getIntent().getStringExtra("keyword");
        fatherContain = this.findViewById(R.id.fatherContain);
        StatusBarUtil.setPadding(this, fatherContain);
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        LLEditText = this.findViewById(R.id.LLEditText);
        LLEditText.setOnClickListener(this);
        imgClose = findViewById(R.id.img_close);
        imgClose.setOnClickListener(this);
        imgLocation = findViewById(R.id.img_location);
        imgLocation.setOnClickListener(this);
        searchEt = findViewById(R.id.editSearch);
        relLoginHint = findViewById(R.id.rel_login_hint);
        relLoginHint.setOnClickListener(this);
        UserLoginManager.getInstance().addObserver(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "新房");
        UmUtils.eventTj(NewHouseActivity.this, "House_List", map);
        // Shows the clear icon only while the box holds text. The setText calls below also fire
        // this watcher, so the icon follows programmatic changes too.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    imgClose.setVisibility(View.GONE);
                } else {
                    imgClose.setVisibility(View.VISIBLE);
                }
            }
        });
        // A keyword passed in by the caller is shown, saved to search history and the cursor moved
        // to its end; with no keyword the box is set empty and nothing is saved.
        searchEt.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            insertSearch(keyword);
            searchEt.setSelection(keyword.length());
        }
        filterTabView = findViewById(R.id.filterTabView);
        filterTabView.setOnFilterSearchAction(this);

        superRecyclerView = findViewById(R.id.super_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(NewHouseActivity.this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        superRecyclerView.setLayoutManager(layoutManager);
        superRecyclerView.setRefreshEnabled(true);
        superRecyclerView.setLoadMoreEnabled(true);
        superRecyclerView.setLoadingListener(this);
        superRecyclerView.setRefreshProgressStyle(22);
        superRecyclerView.setLoadingMoreProgressStyle(2);
        superRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        superRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // report the fully visible estates once scrolling has stopped
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Completely visible positions from the layout manager are used directly as
                    // dataList indexes, inclusive at both ends, so first 2 and last 4 report three
                    // uuids. Any exception from the lookup or the report call is swallowed, and
                    // nothing is reported for that stop.
                    try {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        List<String> list = new ArrayList<>();
                        for (int i = first; i <= last; i++) {
                            NewPropertyListItemDTO newPropertyListItemDTO = dataList.get(i);
                            list.add(newPropertyListItemDTO.newHouseEstateUuid);
                        }
                        ReportUtils.reportData(NewHouseActivity.this, "新房列表页", "筛选列表", list, 2);
                    } catch (Exception e) {

                    }
                }
            }
        });
        // A row tap reports the click with the estate's xinfangNo, then opens the detail screen
        // with its newHouseEstateUuid passed as houseUuid.
        fyNewFangAdapter = new FYNewFangAdapter(this, dataList, new FYNewFangAdapter.OnClickListener() {
            @Override
            public void onClick(NewPropertyListItemDTO newPropertyListItemDTO) {
                ReportUtils.reportClick(NewHouseActivity.this, "新房列表页", "列表", newPropertyListItemDTO.xinfangNo, 1, 2);
                Intent intent = new Intent(NewHouseActivity.this, NewHouseDetailsActivity.class);
                intent.putExtra("houseUuid", newPropertyListItemDTO.newHouseEstateUuid);
                startActivity(intent);
            }
        });
        superRecyclerView.setAdapter(fyNewFangAdapter);
        List<String> titles = Arrays.asList("区域", "价格", "房型", "更多", "排序");

        //初始化区域筛选条件
        districtView = FilterDataCreator.getInstance().createNewDistrictView(FilterConfig.getNewHouseFilterAttrs());

        //初始化单列表类型筛选
        roomTypeView = FilterDataCreator.getInstance().createRoomTypeView(1, FilterConfig.getNewHouseFilterAttrs());

        //初始化更多筛选条件(多列表方式)
        moreItemView = FilterDataCreator.getInstance().createNewMoreItemsView(FilterConfig.getNewHouseFilterAttrs());

        //初始化价格筛选(多列表方式)
        priceView = FilterDataCreator.getInstance().createNewPriceView("newhouse", FilterConfig.getNewHouseFilterAttrs());

        //初始化排序方式选择(单列表方式)
        CommonListView sortTypeView = FilterDataCreator.getInstance().createSortTypeView(0, "newhouse", FilterConfig.getNewHouseFilterAttrs());

        // Listed in the same order as titles above (district, price, room type, more, sort), and
        // both lists are handed together to initFilterTab.
        View[] filterViewArr = {districtView, priceView, roomTypeView, moreItemView, sortTypeView};
        List<View> filterViews = Arrays.asList(filterViewArr);

        filterTabView.initFilterTab(titles, filterViews);
        emptyView = this.findViewById(R.id.rl_contain);
        emptyTv = this.findViewById(R.id.empty_view_message);
        // Set once; the message becomes visible whenever a response leaves dataList empty.
        emptyTv.setText("暂无相关楼盘");
        initData();
    }

    public void initData() {
        // The first load passes null as the filter map, so only keyword, city and paging go into
        // the body.
        getNewFangSourceData(getRequestParams(null));
    }


    /**
     * Builds the POST body as {page:{pageNum, pageSize:10}, param:{filter fields, keyWords,
     * cityId, city}} by nesting the maps and round-tripping them through Gson into a JSONObject.
     * keyWords is added only for a non-empty keyword. On any exception the stack trace is printed
     * and null is returned to the caller.
     */
    public JSONObject getRequestParams(HashMap<String, Object> hashMap) {
        JSONObject jsonObject = null;
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> param = InitFilterTabViewParams.initNewRequestParams(hashMap);
        try {
            if (!TextUtils.isEmpty(keyword)) {
                param.put("keyWords", keyword);
            }
            param.put("cityId", ConstantValue.CITY_ID);
            param.put("city", ConstantValue.CITY_NAME);
            map.put("pageNum", pageNo);
            map.put("pageSize", 10);

            params.put("page", map);
            params.put("param", param);
            String str = GsonUtils.object2Str(params);
            jsonObject = new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Carries the same filter, keyword and city fields as getRequestParams, but as one flat map
     * with pageNo instead of pageNum. It is used only as the analytics payload in onFilterSearch.
     */
    public Map<String, Object> getTJParams(HashMap<String, Object> hashMap) {
        Map<String, Object> params = InitFilterTabViewParams.initNewRequestParams(hashMap);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyWords", keyword);
        }
        params.put("cityId", ConstantValue.CITY_ID);
        params.put("city", ConstantValue.CITY_NAME);
        params.put("pageNo", pageNo);
        params.put("pageSize", 10);

        return params;
    }

    /**
     * Resets keyword, search text, tab selections and filterMap before refreshing, so the new
     * first page is unfiltered.
     */
    private void clearFilter() { //清除
        keyword = "";
        searchEt.setText("");
        filterTabView.clearChoice();
        filterMap.clear();
        onRefresh();
    }

    /**
     * Clears only the keyword. filterMap is kept, so the refresh still applies the tab filters,
     * and setText("") hides the clear icon through the watcher.
     */
    private void clearEdit() {
        keyword = "";
        searchEt.setText("");
        onRefresh();
    }

    @Override
    public void onFilterSearch(HashMap<String, Object> postParamsMap, String selectStr, boolean isFilter) {
        filterTabView.closeContainerView();
        filterMap.clear();
        filterMap.putAll(postParamsMap);
        onRefresh();
        UmUtils.eventTj(NewHouseActivity.this, "SecondHand_Search_Param", getTJParams(filterMap));
    }

    /**
     * Starts again from page 1. The list is emptied and the adapter notified now. setNoMore(false)
     * re-enables load-more after an earlier last page.
     */
    @Override
    public void onRefresh() {
        dataList.clear();
        fyNewFangAdapter.notifyDataSetChanged();
        pageNo = 1;
        mLoadMore = false;
        // Bumping the generation before the new request makes any response still in flight for the
        // old list be ignored.
        requestGeneration++;
        superRecyclerView.removeAllViews();
        superRecyclerView.setNoMore(false);
        getNewFangSourceData(getRequestParams(filterMap));
    }

    @Override
    public void onLoadMore() {
        mLoadMore = true;
        // Incremented before the body is built, so after page 1 has loaded this asks for page 2.
        pageNo++;
        getNewFangSourceData(getRequestParams(filterMap));
    }

    public void getNewFangSourceData(JSONObject jsonObject) {
        // Captured when the request is made and compared with requestGeneration in both callbacks.
        final int generation = requestGeneration;
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    URLConstant.NEW_PROPERTY_COMMON_LIST,
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (generation != requestGeneration) {
                                return;
                            }
                            Log.e("---get success", response.toString());
                            // Both spinners are stopped whichever kind of request this was.
                            superRecyclerView.completeRefresh();
                            superRecyclerView.completeLoadMore();
                            List<NewPropertyListItemDTO> dtoList = new ArrayList<>();
                            // A null parse result leaves dtoList empty, so nothing is appended and
                            // no-more is not set.
                            NewPropertyListData listData = GsonUtils.getEntity(FYResponseDataDeal.getDataStr(response), NewPropertyListData.class);
                            if (listData != null) {
                                dtoList.clear();
                                dtoList.addAll(listData.data);
                                // A short page marks the end: with pageSize 10 and 7 items
                                // returned, load-more stays off until onRefresh calls
                                // setNoMore(false).
                                if (dtoList.size() < listData.pageSize)
                                    superRecyclerView.setNoMore(true);
                            }
                            if (mLoadMore) {
                                mLoadMore = false;
                            }
                            // Appends rather than replaces; onRefresh has already emptied
                            // dataList, so page 1 starts fresh and later pages extend it.
                            dataList.addAll(dtoList);
                            fyNewFangAdapter.notifyDataSetChanged();
                            // Decided on the whole accumulated list, so only an empty first page
                            // shows the empty state.
                            if (dataList.size() == 0) {
                                superRecyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                superRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The error is logged even for a stale request; the generation check guards
                    // only the list and paging state.
                    super.onErrorResponse(volleyError);
                    Log.e("getFangSource error", volleyError.getMessage(), volleyError);
                    if (generation != requestGeneration) {
                        return;
                    }
                    superRecyclerView.completeRefresh();
                    superRecyclerView.completeLoadMore();
                    // A failed load-more rolls pageNo back, for example from 3 to 2, so the next
                    // onLoadMore asks for page 3 again instead of skipping it.
                    if (mLoadMore) {
                        mLoadMore = false;
                        pageNo--;
                    }
                }
            }
            ) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> head = new HashMap<>();
                    try {
                        head.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return head;
                }
            };

            // Queued on the shared queue; the callbacks run later, after this method has returned.
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search screen is handled. An empty keyword still
        // clears the box and the stored keyword but does not refresh, so the list keeps its
        // previous results until the next refresh.
        if ((SEARCHESTATECODE == requestCode) && (resultCode == RESULT_OK)) {
            keyword = data.getStringExtra("keyword");
            searchEt.setText(keyword);
            if (!TextUtils.isEmpty(keyword)) {
                insertSearch(keyword);
                searchEt.setSelection(keyword.length());
                filterTabView.closeContainerView();
                onRefresh();
            }
        }
    }

    /**
     * Stores the keyword as a search-history row with type newhouse and the current time.
     */
    private void insertSearch(String keyword) {
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.setSearchKey(keyword);
        searchHistoryBean.setSearchType("newhouse");
        searchHistoryBean.setSearchDate(System.currentTimeMillis());
        DBManager.getInstance(NewHouseActivity.this).insertSearchHistory(searchHistoryBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserLoginManager.getInstance().deleteObserver(this);
        // Passes the same 2 that this screen's report calls use.
        ReportUtils.clearCache(2);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.LLEditText) {
            Intent intent = new Intent(NewHouseActivity.this, EstateListSearchActivity.class);
            intent.putExtra("keyword", keyword);
            intent.putExtra("searchType", "newhouse");
            startActivityForResult(intent, SEARCHESTATECODE);
        } else if (v.getId() == R.id.img_close) {
            clearEdit();
        } else if (v.getId() == R.id.img_location) {
            Intent intent = new Intent(NewHouseActivity.this, MapFindHouseActivity.class);
            intent.putExtra("searchType", "newhouse");
            startActivity(intent);
        } else if (v.getId() == R.id.rel_login_hint) {
            UserLoginManager.getInstance().checkUserAndLogin(this);
        }
    }

    @Override
    public void onChanged() {
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onExited() {
    }
}
