/*
 * Shows the detail screen for one new-home estate, chosen by a uuid read from the launching
 * intent. onCreate binds views and then posts a detail request. A successful reply is stored in
 * detailsBean, and refreshUi fills every section from it: banner, tags, prices, room-type tabs,
 * agents, description tabs, the booth agent bar and the map. initMap runs last and starts the
 * first nearby POI search, and results land in the fragment held in currentFragment. Later taps
 * (collect, share, map, agent contact, business card) read detailsBean and collectFlag, while
 * scrolling switches the title bar between two styles tracked by two flags.
 */
package com.mitetra.mkllovehome.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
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
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.FYZhuanJiaAdapter;
import com.mitetra.mkllovehome.beans.CardInfoBean;
import com.mitetra.mkllovehome.beans.FYDetailStakerInfo;
import com.mitetra.mkllovehome.beans.FYZhuanJiaItem;
import com.mitetra.mkllovehome.beans.NewHouseBaseBean;
import com.mitetra.mkllovehome.beans.SchoolInfoBean;
import com.mitetra.mkllovehome.beans.TabEntity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.dialog.CardInfoDialog;
import com.mitetra.mkllovehome.enums.FangYuanTypeEnum;
import com.mitetra.mkllovehome.enums.ShareTypeEnum;
import com.mitetra.mkllovehome.fragment.HouseTypeFragment;
import com.mitetra.mkllovehome.fragment.SimplePoiResultFragment;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.module.secondhandler.PropertyCommonInfo;
import com.mitetra.mkllovehome.router.RouterConstant;
import com.mitetra.mkllovehome.share.ShareModle;
import com.mitetra.mkllovehome.share.weixin.WXShareUtils;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.FYJumpUtils;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.IntentTool;
import com.mitetra.mkllovehome.util.LoginUtil;
import com.mitetra.mkllovehome.util.NumberUtil;
import com.mitetra.mkllovehome.util.ReportUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UIUtils;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.ViewFindUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.view.CircleImageView;
import com.mitetra.mkllovehome.view.ExpandableTextView;
import com.mitetra.mkllovehome.view.FYErHandlerDetailScrollView;
import com.mitetra.mkllovehome.view.FlowLayout;
import com.mitetra.mkllovehome.view.NewHouseBannerView;
import com.mitetra.mkllovehome.view.NoScrollViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the listener for banner page changes and item clicks, view clicks, scroll
 * events from the custom scroll view, and POI search results. The overridden methods below are
 * therefore reached from several widgets, told apart by their interface signatures rather than by
 * separate listener objects.
 */
@Route(path = RouterConstant.ROUTER_NEW_HOUSE_DETAILS)
public class NewHouseDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, FYErHandlerDetailScrollView.OnScrollListener, OnGetPoiSearchResultListener, OnItemClickListener {
    /**
     * Estate number taken from the detail reply. It, not houseUuid, is the id sent to the collect
     * and browse-record endpoints, and it stays null until the first successful reply.
     */
    private String xinfangNo;
    FlowLayout tagLayout;
    LinearLayout.LayoutParams tagParams;
    TextView priceTv;
    View batchLL;
    TextView totalPriceTv;
    TextView startTimeTv;
    TextView sizeTv;
    LinearLayout infoLin;
    TextView addressTv;
    LinearLayout addressLin;
    ImageView shareIV;
    ImageView collectIV;
    ImageView backIv;
    /**
     * Whatever value injection leaves here is overwritten in initData by the intent extra of the
     * same name, so the extra is what actually selects the estate.
     */
    @Autowired
    public String houseUuid;
    View fatherContain;
    /**
     * Status bar height in pixels, read once in initView and reused in onScroll to move the title
     * bar's status-bar gap between top padding and top margin.
     */
    int statusBarHeight;
    ImageView bannerNopicIV;
    LinearLayout linContent;
    FYErHandlerDetailScrollView scrollView;
    /**
     * One layout-params object shared by both title-bar states; onScroll changes its margins and
     * reassigns it to fatherContain each time the state flips.
     */
    RelativeLayout.LayoutParams layoutParams;
    /**
     * isShowDealTitleBar and isHideDealTitleBar both start false; each flip in onScroll sets one
     * and clears the other, so a style is applied once per crossing rather than on every scroll
     * event. changeCollectView also reads isShowDealTitleBar to pick the icon colour.
     */
    boolean isShowDealTitleBar;
    boolean isHideDealTitleBar;
    private boolean collectFlag;//是否已经收藏
    LinearLayout linInfoTitle;
    /**
     * Estate detail from the last successful reply; null until then, which is why onClick ignores
     * some targets before it arrives.
     */
    NewHouseBaseBean.DataDTO.Bean detailsBean;

    LinearLayout linMoreZhuanjia;
    TextView tvMoreZhuanjia;

    View llStacker;//展位
    View rlStackerUser;
    CircleImageView stackerIconIV;
    TextView stackerNameTV;
    View imStackerView;
    View llstackerCall;
    TextView tvStackerTag;
    ExpandableTextView tvExpandable; // 可展开文字布局
    TextView tvExpandCollapse;//查看更多

    /**
     * First entry of the reply's agent list. The booth click handlers read its fields at click
     * time, not when they are wired.
     */
    private FYDetailStakerInfo fyDetailStakerInfo;

    View mapRl;
    View llPicNum;
    TextView tvPicAllNum; //banner总条数
    TextView tvPicCurNum; // banner选中条数

    TextView titleTv;
    TextView roomNumTV;
    TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Raw coordinate strings from the detail bean; initMap parses them into pointLatLng, the
     * centre used for the marker, the map view, every POI search and each result's distance.
     */
    String lng;
    String lat;
    private LatLng pointLatLng;

