/*
 * Shows rental listings on a Baidu map: each time the map settles or the filter tabs fire, it
 * posts the visible bounds and filter values to the map-search endpoint and draws one marker per
 * aggregated group it gets back. The aggregation level (1 district, 2 area block, 3 estate) comes
 * from the current zoom or from the filter chosen. It is kept in requestType and beforeLevel so
 * that later camera moves know whether to clear and redraw. Markers are deduplicated through
 * shownMarkerItems. Tapping an estate-level marker selects it, stores its estateId and loads a
 * paged property list into the bottom sheet, using a second request with its own cancellation tag.
 */
package com.mitetra.mkllovehome.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.adapter.RentHandlerAdapter;
import com.mitetra.mkllovehome.beans.MapFindHouseItem;
import com.mitetra.mkllovehome.beans.MapSearchBean;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.map.MapController;
import com.mitetra.mkllovehome.map.MapUtil;
import com.mitetra.mkllovehome.module.filter.FilterConfig;
import com.mitetra.mkllovehome.module.filter.FilterDataCreator;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.FYResponseDataDeal;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.InitFilterTabViewParams;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UIUtils;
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
 * Acts as its own filter, map-status, marker, map-loaded and list-loading listener; initListener
 * wires the map callbacks and initView wires the other two.
 */
public class MapRentFragment extends BaseFragment implements OnFilterSearchAction, View.OnClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapLoadedCallback, SuperRecyclerView.LoadingListener {

