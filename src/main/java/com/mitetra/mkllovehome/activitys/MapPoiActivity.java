/*
 * Shows a map centred on an estate passed in the Intent and lists nearby points of interest by
 * category, with one ViewPager tab per category. The order in onCreate matters: initView builds
 * the six tab fragments, initData reads the estate extras, and initMap then centres the map, adds
 * the estate marker and starts the first nearby search. Each search result is sorted by distance,
 * handed to currentFragment and drawn as markers whose zIndex equals the list position, so marker
 * taps and list rows refer to the same place. pendingSearches drops results of searches that a
 * newer one has replaced.
 */
package com.mitetra.mkllovehome.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.fragment.MapDetailPoiResultFragment;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * poi搜索activity
 */
public class MapPoiActivity extends BaseActivity implements OnGetPoiSearchResultListener, BaiduMap.OnMarkerClickListener {

    private TextView titleTV;
    private ImageView backIV;
    private MapView mMapView;
    private View fatherContain;
    private BaiduMap mBaiduMap;
    private SlidingTabLayout dituTablayout;
    private ViewPager vpDitu;

    /**
     * Created in initMap with this activity as its result listener, and destroyed in onDestroy.
     */
    private PoiSearch mPoiSearch;
    // Searches issued whose results have not arrived yet.
    private int pendingSearches;

    /**
     * Created once in initView, in the same order as mTitles; the pager adapter returns these same
     * instances, so setDataList reaches the fragment on screen.
     */
    private final ArrayList<MapDetailPoiResultFragment> mFragments = new ArrayList<>();//放Fragment
    //设置标题放的数组
    private final String[] mTitles = {
            "教育", "交通", "医疗", "购物", "生活", "娱乐"
    };
    /**
     * Holds only the markers of the current result, in distance order, so index i holds the marker
     * with zIndex i; it is cleared before each new result is drawn.
     */
    private List<Overlay> overlayList =new ArrayList<>();
    /**
     * The last keyword passed to poiSearch; getBitmapByKeyWord picks icons from it, so it must
     * match the category of the results being drawn.
     */
    private String searchKeyword;