    private SlidingTabLayout dituTablayout; // 周边配套分类
    ViewPager vpDitu;
    /**
     * Six fragments, one per entry of mTitles, created in initView and kept for the life of the
     * screen; the map pager shows them and POI results are pushed into them directly.
     */
    private final ArrayList<SimplePoiResultFragment> mFragments = new ArrayList<>();
    /**
     * Fragment the next POI result should fill; getPoiSearch sets it just before issuing a search.
     */
    private SimplePoiResultFragment currentFragment;
    /**
     * mTitles and keyWords are parallel: tab i shows mTitles[i] and searches keyWords[i], so both
     * arrays and mFragments must keep the same length and order.
     */
    private final String[] mTitles = {"教育", "交通", "医疗", "购物", "生活", "休闲"};
    private final String[] keyWords = {"幼儿园", "地铁", "医院", "超市", "商场", "公园"};
    private PoiSearch mPoiSearch;
    // Searches issued whose results have not arrived yet.
    private int pendingSearches;

    /**
     * The house-type tab strip and its pager are tied by index: houseTypeEntities[i] labels tab i
     * and normalList[i] supplies the list shown on page i.
     */
    private CommonTabLayout tabHouseType; // 户型切换  主要是xx居室
    private NoScrollViewPager viewPagerHouseType; // 户型切换  主要是xx居室
    //居室切换
    ArrayList<CustomTabEntity> houseTypeEntities = new ArrayList<>();

    private CommonTabLayout tabSellPoint; // 卖点切换
    /**
     * Room-type groups for the house-type pager, index-aligned with houseTypeEntities: index 0
     * holds the full list, then one list per room count.
     */
    List<List<NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO>> normalList = new ArrayList<>();