    protected static final int REQUEST_CODE_MAP = 1;
    public MapController mapController;
    public boolean mLoadMore;
    /**
     * Page counter for getPropertyList: onRefresh resets it to 1, onLoadMore increments it, and a
     * failed load-more steps it back.
     */
    public int pageNo = 1;
    /**
     * Also ends paging: a returned page with fewer than 100 rows sets the list to no-more.
     */
    public int pageSize = 100;
    /**
     * Markers currently on the map, keyed by the lat string followed by the lng string. The map
     * overlays, this map and markerList are always cleared together, so the key set matches what
     * is drawn.
     */
    public HashMap<String, MapFindHouseItem> shownMarkerItems = new HashMap<>();
    /**
     * Corners of the visible map (top-left, bottom-left, bottom-right, top-right), rebuilt before
     * each draw and used as the polygon for the in-view test.
     */
    public List<LatLng> mScreenLatLng = new ArrayList<>();
    /**
     * Backing list shared with RentHandlerAdapter; the adapter only reflects changes after
     * notifyDataSetChanged.
     */
    List<PubPropertyListItemDTO> dataList = new ArrayList<>();
    ImageView imgClose;
    LinearLayout llBottomContainer;
    SuperRecyclerView recyclerView;
    RentHandlerAdapter rentHandlerAdapter;
    BaiduMap baiduMap;
    float defaultZoomLevel;
    private TextureMapView mMapView;
    private View parentView;
    private TextView estateNameTv;
    private TextView fangNumTv;
    /**
     * Holds just the latest page from getPropertyList before it is appended to dataList.
     */
    private List<PubPropertyListItemDTO> tempList = new ArrayList<>();
    /**
     * Options for every marker drawn since the last clear; zoomToSpan reads their positions to fit
     * the camera.
     */
    private List<OverlayOptions> markerList = new ArrayList<>();
    /**
     * Currently selected estate marker; when another is tapped, its icon is switched back to the
     * visited style.
     */
    private Marker mMarker;
    /**
     * Aggregation level at the last camera settle; it is 0 until onMapLoaded sets it to 1.
     */
    private int beforeLevel;
    /**
     * 筛选数据
     */
    FilterTabView filterTabView;
    CascadeListFilterView districtView;
    CommonListView roomTypeView;
    PriceChooseView priceView;
    MoreItemsFilterView moreItemView;
    /**
     * Replaced as a whole on each filter search; an empty map means no filter is active.
     */
    protected HashMap<String, Object> filterMap = new HashMap<>();
    /**
     * Keys (lat string plus lng string) of tapped estates; getMarkerView gives these the visited
     * background when they are redrawn.
     */
    private List<String> clickMarker = new ArrayList<>();
    /**
     * Level of the most recent aggregation request, set when the request is sent; onFilterSearch
     * and onMapStatusChangeFinish both read it.
     */
    private int requestType = 1;
    /**
     * Estate sent with each property-list request; taken from the last tapped estate marker.
     */
    private Long estateId;
    /**
     * Separate queue tag, so cancelAll(this) in getMapAggregationData leaves list requests
     * running.
     */
    private final Object propertyListTag = new Object();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.parentView = LayoutInflater.from(context).inflate(R.layout.fragment_map_ershou, null);
        initView();
        return parentView;
    }

    public void initView() {
        estateNameTv = parentView.findViewById(R.id.tv_estate_name);
        fangNumTv = parentView.findViewById(R.id.tv_fang_num);
        llBottomContainer = parentView.findViewById(R.id.ll_bottom_container);
        imgClose = parentView.findViewById(R.id.img_close);
        recyclerView = parentView.findViewById(R.id.map_property_result);
        filterTabView = parentView.findViewById(R.id.filterTabView);
        filterTabView.setOnFilterSearchAction(this);
        // Titles must stay in the same order as tabContents below: district, price, room type,
        // more.
        List<String> tabTitles = Arrays.asList("区域", "价格", "房型", "更多");
        districtView = FilterDataCreator.getInstance().createMapDistrictView(FilterConfig.getCommonFilterAttrs());
        roomTypeView = FilterDataCreator.getInstance().createRoomTypeView(1,FilterConfig.getCommonFilterAttrs());
        moreItemView = FilterDataCreator.getInstance().createSecondMoreItemsView(FilterConfig.getCommonFilterAttrs());
        priceView = FilterDataCreator.getInstance().createTotalPriceView("rent", FilterConfig.getCommonFilterAttrs());
        List<View> tabContents = Arrays.asList(districtView, priceView, roomTypeView, moreItemView);
        filterTabView.initFilterTab(tabTitles, tabContents);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rentHandlerAdapter = new RentHandlerAdapter(getActivity(), dataList);
        recyclerView.setAdapter(rentHandlerAdapter);
        // Pull-to-refresh and load-more gestures are switched off, so the list is filled through
        // onRefresh when an estate marker is tapped.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreProgressStyle(2);

        mMapView = parentView.findViewById(R.id.baidumapView);
        mMapView.showScaleControl(false);// 隐藏比例尺控件
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();
        mapController = new MapController(getActivity());
        // Element 0 is used as latitude and element 1 as longitude when building the LatLng.
        double[] latLng = mapController.getMapConfig().getCenterPoint();
        defaultZoomLevel = mapController.getMapConfig().getDefaultLevel();
        LatLng targetLatlng = new LatLng(latLng[0], latLng[1]);
        MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(targetLatlng).zoom(defaultZoomLevel).build());
        // Only positions the camera; the first aggregation request is made in onMapLoaded.
        baiduMap.setMapStatus(mapstatusUpdate);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llBottomContainer.setVisibility(View.GONE);
            }
        });
        initListener();
    }

    /**
     * 筛选搜索时的操作
     */
    @Override
    public void onFilterSearch(HashMap<String, Object> searchParams,final String showName, boolean isActivated) {
        // Closes the dropdown, replaces filterMap with the new selection, then picks the
        // aggregation level from it.
        filterTabView.closeContainerView();
        // Clearing first means earlier tab selections are not carried over unless searchParams
        // includes them again.
        filterMap.clear();
        filterMap.putAll(searchParams);
        // Level rules: a district alone gives 2; a district with several areas gives 2; a district
        // with one area gives 3; a subway line gives 3; no filter resets to 1; anything else
        // reuses requestType.
        if(filterMap.get("districtName") != null && filterMap.get("areaName") == null){
            //区域
            getMapAggregationData(2);
            // Called after getMapAggregationData, which has already pointed MapUtil at baiduMap,
            // so the bounds recorded for analytics are the current ones.
            Map<String, Object> params = getTJParams(filterMap, 2);
            UmUtils.eventTj(getActivity(), "Map_Search_Param",params);
        } else if(filterMap.get("districtName") != null && filterMap.get("areaName") != null){
            //板块 多个板块为板块集合，单个板块为板块名称
            if(((String)filterMap.get("areaName")).contains(",")){
                getMapAggregationData(2);
                Map<String, Object> params = getTJParams(filterMap, 2);
                UmUtils.eventTj(getActivity(), "Map_Search_Param",params);
            }else{
                getMapAggregationData(3);
                Map<String, Object> params = getTJParams(filterMap, 3);
                UmUtils.eventTj(getActivity(), "Map_Search_Param",params);
            }
        } else if(filterMap.get("diTieLine") != null){
            //地铁线
            getMapAggregationData(3);
            Map<String, Object> params = getTJParams(filterMap, 3);
            UmUtils.eventTj(getActivity(), "Map_Search_Param",params);
        } else if(filterMap.isEmpty()){
            // With no filter left, the map is wiped and the camera returns to the configured
            // centre and default zoom before a level-1 request.
            mMapView.getMap().clear();
            shownMarkerItems.clear();
            markerList.clear();
            double[] latLng = mapController.getMapConfig().getCenterPoint();
            defaultZoomLevel = mapController.getMapConfig().getDefaultLevel();
            LatLng targetLatlng = new LatLng(latLng[0], latLng[1]);
            MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().target(targetLatlng).zoom(defaultZoomLevel).build());
            baiduMap.setMapStatus(mapstatusUpdate);
            getMapAggregationData(1);
        } else{
            // Reached for filters without a district or subway line, such as price only; the
            // current level is kept.
            getMapAggregationData(requestType);
        }
    }

    /**
     * @return 是否按区域或地铁线筛选
     */
    private boolean isFilterPositionMode() {
        // In this mode the markers cover the whole filtered district or line rather than just the
        // screen, and camera moves do not refetch except when zooming into estate level.
        return filterMap.get("districtName") != null || filterMap.get("diTieLine") != null;
    }

    private boolean isFilterMode(){
        // True for any filter key, including price or room type alone; it decides which draw
        // method drawMarker uses.
        return filterMap.size() != 0;
    }

    private void initListener() {
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map hides the property list sheet.
                llBottomContainer.setVisibility(View.GONE);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Converts the raw zoom into a level of 1, 2 or 3 through the map config.
        int zoomLevel = mapController.getMapConfig().getCurLevel(mapStatus.zoom);
        // Without a district or line filter, every settle refetches at the current level. A level
        // change clears old markers first so levels never mix; at the same level existing markers
        // stay and deduplication adds only new ones.
        if(!isFilterPositionMode()){
            if(zoomLevel != beforeLevel){
                mMapView.getMap().clear();
                shownMarkerItems.clear();
                markerList.clear();
            }
            getMapAggregationData(zoomLevel);
        }
        // With a district or line filter, pans do nothing. The only refetch is moving from a
        // level-2 result to level 3, e.g. district filter then zooming to estate level clears and
        // requests type 3.
        if(isFilterPositionMode()){
            if(zoomLevel != beforeLevel){
                if(zoomLevel == 3 && requestType == 2){
                    mMapView.getMap().clear();
                    shownMarkerItems.clear();
                    markerList.clear();
                    getMapAggregationData(zoomLevel);
                }
            }
        }
        // Updated after both checks so that they compare against the previous level.
        beforeLevel = zoomLevel;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false without handling when the fragment has no activity.
        if (getActivity() == null) {
            return false;
        }
        // Reads the item that the draw methods stored under "markerInfo" in the marker's extra
        // bundle.
        MapFindHouseItem mMapFindHouseItem = (MapFindHouseItem) marker.getExtraInfo().getSerializable("markerInfo");
        // Above estate level, a tap zooms in on the group: to 15 from level 1, otherwise to 17.
        // The resulting settle triggers onMapStatusChangeFinish and a new aggregation.
        if (beforeLevel != 3) {
            Map<String, Object> params = new HashMap<>();
            params.put("areaId", mMapFindHouseItem.areaUuid);
            params.put("type", "租房");
            UmUtils.eventTj(getContext(), "Area_Select", params);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(mMapFindHouseItem.latLng).zoom(beforeLevel == 1 ? 15f : 17f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        } else {
            // Icons are only restyled when a different marker is tapped; tapping the same one
            // again still refreshes the list below.
            if (mMarker != marker) {
                // Moves the screen point that the map target sits at to 200dp by 200dp, so the
                // following newLatLng animation brings the estate to that point instead of the
                // view centre.
                Point mapStatusPoint = new Point(UIUtils.dip2px(200), UIUtils.dip2px(200));
                MapStatus targetPoint = new MapStatus.Builder().targetScreen(mapStatusPoint).build();
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(targetPoint));
                LatLng targetLatlng = new LatLng(Double.parseDouble(mMapFindHouseItem.lat), Double.parseDouble(mMapFindHouseItem.lng));
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(targetLatlng));
                View view = getMarkerView(mMapFindHouseItem, mMapFindHouseItem.type);
                // The selected marker gets the pressed background; the view is rendered to a
                // bitmap and replaces the marker icon.
                view.setBackgroundResource(R.mipmap.map_find_select_press);
                marker.setIcon(BitmapDescriptorFactory.fromView(view));
                // The previously selected marker is re-rendered with the visited background.
                if (mMarker != null) {
                    MapFindHouseItem beforeMapFindHouseItem = (MapFindHouseItem) mMarker.getExtraInfo().getSerializable("markerInfo");
                    View beforeView = getMarkerView(beforeMapFindHouseItem, beforeMapFindHouseItem.type);
                    beforeView.setBackgroundResource(R.mipmap.map_find_selected);
                    mMarker.setIcon(BitmapDescriptorFactory.fromView(beforeView));
                }
                mMarker = marker;
            }
            marker.setToTop();
            estateNameTv.setText(mMapFindHouseItem.name);
            fangNumTv.setText("在租" + mMapFindHouseItem.sellPropertyCount + "套");
            // The click reads mMarker at click time, so it always opens the estate selected most
            // recently.
            estateNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapFindHouseItem mapFindHouseItem = (MapFindHouseItem) mMarker.getExtraInfo().getSerializable("markerInfo");
                    // Opens the estate page by appending estateId to the H5 estate URL.
                    CommonWebViewActivity.start(getActivity(), URLConstant.H5_XIAOQU_INFO + mapFindHouseItem.estateId);
                }
            });
            // Each tap appends, so a key can appear more than once; getMarkerView only uses
            // contains.
            clickMarker.add(mMapFindHouseItem.lat + mMapFindHouseItem.lng);
            estateId = mMapFindHouseItem.estateId;
            // onRefresh clears the list, resets pageNo to 1 and fetches the listings for this
            // estateId.
            onRefresh();
        }
        // Returns false on every path.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Maps the filter values through InitFilterTabViewParams, serialises them with Gson and parses
     * the string into a JSONObject. If any step throws, the trace is printed and null is returned.
     */
    public JSONObject getRequestParams(HashMap<String, Object> searchParams) {

        Map<String, Object> params = InitFilterTabViewParams.initRequestParams(searchParams);
        JSONObject jsParams = null;
        try {
            String convertedStr = GsonUtils.object2Str(params);
            jsParams = new JSONObject(convertedStr);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return jsParams;
    }

    /**
     * Builds the analytics map from the same filter fields plus city, the current MapUtil bounds,
     * the level and "rent" as house type.
     */
    public Map<String, Object> getTJParams(HashMap<String, Object> searchParams, int type) {
        Map<String, Object> params = InitFilterTabViewParams.initRequestParams(searchParams);
        params.put("cityId", ConstantValue.CITY_ID);
        params.put("maxLat", MapUtil.getMaxLatitude());
        params.put("maxLng", MapUtil.getMaxLongitude());
        params.put("minLat", MapUtil.getMinLatitude());
        params.put("minLng", MapUtil.getMinLongitude());
        params.put("type", type);
        params.put("houseType", "rent");
        return params;
    }

    /**
     * 获取地图聚合页数据
     *
     * @param type 请求类型  // 1 区域 2 板块 3 小区
     */
    public void getMapAggregationData(int type) {
        try {
            // Cancels earlier aggregation requests tagged with this fragment (tag set when queued
            // below), so a slow older response cannot draw markers for a view that has since
            // moved. Property-list requests carry their own tag and are not cancelled here.
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().cancelAll(this);
            // Points MapUtil at this map first so that the four bound getters below describe the
            // current view.
            MapUtil.setMap(baiduMap);
            JSONObject params = getRequestParams(filterMap);
            params.put("cityId", ConstantValue.CITY_ID);
            params.put("maxLat", MapUtil.getMaxLatitude());
            params.put("maxLng", MapUtil.getMaxLongitude());
            params.put("minLat", MapUtil.getMinLatitude());
            params.put("minLng", MapUtil.getMinLongitude());
            params.put("propertyQueryTypeEnum", "RENT");
            params.put("type", type);
            Log.d("getMapAggregationData", "params: " + params.toString());
            // Recorded when the request is sent, not when it answers, so a camera settle in
            // between already sees the new level.
            requestType = type;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.GETEMAPSEARCH, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {//请求数据结果回调
                    Log.e("getMapAggregationData", jsonObject.toString());
                    MapSearchBean mapSearchBean = GsonUtils.getEntity(jsonObject.toString(), MapSearchBean.class);
                    if (mapSearchBean == null) {
                        return;
                    }
                    if (mapSearchBean.getCode() == 200) {
                        if (mapSearchBean.getData() == null) {
                            return;
                        }
                        List<MapFindHouseItem> loupanList = mapSearchBean.getData().getLoupanList();
                        if (loupanList != null && loupanList.size() > 0) {
                            for (MapFindHouseItem item : loupanList) {
                                // Coordinates arrive as strings. The level is stamped on each
                                // item, and onMarkerClick later passes it to getMarkerView.
                                item.latLng = new LatLng(Double.parseDouble(item.lat), Double.parseDouble(item.lng));
                                item.type = type;
                            }
                            drawMarker(loupanList,type);
                        }else{
                            // An empty result only shows a toast; markers already on the map are
                            // left in place.
                            ToastUtils.show("当前搜索条件未检索到房源信息");
                        }
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The base listener handles the error first; the failure is then logged.
                    super.onErrorResponse(error);
                    Log.e("getMapAggregationData", error.getMessage(), error);
                }
            }) {

                /**
                 * Passing some request headers
                 */
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        // Sends ConstantValue.ACCESS_TOKEN as the Authorization header on every
                        // aggregation request.
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            // add returns the queued request, and the tag set here is what cancelAll(this) matches
            // on the next call.
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().add(jsonObjectRequest).setTag(this);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 绘制标注
     * @param loupanList
     * @param type
     */
    public void drawMarker(List<MapFindHouseItem> loupanList, int type) {
        // Any filter goes through the full-redraw path; without one, markers are added
        // incrementally.
        if(isFilterMode()){
            drawFilterPositionMarker(loupanList,type);
        }else{
            drawNormalMarker(loupanList,type);
        }

        // Sums sellPropertyCount over every returned item, drawn or not; items with 5, 0 and 12
        // give a toast of 17.
        int totalHouseSourceNum = 0;
        for(int i = 0;i < loupanList.size();i++){
            totalHouseSourceNum += loupanList.get(i).sellPropertyCount;
        }
        ToastUtils.show("可视范围内共有" + totalHouseSourceNum + "套房源");
    }

    /**
     * 正常模式下的标注绘制
     * @param loupanList
     * @param type
     */
    private void drawNormalMarker(List<MapFindHouseItem> loupanList, int type) {
        if (getActivity() == null) {
            return;
        }
        // The four corners are rebuilt from the current projection; if the projection is null the
        // list stays empty.
        mScreenLatLng.clear();
        if (baiduMap.getProjection() != null) {
            int mapViewHeight = mMapView.getMeasuredHeight();
            int mapViewWidth = mMapView.getMeasuredWidth();
            LatLng latLng1 = baiduMap.getProjection().fromScreenLocation(new android.graphics.Point(0, 0));
            mScreenLatLng.add(latLng1);
            LatLng latLng2 = baiduMap.getProjection().fromScreenLocation(new android.graphics.Point(0, mapViewHeight));
            mScreenLatLng.add(latLng2);
            LatLng latLng3 = baiduMap.getProjection().fromScreenLocation(new android.graphics.Point(mapViewWidth, mapViewHeight));
            mScreenLatLng.add(latLng3);
            LatLng latLng4 = baiduMap.getProjection().fromScreenLocation(new android.graphics.Point(mapViewWidth, 0));
            mScreenLatLng.add(latLng4);
        }

        for (int i = 0; i < loupanList.size(); i++) {
            MapFindHouseItem item = loupanList.get(i);
            // Draws an item only when its key is new and it lies inside the screen polygon. Lat
            // "31.2" and lng "121.5" give the key "31.2121.5".
            if (shownMarkerItems.get(item.lat + item.lng) == null && SpatialRelationUtil.isPolygonContainsPoint(mScreenLatLng, item.latLng)) {
                View view = getMarkerView(item, type);
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
                MarkerOptions options = new MarkerOptions()
                        .icon(bitmap)
                        .position(item.latLng);
                options.animateType(MarkerOptions.MarkerAnimateType.grow);
                Bundle bundle = new Bundle();
                bundle.putSerializable("markerInfo", item);
                options.extraInfo(bundle);
                markerList.add(options);
                shownMarkerItems.put(item.lat + item.lng, item);
                // Each marker is added as soon as it is built, so the markers drawn in earlier
                // passes stay on the map.
                baiduMap.addOverlay(options);
            }
        }
    }

    /**
     * 满足筛选条件下的标注绘制
     * @param loupanList
     * @param type
     */
    private void drawFilterPositionMarker(List<MapFindHouseItem> loupanList, int type) {
        if (getActivity() == null) {
            return;
        }
        // Always starts from an empty map, because a filter result replaces everything drawn
        // before.
        mMapView.getMap().clear();
        shownMarkerItems.clear();
        markerList.clear();
        mScreenLatLng.clear();
        if (baiduMap.getProjection() != null) {
            int mapViewHeight = mMapView.getMeasuredHeight();
            int mapViewWidth = mMapView.getMeasuredWidth();
            LatLng latLng1 = baiduMap.getProjection().fromScreenLocation(new android.graphics.Point(0, 0));
            mScreenLatLng.add(latLng1);
            LatLng latLng2 = baiduMap.getProjection().fromScreenLocation(new android.graphics.Point(0, mapViewHeight));
            mScreenLatLng.add(latLng2);
            LatLng latLng3 = baiduMap.getProjection().fromScreenLocation(new android.graphics.Point(mapViewWidth, mapViewHeight));
            mScreenLatLng.add(latLng3);
            LatLng latLng4 = baiduMap.getProjection().fromScreenLocation(new android.graphics.Point(mapViewWidth, 0));
            mScreenLatLng.add(latLng4);
        }

        for (int i = 0; i < loupanList.size(); i++) {
            MapFindHouseItem item = loupanList.get(i);
            //符合筛选条件时，将当前板块或地铁线满足筛选条件时所有的标注全部添加到地图上
            if (shownMarkerItems.get(item.lat + item.lng) == null &&(SpatialRelationUtil.isPolygonContainsPoint(mScreenLatLng, item.latLng) || isFilterPositionMode())) {
                View view = getMarkerView(item, type);
                // Renders the icon with a density of 600 instead of fromView, which
                // drawNormalMarker uses.
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromViewWithDpi(view,600);
                MarkerOptions options = new MarkerOptions()
                        .icon(bitmap)
                        .position(item.latLng);
                options.animateType(MarkerOptions.MarkerAnimateType.grow);
                Bundle bundle = new Bundle();
                bundle.putSerializable("markerInfo", item);
                options.extraInfo(bundle);
                markerList.add(options);
                shownMarkerItems.put(item.lat + item.lng, item);
            }
        }
        // Adds all markers in one call once the list is built.
        baiduMap.addOverlays(markerList);
        if(isFilterPositionMode()){
            // Fits the camera to the whole filtered area after drawing.
            zoomToSpan();
        }
    }

    /**
     * 调整 Zoom 以便所有 Marker 点都在视野范围内
     */
    public void zoomToSpan() {
        if (baiduMap == null) {
            return;
        }
        // With no markers the camera is left unchanged.
        if (markerList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (OverlayOptions options : markerList) {
                if (options instanceof MarkerOptions) {
                    builder.include(((MarkerOptions) options).getPosition());
                }
            }
            MapStatus mapStatus = baiduMap.getMapStatus();
            if (mapStatus != null) {
                // Shrinks the window box by 400 pixels on each axis; a 1080 by 1920 window gives a
                // 680 by 1520 fitting area.
                int width = mapStatus.winRound.right - baiduMap.getMapStatus().winRound.left - 400;
                int height = mapStatus.winRound.bottom - baiduMap.getMapStatus().winRound.top - 400;
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), width, height));
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // Gives MapUtil the map and the view's pixel size once the map has finished loading.
        MapUtil.setMap(baiduMap);
        MapUtil.setControlWH(mMapView.getWidth(), mMapView.getHeight());
        // Starts at level 1, so the first settle compares against level 1. The initial request is
        // skipped when a district or line filter is already active.
        beforeLevel = 1;
        if(!isFilterPositionMode()){
            getMapAggregationData(beforeLevel);
        }
    }

    public View getMarkerView(MapFindHouseItem item, int type) {
        View view;
        // Estate level uses the estate item layout, with the visited background for tapped keys;
        // the two other levels use the bubble layout.
        if (type == 3) {
            String latLng = item.lat + item.lng;
            view = View.inflate(getActivity(), R.layout.item_map_find_item, null);
            if (clickMarker.contains(latLng)) {
                view.setBackgroundResource(R.mipmap.map_find_selected);
            }
        } else {
            view = View.inflate(getActivity(), R.layout.item_bubbo, null);
        }
        TextView tvBubbo = view.findViewById(R.id.tv_bubbo);
        TextView tvNum = view.findViewById(R.id.tv_num);
        tvBubbo.setText(item.name);
        // Both layouts show the name and the listing count, e.g. "12套".
        tvNum.setText(item.sellPropertyCount + "套");
        return view;
    }

    public void getPropertyList() {
        try {
            // Drops any list request still pending; aggregation requests carry a different tag and
            // are untouched.
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().cancelAll(propertyListTag);
            JSONObject params = getRequestParams(filterMap);
            params.put("cityId", ConstantValue.CITY_ID);
            // Carries the estate chosen by the last marker tap.
            params.put("estateId", estateId);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            params.put("propertyQueryTypeEnum", "RENT");
            params.put("sortFieldAppEnum", "listing_time");
            params.put("sortTypeAppEnum", "DESC");
            // A separate map with the same values is built for the analytics event, because params
            // is a JSONObject.
            Map<String, Object> tjParams = InitFilterTabViewParams.initRequestParams(filterMap);
            tjParams.put("cityId", ConstantValue.CITY_ID);
            tjParams.put("estateId", estateId);
            tjParams.put("pageNo", pageNo);
            tjParams.put("pageSize", pageSize);
            tjParams.put("propertyQueryTypeEnum", "RENT");
            tjParams.put("sortFieldAppEnum", "listing_time");
            tjParams.put("sortTypeAppEnum", "DESC");
            UmUtils.eventTj(getActivity(), "Map_Search_Param",tjParams);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.GETEMAPSEARCH, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {//请求数据结果回调
                    Log.e("getPropertyList", jsonObject.toString());
                    // Stops both loading indicators before the response is parsed, so they end
                    // even when parsing returns early.
                    recyclerView.completeLoadMore();
                    recyclerView.completeRefresh();
                    FYResponseDataDeal.getDataStr(jsonObject);
                    MapSearchBean mapSearchBean = GsonUtils.getEntity(jsonObject.toString(), MapSearchBean.class);
                    if (mapSearchBean == null) {
                        return;
                    }
                    if (mapSearchBean.getCode() == 200) {
                        if (mapSearchBean.getData() == null) {
                            return;
                        }
                        MapSearchBean.Data.PropertyListDTO propertyListDTO = mapSearchBean.getData().getPropertyList();
                        // Cleared each time so tempList holds only this page.
                        tempList.clear();
                        if (propertyListDTO != null && propertyListDTO.getData() != null) {
                            tempList.addAll(propertyListDTO.getData());
                            // A short page marks the end; e.g. 37 rows against a pageSize of 100
                            // sets no-more.
                            if (tempList.size() < pageSize) {
                                recyclerView.setNoMore(true);
                            }
                        }
                        if (mLoadMore) {
                            mLoadMore = false;
                        }
                        // Appends the page; for a refresh, dataList was already emptied, so the
                        // first page replaces the old estate's list.
                        dataList.addAll(tempList);
                        // The sheet is only shown when rows exist; an empty result leaves its
                        // visibility as it was.
                        if (dataList.size() > 0) {
                            llBottomContainer.setVisibility(View.VISIBLE);
                        }
                        rentHandlerAdapter.notifyDataSetChanged();
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getPropertyList", error.getMessage(), error);
                    Log.e("getFangSource error", error.getMessage(), error);
                    recyclerView.completeLoadMore();
                    recyclerView.completeRefresh();
                    // On a failed load-more, pageNo is stepped back so the next attempt asks for
                    // the same page.
                    if (mLoadMore) {
                        mLoadMore = false;
                        pageNo--;
                    }
                }
            });
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().add(jsonObjectRequest).setTag(propertyListTag);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onRefresh() {
        // Empties and redraws the adapter before the request, so the previous estate's rows
        // disappear at once.
        dataList.clear();
        pageNo = 1;
        rentHandlerAdapter.notifyDataSetChanged();
        getPropertyList();
    }

    @Override
    public void onLoadMore() {
        // Sets the flag before fetching so the error path knows to step pageNo back.
        mLoadMore = true;
        pageNo++;
        getPropertyList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map view, which needs it to resume rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // Pauses the map view before the fragment itself pauses.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before createView has set up the map view.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }
}