    /**
     * Strings taken from the Intent; estateLng is parsed only when estateLat is non-empty.
     */
    String estateName,estateLat,estateLng;
    /**
     * Centre of every nearby search and origin of every distance that is computed.
     */
    private LatLng pointLatLng;
    /**
     * Fragment that receives the next result; it is set to the first tab in initMap and to the
     * selected tab on each page change.
     */
    private MapDetailPoiResultFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_poi);
        initView();
        initData();
        initMap();
    }

    /**
     * 初始化view
     */
    public void initView(){
        fatherContain = findViewById(R.id.fatherContain);
        StatusBarUtil.setPadding(this,fatherContain);

        titleTV = findViewById(R.id.tv_title);
        mMapView = findViewById(R.id.baidumapView);
        backIV = findViewById(R.id.iv_back);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One fragment per title, so mFragments.size() equals mTitles.length and the adapter's
        // count and titles stay in line.
        for (int i = 0; i < mTitles.length; i++){
            mFragments.add(MapDetailPoiResultFragment.getInstance(mTitles[i],MapPoiActivity.this));
        }

        vpDitu = findViewById(R.id.vp);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        dituTablayout = findViewById(R.id.tablayout_ditu);
        vpDitu.setAdapter(pagerAdapter);
        dituTablayout.setViewPager(vpDitu);
        vpDitu.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs retargets the results and starts a new search with the fragment's
                // selectTag, so the map shows the selected category.
                currentFragment = mFragments.get(position);
                String key = currentFragment.selectTag;
                poiSearch(key);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化参数
     */
    public void initData(){
        Intent intent = getIntent();
        estateName = intent.getStringExtra("estateName");
        estateLat = intent.getStringExtra("estateLat");
        estateLng = intent.getStringExtra("estateLng");
        titleTV.setText(estateName);
    }

    /**
     * 初始化地图
     */
    private void initMap() {

        mBaiduMap = mMapView.getMap();

        mMapView.setClickable(false);// 地图不可点击

        mBaiduMap.setMyLocationEnabled(false);//不显示定位图层

        // 移除地图自带的子控件
        mMapView.removeViewAt(1);
        // The first removal shifts the remaining children down, so index 2 here is the child that
        // was originally at index 3.
        mMapView.removeViewAt(2);

        mMapView.showZoomControls(false);// 隐藏缩放控件

        // Only estateLat is checked; when it is empty, a fixed fallback coordinate is used.
        if(!TextUtils.isEmpty(estateLat)){
            double lat = Double.parseDouble(estateLat);
            double lon = Double.parseDouble(estateLng);
            pointLatLng = new LatLng(lat,lon);
        }else {
            pointLatLng = new LatLng(31.257372,121.515622);
        }

        BitmapDescriptor bitmapAdd = BitmapDescriptorFactory.fromResource(R.mipmap.dt_md);
        MarkerOptions overlayOptions = new MarkerOptions().position(pointLatLng).icon(bitmapAdd);
        // The estate marker has no "poi" title, so onMarkerClick ignores it, and it is never in
        // overlayList, so removeOverLays leaves it on the map.
        mBaiduMap.addOverlay(overlayOptions);

        moveBaiduPosition(pointLatLng,15.5f);//地图移动到定点

        mBaiduMap.setOnMarkerClickListener(this);//marker点击

        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        // Registered before the first search, so that search's result reaches onGetPoiResult.
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        //发起搜索
        poiSearch("幼儿园");

        // onGetPoiResult writes into currentFragment, so it must be assigned before results are
        // handled.
        currentFragment = mFragments.get(0);


    }

    /**
     * 地图移动位置
     * @param pointLatLng
     * @param f
     */
    public void moveBaiduPosition(LatLng pointLatLng,float f){
        // Sets the centre and the zoom in one update; 15.5 gives the area view and 18 the close-up
        // after a marker tap.
        MapStatusUpdate msu= MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(pointLatLng).zoom(f).build());
        mBaiduMap.setMapStatus(msu);
    }

    /**
     * poi搜索
     * @param keyWord
     */
    public void poiSearch(String keyWord){
        // Stored before the request so the icons drawn for this result match its category.
        this.searchKeyword = keyWord;
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.keyword(keyWord);
        nearbySearchOption.location(pointLatLng);
        // Fetches only the first page, with up to 30 results within radius 3000 of pointLatLng.
        nearbySearchOption.pageNum(0);
        nearbySearchOption.pageCapacity(30);
        int radius = 3000;
        nearbySearchOption.radius(radius);
        // Counted only when the request is accepted; onGetPoiResult decrements the count once per
        // result.
        if (mPoiSearch.searchNearby(nearbySearchOption)) {
            pendingSearches++;
        }
    }


    /**
     * 查询点的poi信息
     * @param poiResult
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        Log.e("poiResult", GsonUtils.object2Str(poiResult.getAllPoi()));

        // Example: two quick tab switches issue two searches, so pendingSearches is 2; the first
        // result leaves 1 and is dropped, and the second leaves 0 and is shown.
        pendingSearches--;
        if (pendingSearches > 0) {
            // A newer search is still pending; this result belongs to an older category.
            return;
        }

        if (poiResult != null){

            // Markers of the old category are removed first, so overlayList holds only the new
            // result.
            if(overlayList.size()>0){
                mBaiduMap.removeOverLays(overlayList);
                overlayList.clear();
            }

            List<PoiInfo> mPoiInfos = poiResult.getAllPoi();
            if(mPoiInfos != null && mPoiInfos.size() > 0){

                for (PoiInfo poiInfo : mPoiInfos){
                    LatLng latLng = poiInfo.location;
                    Double dis = DistanceUtil.getDistance(pointLatLng, latLng);
                    // Truncated to a whole number, e.g. 812.7 becomes 812, and stored on the
                    // PoiInfo for the sort and the list.
                    int disInt = dis.intValue();
                    poiInfo.setDistance(disInt);
                }

                // 按照距离从小到大排序
                Collections.sort(mPoiInfos, new Comparator<PoiInfo>(){
                    @Override
                    public int compare(PoiInfo o1, PoiInfo o2) {
                        // Subtraction gives ascending order; e.g. 120 against 450 gives -330, so
                        // 120 comes first.
                        return o1.getDistance() - o2.getDistance();
                    }
                });

                // The fragment gets the sorted list before the markers are added in the same
                // order, so row i and marker zIndex i name the same place.
                currentFragment.setDataList(mPoiInfos);
                addMarker(mPoiInfos);

                // The list is non-empty here, so overlayList has at least one marker; this
                // highlights the nearest place and zooms to it.
                onMarkerClick((Marker) overlayList.get(0));

            }else {
                // Empty or missing results clear the fragment's list; the markers were already
                // removed above.
                currentFragment.setDataList(null);
            }
        }
    }

    /**
     * 添加poi标记
     * @param mPoiInfos
     */
    public void addMarker(List<PoiInfo> mPoiInfos){
        // All markers of this result share one unselected icon, chosen from searchKeyword.
        int markerResource = getBitmapByKeyWord(false);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(markerResource);
        for (int i = 0; i < mPoiInfos.size(); i++){
            PoiInfo poiInfo = mPoiInfos.get(i);
            // zIndex i records the marker's position in the sorted list, and the title "poi" marks
            // it as a result marker for onMarkerClick.
            MarkerOptions marker = new MarkerOptions().position(poiInfo.location).icon(bitmapDescriptor).zIndex(i).title("poi");
            Overlay overlay = mBaiduMap.addOverlay(marker);
            overlayList.add(overlay);
        }
    }

    /**
     * 选中position对应的覆盖物
     * @param position
     */
    public void selectMarker(int position){
        // Positions outside overlayList are ignored; e.g. position 5 with 3 markers does nothing.
        if(overlayList.size()>0 && overlayList.size()>position){
            Marker marker = (Marker) overlayList.get(position);
            onMarkerClick(marker);
        }
    }

    /**
     * 设置marker点击监听
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only result markers react; the estate marker has a different title.
        if("poi".equals(marker.getTitle())){
            int zIndex = marker.getZIndex();
            for (Overlay overlay : overlayList){
                Marker flag = (Marker)overlay;
                // The matching marker gets the selected icon and every other marker gets the
                // unselected one, so at most one is highlighted.
                if(zIndex == flag.getZIndex()){
                    marker.setIcon(BitmapDescriptorFactory.fromResource(getBitmapByKeyWord(true)));
                }else {
                    flag.setIcon(BitmapDescriptorFactory.fromResource(getBitmapByKeyWord(false)));
                }
            }
            moveBaiduPosition(marker.getPosition(),18.0f);
            // Scrolls the fragment's list to the row with the same index.
            currentFragment.MoveToPosition(zIndex);
        }
        return false;
    }

    /**
     * 根据对应的类别，返回不同的标志
     * @param isSelect
     * @return
     */
    public int getBitmapByKeyWord(Boolean isSelect){

        // 当前搜索的keyword，以更新marker的icon为不同的图标
        if ("地铁".equalsIgnoreCase(searchKeyword)) {
            // Each keyword group maps to a selected icon and a smaller unselected one; e.g. the
            // first search, "幼儿园", falls in the education group.
            if (isSelect){
                return R.mipmap.dt_dt;
            }else {
                return R.mipmap.dt_dt_min;
            }
        } else if ("公交".equalsIgnoreCase(searchKeyword)) {
            if (isSelect){
                return R.mipmap.dt_gj;
            }else {
                return R.mipmap.dt_gj_min;
            }
        } else if ("幼儿园".equalsIgnoreCase(searchKeyword) || "小学".equalsIgnoreCase(searchKeyword) ||
                "中学".equalsIgnoreCase(searchKeyword) || "大学".equalsIgnoreCase(searchKeyword)) {
            if (isSelect){
                return R.mipmap.dt_jy;
            }else {
                return R.mipmap.dt_jy_min;
            }
        } else if ("医院".equalsIgnoreCase(searchKeyword) || "药店".equalsIgnoreCase(searchKeyword)) {
            if (isSelect){
                return R.mipmap.dt_yl;
            }else {
                return R.mipmap.dt_yl_min;
            }
        } else if ("商场".equalsIgnoreCase(searchKeyword) || "超市".equalsIgnoreCase(searchKeyword)
                || "市场".equalsIgnoreCase(searchKeyword)) {
            if (isSelect) {
                return R.mipmap.dt_fjlp;
            }else {
                return R.mipmap.dt_fjlp_min;
            }
        } else if ("银行".equalsIgnoreCase(searchKeyword) || "ATM".equalsIgnoreCase(searchKeyword)
                || "餐厅".equalsIgnoreCase(searchKeyword) || "咖啡馆".equalsIgnoreCase(searchKeyword) ) {
            if (isSelect) {
                return R.mipmap.dt_sh;
            }else {
                return R.mipmap.dt_sh_min;
            }
        } else if ("公园".equalsIgnoreCase(searchKeyword) || "电影院".equalsIgnoreCase(searchKeyword)
        || "健身房".equalsIgnoreCase(searchKeyword) || "影院".equalsIgnoreCase(searchKeyword)
                || "体育馆".equalsIgnoreCase(searchKeyword) ) {
            if (isSelect) {
                return R.mipmap.dt_xx;
            }else {
                return R.mipmap.dt_xx_min;
            }
        }
        // A keyword outside every group returns -1 instead of a resource id.
        return -1;
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    protected void onDestroy() {
        // Releases the search object and the map view before super.onDestroy.
        mPoiSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * 适配器，将各个类别对应放到Fragment中
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            // Only the visible tab's fragment is resumed.
            super(fm,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance instead of creating one, so mFragments and the pager
            // use the same objects.
            return mFragments.get(position);
        }
    }


}
