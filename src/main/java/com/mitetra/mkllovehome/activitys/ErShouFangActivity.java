/*
 * Shows a paged list of second-hand (SALE) listings loaded by Volley POST requests, with a filter
 * tab bar, a search box that opens a separate search screen, pull-to-refresh and load-more.
 * initView wires the views and the five filter panels and sends the first request; filter changes,
 * refresh, search results and the clear actions all reset paging and call
 * getFangSourceDataPostJson with params built from filterMap, keyword and estateId. When fewer
 * than 20 rows are loaded, the list callback chains getAgentData and then getFav, which append an
 * agent row and a type-1 marker followed by guess-you-like rows to dataList and pass their indexes
 * to the adapter through setFlagPosition. dataList is shared by reference with the adapter, and
 * requestGeneration lets the list callbacks ignore responses that belong to an earlier refresh.
 * When scrolling stops, the listings that are fully visible are reported as exposures.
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
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.FYErHandlerAdapter;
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
import me.sytebex.filterview.view.PriceChooseView;

import org.json.JSONObject;

/**
 * 二手房列表
 */
@Route(path = RouterConstant.ROUTER_HAND_HOUSE)
public class ErShouFangActivity extends BaseActivity implements OnFilterSearchAction, SuperRecyclerView.LoadingListener, View.OnClickListener, UserLoginManager.LoginStatObserver {

    /**
     * Request code that onClick passes to startActivityForResult for the search screen;
     * onActivityResult checks for it.
     */
    public static int SEARCHESTATECODE = 200;
    View fatherContain, emptyView;
    View LLEditText;
    public String keyword;
    /**
     * Zero or null means no estate restriction: getRequestParams adds it only when greater than 0,
     * and clearEdit and clearFilter reset it to 0.
     */
    @Autowired
    public Long estateId;
    /**
     * When non-empty, initView preselects an entry in the district panel and clicks tab 0.
     */
    @Autowired
    public String comeFrom;

    FilterTabView filterTabView;
    CascadeListFilterView districtView;
    MoreItemsFilterView moreItemView;
    PriceChooseView priceView;
    CommonListView roomTypeView;
    /**
     * Last selection reported by the filter tab bar; onRefresh and onLoadMore send it with every
     * request, so it stays in effect until it is cleared or replaced.
     */
    protected HashMap<String, Object> filterMap = new HashMap<>();
    ImageView imgLocation, imgClose;
    EditText searchEt;
    TextView emptyTv;

    FYErHandlerAdapter fyErHandlerAdapter;
    private SuperRecyclerView superRecyclerView;
    /**
     * Handed to the adapter in initView and mutated in place. Type 0 rows are listings, type 1 is
     * the marker placed before the guess-you-like rows, and types 2 and 3 are the agent row.
     */
    private List<PubPropertyListItemDTO> dataList = new ArrayList();
    /**
     * 1-based page index. onRefresh resets it to 1, onLoadMore increments it, and a failed
     * load-more decrements it back.
     */
    public int pageNo = 1;
    /**
     * The value "video" starts the list with the has-video tag already selected.
     */
    public String defaultFilter = "";
    @Autowired
    public String estateName;//小区名称

    /**
     * True while a load-more request is outstanding; both list callbacks clear it.
     */
    public boolean mLoadMore;
    /**
     * Incremented by every onRefresh. Each list request captures the value it was sent with, so a
     * response whose value no longer matches is dropped.
     */
    private int requestGeneration;
    /**
     * Set once a page comes back shorter than the server's pageSize; it gates the trailing agent
     * row for estate-scoped lists.
     */
    private boolean isNoMore;