    ConvenientBanner convenientBanner;
    /**
     * Photo list of the estate, used by the banner, the "current/total" counter and the
     * full-screen preview.
     */
    private List<NewHouseBaseBean.DataDTO.Bean.PhotoListDTO> fyDetailBannerItems;
    LinearLayout linZhuanjia;
    private List<FYZhuanJiaItem> fyZhuanJiaItems = new ArrayList<>();
    RecyclerView zhuanjiaRecyclerView;
    /**
     * Keeps card requests to one in flight: set right before enqueueing and cleared in both the
     * success and error callbacks.
     */
    private boolean isRequesting = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_details);
        // Views are bound before the request starts because refreshUi, called from the reply,
        // writes into them.
        initView();
        initData();
    }

    /**
     * Binds views, wires click and scroll listeners, and builds what refreshUi later relies on,
     * namely the six POI fragments and the tag layout params. No network call starts here.
     */
    public void initView() {
        fatherContain = findViewById(R.id.fatherContain);
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        // The title bar starts below the status bar by top padding; onScroll swaps this for a top
        // margin when the white bar shows and swaps back when it hides.
        fatherContain.setPadding(0, statusBarHeight, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linContent = findViewById(R.id.lin_content);

        convenientBanner = findViewById(R.id.convenientBanner);
        linZhuanjia = findViewById(R.id.lin_zhuanjia);
        zhuanjiaRecyclerView = findViewById(R.id.rv_zhuanjia);
        // Banner page changes reach onPageSelected, which updates the counter, and banner taps
        // reach onItemClick, which opens the preview.
        convenientBanner.setOnPageChangeListener(this);
        convenientBanner.setOnItemClickListener(this);

        bannerNopicIV = findViewById(R.id.iv_banner_nopic);
        scrollView = findViewById(R.id.sv_scroll);
        //标题栏
        linInfoTitle = findViewById(R.id.lin_info_title);
        // Scroll offsets from the custom scroll view drive onScroll, which switches the title-bar
        // style.
        scrollView.setOnScrollListener(this);

        //楼盘名
        titleTv = findViewById(R.id.tv_title);
        //均价
        priceTv = findViewById(R.id.tv_price);
        batchLL = findViewById(R.id.ll_batch);
        //总价
        totalPriceTv = findViewById(R.id.tv_price_total);
        //开盘时间
        startTimeTv = findViewById(R.id.tvv_start_time);
        //面积
        sizeTv = findViewById(R.id.tv_size);
        //基本信息区域
        addressTv = findViewById(R.id.tv_address);
        infoLin = findViewById(R.id.lin_info);
        addressLin = findViewById(R.id.lin_address);
        // The address row, the basic-info row and the map area below are handled by onClick, which
        // ignores them until detailsBean is loaded.
        addressLin.setOnClickListener(this);
        infoLin.setOnClickListener(this);
        //居室区域
        roomNumTV = findViewById(R.id.tv_room_num);
        //我的房源、展位入口

        llStacker = findViewById(R.id.LL_stacker);
        linMoreZhuanjia = findViewById(R.id.lin_more_zhuanjia);
        linMoreZhuanjia.setOnClickListener(this);
        tvMoreZhuanjia = findViewById(R.id.tv_more_zhuanjia);
        llstackerCall = findViewById(R.id.ll_stacker_call);

        imgStackerVideo = findViewById(R.id.img_video);
        tvStackerTag = findViewById(R.id.tv_image_tag);
        //展位用户
        rlStackerUser = findViewById(R.id.rl_stacker_user);
        stackerIconIV = findViewById(R.id.stacker_icon);
        stackerNameTV = findViewById(R.id.stacker_name_tv);
        imStackerView = findViewById(R.id.ll_stacker_im);
        //标签
        tagLayout = findViewById(R.id.ll_tag_container);
        //更多
        tvExpandable = findViewById(R.id.view_expandable);
        tvExpandCollapse = findViewById(R.id.expand_collapse);
        shareIV = findViewById(R.id.iv_share);
        // Share and collect icons are shown regardless of login; the collect tap checks login
        // itself.
        shareIV.setVisibility(View.VISIBLE);
        shareIV.setOnClickListener(this);
        collectIV = findViewById(R.id.iv_collect);
        collectIV.setVisibility(View.VISIBLE);
        collectIV.setOnClickListener(this);
        backIv = findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);

        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(RecyclerView.HORIZONTAL);


        mMapView = findViewById(R.id.baidumapView);
        mapRl = findViewById(R.id.rl_map);
        mapRl.setOnClickListener(this);

        dituTablayout = findViewById(R.id.tablayout_ditu);
        vpDitu = findViewById(R.id.vp);

        tabHouseType = findViewById(R.id.tab_house_type);
        viewPagerHouseType = findViewById(R.id.viewPager_house_type);

        tabSellPoint = findViewById(R.id.tab_sell_point);

        llPicNum = findViewById(R.id.ll_pic_num);
        tvPicAllNum = findViewById(R.id.tv_pic_all_num);
        tvPicCurNum = findViewById(R.id.tv_pic_cur_num);

        // One fragment per title; MapPagerAdapter returns these same instances, so results written
        // into them appear in the matching tab.
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(SimplePoiResultFragment.getInstance());
        }

        // Shared layout params for every tag view built by getTag; margins are in pixels, 10 on
        // top and right and none on left and bottom.
        tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = 10;
        tagParams.setMargins(0, margin, margin, 0);

    }

    /**
     * Reads the estate uuid from the intent extra "houseUuid"; with a null or empty value no
     * request is made and the screen keeps its unfilled layout.
     */
    public void initData() {
        houseUuid = getIntent().getStringExtra("houseUuid");
        if (TextUtils.isEmpty(houseUuid))
            return;
        getPropertyDetail();
    }

    /**
     * 获取楼盘详情
     */
    public void getPropertyDetail() {
        // Posts the city id and estate uuid as a JSON body. The reply nests the estate under
        // data.data, and only when that whole chain is non-null does it store detailsBean and call
        // refreshUi; otherwise, and on a network error, the screen stays as initView left it.
        try {
            JSONObject param = new JSONObject();
            param.put("cityId", ConstantValue.CITY_ID);
            param.put("newHouseUuid", houseUuid);

            JsonObjectRequest jsObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.NEW_HOUSE_PROPERTY_DETAIL, param, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e("PropertyDetail success", response.toString());
                    // Parsing goes through GsonUtils; a null entity or any missing level simply
                    // skips the refresh.
                    NewHouseBaseBean entity = GsonUtils.getEntity(response.toString(), NewHouseBaseBean.class);
                    if (entity != null && entity.getData() != null && entity.getData().getData() != null) {
                        detailsBean = entity.getData().getData();
                        refreshUi();
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("PropertyDetail error", error.getMessage(), error);

                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    // Every request in this screen sends the stored access token as the
                    // Authorization header; an exception while filling the map is only traced, and
                    // the request then goes out with whatever the map holds.
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);

                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };

            // Enqueued on the app-wide Volley queue; Volley delivers listener calls on the main
            // thread, so refreshUi may touch views directly.
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsObjectRequest);
        } catch (Exception e) {
            // A failure while building the body or the request is only printed, and the screen
            // stays unfilled.
            e.printStackTrace();
        }

    }

    /**
     * 刷新UI
     */
    private void refreshUi() {
        // Fills every section from detailsBean in one pass, so it needs detailsBean to be
        // non-null. The sections do not depend on each other except initMap at the end, which
        // needs the coordinates and issues the first POI search.
        fyDetailBannerItems = detailsBean.getPhotoList();
        xinfangNo = detailsBean.getXinfangNo();
        // The collect-state query (type 3) and the browse record are sent only when an access
        // token exists, so a logged-out user sees the uncollected icon until collecting through
        // onClick.
        if (!TextUtils.isEmpty(ConstantValue.ACCESS_TOKEN)) {
            //获取新房收藏状态 以及 浏览记录
            dealPropertyCollect(xinfangNo, URLConstant.COLLECTINFO, 3);
            previewProperty(xinfangNo);
        }

        //轮播图
        if (fyDetailBannerItems != null && fyDetailBannerItems.size() > 0) {
            bannerNopicIV.setVisibility(View.GONE);
            convenientBanner.setVisibility(View.VISIBLE);
            convenientBanner.setPages(new CBViewHolderCreator<NewHouseBannerView>() {
                @Override
                public NewHouseBannerView createHolder() {
                    return new NewHouseBannerView();
                }
            }, fyDetailBannerItems);
            tvPicCurNum.setText("1/" + fyDetailBannerItems.size());
        } else {
            bannerNopicIV.setVisibility(View.VISIBLE);
            convenientBanner.setVisibility(View.GONE);
        }
        //标题
        titleTv.setText(detailsBean.getPromotionName());

        // At most one sale-status tag is added, chosen case-insensitively from three known codes;
        // any other code adds nothing. Tags are appended to tagLayout, which is not cleared first.
        if (!TextUtils.isEmpty(detailsBean.getSaleStatusCode())) {
            if ("previewSale".equalsIgnoreCase(detailsBean.getSaleStatusCode())) {
                tagLayout.addView(getTag("预售(认筹)", R.color.white, R.drawable.tag_selected_red));
            } else if ("selling".equalsIgnoreCase(detailsBean.getSaleStatusCode())) {
                tagLayout.addView(getTag("在售", R.color.white, R.drawable.tag_selected_blue));
            } else if ("soldOut".equalsIgnoreCase(detailsBean.getSaleStatusCode())) {
                tagLayout.addView(getTag("售罄", R.color.white, R.drawable.tag_selected_gray));
            }
        }

        List<NewHouseBaseBean.DataDTO.Bean.FeatureListDTO> featureList = detailsBean.getFeatureList();
        // Each non-empty feature value becomes a grey tag after the status tag, in list order;
        // empty values are skipped.
        if (featureList != null && featureList.size() > 0) {
            for (int i = 0; i < featureList.size(); i++) {
                String featureValue = featureList.get(i).getFeatureValue();
                if (!TextUtils.isEmpty(featureValue)) {
                    tagLayout.addView(getTag(featureValue, R.color.color_606266, R.drawable.tag_selected), tagParams);
                }
            }
        }
        //均价状态
        priceTv.setText(String.valueOf(detailsBean.getMinAveragePrice()));
        //总价
        totalPriceTv.setText(detailsBean.getMinTotalPrice() + "-" + detailsBean.getMaxTotalPrice());
        //开盘时间
        if (detailsBean.getOpenDate() == 0) {
            startTimeTv.setText("暂无");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            startTimeTv.setText(sdf.format(detailsBean.getOpenDate()));
        }

        //建面
        if (detailsBean.getMinBuildArea() == detailsBean.getMaxBuildArea()) {
            sizeTv.setText(detailsBean.getMaxBuildArea() + "平");
        } else {
            sizeTv.setText(detailsBean.getMinBuildArea() + "-" + detailsBean.getMaxBuildArea() + "平");
        }

        //地址
        addressTv.setText(detailsBean.getDistrict() + detailsBean.getArea());
        //户型
        List<NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO> houseTypeList = detailsBean.getHouseTypeList();
        // Groups house types by room count. Room counts 2, 3, 2 give the map {2:[a,c], 3:[b]} and
        // the tabs "全部(3)" plus one tab per key labelled NumberUtil.intToChineseNum(key) +
        // "居室(count)", with roomNumStr "2/3". Tabs after "全部" follow HashMap iteration order,
        // which Java does not fix.
        if (houseTypeList == null) houseTypeList = new ArrayList<>();
        Map<Integer, List<NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO>> map = new HashMap<>();
        for (int i = 0; i < houseTypeList.size(); i++) {
            // The room count is an int, so every house type lands in exactly one group, and
            // duplicates of the same count share one list.
            int countRoom = houseTypeList.get(i).getCountRoom();
            List<NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO> dtoList = map.get(countRoom);
            if (dtoList == null) {
                dtoList = new ArrayList<>();
            }
            dtoList.add(houseTypeList.get(i));
            map.put(countRoom, dtoList);
        }
        // Both lists are cleared together so they stay index-aligned for MyHouseTypePagerAdapter.
        normalList.clear();
        houseTypeEntities.clear();
        // The "全部" tab sits at index 0 and pairs with the full list added next; its count is the
        // total number of house types.
        houseTypeEntities.add(new TabEntity("全部(" + houseTypeList.size() + ")", R.drawable.bg_indicator));
        normalList.add(houseTypeList);

        // Joins the room counts with "/": the first key goes in without a slash because the string
        // is still empty, and with no house types the text stays empty.
        String roomNumStr = "";
        for (Map.Entry<Integer, List<NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO>> entry : map.entrySet()) {
            houseTypeEntities.add(new TabEntity(NumberUtil.intToChineseNum(entry.getKey()) + "居室(" + entry.getValue().size() + ")", R.drawable.bg_indicator));
            normalList.add(entry.getValue());
            if (TextUtils.isEmpty(roomNumStr)) {
                roomNumStr += entry.getKey();
            } else {
                roomNumStr += "/" + entry.getKey();
            }
        }
        roomNumTV.setText(roomNumStr);


        tabHouseType.setTabData(houseTypeEntities);

        // The adapter is created after houseTypeEntities and normalList are filled because its
        // getCount and getItem read them directly; a tab tap moves the pager to the same index.
        viewPagerHouseType.setAdapter(new MyHouseTypePagerAdapter(getSupportFragmentManager()));
        tabHouseType.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPagerHouseType.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        // Starts on the "全部" page at index 0.
        viewPagerHouseType.setCurrentItem(0);

        //推荐经纪人

        List<FYZhuanJiaItem> propertyZhuanJiaList = detailsBean.getPropertyZhuanJiaList();
        // The "more" link appears only with more than three agents, for example four or more;
        // every agent is still passed to the adapter in list order.
        if (propertyZhuanJiaList != null && propertyZhuanJiaList.size() > 0) {
            fyZhuanJiaItems.clear();
            if (propertyZhuanJiaList.size() > 3) {
                tvMoreZhuanjia.setVisibility(View.VISIBLE);
            } else {
                tvMoreZhuanjia.setVisibility(View.GONE);
            }
            fyZhuanJiaItems.addAll(propertyZhuanJiaList);
            zhuanjiaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Each callback logs an analytics event and a click report before acting: chat
            // requires login, call fetches the number through FYJumpUtils, the avatar opens the
            // agent's H5 page, and the card button calls getCardInfo.
            FYZhuanJiaAdapter fyZhuanJiaAdapter = new FYZhuanJiaAdapter(this, false, true, new FYZhuanJiaAdapter.OnClickListener() {
                @Override
                public void onClickWL(FYZhuanJiaItem fyZhuanJiaItem) {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("type", "新房");
                    maps.put("position", "推荐经纪人");
                    UmUtils.eventTj(NewHouseDetailsActivity.this, "HouseDetail_Message", maps);

                    ReportUtils.reportClick(NewHouseDetailsActivity.this, "房源详情", "推荐经纪人微聊", fyZhuanJiaItem.getUserCode(), 1, 5);

                    if (UserLoginManager.getInstance().checkUserAndLogin(NewHouseDetailsActivity.this)) {
                        FYJumpUtils.getWorkUserName(fyZhuanJiaItem.getUserCode(), NewHouseDetailsActivity.this, "newhouse", detailsBean, "");
                    }
                }

                @Override
                public void onClickCall(FYZhuanJiaItem fyZhuanJiaItem) {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("type", "新房");
                    maps.put("position", "推荐经纪人");
                    UmUtils.eventTj(NewHouseDetailsActivity.this, "HouseDetail_Tel", maps);
                    ReportUtils.reportClick(NewHouseDetailsActivity.this, "房源详情", "推荐经纪人电话", fyZhuanJiaItem.getUserCode(), 1, 5);
                    FYJumpUtils.getPhoneNumber(NewHouseDetailsActivity.this, fyZhuanJiaItem.getUserCode(), fyZhuanJiaItem.getZhuanjiehao());
                }

                @Override
                public void onClickIcon(FYZhuanJiaItem fyZhuanJiaItem) {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("type", "新房");
                    maps.put("position", "推荐经纪人");
                    UmUtils.eventTj(NewHouseDetailsActivity.this, "HouseDetail_Agent", maps);
                    ReportUtils.reportClick(NewHouseDetailsActivity.this, "房源详情", "推荐经纪人头像", fyZhuanJiaItem.getUserCode(), 1, 5);
                    //打开经纪人信息h5
                    CommonWebViewActivity.start(NewHouseDetailsActivity.this, URLConstant.H5_USER_INFO + fyZhuanJiaItem.getUserCode());
                }

                @Override
                public void onClickCard(FYZhuanJiaItem fyZhuanJiaItem) {
                    getCardInfo(fyZhuanJiaItem.getUserCode());
                }
            });
            fyZhuanJiaAdapter.setDataList(fyZhuanJiaItems);
            zhuanjiaRecyclerView.setAdapter(fyZhuanJiaAdapter);
            linZhuanjia.setVisibility(View.VISIBLE);
        } else {
            linZhuanjia.setVisibility(View.GONE);
        }

        //卖点切换
        ArrayList<CustomTabEntity> sellPointTab = new ArrayList<>();
        sellPointTab.add(new TabEntity("项目描述", R.drawable.bg_indicator));
        sellPointTab.add(new TabEntity("周边配套", R.drawable.bg_indicator));

        tabSellPoint.setTabData(sellPointTab);

        tabSellPoint.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    tvExpandable.setText(detailsBean.getProjectDescription());
                } else {
                    tvExpandable.setText(detailsBean.getSurroundingDescription());
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Matches the tab strip's initial selection at index 0.
        tvExpandable.setText(detailsBean.getProjectDescription());//初始为项目描述

        //地图切换
        View decorView = getWindow().getDecorView();
        // Looks up the POI pager and tab strip again from the decor view and binds the strip to
        // the pager, so tab taps change pages and a selected page starts the matching keyword
        // search. Page 0 gets its search from initMap, because this listener is added after the
        // adapter and fires only on later selections.
        vpDitu = (ViewPager) ViewFindUtils.find(decorView, R.id.vp);
        MapPagerAdapter mapPagerAdapter = new MapPagerAdapter(getSupportFragmentManager());
        vpDitu.setAdapter(mapPagerAdapter);
        dituTablayout = (SlidingTabLayout) ViewFindUtils.find(decorView, R.id.tablayout_ditu);
        dituTablayout.setViewPager(vpDitu);
        vpDitu.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                getPoiSearch(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // 经纪人展位
        List<FYDetailStakerInfo> agent = detailsBean.getAgent();
        // The booth bar is shown only when the first agent has a non-empty phone; otherwise the
        // bar keeps its layout visibility and the title area gets no click handler.
        if (agent != null && agent.size() > 0) {
            fyDetailStakerInfo = agent.get(0);
            if (fyDetailStakerInfo != null && !TextUtils.isEmpty(fyDetailStakerInfo.phone)) {
                llStacker.setVisibility(View.VISIBLE);
                // The 71dp bottom padding is added to the scroll view only in this case, so
                // without a booth agent the content keeps no extra bottom space.
                int bottomMargin = UIUtils.dip2px(71);
                scrollView.setPadding(0, 0, 0, bottomMargin);

                stackerNameTV.setText(fyDetailStakerInfo.userName);

                // The extra image is shown only when the booth agent's fengcaiTag is set, and the
                // tag text only when xiaoshouguoyiStr is non-empty.
                if (fyDetailStakerInfo.fengcaiTag) {
                    imgStackerVideo.setVisibility(View.VISIBLE);
                } else {
                    imgStackerVideo.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(fyDetailStakerInfo.xiaoshouguoyiStr)) {
                    tvStackerTag.setVisibility(View.GONE);
                } else {
                    tvStackerTag.setText(fyDetailStakerInfo.xiaoshouguoyiStr);
                    tvStackerTag.setVisibility(View.VISIBLE);
                }
                // Glide is skipped when the activity is finishing or destroyed, since the reply
                // can arrive after the user has left.
                if (!isDestroy(this)) {
                    Glide.with(this).load(fyDetailStakerInfo.photoUrl).placeholder(R.mipmap.agent_avatar_m).centerCrop().into(stackerIconIV);
                }

                // The booth handlers mirror the agent-list callbacks: each logs analytics and a
                // report, then calls, opens the H5 profile, or starts a chat after login.
                llstackerCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("type", "新房");
                        maps.put("position", "展位");
                        UmUtils.eventTj(NewHouseDetailsActivity.this, "HouseDetail_Tel", maps);
                        ReportUtils.reportClick(NewHouseDetailsActivity.this, "房源详情", "展位经纪人电话", fyDetailStakerInfo.userCode, 1, 5);
                        FYJumpUtils.getPhoneNumber(NewHouseDetailsActivity.this, fyDetailStakerInfo.userCode, fyDetailStakerInfo.phone);
                    }
                });

                stackerIconIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("type", "新房");
                        maps.put("position", "展位");
                        UmUtils.eventTj(NewHouseDetailsActivity.this, "HouseDetail_Agent", maps);
                        ReportUtils.reportClick(NewHouseDetailsActivity.this, "房源详情", "展位经纪人头像", fyDetailStakerInfo.userCode, 1, 5);
                        //打开经纪人信息h5
                        CommonWebViewActivity.start(NewHouseDetailsActivity.this, URLConstant.H5_USER_INFO + fyDetailStakerInfo.userCode);
                    }
                });

                imStackerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("type", "新房");
                        maps.put("position", "展位");
                        UmUtils.eventTj(NewHouseDetailsActivity.this, "HouseDetail_Message", maps);
                        ReportUtils.reportClick(NewHouseDetailsActivity.this, "房源详情", "推荐经纪人微聊", fyDetailStakerInfo.userCode, 1, 5);
                        if (UserLoginManager.getInstance().checkUserAndLogin(NewHouseDetailsActivity.this)) {
                            FYJumpUtils.getWorkUserName(fyDetailStakerInfo.userCode, NewHouseDetailsActivity.this, "newhouse", detailsBean, "");
                        }
                    }
                });

                // Tapping the title area opens the booth agent's card; this handler is wired only
                // when a booth agent with a phone exists.
                linInfoTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCardInfo(fyDetailStakerInfo.userCode);
                    }
                });
            }
        }

        // Must run last, with detailsBean set, because it reads the coordinates and the title and
        // starts the first POI search.
        initMap();
    }

    private void getCardInfo(String userCode) {
        try {
            // Extra taps while a card request is outstanding return at once. The user code goes
            // into the URL path of a GET with no body.
            if(isRequesting){
                return;
            }
            String cardUrl = URLConstant.BASEHOST + "/fang-api/employee/getAgentCardForUserCode/" + userCode;
            JsonObjectRequest jsObjectRequest = new JsonObjectRequest(Request.Method.GET, cardUrl, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    isRequesting = false;
                    Log.e("cardInfo success", response.toString());
                    CardInfoBean entity = GsonUtils.getEntity(response.toString(), CardInfoBean.class);
                    // The dialog opens only when the server returns a non-empty card URL while the
                    // screen is still open. Any other reply ends silently.
                    if (entity != null && entity.getData() != null && !TextUtils.isEmpty(entity.getData().getAgentInfoCardUrl()) && !isFinishing()) {
                        showCardInfoDialog(entity.getData().getAgentInfoCardUrl());
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    isRequesting = false;
                    Log.e("cardInfo error", error.getMessage(), error);

                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);

                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            // The flag is set only after the request object is built, just before enqueueing, so
            // an exception while building it leaves the flag false.
            isRequesting = true;
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showCardInfoDialog(String cardInfoUrl) {
        // A new dialog is built on each call; the one caller passes only a non-empty URL and only
        // while the activity is not finishing.
        CardInfoDialog dialog = new CardInfoDialog(this, cardInfoUrl);
        dialog.show();
    }

    /**
     * 增加标签
     */
    private TextView getTag(String text, int textColor, int backGroundid) {
        // Builds a 10sp tag label from the given colour resource and background drawable. The view
        // carries tagParams as its own layout params, so the plain addView call for the status tag
        // still gets the tag margins.
        TextView tv = new TextView(this);
        tv.setTextSize(10f);
        tv.setBackgroundResource(backGroundid);
        tv.setTextColor(getResources().getColor(textColor));
        tv.setText(text);
        tv.setLayoutParams(tagParams);
        return tv;
    }

    @Override
    public void onItemClick(int position) {
        // The whole photo list is serialized to JSON and passed with the tapped index, so the
        // preview opens on the same photo.
        Map<String, Object> maps = new HashMap<>();
        maps.put("type", "新房");
        UmUtils.eventTj(this, "HouseDetail_Photo", maps);
        IntentTool.startActivityBannerPreview(this, GsonUtils.object2Str(fyDetailBannerItems), "newhouse", position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The counter is 1-based: page index 2 of five photos shows "3/5". Only the banner calls
        // this, and the banner is shown only when photos exist.
        tvPicCurNum.setText((position + 1) + "/" + fyDetailBannerItems.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onScroll(int scrollY) {
        // Once scrollY passes the no-photo placeholder's height, the bar turns white: dark
        // status-bar mode, the status-bar gap moves from padding to margin, and the back, share
        // and uncollected icons turn black. With a 600px height, scrolling to 601 switches the
        // style and 700 changes nothing more.
        if (scrollY > bannerNopicIV.getHeight() && !isShowDealTitleBar) {
            isShowDealTitleBar = true;
            isHideDealTitleBar = false;

            StatusBarUtil.darkMode(this, Color.parseColor("#ffffff"), 1.0f);
            fatherContain.setBackgroundColor(getResources().getColor(R.color.white));
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            fatherContain.setLayoutParams(layoutParams);
            fatherContain.setPadding(0, 0, 0, 0);
            backIv.setImageResource(R.mipmap.fyxq_fhjt_left_black);
            shareIV.setImageResource(R.mipmap.fyxq_fx_black);
            if (collectFlag) {
                collectIV.setImageResource(R.mipmap.collected);
            } else {
                collectIV.setImageResource(R.mipmap.uncollect_black);
            }

        } else if (scrollY < 0 && scrollY > -bannerNopicIV.getHeight() && !isHideDealTitleBar) {
            isHideDealTitleBar = true;
            isShowDealTitleBar = false;
            StatusBarUtil.darkMode(this);
            layoutParams.setMargins(0, 0, 0, 0);
            fatherContain.setLayoutParams(layoutParams);
            fatherContain.setBackgroundResource(R.mipmap.fyxq_top_bg);
            fatherContain.setPadding(0, statusBarHeight, 0, 0);
            backIv.setImageResource(R.mipmap.fyxq_fhjt_left_white);
            shareIV.setImageResource(R.mipmap.fyxq_fx);
            if (collectFlag) {
                collectIV.setImageResource(R.mipmap.collected);
            } else {
                collectIV.setImageResource(R.mipmap.uncollect);
            }

        }
    }

    /**
     * Required by the scroll listener interface; touch state is not used here.
     */
    @Override
    public void onTouch(boolean isTouch) {

    }

    /**
     * 楼盘收藏
     *
     * @param type 1 取消收藏，2 收藏，其他为查询收藏状态
     */
    public void dealPropertyCollect(String xinfangNo, String url, final int type) {
        // Posts the estate number and the new-home type to the given URL. On code 200 the boolean
        // data decides: a true reply clears the flag for type 1 and sets it for type 2 and the
        // query, while a false reply only toasts for types 1 and 2 and clears the flag for the
        // query.
        try {
            JSONObject param = new JSONObject();
            param.put("collectId", xinfangNo);
            param.put("collectType", FangYuanTypeEnum.XIN_FANG.getValue());

            JsonObjectRequest jsObjectRequest = new JsonObjectRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e("CollectInfo success", response.toString());
                    try {
                        if (response.has("code")) {
                            if (200 == response.getInt("code")) {
                                if (response.getBoolean("data")) {
                                    if (type == 1) {
                                        collectFlag = false;
                                        ToastUtils.show("取消收藏");
                                    } else if (type == 2) {
                                        collectFlag = true;
                                        ToastUtils.show("已收藏");
                                    } else {
                                        collectFlag = true;
                                    }

                                } else {
                                    if (type == 1) {
                                        ToastUtils.show("取消收藏失败");
                                    } else if (type == 2) {
                                        ToastUtils.show("收藏失败");
                                    } else {
                                        collectFlag = false;
                                    }

                                }
                                // Runs on every code-200 reply, including failed collect or
                                // uncollect, so the icon always matches collectFlag afterwards.
                                changeCollectView();

                            } else if (response.getString("code").contains("800")) {
                                LoginUtil.initLoginInfo(NewHouseDetailsActivity.this);
                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("CollectInfo error", error.getMessage(), error);

                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);

                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };

            VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The collected icon is the same in both bar states; the uncollected icon is black while the
     * white bar shows and the other style otherwise, matching what onScroll sets.
     */
    public void changeCollectView() {
        if (collectFlag) {
            collectIV.setImageResource(R.mipmap.collected);
        } else {
            if (isShowDealTitleBar) {
                collectIV.setImageResource(R.mipmap.uncollect_black);
            } else {
                collectIV.setImageResource(R.mipmap.uncollect);
            }
        }
    }

    /**
     * Records that the user viewed this estate; the reply is only logged, and errors leave the
     * screen unchanged.
     */
    public void previewProperty(String xinfangNo) {
        try {
            JSONObject param = new JSONObject();
            param.put("previewId", xinfangNo);
            param.put("previewType", FangYuanTypeEnum.XIN_FANG.getValue());

            JsonObjectRequest jsObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.PREVIEWPROPERTY, param, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e("previewProperty success", response.toString());
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("previewProperty error", error.getMessage(), error);

                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);

                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };

            VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map setup runs only the first time, while mBaiduMap is null: clicks off, location layer off,
     * zoom controls hidden and two child views removed. Child indices shift after the first
     * removeViewAt, so the second call removes the child that was originally at index 3.
     */
    private void initMap() {
        lat = detailsBean.getLat();
        lng = detailsBean.getLng();
        if (mBaiduMap == null) {
            mBaiduMap = mMapView.getMap();
            mMapView.setClickable(false);
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.removeViewAt(1);
            mMapView.removeViewAt(2);
            mMapView.showZoomControls(false);
        }
        // Both strings must be non-empty to be parsed, and a non-numeric value throws
        // NumberFormatException out of refreshUi; otherwise a fixed fallback point is used.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            pointLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        } else {
            pointLatLng = new LatLng(31.24916171, 121.487899486);
        }

        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.dt_md);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(pointLatLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        //设置InfoWindow显示的view

        View view = LayoutInflater.from(this).inflate(R.layout.view_map_info, null);
        // The info window shows the estate's promotion name over the marker point.
        TextView tvMapTitle = view.findViewById(R.id.map_title);
        tvMapTitle.setText(detailsBean.getPromotionName());

        //创建InfoWindow，传入 view， 地理坐标， y 轴偏移量
        InfoWindow mInfoWindow = new InfoWindow(view, pointLatLng, -70);
        // 显示InfoWindow，展示悬浮的view
        mBaiduMap.showInfoWindow(mInfoWindow);

        // Centres on the estate point at zoom 18 at once, without animation.
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(pointLatLng).zoom(18).build());
        mBaiduMap.setMapStatus(status);
        // ------------------------------------------获取附近搜索信息
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        getPoiSearch(0);

    }

    private void getPoiSearch(int index) {
        // currentFragment must be set before the search because onGetPoiResult writes into
        // whatever currentFragment holds when the reply arrives.
        currentFragment = mFragments.get(index);
        poiSearch(keyWords[index]);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

        Log.e("poiResult", GsonUtils.object2Str(poiResult.getAllPoi()));
        // Each reply lowers the counter, and only the reply that brings it to zero is shown.
        // Picking tab 0 and then tab 2 quickly leaves the counter at 2: the first reply drops it
        // to 1 and is discarded, and the second drops it to 0 and fills tab 2's fragment.
        pendingSearches--;
        if (pendingSearches > 0) {
            // A newer search is still pending; this result belongs to an older tab.
            return;
        }
        if (poiResult != null) {
            List<SchoolInfoBean> list = new ArrayList<>();
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            if (allPoi != null && allPoi.size() > 0) {
                for (PoiInfo info : allPoi) {
                    LatLng location = info.getLocation();
                    // Distance from the estate point to each POI, truncated to an int and written
                    // back into the PoiInfo before wrapping.
                    info.setDistance(Double.valueOf(DistanceUtil.getDistance(pointLatLng, location)).intValue()); // 设置到中心点的距离
                    list.add(new SchoolInfoBean(info, 0));
                }
                currentFragment.setDataList(list);
            } else {
                // With no POIs the fragment receives null rather than an empty list.
                currentFragment.setDataList(null);
            }

        }
    }

    /**
     * The detail and indoor callbacks belong to the listener interface; this screen issues only
     * nearby searches, so they only log.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        Log.e("poiDetailResult", poiDetailResult.toString());
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        Log.e("poiDetailSearchResult", poiDetailSearchResult.toString());
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        Log.e("poiIndoorResult", poiIndoorResult.toString());
    }

    public void poiSearch(String keyWord) {
        //PoiNearbySearchOption 存储poi 附近检索的参数信息,该类提供了链式操作
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        // Nearby search around pointLatLng for the tab's keyword: first page only, three results,
        // radius 3000.
        option.keyword(keyWord);
        //中心点坐标
        option.location(pointLatLng);
        option.pageNum(0);
        // 每页3个
        option.pageCapacity(3);
        //搜索半径
        option.radius(3000);
        // The counter rises only when searchNearby returns true, meaning the request went out, so
        // a rejected search leaves no reply to wait for.
        if (mPoiSearch.searchNearby(option)) {
            pendingSearches++;
        }
    }

    @Override
    public void onClick(View view) {
        // Map, basic-info and address taps are ignored until detailsBean exists; share checks it
        // on its own below, and back and collect need no bean.
        if (detailsBean == null && (view.getId() == R.id.rl_map || view.getId() == R.id.lin_info || view.getId() == R.id.lin_address)) return;
        if (view.getId() == R.id.rl_map) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("type", "新房");
            UmUtils.eventTj(this, "HouseDetail_Map", maps);
            Intent intent = new Intent(this, MapPoiActivity.class);
            intent.putExtra("estateName", detailsBean.getPromotionName());
            intent.putExtra("estateLat", detailsBean.getLat());
            intent.putExtra("estateLng", detailsBean.getLng());
            startActivity(intent);
        } else if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_collect) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("type", "新房");
            // Collect requires login, and the current flag chooses uncollect (type 1) or collect
            // (type 2). The flag changes only when the server confirms, in dealPropertyCollect, so
            // a second tap before the reply sends the same action again.
            if (UserLoginManager.getInstance().checkUserAndLogin(this)) {
                if (collectFlag) {
                    maps.put("action", "取消收藏");
                    this.dealPropertyCollect(xinfangNo, URLConstant.UNCOLLECTPROPERTY, 1);
                } else {
                    maps.put("action", "收藏");
                    this.dealPropertyCollect(xinfangNo, URLConstant.COLLECTPROPERTY, 2);
                }
                UmUtils.eventTj(this, "HouseDetail_Collect", maps);
            }
        } else if (view.getId() == R.id.iv_share) {
            if (detailsBean == null) {
                return;
            }
            // Shares as a mini-program card. A name "A", district "X", area "Y" and average price
            // 20000 give the title "A  /  XY  /  20000元/平"; the first photo, when present, is the
            // thumbnail.
            ShareModle shareModle = new ShareModle();
            shareModle.shareType = ShareTypeEnum.MINIPROGRAM.name();
            //分享标题
            shareModle.title = detailsBean.getPromotionName() + "  /  " + detailsBean.getDistrict() + detailsBean.getArea() + "  /  " + detailsBean.getMinAveragePrice() + "元/平";
            //分享正文对应多行文字描述
            shareModle.shareDescription = "爱家房源精选，你值得拥有";
            //朋友圈对应要显示的缩略图
            List<NewHouseBaseBean.DataDTO.Bean.PhotoListDTO> photoList = detailsBean.getPhotoList();
            if (photoList != null && !photoList.isEmpty()) {
                shareModle.imageUrl = photoList.get(0).getPhotoUrl();
            }
            //微信小程序专用 小程序分享的跳转路径
            shareModle.path = "/pagesXinfang/detail/index?newHouseEstateUuid=" + houseUuid + "&empCode=";
            //微信小程序专用 兼容低版本分享的H5网页路径（老版本微信跳转这个链接
            shareModle.webpageUrl = URLConstant.H5_NEWHOUSE_INFO + houseUuid + "&empCode=";
            //分享卡片标题
            shareModle.cardTitle = detailsBean.getPromotionName();
            //分享卡片副标题
            shareModle.cardSubTitle = PropertyCommonInfo.getSubTitleStr(detailsBean);
            //均总价
            shareModle.price = String.valueOf(detailsBean.getTotalPrice());
            shareModle.priceUnit = "万";
            shareModle.priceAverage = String.valueOf(detailsBean.getMinAveragePrice());
            shareModle.priceAverageUnit = "元/平";

            shareModle.houseType = "newhouse";
            shareModle.houseCode = houseUuid;

            // The card's price is getTotalPrice in "万" and the average is getMinAveragePrice in
            // "元/平", the same average shown on the screen.
            WXShareUtils.wxShareDialog(this,shareModle,"新房");
        } else if (view.getId() == R.id.lin_info) { // 房源基本信息
            // Opens the basic-info screen with houseUuid passed under the extra name "propertyNO".
            Intent intent = new Intent(this, NewHouseInfoActivity.class);
            intent.putExtra("propertyNO", houseUuid);
            intent.putExtra("estateName", detailsBean.getPromotionName());
            startActivity(intent);
        } else if (view.getId() == R.id.lin_address) {// 跳转定位
            Intent intent = new Intent(this, MapPoiActivity.class);
            intent.putExtra("estateName", detailsBean.getPromotionName());
            intent.putExtra("estateLat", detailsBean.getLat());
            intent.putExtra("estateLng", detailsBean.getLng());
            startActivity(intent);
        } else if (view.getId() == R.id.lin_more_zhuanjia) {// 更多代理人
            Intent intent = new Intent(this, MoreZhuanjiaActivity.class);
            // The whole bean goes as extra "data", so its type must be Serializable or Parcelable
            // for this putExtra overload to compile.
            intent.putExtra("data", detailsBean);
            startActivity(intent);
        }
    }

    /**
     * Bound in initView and shown by refreshUi only when the booth agent's fengcaiTag is set.
     */
    ImageView imgStackerVideo;

    @Override
    protected void onDestroy() {
        // The search object exists only after initMap has run, hence the null check; the map view
        // is destroyed before super.onDestroy.
        if (mPoiSearch != null) mPoiSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }


    /**
     * 判断一个Activity 是不是已经销毁了 兼容Android 4.2
     */
    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone; a null
        // activity also counts as destroyed.
        if (mActivity == null || mActivity.isFinishing()
                || (android.os.Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the current page's fragment reaches the resumed state. Page count and titles come from
     * houseTypeEntities, which refreshUi fills before setting this adapter.
     */
    private class MyHouseTypePagerAdapter extends FragmentStatePagerAdapter {
        public MyHouseTypePagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return houseTypeEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return houseTypeEntities.get(position).getTabTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are cached by position in houseTypeFragments, so each position reuses the
            // fragment first built for it from normalList at that index.
            HouseTypeFragment houseTypeFragment = houseTypeFragments.get(position);
            if (houseTypeFragment == null) {
                houseTypeFragment = new HouseTypeFragment(normalList.get(position));
                houseTypeFragments.put(position, houseTypeFragment);
            }
            return houseTypeFragment;
        }
    }

    /**
     * Cache keyed by page index, filled by MyHouseTypePagerAdapter.getItem.
     */
    Map<Integer, HouseTypeFragment> houseTypeFragments = new HashMap<>();

    /**
     * Serves the six fixed POI fragments with titles from mTitles, index-aligned with keyWords, so
     * page i shows results for keyWords[i].
     */
    private class MapPagerAdapter extends FragmentStatePagerAdapter {
        public MapPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
            return mFragments.get(position);
        }
    }

}
