/*
 * Shows second-hand housing on a Baidu map. Filter-tab choices and finished map moves send POST
 * requests for grouped marker data at one of three levels. Clicking a level-3 marker loads that
 * estate's listings into a bottom list. filterMap holds the current filter choices and is read by
 * every request builder. beforeLevel and requestType remember the last level, and shownMarkerItems
 * and markerList track the markers now drawn. createView builds the views and the start position,
 * onMapLoaded hands the map to MapUtil before the first level-1 request, marker clicks at levels 1
 * and 2 zoom in, and level-3 clicks select an estate and refresh the list.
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
import com.mitetra.mkllovehome.adapter.FYErHandlerAdapter;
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
 * The fragment is its own filter callback, map status, marker and load callback, and list loading
 * listener, so all of these events meet the shared fields below.
 */
public class MapErShouFragment extends BaseFragment implements OnFilterSearchAction, View.OnClickListener,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapLoadedCallback,
        SuperRecyclerView.LoadingListener {

    private TextView estateNameTv;
    private TextView fangNumTv;
    /**
     * Set by the last level-3 marker click and sent with each property-list request; it is null
     * until an estate is clicked.
     */
    private Long estateId;

    protected static final int REQUEST_CODE_MAP = 1;
    /**
     * Keyed by the lat string joined to the lng string, so a point already drawn is skipped until
     * the map is cleared on a level change or a filter redraw.
     */
    public HashMap<String, MapFindHouseItem> shownMarkerItems = new HashMap<>();
    private TextureMapView mMapView;
    /**
     * The selected level-3 marker; it shows the pressed background, and the one selected before it
     * is switched to the selected background.
     */
    private Marker mMarker;
    LinearLayout llBottomContainer;//底部容器
    BaiduMap baiduMap;
    /**
     * Filled in the order left-top, left-bottom, right-bottom, right-top, so the four corners form
     * the polygon used for the in-view test.
     */
    public List<LatLng> mScreenLatLng = new ArrayList<>();//可视范围坐标
    /**
     * Backing list of the adapter; pages are appended to it and onRefresh empties it.
     */
    List<PubPropertyListItemDTO> dataList = new ArrayList<>();
    /**
     * True while a load-more request is pending, so the error listener knows it must roll pageNo
     * back.
     */
    public boolean mLoadMore;
    public int pageNo = 1;
    /**
     * A page with fewer than this many items marks the list as having no more data.
     */
    public int pageSize = 100;
    SuperRecyclerView recyclerView;
    FYErHandlerAdapter fyErHandlerAdapter;
    CascadeListFilterView districtView;//区域视图
    CommonListView roomTypeView;
    MoreItemsFilterView moreItemView;
    FilterTabView filterTabView;
    PriceChooseView priceView;
    ImageView imgClose;
    /**
     * Level seen at the last finished status change, or 1 after map load; it is compared with the
     * new level to detect a level change and picks the zoom used on marker clicks.
     */
    private int beforeLevel;
    public MapController mapController;
    float defaultZoomLevel;
    /**
     * Holds one response page before it is appended to dataList.
     */
    private List<PubPropertyListItemDTO> tempList = new ArrayList<>();
    /**
     * Options of the markers now drawn; zoomToSpan fits the map to their positions.
     */
    private List<OverlayOptions> markerList = new ArrayList<OverlayOptions>();
    protected HashMap<String, Object> filterMap = new HashMap<>();
    /**
     * Lat+lng keys of level-3 markers that were clicked, so getMarkerView gives them the selected
     * background when they are drawn again.
     */
    private List<String> clickMarker = new ArrayList<>();
    /**
     * Level of the last grouped request, starting at 1; onFilterSearch reuses it for filters with
     * no district or subway line, and onMapStatusChangeFinish checks it for 2.
     */
    private int requestType = 1;
    /**
     * A tag of its own lets onRefresh cancel only list requests, while cancelAll(this) in
     * getMapAggregationData leaves them running.
     */
    private final Object propertyListTag = new Object();
    private View parentView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = LayoutInflater.from(context).inflate(R.layout.fragment_map_ershou, null);
        // initView reads parentView, so the inflate must come first.
        initView();
        return parentView;
    }

    //初始化控件
    public void initView() {
        estateNameTv = parentView.findViewById(R.id.tv_estate_name);
        fangNumTv = parentView.findViewById(R.id.tv_fang_num);
        llBottomContainer = parentView.findViewById(R.id.ll_bottom_container);
        imgClose = parentView.findViewById(R.id.img_close);
        recyclerView = parentView.findViewById(R.id.map_property_result);
        filterTabView = parentView.findViewById(R.id.filterTabView);
        filterTabView.setOnFilterSearchAction(this);
        List<String> headerTitles = Arrays.asList("区域", "价格", "房型", "更多");

        districtView = FilterDataCreator.getInstance().createMapDistrictView(FilterConfig.getCommonFilterAttrs());
        roomTypeView = FilterDataCreator.getInstance().createRoomTypeView(1, FilterConfig.getCommonFilterAttrs());
        moreItemView = FilterDataCreator.getInstance().createSecondMoreItemsView(FilterConfig.getCommonFilterAttrs());
        priceView = FilterDataCreator.getInstance().createTotalPriceView("secondhand", FilterConfig.getCommonFilterAttrs());


        // The order must match headerTitles: district, price, room type, more.
        View[] filterViews = new View[]{districtView, priceView, roomTypeView, moreItemView};
        filterTabView.initFilterTab(headerTitles, Arrays.asList(filterViews));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fyErHandlerAdapter = new FYErHandlerAdapter(getActivity(), dataList);
        recyclerView.setAdapter(fyErHandlerAdapter);
        // Pull-to-refresh and load-more gestures are off; the list is filled by calling onRefresh
        // from a marker click.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreProgressStyle(2);
        mMapView = parentView.findViewById(R.id.baidumapView);
        //比例尺不显示
        mMapView.showScaleControl(false);
        //缩放按钮不显示
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();

        mapController = new MapController(getActivity());
        // Read as {lat, lng}, because LatLng takes latitude first.
        double[] doubles = mapController.getMapConfig().getCenterPoint();
        defaultZoomLevel = mapController.getMapConfig().getDefaultLevel();
        LatLng latLng = new LatLng(doubles[0], doubles[1]);
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(latLng).zoom(defaultZoomLevel).build()
        );
        baiduMap.setMapStatus(status);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llBottomContainer.setVisibility(View.GONE);
            }
        });
        initListener();
    }

    /**
     * Closes the filter panel and replaces filterMap with the new choices, then picks a level. A
     * district with no area gives level 2. Several areas, such as "A,B", give level 2, and a
     * single area gives level 3. A subway line gives level 3. No filters resets the map and loads
     * level 1. Any other choice, such as price only, keeps the current requestType.
     */
    @Override
    public void onFilterSearch(HashMap<String, Object> map, String key, boolean hasData) {
        Map<String, Object> params = null;
        filterTabView.closeContainerView();
        filterMap.clear();
        filterMap.putAll(map);

        // Each branch that logs analytics builds its params with the same level it requests, then
        // returns so that later branches do not also fire.
        if (filterMap.get("districtName") != null && filterMap.get("areaName") == null) {
            params = getTJParams(filterMap, 2);
            getMapAggregationData(2);//请求第二级
            UmUtils.eventTj(getActivity(), "Map_Search_Param", params);
            return;
        }

        if (filterMap.get("districtName") != null && filterMap.get("areaName") != null) {
            // Casts areaName to String, so the filter view must store it as text; a comma means
            // more than one area was chosen.
            if (((String) filterMap.get("areaName")).contains(",")) {// 选择了多个板块说明第一次筛选。定位到第二级地图坐标
                params = getTJParams(filterMap, 2);
                getMapAggregationData(2);
            } else {
                // 选择了单个板块说明第二次筛选。定位到第三级地图坐标
                params = getTJParams(filterMap, 3);
                getMapAggregationData(3);
            }
            UmUtils.eventTj(getActivity(), "Map_Search_Param", params);
            return;
        }
        if (filterMap.get("diTieLine") != null) {
            // 选择了地铁站点，定位到第三级地图坐标
            params = getTJParams(filterMap, 3);
            getMapAggregationData(3);
            UmUtils.eventTj(getActivity(), "Map_Search_Param", params);
            return;
        }
        // With no filters, markers and tracking sets are cleared and the default centre and zoom
        // restored before level 1 is reloaded.
        if (filterMap.isEmpty()) {
            mMapView.getMap().clear();
            shownMarkerItems.clear();
            markerList.clear();
            double[] doubles = mapController.getMapConfig().getCenterPoint();
            defaultZoomLevel = mapController.getMapConfig().getDefaultLevel();
            LatLng latLng = new LatLng(doubles[0], doubles[1]);
            MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().target(latLng).zoom(defaultZoomLevel).build()
            );
            baiduMap.setMapStatus(status);
            getMapAggregationData(1);
            return;
        }
        // Filters with no place, e.g. price only, are applied at the level shown now.
        getMapAggregationData(requestType);
    }

    /**
     * Position mode is on when a district or subway line is chosen; results are then framed by
     * zoomToSpan rather than following the viewport.
     */
    private boolean isFilterPositionMode() {
        return filterMap.get("districtName") != null || filterMap.get("diTieLine") != null;
    }

    /**
     * True when any filter key is present; drawMarker uses it to choose the full-redraw path.
     */
    private boolean isFilterMode() {
        return filterMap.size() == 0 ? false : true;
    }

    private void initListener() {
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerClickListener(this);
        // Tapping empty map hides the bottom listing panel.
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

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * 地图状态改变结束监听
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        //按当前缩放级别获取标注数据
        int curLevel = mapController.getMapConfig().getCurLevel(mapStatus.zoom);
        // Outside position mode every finished pan or zoom refetches. Markers are cleared only
        // when the level changes, so panning at one level adds new markers while shownMarkerItems
        // skips points already drawn.
        if (!isFilterPositionMode()) {
            if (curLevel != beforeLevel) {
                //清除地图标注
                mMapView.getMap().clear();
                //清除简标集合
                shownMarkerItems.clear();
                markerList.clear();
            }
            getMapAggregationData(curLevel);
        }

        // In position mode a refetch happens only when the user zooms from a level-2 filter result
        // into level 3.
        if (isFilterPositionMode() && curLevel != beforeLevel && curLevel == 3 && requestType == 2) {
            //清除地图标注
            mMapView.getMap().clear();
            //清除简标集合
            shownMarkerItems.clear();
            markerList.clear();
            getMapAggregationData(curLevel);
        }
        // Updated after both checks, since both compare the new level with the previous one.
        beforeLevel = curLevel;
    }

    /**
     * 每个点的点击事件
     *
     * @param marker 被点击的marker
     * @return 始终为false
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // A detached fragment has no activity for analytics or views, so the click is ignored.
        if (getActivity() == null)
            return false;
        // The bundle key "markerInfo" is the one written by both draw methods.
        MapFindHouseItem info = (MapFindHouseItem) marker.getExtraInfo().getSerializable("markerInfo");
        // At levels 1 and 2 the map zooms in centred on the marker: to 15 from level 1, and to 17
        // from level 2.
        if (beforeLevel != 3) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("areaId", info.areaUuid);
            map.put("type", "二手房");
            UmUtils.eventTj(getActivity(), "Area_Select", map);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(info.latLng).zoom(beforeLevel == 1 ? 15f : 17f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        } else {
            // Restyling and recentring happen only when a different marker is clicked; a repeat
            // click just refreshes the panel and list.
            if (mMarker != marker) {
                // targetScreen moves the map's centre anchor to the screen point at 200dp by
                // 200dp, and the animation that follows brings the estate's coordinates to that
                // point.
                Point point = new Point(UIUtils.dip2px(200), UIUtils.dip2px(200));
                MapStatus objMapStatus = new MapStatus.Builder().targetScreen(point).build();
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(objMapStatus));
                LatLng latLng = new LatLng(Double.parseDouble(info.lat), Double.parseDouble(info.lng));
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                baiduMap.animateMapStatus(u);
                //设置新的Make图样图片
                View view = getMarkerView(info, info.type);
                // 更换背景
                view.setBackgroundResource(R.mipmap.map_find_select_press);
                marker.setIcon(BitmapDescriptorFactory.fromView(view));
                // The previous selection is redrawn with the selected background, so only one
                // marker shows the pressed look.
                if (mMarker != null) {
                    MapFindHouseItem beforeMapFindHouseItem = (MapFindHouseItem) mMarker.getExtraInfo().getSerializable("markerInfo");
                    View beforeView = getMarkerView(beforeMapFindHouseItem, beforeMapFindHouseItem.type);
                    beforeView.setBackgroundResource(R.mipmap.map_find_selected);
                    mMarker.setIcon(BitmapDescriptorFactory.fromView(beforeView));
                }
                mMarker = marker;
            }
            // Brings the marker above overlapping markers.
            marker.setToTop();
            estateNameTv.setText(info.name);
            fangNumTv.setText("在售" + info.sellPropertyCount + "套");
            // The listener reads mMarker when tapped, which at that point is the marker selected
            // last.
            estateNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapFindHouseItem info = (MapFindHouseItem) mMarker.getExtraInfo().getSerializable("markerInfo");
                    CommonWebViewActivity.start(getActivity(), URLConstant.H5_XIAOQU_INFO + info.estateId);
            }
            });
            // Records the key so later redraws keep the visited background for this estate.
            clickMarker.add(info.lat + info.lng);
            estateId = info.estateId;
            // Lists from page 1 for the new estateId.
            onRefresh();
        }
        return false;
    }

    /**
     * Turns filter choices into a request map, then round-trips it through a Gson string into a
     * JSONObject. If that fails it returns null; the callers' first put then throws inside their
     * try, so no request is sent.
     */
    public JSONObject getRequestParams(HashMap<String, Object> map) {
        Map<String, Object> params = InitFilterTabViewParams.initRequestParams(map);

        JSONObject jsonParam = null;
        try {
            String jsonStr = GsonUtils.object2Str(params);
            jsonParam = new JSONObject(jsonStr);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return jsonParam;
    }

    /**
     * Builds the same fields as the grouped request, plus houseType, for analytics events only.
     */
    public Map<String, Object> getTJParams(HashMap<String, Object> map,int type) {
        Map<String, Object> params = InitFilterTabViewParams.initRequestParams(map);
        params.put("cityId", ConstantValue.CITY_ID);
        params.put("maxLat", MapUtil.getMaxLatitude());
        params.put("maxLng", MapUtil.getMaxLongitude());
        params.put("minLat", MapUtil.getMinLatitude());
        params.put("minLng", MapUtil.getMinLongitude());
        params.put("type", type);
        params.put("houseType","secondhand");
        return params;
    }

    public void getMapAggregationData(final int type) {
        try {
            // Pending aggregation requests tagged with this fragment are dropped, so a response
            // for an older viewport or level cannot draw over the newest one. Property-list
            // requests carry their own tag and are not cancelled here.
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().cancelAll(this);
            // Set before the bounds are read, so MapUtil measures this map's viewport.
            MapUtil.setMap(baiduMap);
            JSONObject jsonParam = getRequestParams(filterMap);
            jsonParam.put("cityId", ConstantValue.CITY_ID);
            jsonParam.put("maxLat", MapUtil.getMaxLatitude());
            jsonParam.put("maxLng", MapUtil.getMaxLongitude());
            jsonParam.put("minLat", MapUtil.getMinLatitude());
            jsonParam.put("minLng", MapUtil.getMinLongitude());
            // The level, from 1 to 3, that the server should group results by.
            jsonParam.put("type", type);

            Log.d("getMapAggregationData", "params: " + jsonParam.toString());

            // Recorded when the request is sent, so it changes even if the request later fails.
            requestType = type;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.GETEMAPSEARCH, jsonParam,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.e("getMapAggregationData", jsonObject.toString());

                            MapSearchBean entity = GsonUtils.getEntity(jsonObject.toString(), MapSearchBean.class);
                            // A non-200 code or missing data is dropped without a message.
                            if (entity == null || entity.getCode() != 200 || entity.getData() == null)//解析数据有误
                            {
                                return;
                            }

                            List<MapFindHouseItem> dataSummaryList = entity.getData().getLoupanList();

                            if (dataSummaryList == null || dataSummaryList.size() <= 0) {
                                ToastUtils.show("当前搜索条件未检索到房源信息");
                            } else {
                                for (MapFindHouseItem item : dataSummaryList) {
                                    // Each item gets a parsed LatLng and its level, which drawing
                                    // and marker clicks read later.
                                    item.latLng = new LatLng(Double.parseDouble(item.lat), Double.parseDouble(item.lng));
                                    item.type = type;
                                }
                                drawMarker(dataSummaryList, type);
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
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            // Tagged with the fragment, so the next call's cancelAll(this) drops it if it is still
            // pending.
            VolleySingletonUtil
                .getInstance(getActivity()).getRequestQueue().add(request).setTag(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制markers
     *
     * @param dataSummaryList 标注数据
     * @param type            地图级别
     */
    public void drawMarker(List<MapFindHouseItem> dataSummaryList, int type) {
        // Filter mode redraws every marker from scratch; otherwise markers are added to the ones
        // already on the map. The toast sums sellPropertyCount over all returned items, drawn or
        // not; e.g. counts 12, 5 and 0 show 17.
        if (isFilterMode()) {
            drawFilterPositionMarker(dataSummaryList, type);
        } else {
            drawNormalMarker(dataSummaryList, type);
        }

        int num = 0;
        for (int i = 0; i < dataSummaryList.size(); i++) {
            num += dataSummaryList.get(i).sellPropertyCount;
        }
        ToastUtils.show("可视范围内共有" + num + "套房源");
    }

    private void drawNormalMarker(List<MapFindHouseItem> dataSummaryList, int type) {
        if (getActivity() == null)
            return;
        //清除可视范围内的点坐标
        mScreenLatLng.clear();
        if (baiduMap.getProjection() != null) {
            // Measured size of the map view, so each corner's screen point converts to map
            // coordinates.
            int mapViewHeight = mMapView.getMeasuredHeight();
            int mapViewWidth = mMapView.getMeasuredWidth();
            LatLng mapLeftTop = baiduMap.getProjection().fromScreenLocation(new Point(0, 0));
            mScreenLatLng.add(mapLeftTop);

            LatLng mapLeftBottom = baiduMap.getProjection().fromScreenLocation(new Point(0, mapViewHeight));
            mScreenLatLng.add(mapLeftBottom);

            LatLng mapRightBottom = baiduMap.getProjection().fromScreenLocation(new Point(mapViewWidth, mapViewHeight));
            mScreenLatLng.add(mapRightBottom);

            LatLng mapRightTop = baiduMap.getProjection().fromScreenLocation(new Point(mapViewWidth, 0));
            mScreenLatLng.add(mapRightTop);
        }

        for (int i = 0; i < dataSummaryList.size(); i++) {

            //判断同级别坐标是否相同
            MapFindHouseItem dataSummary = dataSummaryList.get(i);
            // Example key: lat "31.2" and lng "121.5" give "31.2121.5".
            if (shownMarkerItems.get(dataSummary.lat + dataSummary.lng) != null) {
                continue;
            }
            // Only points inside the visible polygon get markers here.
            boolean inScreen = SpatialRelationUtil.isPolygonContainsPoint(mScreenLatLng, dataSummary.latLng);//百度自带多边形包含判断
            if (inScreen) {
                //创建OverlayOptions属性
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(getMarkerView(dataSummary, type));
                OverlayOptions option = new MarkerOptions().icon(bitmap).position(dataSummary.latLng);
                MarkerOptions markerOptions = (MarkerOptions) option;
                markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);

                //将信息传递给marker
                Bundle bundle = new Bundle();
                bundle.putSerializable("markerInfo", dataSummary);
                markerOptions.extraInfo(bundle);
                //更新可视化markers集合
                markerList.add(markerOptions);
                //添加已加载到地图视图中的标记
                shownMarkerItems.put(dataSummary.lat + dataSummary.lng, dataSummary);
                //将标注在地图上添加
                baiduMap.addOverlay(markerOptions);
            }
        }
    }

    /**
     * Clears all markers and tracking first, so each filter result replaces the previous one
     * completely.
     */
    private void drawFilterPositionMarker(List<MapFindHouseItem> dataSummaryList, int type) {
        if (getActivity() == null)
            return;
        //清除地图标注
        mMapView.getMap().clear();
        //清除简标集合
        shownMarkerItems.clear();
        markerList.clear();
        //清除可视范围内的点坐标
        mScreenLatLng.clear();
        if (baiduMap.getProjection() != null) {
            int mapViewHeight = mMapView.getMeasuredHeight();
            int mapViewWidth = mMapView.getMeasuredWidth();
            LatLng mapLeftTop = baiduMap.getProjection().fromScreenLocation(new Point(0, 0));
            mScreenLatLng.add(mapLeftTop);

            LatLng mapLeftBottom = baiduMap.getProjection().fromScreenLocation(new Point(0, mapViewHeight));
            mScreenLatLng.add(mapLeftBottom);

            LatLng mapRightBottom = baiduMap.getProjection().fromScreenLocation(new Point(mapViewWidth, mapViewHeight));
            mScreenLatLng.add(mapRightBottom);

            LatLng mapRightTop = baiduMap.getProjection().fromScreenLocation(new Point(mapViewWidth, 0));
            mScreenLatLng.add(mapRightTop);
        }

        for (int i = 0; i < dataSummaryList.size(); i++) {
            //判断同级别坐标是否相同
            MapFindHouseItem dataSummary = dataSummaryList.get(i);
            if (shownMarkerItems.get(dataSummary.lat + dataSummary.lng) != null) {
                continue;
            }
            boolean inScreen = SpatialRelationUtil.isPolygonContainsPoint(mScreenLatLng, dataSummary.latLng);//百度自带多边形包含判断
            // In position mode even off-screen points are drawn, so zoomToSpan can frame every
            // result.
            if (inScreen || isFilterPositionMode()) {
                //创建OverlayOptions属性
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromViewWithDpi(getMarkerView(dataSummary, type), 600);
                OverlayOptions option = new MarkerOptions().icon(bitmap).position(dataSummary.latLng);
                MarkerOptions markerOptions = (MarkerOptions) option;
                markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);

                //将信息传递给marker
                Bundle bundle = new Bundle();
                bundle.putSerializable("markerInfo", dataSummary);
                markerOptions.extraInfo(bundle);

                //更新可视化markers集合
                markerList.add(markerOptions);
                //添加已加载到地图视图中的标记
                shownMarkerItems.put(dataSummary.lat + dataSummary.lng, dataSummary);
            }
        }

        //将标注在地图上添加
        baiduMap.addOverlays(markerList);

        // Only district or subway filters reframe the map; other filters keep the current view.
        if (isFilterPositionMode()) {
            zoomToSpan();
        }
    }

    /**
     * 设置合适的全部可视范围
     */
    public void zoomToSpan() {
        if (baiduMap == null) {
            return;
        }
        int viewCount = markerList.size();
        if (viewCount > 0) {
            //add marker to bounds
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (OverlayOptions overlay : markerList) {
                if (overlay instanceof MarkerOptions) {
                    boundsBuilder.include(((MarkerOptions) overlay).getPosition());
                }
            }
            MapStatus mapStatus = baiduMap.getMapStatus();
            if (mapStatus != null) {
                int width = mapStatus.winRound.right - baiduMap.getMapStatus().winRound.left - 400;
                int height = mapStatus.winRound.bottom - baiduMap.getMapStatus().winRound.top - 400;

                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build(), width, height));
            }
        }
    }

    @Override
    public void onMapLoaded() {

        // The view now has its size, so MapUtil can get the map and control dimensions before any
        // bounds are read.
        MapUtil.setMap(baiduMap);

        //控件的宽度和高度
        MapUtil.setControlWH(mMapView.getWidth(), mMapView.getHeight());

        // Matches the level-1 request below; in position mode that request is skipped, because the
        // filter request already framed the results.
        beforeLevel = 1;
        if (!isFilterPositionMode())
            getMapAggregationData(1);
    }

    /**
     * marker展示view
     */
    public View getMarkerView(MapFindHouseItem mapFindHouseItem, int type) {
        // Level 3 uses the estate layout and other levels the bubble layout; both must have
        // tv_bubbo and tv_num. Callers may replace the background afterwards, as onMarkerClick
        // does.
        View viewFirst = null;
        if (type == 3) {
            String string = mapFindHouseItem.lat + mapFindHouseItem.lng;
            viewFirst = View.inflate(getActivity(), R.layout.item_map_find_item, null);
            if (clickMarker.contains(string))
                viewFirst.setBackgroundResource(R.mipmap.map_find_selected);
        } else {
            viewFirst = View.inflate(getActivity(), R.layout.item_bubbo, null);
        }
        //气泡内文字
        TextView tvBubbo = viewFirst.findViewById(R.id.tv_bubbo);
        TextView tvNum = viewFirst.findViewById(R.id.tv_num);
        tvBubbo.setText(mapFindHouseItem.name);
        tvNum.setText(mapFindHouseItem.sellPropertyCount + "套");
        return viewFirst;
    }

    /**
     * Builds the same fields twice: jsonParam is posted, and params goes to analytics. Listings
     * are read from the propertyList part of the response.
     */
    public void getPropertyList() {
        try {
            JSONObject jsonParam = getRequestParams(filterMap);
            jsonParam.put("cityId", ConstantValue.CITY_ID);
            jsonParam.put("estateId", estateId);
            jsonParam.put("pageNo", pageNo);
            jsonParam.put("pageSize", pageSize);
            jsonParam.put("propertyQueryTypeEnum", "SALE");
            jsonParam.put("sortFieldAppEnum", "listing_time");
            jsonParam.put("sortTypeAppEnum", "DESC");
            Map<String, Object> params = InitFilterTabViewParams.initRequestParams(filterMap);
            params.put("cityId", ConstantValue.CITY_ID);
            params.put("estateId", estateId);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            params.put("propertyQueryTypeEnum", "SALE");
            params.put("sortFieldAppEnum", "listing_time");
            params.put("sortTypeAppEnum", "DESC");
            UmUtils.eventTj(getActivity(), "Map_Search_Param", params);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.GETEMAPSEARCH, jsonParam,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.e("getPropertyList", jsonObject.toString());
                            // Loading indicators are stopped on every response, including ones
                            // with an error code.
                            recyclerView.completeLoadMore();
                            recyclerView.completeRefresh();

                            FYResponseDataDeal.getDataStr(jsonObject);

                            MapSearchBean entity = GsonUtils.getEntity(jsonObject.toString(), MapSearchBean.class);
                            if (entity == null || entity.getCode() != 200 || entity.getData() == null) {
                                return;
                            }
                            MapSearchBean.Data.PropertyListDTO propertyList = entity.getData().getPropertyList();
                            // Cleared for each page, so only this response is appended.
                            tempList.clear();
                            if (propertyList != null && propertyList.getData() != null) {
                                tempList.addAll(propertyList.getData());
                                // E.g. 37 items against a pageSize of 100 marks the end of the
                                // list.
                                if (tempList.size() < pageSize) {
                                    recyclerView.setNoMore(true);
                                }
                            }
                            // Cleared on success, so pageNo keeps its advanced value.
                            if (mLoadMore) {
                                mLoadMore = false;
                            }
                            dataList.addAll(tempList);
                            // The panel is shown only when there are listings to display.
                            if (dataList.size() > 0)
                                llBottomContainer.setVisibility(View.VISIBLE);
                            fyErHandlerAdapter.notifyDataSetChanged();
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getPropertyList", error.getMessage(), error);
                    Log.e("getFangSource error", error.getMessage(), error);
                    recyclerView.completeLoadMore();
                    recyclerView.completeRefresh();
                    // A failed load-more undoes the page advance done in onLoadMore.
                    if (mLoadMore) {
                        mLoadMore = false;
                        pageNo--;
                    }
                }
            });
            // Tagged separately, so onRefresh can cancel a stale list request without touching
            // grouped requests.
            VolleySingletonUtil
                .getInstance(getActivity()).getRequestQueue().add(request).setTag(propertyListTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Pending list requests are cancelled first, so a late page for an earlier estate cannot
        // fill the cleared list.
        VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().cancelAll(propertyListTag);
        dataList.clear();
        pageNo = 1;
        fyErHandlerAdapter.notifyDataSetChanged();
        getPropertyList();
    }

    @Override
    public void onLoadMore() {
        // Marks this request as a load-more, so its error path rolls pageNo back.
        mLoadMore = true;
        // pageNo is advanced before the request, and a failed request rolls it back.
        pageNo++;
        getPropertyList();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Baidu map views need the hosting lifecycle passed on to them.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Checked for null because the map view exists only once createView has run.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

}