    private RelativeLayout relLoginHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView; ADJUST_PAN makes the keyboard pan the
        // window instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ershoufang);
        initView();
    }

    /**
     * Reads the intent extras directly, overwriting any injected values. A non-empty estateName
     * replaces keyword. It then wires the views and the five filter panels, and finally sends the
     * first request, or the has-video request when defaultFilter asks for it.
     */
    public void initView() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        // The default of 0 means estateId is never null after this line.
        estateId = intent.getLongExtra("estateId", 0);
        estateName = intent.getStringExtra("estateName");
        fatherContain = findViewById(R.id.fatherContain);
        if (!TextUtils.isEmpty(estateName)) {//如果小区名称有值，将搜索框填上小区名称
            keyword = estateName;
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", "二手房");
        // Analytics event recorded each time the list screen opens.
        UmUtils.eventTj(ErShouFangActivity.this, "House_List", hashMap);
        StatusBarUtil.setPadding(this, fatherContain);
        findViewById(R.id.iv_back).setOnClickListener(this);

        LLEditText = findViewById(R.id.LLEditText);
        LLEditText.setOnClickListener(this);

        imgClose = findViewById(R.id.img_close);
        imgLocation = findViewById(R.id.img_location);
        imgClose.setOnClickListener(this);
        imgLocation.setOnClickListener(this);
        searchEt = findViewById(R.id.editSearch);
        relLoginHint = findViewById(R.id.rel_login_hint);
        relLoginHint.setOnClickListener(this);
        // Paired with deleteObserver in onDestroy.
        UserLoginManager.getInstance().addObserver(this);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the box holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    imgClose.setVisibility(View.GONE);
                } else {
                    imgClose.setVisibility(View.VISIBLE);
                }
            }
        });

        // setText fires the watcher above, so the clear icon matches the initial keyword.
        searchEt.setText(keyword);

        // Only a non-empty keyword is stored in search history. estateId is already read at this
        // point, so the history row records it. The cursor is moved to the end of the text.
        if (!TextUtils.isEmpty(keyword)) {
            insertSearch(keyword);
            searchEt.setSelection(keyword.length());
        }
        filterTabView = findViewById(R.id.filterTabView);
        filterTabView.setOnFilterSearchAction(this);

        superRecyclerView = findViewById(R.id.super_recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(linearLayoutManager);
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
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//列表停止滚动时（静止时）
                    // If no row is completely visible, both positions are -1; the first loop is
                    // skipped, get(-1) throws, and the catch drops the report for that scroll
                    // stop.
                    try {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        int end = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        List<String> normalPropertyNoList = new ArrayList<String>();
                        List<String> flagPropertyNoList = new ArrayList<String>();//来源于猜你喜欢的数据
                        // Index of the type-1 marker at or above the visible range. Type-0 rows before it
                        // are reported as filter results, those after it as guess-you-like.
                        int flagPoint = -1;
                        // Rows above the viewport are scanned so that a marker scrolled off the
                        // top still classifies the visible rows. Example: marker at 5, first=8,
                        // end=12 gives flagPoint=5, so rows 8 to 12 go to the guess-you-like list.
                        for (int i = 0; i < first; i++) {
                            if (dataList.get(i).getItemType() == 1) {
                                flagPoint = i;
                            }
                        }
                        // A marker inside the range switches the rows after it. Example: first=3,
                        // end=7 with the marker at 5 puts rows 3 and 4 in the normal list and rows
                        // 6 and 7 in the guess list. Agent rows and markers are never reported.
                        for (int i = first; i <= end; i++) {
                            if (dataList.get(i).getItemType() == 1) {
                                flagPoint = i;
                            }
                            if (dataList.get(i).getItemType() == 0 && flagPoint == -1) {
                                normalPropertyNoList.add(dataList.get(i).getPropertyNo());
                            }
                            if (dataList.get(i).getItemType() == 0 && flagPoint > -1) {
                                flagPropertyNoList.add(dataList.get(i).getPropertyNo());
                            }
                        }
                        if (normalPropertyNoList.size() > 0) {//上报曝光事件
                            // The trailing 1 is the same value that onDestroy passes to
                            // ReportUtils.clearCache.
                            ReportUtils.reportData(ErShouFangActivity.this, "二手房列表页", "筛选列表", normalPropertyNoList, 1);
                        }
                        if (flagPropertyNoList.size() > 0) {//来源于猜你喜欢数据上报曝光时间
                            ReportUtils.reportData(ErShouFangActivity.this, "二手房列表页", "猜你喜欢", flagPropertyNoList, 1);
                        }
                    } catch (Exception e) {

                    }

                }
            }
        });
        // The adapter keeps this same list, so adds and clears on dataList show up after
        // notifyDataSetChanged.
        fyErHandlerAdapter = new FYErHandlerAdapter(this, dataList);
        fyErHandlerAdapter.setOnClickListener(new FYErHandlerAdapter.OnClickListener() {
            @Override
            public void onClearClick() {
                // The adapter's clear action resets the keyword, estate and all filters, then
                // reloads page 1.
                clearFilter();
            }
        });
        superRecyclerView.setAdapter(fyErHandlerAdapter);

        // The titles pair by index with the views array below, so both arrays must keep the same
        // order.
        String[] title = new String[]{"区域", "价格", "房型", "更多", "排序"};
        districtView = FilterDataCreator.getInstance().createDistrictView(FilterConfig.getCommonFilterAttrs());
        roomTypeView = FilterDataCreator.getInstance().createRoomTypeView(1, FilterConfig.getCommonFilterAttrs());
        moreItemView = FilterDataCreator.getInstance().createSecondMoreItemsView(FilterConfig.getCommonFilterAttrs());
        priceView = FilterDataCreator.getInstance().createTotalPriceView("secondhand", FilterConfig.getCommonFilterAttrs());
        CommonListView sortTypeView = FilterDataCreator.getInstance().createSortTypeView(0, "secondhand", FilterConfig.getCommonFilterAttrs());
        View[] view = new View[]{districtView, priceView, roomTypeView, moreItemView, sortTypeView};
        filterTabView.initFilterTab(Arrays.asList(title), Arrays.asList(view));

        emptyView = findViewById(R.id.rl_contain);
        emptyTv = findViewById(R.id.empty_view_message);

        // Read again from the intent, replacing the injected value.
        comeFrom = getIntent().getStringExtra("comeFrom");
        defaultFilter = getIntent().getStringExtra("defaultFilter");
        if (!TextUtils.isEmpty(comeFrom)) {
            // Selects position 1 of the district panel's first section and marks tab 0 as clicked.
            districtView.clickFirstSectionByPosition(1);
            filterTabView.setTagButtonClick(0);
        }
        // The has-video tag goes into filterMap, not only into the request, so later refreshes and
        // load-mores keep it until the filters are cleared.
        if ("video".equals(defaultFilter)) {
            moreItemView.setCheckItem("有视频");
            filterMap.put("tag", "hasVideo");
            getFangSourceDataPostJson(getRequestParams(filterMap));
            FilterConfig.getInstance().getFilterData(ConstantValue.CITY_ID);
        } else {
            // Without a default filter, the first request is sent with no filter map.
            initData();
        }
    }

    /**
     * Fetches the agent recommendation. On success it appends one row: type 3 when estateId is
     * set, otherwise type 2. With isEndAddFav it then calls getFav with normalList and the new
     * row's index, or -1 on failure. Otherwise it only tells the adapter the agent index and
     * refreshes. Any exception while building the request is swallowed, so nothing is sent.
     */
    private void getAgentData(List<PubPropertyListItemDTO> normalList, boolean isEndAddFav) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cityId", ConstantValue.CITY_ID);
            jsonObject.put("cityName", ConstantValue.CITY_NAME);
            jsonObject.put("sourceType", "SALE");
            // The request is scoped to the estate only when one is selected.
            if (estateId != 0) {
                jsonObject.put("estateId", estateId);
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.ERSHOU_AGENT_INFO, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("getAgent success", response.toString());
                    AgentBean agentBean = GsonUtils.getEntity(response.toString(), AgentBean.class);
                    int flagPosition = -1;
                    if (agentBean != null && agentBean.isOk() && agentBean.getData() != null) {
                        PubPropertyListItemDTO pubPropertyListItemDTO = new PubPropertyListItemDTO();
                        if (estateId != 0) {//带小区详情的经纪人推荐
                            // The current estateId is stamped onto the returned estate data before
                            // the row is built.
                            agentBean.getData().getSimpleEstateDTO().setEstateId(estateId);
                            pubPropertyListItemDTO.setItemType(3);
                        } else {//不带小区详情的经纪人推荐
                            pubPropertyListItemDTO.setItemType(2);
                        }
                        pubPropertyListItemDTO.setAgentBean(agentBean);
                        dataList.add(pubPropertyListItemDTO);
                        // Index of the row just appended; it stays -1 when the response is missing
                        // or not ok.
                        flagPosition = dataList.size() - 1;
                    }
                    if (isEndAddFav) {//最后加载无结果的【经纪人推荐】后加载【猜你喜欢】
                        getFav(normalList, flagPosition);
                    } else {
                        fyErHandlerAdapter.setFlagPosition(flagPosition, -1);
                        fyErHandlerAdapter.notifyDataSetChanged();
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getAgent error", error.getMessage(), error);
                    if (isEndAddFav) {//最后加载无结果的【经纪人推荐】后加载【猜你喜欢】
                        getFav(normalList, -1);
                    } else {
                        fyErHandlerAdapter.setFlagPosition(-1, -1);
                        fyErHandlerAdapter.notifyDataSetChanged();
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
            // Volley delivers the callbacks on the main thread, which is why they can touch
            // dataList and the views directly.
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {

        }

    }

    /**
     * Sends the propertyNos of normalList and, on a non-empty result, appends a type-1 marker and
     * then the returned rows. Example: three listings plus the agent at index 3 and five results
     * puts the marker at 4 and the rows at 5 to 9, giving setFlagPosition(3, 4). With no result,
     * an empty dataList shows the empty view; otherwise only the agent index is set.
     */
    private void getFav(List<PubPropertyListItemDTO> normalList, int agentPosition) {
        try {
            List<String> propertyNos = new ArrayList<>();
            // normalList is never null here: getFav is reached only through getAgentData with
            // isEndAddFav true, and that call always passes a fresh copy.
            for (int i = 0; i < normalList.size(); i++) {
                propertyNos.add(normalList.get(i).getPropertyNo());
            }
            PropertyQueryParamDTO propertyQueryParamDTO = new PropertyQueryParamDTO();
            propertyQueryParamDTO.cityId = ConstantValue.CITY_ID;
            propertyQueryParamDTO.propertyQueryTypeEnum = "SALE";
            propertyQueryParamDTO.propertyNos = propertyNos;
            String jsonStr = GsonUtils.object2Str(propertyQueryParamDTO);
            JSONObject jsonObject = new JSONObject(jsonStr);
            Log.d("getfav", "params: " + jsonObject.toString());
            com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST, URLConstant.GETFAV, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("getFav success", response.toString());

                    List<PubPropertyListItemDTO> fanyiList = new ArrayList<>();
                    PubPropertyListData baseResultInfo = GsonUtils.getEntity(FYResponseDataDeal.getDataStr(response), PubPropertyListData.class);

                    if (baseResultInfo != null && baseResultInfo.data != null) {
                        fanyiList.clear();
                        fanyiList.addAll(baseResultInfo.data);
                        if (fanyiList.size() > 0) {
                            PubPropertyListItemDTO pubPropertyListItemDTO = new PubPropertyListItemDTO();
                            pubPropertyListItemDTO.setItemType(1);
                            dataList.add(pubPropertyListItemDTO);
                            // dataList.size() - 1 is read after the marker is added and before the
                            // result rows, so it is the marker's index.
                            fyErHandlerAdapter.setFlagPosition(agentPosition, dataList.size() - 1);
                            dataList.addAll(fanyiList);
                            fyErHandlerAdapter.notifyDataSetChanged();
                        } else {
                            // Empty means that neither listings nor an agent row were loaded.
                            if (dataList.size() == 0) {//没数据
                                emptyView.setVisibility(View.VISIBLE);
                                superRecyclerView.setVisibility(View.GONE);
                            } else {//有经纪人数据
                                fyErHandlerAdapter.setFlagPosition(agentPosition, -1);
                                fyErHandlerAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (dataList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            superRecyclerView.setVisibility(View.GONE);
                        } else {
                            fyErHandlerAdapter.setFlagPosition(agentPosition, -1);
                            fyErHandlerAdapter.notifyDataSetChanged();
                        }

                    }

                }

            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getFav error", error.getMessage(), error);
                    if (dataList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        superRecyclerView.setVisibility(View.GONE);
                    } else {
                        fyErHandlerAdapter.setFlagPosition(agentPosition, -1);
                        fyErHandlerAdapter.notifyDataSetChanged();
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

    /**
     * Sends the unfiltered first page; pageNo is still 1 from its initializer.
     */
    public void initData() {
        getFangSourceDataPostJson(getRequestParams(null));
    }

    /**
     * Starts from the filter map converted by InitFilterTabViewParams, then adds estate, keyword,
     * city, page, a fixed page size of 20 and the SALE type. If the conversion throws, this
     * returns null; getFangSourceDataPostJson then fails on jsonObject.toString() inside its own
     * catch and sends nothing.
     */
    public JSONObject getRequestParams(HashMap<String, Object> hashMap) {
        Map<String, Object> paramsMap = InitFilterTabViewParams.initRequestParams(hashMap);
        JSONObject jsonObject = null;
        try {
            // estateId is a Long, so the null check is required before unboxing.
            if (estateId != null && estateId > 0) {
                paramsMap.put("estateId", estateId);
            }
            if (!TextUtils.isEmpty(keyword)) {
                paramsMap.put("keyword", keyword);
            }
            paramsMap.put("cityId", ConstantValue.CITY_ID);
            paramsMap.put("pageNo", pageNo);
            // The list callback's threshold of 20 rows for adding the agent and guess-you-like
            // rows matches this size.
            paramsMap.put("pageSize", 20);
            paramsMap.put("propertyQueryTypeEnum", "SALE");
            paramsMap.put("querySourceType", "liebiaoye");
            String listParams = GsonUtils.object2Str(paramsMap);
            jsonObject = new JSONObject(listParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**获取友盟埋点数据的参数
     */
    public Map<String, Object> getTJParams(HashMap<String, Object> hashMap){
        // Builds the same keys as getRequestParams, but as a Map for the analytics event; the two
        // methods must be edited together.
        Map<String, Object> paramsMap = InitFilterTabViewParams.initRequestParams(hashMap);
        if (estateId != null && estateId > 0) {
            paramsMap.put("estateId", estateId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            paramsMap.put("keyword", keyword);
        }
        paramsMap.put("cityId", ConstantValue.CITY_ID);
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", 20);
        paramsMap.put("propertyQueryTypeEnum", "SALE");
        paramsMap.put("querySourceType", "liebiaoye");
        return paramsMap;
    }

    /**
     * Resets the keyword, estate, tab choices, filter map and tags, then reloads page 1.
     */
    private void clearFilter() {
        keyword = "";
        // Clearing the box fires the watcher, which hides the clear icon.
        searchEt.setText("");
        estateId = 0L;
        filterTabView.clearChoice();
        filterMap.clear();
        searchTags.clear();
        onRefresh();
    }

    /**
     * Unlike clearFilter, this keeps filterMap and the tab choices and drops only the keyword and
     * estate.
     */
    private void clearEdit() {
        keyword = "";
        searchEt.setText("");
        estateId = 0L;
        onRefresh();
    }

    /**
     * Tags collected from the district, price, room-type and more panels; the sort panel is not
     * included.
     */
    List<String> searchTags = new ArrayList<>();

    @Override
    public void onFilterSearch(HashMap<String, Object> hashMap, String s, boolean b) {
        filterTabView.closeContainerView();
        filterMap.clear();
        filterMap.putAll(hashMap);
        searchTags.clear();
        searchTags.addAll(districtView.getChildSearchTags());
        searchTags.addAll(priceView.getChildSearchTags());
        searchTags.addAll(roomTypeView.getChildSearchTags());
        searchTags.addAll(moreItemView.getChildSearchTags());
        onRefresh();
        UmUtils.eventTj(ErShouFangActivity.this, "SecondHand_Search_Param", getTJParams(filterMap));
    }

    @Override
    public void onRefresh() {
        dataList.clear();
        fyErHandlerAdapter.notifyDataSetChanged();
        isNoMore = false;
        pageNo = 1;
        mLoadMore = false;
        requestGeneration++;
        superRecyclerView.removeAllViews();
        superRecyclerView.setNoMore(false);
        getFangSourceDataPostJson(getRequestParams(filterMap));
    }

    @Override
    public void onLoadMore() {
        mLoadMore = true;
        pageNo++;
        getFangSourceDataPostJson(getRequestParams(filterMap));

    }

    public void getFangSourceDataPostJson(JSONObject jsonObject) {
        // Captured here so the callbacks can tell whether an onRefresh happened after this request
        // was sent.
        final int generation = requestGeneration;
        try {
            // The empty view is hidden before each request; getFav shows it again only when
            // nothing at all was loaded.
            emptyView.setVisibility(View.GONE);
            superRecyclerView.setVisibility(View.VISIBLE);
            Log.e("getFangSource params:", jsonObject.toString());
            com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST, URLConstant.ERSHOU_PROPERTY_LIST, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A response from before the latest refresh is discarded and does not touch
                    // dataList.
                    if (generation != requestGeneration) {
                        return;
                    }
                    Log.e("getFangSource success", response.toString());
                    superRecyclerView.completeRefresh();
                    superRecyclerView.completeLoadMore();
                    List<PubPropertyListItemDTO> questionTags = new ArrayList<>();
                    FYBaseResultInfo fyBaseResultInfo = GsonUtils.getEntity(response.toString(), FYBaseResultInfo.class);
                    // The top-level message of each response is handed to the adapter.
                    fyErHandlerAdapter.setChatMessage(fyBaseResultInfo.message);
                    PubPropertyListData baseResultInfo = GsonUtils.getEntity(FYResponseDataDeal.getDataStr(response), PubPropertyListData.class);

                    if (baseResultInfo != null && baseResultInfo.data != null) {
                        questionTags.clear();
                        questionTags.addAll(baseResultInfo.data);
                        // A page shorter than the server's pageSize is the last one. Example:
                        // pageSize 20 with 12 rows stops load-more.
                        if (questionTags.size() < baseResultInfo.pageSize) {
                            superRecyclerView.setNoMore(true);
                            isNoMore = true;
                        }
                    }
                    if (mLoadMore) {
                        mLoadMore = false;
                    }

                    dataList.addAll(questionTags);
                    // Counts every loaded row, not just this page. Example: a first page of 12
                    // rows copies those 12 listings, then requests the agent and guess-you-like
                    // rows. The copy is made before the agent row is appended, so getFav sees
                    // listings only.
                    if (dataList.size() < 20) {//一屏不够；先加载【经纪人推荐】在加载【猜你喜欢】
                        List<PubPropertyListItemDTO> normalList = new ArrayList<>();
                        normalList.addAll(dataList);
                        getAgentData(normalList, true);
                    } else {
                        // An estate-scoped list that reached its last page gets a trailing agent
                        // row but no guess-you-like rows.
                        if (estateId != 0 && isNoMore) {//带小区名的加载【经纪人推荐】
                            getAgentData(null, false);
                        } else {
                            // Both -1 tells the adapter that there is no agent row and no marker.
                            fyErHandlerAdapter.setFlagPosition(-1, -1);
                            fyErHandlerAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The base listener runs even for a stale response; only the local handling
                    // below is skipped.
                    super.onErrorResponse(error);
                    Log.e("getFangSource error", error.getMessage(), error);
                    if (generation != requestGeneration) {
                        return;
                    }
                    superRecyclerView.completeRefresh();
                    superRecyclerView.completeLoadMore();
                    if (mLoadMore) {
                        mLoadMore = false;
                        // Rolls back the increment done in onLoadMore.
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SEARCHESTATECODE == requestCode && resultCode == RESULT_OK) {
            keyword = data.getStringExtra("keyword");
            // Set before insertSearch runs below, so the history row records the estate just
            // chosen.
            estateId = data.getLongExtra("estateId", 0);
            searchEt.setText(keyword);
            if (estateId != 0) {//选择或输入的是小区名称后
                //清空筛选条件
                filterTabView.clearChoice();
                filterMap.clear();
                searchTags.clear();
            }
            if (!TextUtils.isEmpty(keyword)) {
                insertSearch(keyword);
                searchEt.setSelection(keyword.length());
                filterTabView.closeContainerView();
                onRefresh();
            }
        }
    }

    /*
     * 插入到历史搜索表
     * */
    private void insertSearch(String searchHis) {
        // Stores the current estateId, so callers must set estateId before calling this.
        SearchHistoryBean searchHistoryBeanInsert = new SearchHistoryBean();
        searchHistoryBeanInsert.setSearchKey(searchHis);
        searchHistoryBeanInsert.setSearchType("secondhand");
        searchHistoryBeanInsert.setSearchDate(System.currentTimeMillis());
        searchHistoryBeanInsert.setEstateId(estateId);
        DBManager.getInstance(this).insertSearchHistory(searchHistoryBeanInsert);
    }

    @Override
    protected void onDestroy() {
        // Balances addObserver in initView. The 1 passed to clearCache matches the value used by
        // the exposure reports.
        super.onDestroy();
        UserLoginManager.getInstance().deleteObserver(this);
        ReportUtils.clearCache(1);//清除房源缓存
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.LLEditText) {
            Intent intent = new Intent(this, EstateListSearchActivity.class);
            intent.putExtra("keyword", keyword);
            intent.putExtra("searchType", "secondhand");
            startActivityForResult(intent, SEARCHESTATECODE);
        } else if (v.getId() == R.id.img_close) {
            clearEdit();
        } else if (v.getId() == R.id.img_location) {
            Intent intent = new Intent(this, MapFindHouseActivity.class);
            intent.putExtra("searchType", "secondhand");
            startActivity(intent);
        } else if (v.getId() == R.id.rel_login_hint) {
            // Only checks the login and starts it; the list is not reloaded.
            UserLoginManager.getInstance().checkUserAndLogin(this);
        }
    }

    /**
     * The login observer callbacks are empty, so login state changes do not reload the list.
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

}
