/*
 * Shows new-house listings on a Baidu map, with a filter tab bar above it and a one-item list
 * below it. Filter changes, map loads and the end of each pan or zoom all call
 * getMapAggregationData, which posts the filters and the visible bounds and draws the returned
 * items as markers. The marker kind depends on the zoom level: 1 means aggregated area bubbles and
 * 3 means single estates. shownMarkerItems, markerList and the overlays on the map must be cleared
 * together, or later draws will skip or duplicate markers. The last response is kept in
 * newHouseSearchBean so that a marker tap can fill the bottom list without a new request.
 */
package com.mitetra.mkllovehome.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.FYNewFangAdapter;
import com.mitetra.mkllovehome.beans.MapFindHouseItem;
import com.mitetra.mkllovehome.beans.NewHouseSearchBean;
import com.mitetra.mkllovehome.beans.NewPropertyListItemDTO;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.map.MapController;
import com.mitetra.mkllovehome.map.MapUtil;
import com.mitetra.mkllovehome.module.filter.FilterConfig;
import com.mitetra.mkllovehome.module.filter.FilterDataCreator;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.InitFilterTabViewParams;
import com.mitetra.mkllovehome.util.IntentTool;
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

import org.json.JSONObject;

public class MapNewHouseFragment extends BaseFragment implements OnFilterSearchAction ,View.OnClickListener, BaiduMap.OnMapStatusChangeListener
        , BaiduMap.OnMarkerClickListener, BaiduMap.OnMapLoadedCallback, SuperRecyclerView.LoadingListener {
    protected static final int REQUEST_CODE_MAP = 1;

    private TextureMapView mMapView;
    BaiduMap baiduMap;
    /**
     * The estate marker currently drawn with the pressed background; onMarkerClick uses it to
     * restore the previous one.
     */
    private Marker mMarker;
    private View parentView;
    LinearLayout llBottomContainer;
    FYNewFangAdapter fyNewFangAdapter;
    SuperRecyclerView recyclerView;
    public boolean mLoadMore;

    /**
     * Keyed by the lat string joined to the lng string, so a location already drawn is not drawn
     * again by a later response.
     */
    public HashMap<String, MapFindHouseItem> shownMarkerItems = new HashMap<>();//显示的房源信息
    /**
     * Rebuilt before each draw as the top-left, top-right, bottom-right and bottom-left map
     * coordinates, in that order, so the four points form a polygon for the containment test.
     */
    public List<LatLng> mScreenLatLng = new ArrayList<>();//四个顶点的位置信息
    List<NewPropertyListItemDTO> dataList = new ArrayList<>();//房源列表

    public int pageNo = 1;
    public int pageSize = 100;

    public MapController mapController;

    float defaultZoomLevel;

    /**
     * Options for every marker drawn since the last clear; zoomToSpan builds its bounds from these
     * positions.
     */
    private List<OverlayOptions> markerList = new ArrayList<>();

    protected HashMap<String, Object> filterMap = new HashMap<>();//tab筛选项

    /**
     * Keys (lat + lng) of estates tapped at least once; getMarkerView gives these the selected
     * background when they are drawn again.
     */
    private List<String> clickMarker = new ArrayList<>();

    /**
     * Only getMapAggregationData sets this, before each request is sent; onMapStatusChangeFinish
     * checks it in position-filter mode.
     */
    private int requestType = 1;//最近一次请求的type

    CascadeListFilterView districtView;
    FilterTabView filterTabView;
    MoreItemsFilterView priceView;
    MoreItemsFilterView moreItemView;//更多筛选
    CommonListView roomTypeView;//房型筛选


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params from the XML are not applied
        // here.
        parentView = LayoutInflater.from(context).inflate(R.layout.fragment_map_newhouse, null);

        initView();
        return parentView;
    }


    public void initView() {
        llBottomContainer = parentView.findViewById(R.id.ll_bottom_container);

        recyclerView = parentView.findViewById(R.id.map_property_result);
        filterTabView = parentView.findViewById(R.id.filterTabView);
        filterTabView.setOnFilterSearchAction(this);

        // Tab titles are matched to filterViews by index, so the two arrays must keep the same
        // order: district, price, room type, more.
        List<String> tabList = Arrays.asList("区域", "价格", "房型", "更多");
        View[] filterViews = new View[4];
        districtView = FilterDataCreator.getInstance().createNewDistrictView(FilterConfig.getNewHouseFilterAttrs());
        roomTypeView = FilterDataCreator.getInstance().createRoomTypeView(1, FilterConfig.getNewHouseFilterAttrs());
        moreItemView = FilterDataCreator.getInstance().createNewMoreItemsView(FilterConfig.getNewHouseFilterAttrs());
        priceView = FilterDataCreator.getInstance().createNewPriceView("newhouse", FilterConfig.getNewHouseFilterAttrs());
        filterViews[0] = districtView;
        filterViews[1] = priceView;
        filterViews[2] = roomTypeView;
        filterViews[3] = moreItemView;
        filterTabView.initFilterTab(tabList, Arrays.asList(filterViews));


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fyNewFangAdapter = new FYNewFangAdapter(getActivity(), dataList, new FYNewFangAdapter.OnClickListener() {
            @Override
            public void onClick(NewPropertyListItemDTO newPropertyListItemDTO) {
                // Opens the detail page by the estate UUID, not by the numeric id that
                // getNewHouseInfo matches on.
                IntentTool.startActivityNewHoseDetail(MapNewHouseFragment.this.getContext(), newPropertyListItemDTO.newHouseEstateUuid);
            }
        });
        recyclerView.setAdapter(fyNewFangAdapter);
        // Refresh and load-more stay off because the list only ever holds the entries for the
        // tapped marker; onRefresh and onLoadMore are left empty.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreProgressStyle(2);

        mMapView = parentView.findViewById(R.id.baidumapView);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();

        mapController = new MapController(getActivity());
        double[] points = mapController.getMapConfig().getCenterPoint();
        defaultZoomLevel = mapController.getMapConfig().getDefaultLevel();
        LatLng mLatLng = new LatLng(points[0], points[1]);
        // Puts the camera on the configured city centre at the default zoom before the map loads;
        // onMapLoaded then makes the first request.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                (new MapStatus.Builder()).target(mLatLng).zoom(defaultZoomLevel).build());
        baiduMap.setMapStatus(mapStatusUpdate);
        initListener();
    }

    @Override
    public void onFilterSearch(HashMap<String, Object> selectedAttrMap, String filterStr, boolean isEmpty) {
        filterTabView.closeContainerView();
        filterMap.clear();
        filterMap.putAll(selectedAttrMap);
        if (filterMap.isEmpty()) {
            Log.d("onFilterSearch", "empty");
            // The overlays and both caches must be cleared together, or drawNormalMarker would
            // skip positions that are no longer on the map.
            mMapView.getMap().clear();
            shownMarkerItems.clear();
            markerList.clear();

            double[] points = mapController.getMapConfig().getCenterPoint();
            defaultZoomLevel = mapController.getMapConfig().getDefaultLevel();
            LatLng center = new LatLng(points[0], points[1]);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                    (new MapStatus.Builder()).target(center).zoom(defaultZoomLevel).build());
            baiduMap.setMapStatus(mapStatusUpdate);

            getMapAggregationData(1);
            // The returned analytics map is dropped here; only non-empty filters send the event.
            getTJParams(this.filterMap, 1);
        } else {
            getMapAggregationData(3);
            Map<String, Object> map = getTJParams(this.filterMap, 3);
            UmUtils.eventTj(getActivity(), "Map_Search_Param", map);
        }
    }

    /**
     * True when an area or subway-line filter is set. In that case drawing shows every returned
     * item and fits the camera to them, instead of following the viewport.
     */
    private boolean isFilterPositionMode() {
        return filterMap.get("districtName") != null || filterMap.get("diTieLine") != null;
    }

    private boolean isFilterMode() {
        return filterMap.size() != 0;
    }

    @Override
    public void onClick(View v) {
    }

    private void initListener() {
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerClickListener(this);
        // A tap on empty map hides the estate detail list that a marker tap opened.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                llBottomContainer.setVisibility(View.GONE);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
    }

    /**
     * The level (1 or 3) at the end of the last camera move. onMarkerClick uses it to decide
     * between zooming into a bubble and selecting an estate; onMapLoaded starts it at 1.
     */
    private int beforeLevel;

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Every configured level other than 1 is folded into 3, so only two marker kinds exist.
        // For example, a config level of 2 is handled as 3.
        int currentLevel = mapController.getMapConfig().getCurLevel(mapStatus.zoom);

        if (currentLevel != 1) {
            currentLevel = 3;
        }

        if (!isFilterPositionMode()) {
            //缩放处理

            if (currentLevel != beforeLevel) {
                mMapView.getMap().clear();
                shownMarkerItems.clear();
                markerList.clear();
            }
            getMapAggregationData(currentLevel);
        }
        if (isFilterPositionMode()) {
            // With an area or subway filter the camera is driven by zoomToSpan, so moves are
            // ignored unless the level has just become 3 and the last request used type 2.
            if (currentLevel != beforeLevel && currentLevel == 3 && requestType == 2) {
                mMapView.getMap().clear();
                shownMarkerItems.clear();
                markerList.clear();
                getMapAggregationData(currentLevel);
            }
        }
        beforeLevel = currentLevel;

    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        if (getActivity() == null) return false;
        Bundle bundle = marker.getExtraInfo();
        // Every marker carries its MapFindHouseItem under "markerInfo", which drawNormalMarker and
        // drawFilterPositionMarker set.
        MapFindHouseItem houseItem = (MapFindHouseItem) bundle.getSerializable("markerInfo");
        if (beforeLevel != 3) {
            //点击聚合的bubbo
            Map<String, Object> map = new HashMap<>();
            // Tapping a bubble records an area-selection event and zooms in on it. From level 1 it
            // zooms to 15 and otherwise to 17, and the resulting move loads finer markers through
            // onMapStatusChangeFinish.
            map.put("areaId", houseItem.areaUuid);
            map.put("type", "新房");
            UmUtils.eventTj(getActivity(), "Area_Select", map);
            MapStatus.Builder ms = new MapStatus.Builder();
            ms.target(houseItem.latLng).zoom(beforeLevel == 1 ? 15.0f : 17.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms.build()));
        } else {
            //请求FYmaker的详情信息
            getNewHouseInfo(houseItem.xinfangId);
            //点击具体的bubbo
            if (mMarker != marker) {
                // Sets the screen point the camera centres on to 200dp by 200dp before animating
                // to the estate, so the estate lands near the upper left and away from the bottom
                // list.
                Point point = new Point(UIUtils.dip2px(200), UIUtils.dip2px(200));
                MapStatus status = new MapStatus.Builder().targetScreen(point).build();
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
                LatLng latlng = new LatLng(Double.parseDouble(houseItem.lat), Double.parseDouble(houseItem.lng));
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latlng));

                View view = getMarkerView(houseItem, houseItem.type);
                view.setBackgroundResource(R.mipmap.map_find_select_press);
                // The icon is rebuilt from a new view because a marker bitmap cannot be restyled
                // in place. The previous selection is then redrawn with the visited background.
                marker.setIcon(BitmapDescriptorFactory.fromView(view));
                if (mMarker != null) {
                    Bundle beforeBundle = mMarker.getExtraInfo();
                    MapFindHouseItem beforeMapFindHouseItem = (MapFindHouseItem) beforeBundle.getSerializable("markerInfo");
                    View beforeView = getMarkerView(beforeMapFindHouseItem, beforeMapFindHouseItem.type);
                    beforeView.setBackgroundResource(R.mipmap.map_find_selected);
                    mMarker.setIcon(BitmapDescriptorFactory.fromView(beforeView));
                }
                mMarker = marker;
            }
            marker.setToTop();
            // Stores the key of every tap, including repeats, so that redrawn markers keep the
            // visited look.
            clickMarker.add(houseItem.lat + houseItem.lng);
        }
        return false;
    }


    /**
     * ************************************************参数处理******************************************
     * 封装请求参数，适合与POST请求（如上传表单数据等情形）
     */

    public JSONObject getRequestParams(HashMap<String, Object> mSelectedAttrMap) {
        // Stays null if building the params throws. getMapAggregationData's first put on it then
        // throws too, and its catch ends the call before any request is sent.
        JSONObject jsonObject = null;
        Map<String, Map<String, Object>> params = new HashMap<>();
        // The filter selections are turned into request fields first, then the city is added and
        // the whole map is nested under "xinfangListParam". The result goes through Gson into a
        // JSONObject so that later puts can add top-level fields.
        Map<String, Object> map = InitFilterTabViewParams.initNewRequestParams(mSelectedAttrMap);
        try {
            map.put("cityId", ConstantValue.CITY_ID);
            map.put("city", ConstantValue.CITY_NAME);
            params.put("xinfangListParam", map);
            String mapJson = GsonUtils.object2Str(params);
            jsonObject = new JSONObject(mapJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * ************************************************埋点******************************************
     * 封装埋点参数
     */

    public Map<String, Object> getTJParams(HashMap<String, Object> mSelectedAttrMap, int type) {
        // Uses the other converter, initRequestParams, and adds the viewport bounds from MapUtil
        // and the level type, so each event records what was visible when it was logged.
        Map<String, Object> map = InitFilterTabViewParams.initRequestParams(mSelectedAttrMap);
        map.put("cityId", ConstantValue.CITY_ID);
        map.put("maxLat", MapUtil.getMaxLatitude());
        map.put("maxLng", MapUtil.getMaxLongitude());
        map.put("minLat", MapUtil.getMinLatitude());
        map.put("minLng", MapUtil.getMinLongitude());
        map.put("type", type);
        map.put("houseType", "newhouse");
        return map;
    }

    /**
     * ***************************************获取后台返回的数据**********************************
     *
     * @param type 聚合级别
     */

    public void getMapAggregationData(final int type) {
        try {
            // Drops any request still queued under this fragment's tag, so a slow earlier response
            // cannot draw over a newer viewport or filter.
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().cancelAll(this);
            // MapUtil has to hold the current map before its bound getters are read just below.
            MapUtil.setMap(baiduMap);
            JSONObject jsonObject = getRequestParams(this.filterMap);
            jsonObject.put("cityId", ConstantValue.CITY_ID);
            jsonObject.put("maxLat", MapUtil.getMaxLatitude());
            jsonObject.put("maxLng", MapUtil.getMaxLongitude());
            jsonObject.put("minLat", MapUtil.getMinLatitude());
            jsonObject.put("minLng", MapUtil.getMinLongitude());
            jsonObject.put("propertyQueryTypeEnum", "NEWHOUSE");
            jsonObject.put("type", type);
            Log.d("getMapAggregationData", "params: " + jsonObject.toString());
            this.requestType = type;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.NEWMAPSEARCH, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    Log.e("getMapAggregationData", response.toString());
                    // The parsed bean is kept in a field because getNewHouseInfo later reads its
                    // xinfangList when an estate is tapped.
                    newHouseSearchBean = GsonUtils.getEntity(response.toString(), NewHouseSearchBean.class);
                    if (newHouseSearchBean != null && newHouseSearchBean.getCode() == 200 && newHouseSearchBean.getData() != null) {
                        List<MapFindHouseItem> markList = newHouseSearchBean.getData().getDistrictList();
                        if (markList != null && markList.size() > 0) {
                            for (MapFindHouseItem mapFindHouseItem : markList
                            ) {
                                // The server sends coordinates as strings. Each item is given a
                                // LatLng and the requested level here, because drawing,
                                // containment tests and marker taps all read these fields. A value
                                // that cannot be parsed throws out of this callback.
                                mapFindHouseItem.latLng = new LatLng(Double.parseDouble(mapFindHouseItem.lat), Double.parseDouble(mapFindHouseItem.lng));
                                mapFindHouseItem.type = type;
                            }
                            MapNewHouseFragment.this.drawMarker(markList, type);
                        } else {
                            // A successful response with an empty or missing district list only
                            // shows this toast and leaves the current markers in place.
                            ToastUtils.show("当前搜索条件未检索到房源信息");
                        }
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getMapAggregationData", error.getMessage(), error);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        // The access token goes out unchanged as the Authorization header on every
                        // aggregation request.
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            // The tag is set on the returned request after add; cancelAll(this) at the top of the
            // next call matches on that tag.
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().
                    add(jsonObjectRequest).setTag(this);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    NewHouseSearchBean newHouseSearchBean;

    /**
     * **************************************添加marker*****************************************
     */


    public void drawMarker(List<MapFindHouseItem> mapFindHouseItems, int type) {
        // Any active filter goes through the clear-and-redraw path; only unfiltered browsing uses
        // the incremental path.
        if (isFilterMode()) {
            drawFilterPositionMarker(mapFindHouseItems, type);
        } else {
            drawNormalMarker(mapFindHouseItems, type);
        }
        int num = 0;
        // Adds up sellPropertyCount over all returned items, not only the drawn ones. For example,
        // items with counts 3 and 5 give the toast total 8.
        for (int i = 0; i < mapFindHouseItems.size(); i++) {
            num += mapFindHouseItems.get(i).sellPropertyCount;
        }
        ToastUtils.show("可视范围内共有" + num + "楼盘");
    }

    private void drawNormalMarker(List<MapFindHouseItem> mapFindHouseItems, int type) {
        if (getActivity() == null) return;
        mScreenLatLng.clear();
        Projection projection = baiduMap.getProjection();
        if (projection != null) {
            // Uses the measured size of the map view, so the corner polygon matches what is on
            // screen at draw time.
            int height = mMapView.getMeasuredHeight();
            int width = mMapView.getMeasuredWidth();
            LatLng ltLL = baiduMap.getProjection().fromScreenLocation(new Point(0, 0));//屏幕左上角
            mScreenLatLng.add(ltLL);
            LatLng rtLL = baiduMap.getProjection().fromScreenLocation(new Point(width, 0));//屏幕右上角
            mScreenLatLng.add(rtLL);
            LatLng rbLL = baiduMap.getProjection().fromScreenLocation(new Point(width, height));//屏幕右下角
            mScreenLatLng.add(rbLL);
            LatLng lbLL = baiduMap.getProjection().fromScreenLocation(new Point(0, height));//屏幕左下角
            mScreenLatLng.add(lbLL);
        }

        //绘制
        for (int i = 0; i < mapFindHouseItems.size(); i++) {
            MapFindHouseItem item = mapFindHouseItems.get(i);
            MapFindHouseItem findHouseItem = shownMarkerItems.get(item.lat + item.lng);
            if (findHouseItem == null) {
                // Only items whose position lies inside the current screen polygon are drawn.
                // Items outside are left out of shownMarkerItems, so a later pan that brings them
                // into view can still draw them.
                boolean isContain = SpatialRelationUtil.isPolygonContainsPoint(mScreenLatLng, item.latLng);
                if (isContain) {
                    View view = getMarkerView(item, type);
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .icon(icon)
                            .position(item.latLng);
                    markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("markerInfo", item);
                    markerOptions.extraInfo(bundle);
                    markerList.add(markerOptions);
                    shownMarkerItems.put(item.lat + item.lng, item);
                    // Each marker is added as it is built. Together with the shownMarkerItems
                    // check, this lets successive responses at one level build up markers without
                    // duplicates.
                    baiduMap.addOverlay(markerOptions);
                }
            }
        }
    }

    private void drawFilterPositionMarker(List<MapFindHouseItem> mapFindHouseItems, int type) {
        //判断是否超过屏幕范围

        getActivity();
        // Every filtered response starts from an empty map, so the markers always show exactly the
        // latest result set.
        mMapView.getMap().clear();
        shownMarkerItems.clear();
        markerList.clear();

        mScreenLatLng.clear();
        Projection projection = baiduMap.getProjection();
        if (projection != null) {
            int height = mMapView.getMeasuredHeight();
            int width = mMapView.getMeasuredWidth();
            LatLng ltLL = baiduMap.getProjection().fromScreenLocation(new Point(0, 0));//屏幕左上角
            mScreenLatLng.add(ltLL);
            LatLng rtLL = baiduMap.getProjection().fromScreenLocation(new Point(width, 0));//屏幕右上角
            mScreenLatLng.add(rtLL);
            LatLng rbLL = baiduMap.getProjection().fromScreenLocation(new Point(width, height));//屏幕右下角
            mScreenLatLng.add(rbLL);
            LatLng lbLL = baiduMap.getProjection().fromScreenLocation(new Point(0, height));//屏幕左下角
            mScreenLatLng.add(lbLL);
        }
        //绘制
        for (int i = 0; i < mapFindHouseItems.size(); i++) {
            MapFindHouseItem item = mapFindHouseItems.get(i);
            MapFindHouseItem findHouseItem = shownMarkerItems.get(item.lat + item.lng);
            if (findHouseItem == null) {
                boolean isContain = SpatialRelationUtil.isPolygonContainsPoint(mScreenLatLng, item.latLng);
                // In area or subway mode the screen test is bypassed so that every returned estate
                // is drawn; zoomToSpan then brings them all into view.
                if (isContain || this.isFilterPositionMode()) {
                    View view = getMarkerView(item, type);
                    // Builds the icon at a fixed 600 dpi here, whereas the unfiltered path uses
                    // the view's own density.
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromViewWithDpi(view, 600);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .icon(icon)
                            .position(item.latLng);
                    markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("markerInfo", item);
                    markerOptions.extraInfo(bundle);
                    markerList.add(markerOptions);
                    shownMarkerItems.put(item.lat + item.lng, item);
                }
            }
        }
        // Added in one batch after the loop, since markerList was emptied above and now holds only
        // this response's markers.
        baiduMap.addOverlays(markerList);
        if (isFilterPositionMode()) {
            zoomToSpan();
        }
    }


    /**
     * Fits the camera around every marker in markerList. Does nothing when the list is empty.
     */
    public void zoomToSpan() {
        if (baiduMap == null) {
            return;
        }
        if (markerList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (OverlayOptions overlay : markerList) {
                if (overlay instanceof MarkerOptions) {
                    builder.include(((MarkerOptions) overlay).getPosition());
                }
            }
            LatLngBounds bounds = builder.build();
            // Reserves 400 px of width and 400 px of height. For example, a 1080 by 1920 window
            // fits the bounds into 680 by 1520, which leaves room around the edge markers.
            int paddingLeft = 400;
            int paddingBottom = 400;
            MapStatus mapStatus = baiduMap.getMapStatus();
            if (mapStatus != null) {
                int width = mapStatus.winRound.right - baiduMap.getMapStatus().winRound.left - paddingLeft;
                int height = mapStatus.winRound.bottom - baiduMap.getMapStatus().winRound.top - paddingBottom;
                // newLatLngBounds picks a centre and zoom that fit the bounds into the given width
                // and height.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, width, height);
                baiduMap.setMapStatus(mapStatusUpdate);
            }

        }
    }


    @Override
    public void onMapLoaded() {
        MapUtil.setMap(baiduMap);
        // MapUtil needs the map and the view size before any request reads bounds from it, which
        // is why the first request waits for this callback.
        MapUtil.setControlWH(mMapView.getWidth(), mMapView.getHeight());
        // The first request loads level-1 bubbles, so beforeLevel starts at 1 to match and bubble
        // taps zoom to 15.
        beforeLevel = 1;
        //判断是否是筛选条件
        if (!isFilterPositionMode()) {
            // Skipped in position-filter mode, where the filter search has already requested and
            // framed its own results.
            getMapAggregationData(1);
        }

    }


    public View getMarkerView(MapFindHouseItem mapPropertyListItemDTO, int type) {
        View markerView;
        // Level 3 uses the single-estate layout, which shows the visited background if the estate
        // was tapped before. Other levels use the bubble layout. Both layouts have to contain
        // tv_bubbo and tv_num.
        if (type == 3) {
            final String id = mapPropertyListItemDTO.lat + mapPropertyListItemDTO.lng;
            markerView = View.inflate(getActivity(), R.layout.item_map_new_find_item, null);
            if (clickMarker.contains(id)) {
                markerView.setBackgroundResource(R.mipmap.map_find_selected);
            }
        } else {
            markerView = View.inflate(getActivity(), R.layout.item_bubbo, null);
        }
        TextView tv_bubbo = markerView.findViewById(R.id.tv_bubbo);
        TextView tv_num = markerView.findViewById(R.id.tv_num);
        tv_bubbo.setText(mapPropertyListItemDTO.name);
        tv_num.setText(mapPropertyListItemDTO.sellPropertyCount + "楼盘");
        return markerView;
    }


    /**
     * ******************************地图房源信息列表数据获取***************************************
     */

    public void getNewHouseInfo(int xinfangId) {
        // The list and the page number are reset before matching, so the bottom list only ever
        // shows the tapped estate.
        dataList.clear();
        fyNewFangAdapter.notifyDataSetChanged();
        pageNo = 1;
        recyclerView.removeAllViews();
        if (newHouseSearchBean != null && newHouseSearchBean.getCode() == 200 && newHouseSearchBean.getData() != null) {
            List<NewPropertyListItemDTO> list = newHouseSearchBean.getData().getXinfangList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    NewPropertyListItemDTO newfang = list.get(i);
                    // Matches the tapped marker's xinfangId against ids in the last aggregation
                    // response. If nothing matches, the list stays empty and the bottom container
                    // keeps its current visibility.
                    if (xinfangId == newfang.id) {
                        dataList.add(newfang);
                        llBottomContainer.setVisibility(View.VISIBLE);
                        fyNewFangAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            // The map view keeps its own lifecycle, so the fragment's resume, pause and destroy
            // are passed on to it.
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }


}
