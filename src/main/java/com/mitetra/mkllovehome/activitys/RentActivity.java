/*
 * Shows a paged list of rental listings that are fetched by POST and narrowed by a five-tab filter
 * bar, a keyword and an optional estate id. A refresh or filter change resets paging and bumps
 * requestGeneration, so replies to older listing queries are dropped. After a listing page,
 * getAgentData may append an agent row, and when fewer than 20 rows are loaded getFav appends a
 * divider row plus extra rows; the adapter learns both positions through setFlagPosition. The
 * keyword comes from the launching intent or the search screen's result, and each non-empty
 * keyword is saved to local search history.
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
import com.mitetra.mkllovehome.adapter.RentHandlerAdapter;
import com.mitetra.mkllovehome.beans.AgentBean;
import com.mitetra.mkllovehome.beans.FYBaseResultInfo;
import com.mitetra.mkllovehome.beans.PropertyQueryParamDTO;
import com.mitetra.mkllovehome.beans.PubPropertyListData;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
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
 * 租房列表
 */
@Route(path = RouterConstant.ROUTER_RENT)
public class RentActivity extends BaseActivity implements OnFilterSearchAction, SuperRecyclerView.LoadingListener, View.OnClickListener, UserLoginManager.LoginStatObserver {
    /**
     * Request code for the search screen started from onClick, and matched again in
     * onActivityResult.
     */
    public static int SEARCHESTATECODE = 200;
    ImageView imgClose,imgLocation;
    View LLEditText;
    View emptyView;
    TextView emptyTv;
    public String keyword;
    private RelativeLayout relLoginHint;
    /**
     * Holds the latest params from the filter bar. onFilterSearch replaces it whole, clearFilter
     * empties it, and onRefresh and onLoadMore pass it to getRequestParams.
     */
    protected HashMap<String, Object> filterMap = new HashMap<>();//筛选条件map
    RentHandlerAdapter rentHandlerAdapter;
    /**
     * Backing list shared with rentHandlerAdapter. Row types seen here are 0 (listing, carrying a
     * property number), 1 (divider before the extra rows), and 2 or 3 (agent card without or with
     * an estate).
     */
    private List<PubPropertyListItemDTO> dataList = new ArrayList<>();
    private SuperRecyclerView superRecyclerView;
    /**
     * A 1-based page sent with each listing request. It is reset to 1 on refresh, raised by
     * onLoadMore, and lowered again when a load-more request fails.
     */
    public int pageNo = 1;
    public boolean mLoadMore;//加载更多
    /**
     * Raised on every onRefresh. Each listing request captures the current value, and a reply is
     * ignored if the value has changed since, so a slow page from an older query cannot mix into a
     * newer list.
     */
    private int requestGeneration;
    FilterTabView filterTabView;
    View fatherContain;
    EditText searchEt;

    /**
     * A value of 0 means no estate. The listing query sends it only when it is above 0, and
     * getAgentData uses it to choose row type 3 over 2.
     */
    public Long estateId;//楼盘ID
    public String estateName;
    /**
     * Set when a page returns fewer rows than its pageSize, and cleared on refresh. With an estate
     * set, it decides whether a full list still gets an agent row.
     */
    private boolean isNoMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent);
        // initView must run first: initData's request uses emptyView, superRecyclerView and the
        // adapter that initView creates.
        initView();
        initData();
    }

    public void initView() {
        Intent intent= getIntent();
        keyword=intent.getStringExtra("keyword");
        // A missing extra gives 0, which the rest of the class treats as no estate filter.
        estateId=intent.getLongExtra("estateId",0);
        estateName=intent.getStringExtra("estateName");
        // An estate name takes the place of any passed keyword, so it is shown in the box and sent
        // as the query keyword.
        if(!TextUtils.isEmpty(estateName)){
            keyword=estateName;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "租房");
        UmUtils.eventTj(this, "House_List", map);
        fatherContain=findViewById(R.id.fatherContain);
        StatusBarUtil.setPadding(this,fatherContain);
        findViewById(R.id.iv_back).setOnClickListener(this);
        LLEditText=findViewById(R.id.LLEditText);
        LLEditText.setOnClickListener(this);
        imgClose=findViewById(R.id.img_close);
        imgLocation=findViewById(R.id.img_location);
        imgClose.setOnClickListener(this);
        imgLocation.setOnClickListener(this);
        searchEt=findViewById(R.id.editSearch);
        relLoginHint = findViewById(R.id.rel_login_hint);
        relLoginHint.setOnClickListener(this);
        UserLoginManager.getInstance().addObserver(this);
        // Keeps the clear icon's visibility in step with whether the box has text.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    imgClose.setVisibility(View.GONE);
                }else{
                    imgClose.setVisibility(View.VISIBLE);
                }
            }
        });
        // setText fires the watcher above, so the clear icon already matches the starting keyword.
        searchEt.setText(keyword);
        // Only a non-empty keyword is written to history, and the cursor is placed at its end.
        if(!TextUtils.isEmpty(keyword)){
            insertSearch(keyword);
            searchEt.setSelection(keyword.length());
        }
        filterTabView = findViewById(R.id.filterTabView);
        filterTabView.setOnFilterSearchAction(this);// 设置搜索监听

        //超级RecycleView
        superRecyclerView = findViewById(R.id.super_recycle_view);


        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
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
                // Reports run only once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Any exception in the scan, such as a position outside dataList, is
                    // swallowed, and that scroll produces no report.
                    try {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int startPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int endPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        List<String> linecupidAll = new ArrayList<>();
                        List<String> linecupidsecond = new ArrayList<>();
                        int fandPosition = -1;
                        // Rows above the first fully visible one are checked for the divider, so
                        // fandPosition is already set if the divider has scrolled off the top. For
                        // example, with the divider at 25 and rows 27 to 31 visible, every visible
                        // type-0 row goes to the second report.
                        for (int i = 0; i < startPosition; i++) {
                            if (dataList.get(i).getItemType() == 1) {
                                fandPosition = i;
                            }
                        }
                        // Only type-0 rows are reported. Rows above the divider, at or above the
                        // visible range, count as the filter list, and rows below it count as
                        // "猜你喜欢".
                        for (int i = startPosition; i <= endPosition; i++) {
                            if (dataList.get(i).getItemType() == 1) { //我是分界线
                                fandPosition = i;

                            }
                            if (dataList.get(i).getItemType() == 0 && fandPosition == -1) {
                                linecupidAll.add(dataList.get(i).getPropertyNo());
                            }
                            if (dataList.get(i).getItemType() == 0 && fandPosition > -1) {
                                linecupidsecond.add(dataList.get(i).getPropertyNo());
                            }
                        }
                        if (linecupidAll.size() > 0) {
                            // The final 3 is the same group number that onDestroy passes to
                            // ReportUtils.clearCache.
                            ReportUtils.reportData(RentActivity.this, "租房列表页", "筛选列表", linecupidAll, 3);
                        }
                        if (linecupidsecond.size() > 0) {
                            ReportUtils.reportData(RentActivity.this, "租房列表页", "猜你喜欢", linecupidsecond, 3);
                        }


                    } catch (Exception e) {

                    }


                }
            }
        });

        rentHandlerAdapter = new RentHandlerAdapter(this, dataList);
        // The adapter's clear action resets the keyword, the estate and all tab choices through
        // clearFilter.
        rentHandlerAdapter.setOnClickListener(new RentHandlerAdapter.OnClickListener() {
            @Override
            public void onClearClick() {
                clearFilter();
            }
        });
        superRecyclerView.setAdapter(rentHandlerAdapter);

        //初始化View
        List<String> tabTitleList = Arrays.asList("区域", "租金", "房型", "更多", "排序");

        //区域部分,采用级联样式
        CascadeListFilterView areaFilterView = FilterDataCreator.getInstance().createDistrictView(FilterConfig.getCommonFilterAttrs());
        //房型部分
        CommonListView roomTypeView = FilterDataCreator.getInstance().createRoomTypeView(1, FilterConfig.getCommonFilterAttrs());
        //排序部分
        CommonListView sortView = FilterDataCreator.getInstance().createSortTypeView(0, "rent", FilterConfig.getCommonFilterAttrs());
        //更多部分
        MoreItemsFilterView moreItemsText = FilterDataCreator.getInstance().createSecondMoreItemsView(FilterConfig.getCommonFilterAttrs());

        //价格部分
        View priceView = FilterDataCreator.getInstance().createTotalPriceView("rent", FilterConfig.getCommonFilterAttrs());

        //顺序与tabTitleList保持一致
        View[] filterTabContentViews = {areaFilterView, priceView, roomTypeView, moreItemsText, sortView};
        // Each tab title is paired with the content view at the same index.
        filterTabView.initFilterTab(tabTitleList, Arrays.asList(filterTabContentViews));
        emptyView = findViewById(R.id.rl_contain);
        emptyTv = findViewById(R.id.empty_view_message);

        //有来源时，默认选中区域的第二项，并选中第一个tab
        String fromFySr=getIntent().getStringExtra("comeFrom");
        // Any non-empty comeFrom value triggers the preselection; the value itself is not used
        // otherwise.
        if(!TextUtils.isEmpty(fromFySr)){
            areaFilterView.clickFirstSectionByPosition(1);
            filterTabView.setTagButtonClick(0);
        }
    }

    public void initData() {
        // First load: filterMap is still empty, pageNo is 1 and requestGeneration is 0, so this
        // reply is accepted unless a refresh happens first.
        getFangSourceDataPostJson(getRequestParams(null));
        //获取筛选数据
        FilterConfig.getInstance().getFilterData(ConstantValue.CITY_ID);
    }

    /**
     * 清空筛选条件
     */
    private void clearFilter() {
        keyword = "";
        searchEt.setText("");
        // Setting 0 makes getRequestParams and getAgentData leave the estate out.
        estateId=0l;
        filterTabView.clearChoice();
        filterMap.clear();
        // onRefresh reloads from page 1 with the now empty filterMap.
        onRefresh();
    }

    /**
     * Unlike clearFilter, this keeps the tab choices and filterMap, and drops only the keyword and
     * the estate.
     */
    private void clearEdit(){
        keyword = "";
        searchEt.setText("");
        estateId=0l;
        onRefresh();
    }

    /*
    获取经纪人数据
     **/
    private void getAgentData(final List<PubPropertyListItemDTO> propertyListDTOS, final boolean hasBoss) {
        try {
            JSONObject params = new JSONObject();
            params.put("cityId", ConstantValue.CITY_ID);
            params.put("cityName", ConstantValue.CITY_NAME);
            params.put("sourceType", "RENT");
            // Without an estate, the agent lookup covers only the city.
            if(estateId!=0){
                params.put("estateId", estateId);
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.ERSHOU_AGENT_INFO, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    Log.e("getAgent success", result.toString());
                    int agentFlag = -1;
                    AgentBean agentBean = GsonUtils.getEntity(result.toString(), AgentBean.class);
                    if (agentBean != null) {
                        if (agentBean.isOk()){
                            if(agentBean.getData() != null){  //如果本地经纪人数据不为空
                                PubPropertyListItemDTO propertyListDTO = new PubPropertyListItemDTO();
                                // With an estate set, the estate id is copied into the agent data
                                // and the row becomes type 3; otherwise it is type 2.
                                if(estateId!=0){
                                    agentBean.getData().getSimpleEstateDTO().setEstateId(estateId);
                                    propertyListDTO.setItemType(3);
                                }else{
                                    propertyListDTO.setItemType(2);
                                }
                                propertyListDTO.setAgentBean(agentBean);
                                dataList.add(propertyListDTO);
                                // Example: with 13 listing rows already in dataList, the agent row
                                // lands at index 13, so agentFlag is 13.
                                agentFlag = dataList.size() - 1;
                            }
                        }
                    }
                    // propertyListDTOS was copied before the agent row was added, so getFav
                    // queries only the listing rows.
                    if(hasBoss){   //如果已经完成房产列表查询，刷新数据
                        getFav(propertyListDTOS,agentFlag);
                    }else{
                        rentHandlerAdapter.setFlagPosition(agentFlag,-1);
                        rentHandlerAdapter.notifyDataSetChanged();
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getAgent error", error.getMessage(), error);
                    if(hasBoss){    //如果已经完成房产列表查询，刷新数据
                        getFav(propertyListDTOS,-1);
                    }else{
                        rentHandlerAdapter.setFlagPosition(-1,-1);
                        rentHandlerAdapter.notifyDataSetChanged();
                    }
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    // Every request in this class sends ConstantValue.ACCESS_TOKEN as the
                    // Authorization header in the same way.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {

        }
    }


    /**
     * 获取请求参数
     */
    public JSONObject getRequestParams(HashMap<String, Object> filterParams) {
        JSONObject params = null;
        Map<String, Object> paramsMap = InitFilterTabViewParams.initRequestParams(filterParams);
        try {
            if (estateId != null && estateId > 0) {//传楼盘ID
                paramsMap.put("estateId", estateId);
            }
            if (!TextUtils.isEmpty(keyword)) {
                paramsMap.put("keyword", keyword);
            }
            paramsMap.put("cityId", ConstantValue.CITY_ID);
            paramsMap.put("pageNo", pageNo);
            paramsMap.put("pageSize", 20);
            paramsMap.put("propertyQueryTypeEnum", "RENT");
            paramsMap.put("querySourceType", "liebiaoye");
            String jString = GsonUtils.object2Str(paramsMap);
            params = new JSONObject(jString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("requestParams", params.toString());
        return params;
    }

    /**
     * Builds the same map as getRequestParams, but without the JSON step, for the analytics event
     * in onFilterSearch. The two methods must be kept in step.
     */
    public Map<String, Object> getTJParams(HashMap<String, Object> filterParams){
        Map<String, Object> paramsMap = InitFilterTabViewParams.initRequestParams(filterParams);
        if(estateId!=null&&estateId>0){//传楼盘ID
            paramsMap.put("estateId", estateId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            paramsMap.put("keyword", keyword);
        }
        paramsMap.put("cityId", ConstantValue.CITY_ID);
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", 20);
        paramsMap.put("propertyQueryTypeEnum", "RENT");
        paramsMap.put("querySourceType", "liebiaoye");
        return paramsMap;
    }


    @Override
    public void onFilterSearch(HashMap<String, Object> params, String filterWord, boolean isShowSelectedColor) {
        // The map is replaced rather than merged, so a tab the user cleared no longer leaves its
        // key behind.
        filterMap.clear();
        filterMap.putAll(params);
        onRefresh();
        // Runs after onRefresh, so the logged params already have pageNo set to 1.
        UmUtils.eventTj(this, "Rent_Search_Param", getTJParams(filterMap));
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // The list is emptied and the adapter told at once, so it never draws positions that no
        // longer exist while the new page loads.
        dataList.clear();
        rentHandlerAdapter.notifyDataSetChanged();
        isNoMore = false;
        pageNo = 1;
        mLoadMore = false;
        // Makes any listing request still in flight stale; its reply will be dropped.
        requestGeneration++;
        superRecyclerView.removeAllViews();
        getFangSourceDataPostJson(getRequestParams(filterMap));
    }

    @Override
    public void onLoadMore() {
        // mLoadMore lets the error path tell a failed page append from a failed refresh. Example:
        // pageNo goes from 2 to 3 here, and if the request fails it returns to 2, so the next
        // load-more asks for page 3 again.
        mLoadMore = true;
        pageNo++;
        getFangSourceDataPostJson(getRequestParams(filterMap));
    }

    /**
     * 获取房源，post方法
     */
    public void getFangSourceDataPostJson(JSONObject params) {
        // Captured when the request is built and compared in both callbacks against the field's
        // value at reply time.
        final int generation = requestGeneration;
        try {
            // Each request hides the empty view first; getFav shows it again only if nothing was
            // loaded.
            emptyView.setVisibility(View.GONE);
            superRecyclerView.setVisibility(View.VISIBLE);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.ERSHOU_PROPERTY_LIST, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    if (generation != requestGeneration) {
                        return;
                    }
                    Log.e("getFangSource success", result.toString());
                    superRecyclerView.completeRefresh();
                    superRecyclerView.completeLoadMore();
                    List<PubPropertyListItemDTO> propertyListItemDTOS = new ArrayList<>();
                    FYBaseResultInfo fyBaseResultInfo = GsonUtils.getEntity(result.toString(), FYBaseResultInfo.class);
                    rentHandlerAdapter.setChatMessage(fyBaseResultInfo.message);
                    PubPropertyListData pubPropertyListData = GsonUtils.getEntity(FYResponseDataDeal.getDataStr(result), PubPropertyListData.class);
                    if (pubPropertyListData != null && pubPropertyListData.data != null) {
                        propertyListItemDTOS.clear();
                        propertyListItemDTOS.addAll(pubPropertyListData.data);
                        // A short page ends paging. For example, 13 rows with a pageSize of 20
                        // turns off further loading.
                        if (propertyListItemDTOS.size() < pubPropertyListData.pageSize) {
                            superRecyclerView.setNoMore(true);
                            isNoMore = true;
                        }
                    }
                    if (mLoadMore) {
                        mLoadMore = false;
                    }
                    dataList.addAll(propertyListItemDTOS);

                    // The count covers all loaded rows, not just this page, so only a list under
                    // 20 rows in total, including an empty one, gets the agent and extra-row
                    // steps. The snapshot holds just the listing rows for getFav.
                    if(dataList.size()<20){
                        //不满一页
                        final List<PubPropertyListItemDTO> propertyListDTOS =new ArrayList<>();
                        propertyListDTOS.addAll(dataList);
                        getAgentData(propertyListDTOS,true);
                    }else{
                        // A list of 20 or more rows gets an agent row only when an estate is set
                        // and the last page has arrived; otherwise the flags are cleared.
                        if(estateId!=0&&isNoMore){
                            getAgentData(null,false);
                        }else{
                            rentHandlerAdapter.setFlagPosition(-1,-1);
                            rentHandlerAdapter.notifyDataSetChanged();
                        }
                    }



                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getFangSource error", error.getMessage(), error);
                    // The error is logged before the generation check, so a stale failure is still
                    // logged but does not touch the list or the paging.
                    if (generation != requestGeneration) {
                        return;
                    }
                    superRecyclerView.completeRefresh();
                    superRecyclerView.completeLoadMore();
                    if (mLoadMore) {
                        mLoadMore = false;
                        // Undoes the increment from onLoadMore so the same page is requested again
                        // next time.
                        pageNo--;
                    }
                }
            }) {
                @Override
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
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    获取收藏数据
     **/
    private void getFav(final List<PubPropertyListItemDTO> propertyListDTOS, final int agentFlag) {
        try {
            List<String> propertys = new ArrayList<>();
            for (int i = 0; i < propertyListDTOS.size(); i++) {
                propertys.add(propertyListDTOS.get(i).getPropertyNo());
            }
            PropertyQueryParamDTO propertyQueryParamDTO = new PropertyQueryParamDTO();
            propertyQueryParamDTO.cityId = ConstantValue.CITY_ID;
            propertyQueryParamDTO.propertyQueryTypeEnum = "RENT";
            propertyQueryParamDTO.propertyNos = propertys;
            String jString = GsonUtils.object2Str(propertyQueryParamDTO);
            JSONObject params = new JSONObject(jString);
            Log.d("getfav", "params: " + params.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.GETFAV, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    Log.e("getFav success", result.toString());
                    List<PubPropertyListItemDTO> propertyListItemDTOS = new ArrayList<>();
                    //添加收藏数据
                    PubPropertyListData pubPropertyListData = GsonUtils.getEntity(FYResponseDataDeal.getDataStr(result), PubPropertyListData.class);
                    if (pubPropertyListData != null && pubPropertyListData.data != null) {
                        propertyListItemDTOS.clear();
                        propertyListItemDTOS.addAll(pubPropertyListData.data);
                        if (propertyListItemDTOS.size() > 0) {  //如果收藏数据不为空
                            PubPropertyListItemDTO propertyBean = new PubPropertyListItemDTO();
                            propertyBean.setItemType(1);
                            dataList.add(propertyBean);
                            // size() - 1 here is the divider's index, taken before the extra rows
                            // are appended after it.
                            rentHandlerAdapter.setFlagPosition(agentFlag,dataList.size()-1);
                            dataList.addAll(propertyListItemDTOS);
                            rentHandlerAdapter.notifyDataSetChanged();
                        }else if(dataList.size()==0){
                            emptyView.setVisibility(View.VISIBLE);
                            superRecyclerView.setVisibility(View.GONE);
                        }else{
                            rentHandlerAdapter.setFlagPosition(agentFlag,-1);
                            rentHandlerAdapter.notifyDataSetChanged();
                        }
                    }else if(dataList.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                        superRecyclerView.setVisibility(View.GONE);
                    }else{
                        //标记经纪人位置
                        rentHandlerAdapter.setFlagPosition(agentFlag,-1);
                        rentHandlerAdapter.notifyDataSetChanged();
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getFav error", error.getMessage(), error);
                    // On failure, setFlagPosition is not called again; the list is either hidden
                    // behind the empty view or simply redrawn.
                    if(dataList.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                        superRecyclerView.setVisibility(View.GONE);
                    }else{
                        rentHandlerAdapter.notifyDataSetChanged();
                    }
                }
            }) {
                @Override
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
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the returned keyword is empty, the box is updated but nothing is reloaded.
        if(SEARCHESTATECODE == requestCode && resultCode == RESULT_OK){
            keyword=data.getStringExtra("keyword");
            // A result without estateId gives 0, so returning from search without an estate drops
            // any earlier estate filter.
            estateId=data.getLongExtra("estateId",0);
            searchEt.setText(keyword);
            if(!TextUtils.isEmpty(keyword)){
                // insertSearch reads the estateId field, so it must run after the field is updated
                // above.
                insertSearch(keyword);
                searchEt.setSelection(keyword.length());
                onRefresh();
            }
        }
    }

    /**
     * Saves the keyword with the type "rent", the current estateId field and the current time in
     * milliseconds.
     */
    private void insertSearch(String keyword){
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.setSearchKey(keyword);
        searchHistoryBean.setSearchType("rent");
        searchHistoryBean.setEstateId(estateId);
        searchHistoryBean.setSearchDate(System.currentTimeMillis());
        DBManager.getInstance(this).insertSearchHistory(searchHistoryBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addObserver call in initView, so this activity is removed from the login
        // observers when it is destroyed.
        UserLoginManager.getInstance().deleteObserver(this);
        // Clears group 3, the group the scroll reports use.
        ReportUtils.clearCache(3);
    }

    /**
     * The login callbacks are empty, so login changes do not reload the list.
     */
    @Override
    public void onChanged() {
    }

    @Override
    public void onExited() {
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_back){
            finish();
        }else if(v.getId()==R.id.LLEditText){
            // The chosen keyword and estate come back to onActivityResult under SEARCHESTATECODE.
            Intent intent = new Intent(this,EstateListSearchActivity.class);
            intent.putExtra("keyword",keyword);
            intent.putExtra("searchType","rent");
            startActivityForResult(intent, SEARCHESTATECODE);
        }else if(v.getId()==R.id.img_close){
            // Drops the keyword and the estate but keeps the tab filters (see clearEdit).
            clearEdit();
        }else if(v.getId()==R.id.img_location){
            Intent intent = new Intent(this,MapFindHouseActivity.class);
            intent.putExtra("searchType","rent");
            startActivity(intent);
        }else if(v.getId()==R.id.rel_login_hint){
            UserLoginManager.getInstance().checkUserAndLogin(this);
        }
    }
}
