/*
 * Shows one rental listing's details. initData reads a listing number, an optional list and a
 * position from the Intent. getPropertyDetail posts the request through Volley, and refreshUi
 * fills the banner and its tab strip, the tags, the agent bar and the lists; it then calls
 * notifyDataView for the attribute rows and initMap for the marker and the nearby-place pager.
 * Favourite status and a view record are fetched only when an access token is set. Scrolling
 * restyles the title bar and restarts a 500 ms timer whose expiry slides the previous/next buttons
 * back; those buttons reload the page in place via refreshData.
 */
package com.mitetra.mkllovehome.activitys;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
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
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.internal.LinkedTreeMap;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.FYZhuanJiaAdapter;
import com.mitetra.mkllovehome.adapter.RentHandlerAdapter;
import com.mitetra.mkllovehome.adapter.RentHorizontalAdapter;
import com.mitetra.mkllovehome.beans.CardInfoBean;
import com.mitetra.mkllovehome.beans.FYBaseResultInfo;
import com.mitetra.mkllovehome.beans.FYDetailBannerItem;
import com.mitetra.mkllovehome.beans.FYDetailBaseInfo;
import com.mitetra.mkllovehome.beans.FYDetailResult;
import com.mitetra.mkllovehome.beans.FYDetailStakerInfo;
import com.mitetra.mkllovehome.beans.FYDetailsDesignItem;
import com.mitetra.mkllovehome.beans.FYDetailsVideoItem;
import com.mitetra.mkllovehome.beans.FYVrInfo;
import com.mitetra.mkllovehome.beans.FYZhuanJiaItem;
import com.mitetra.mkllovehome.beans.PropertySchoolItem;
import com.mitetra.mkllovehome.beans.PubPropertyListData;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.beans.SchoolInfoBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.dialog.CardInfoDialog;
import com.mitetra.mkllovehome.enums.FangYuanTypeEnum;
import com.mitetra.mkllovehome.enums.PropertyDecorationEnum;
import com.mitetra.mkllovehome.enums.PropertyDirectionEnum;
import com.mitetra.mkllovehome.enums.PropertyUsageTypeEnum;
import com.mitetra.mkllovehome.enums.ShareTypeEnum;
import com.mitetra.mkllovehome.fragment.SimplePoiResultFragment;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.module.secondhandler.PropertyCommonInfo;
import com.mitetra.mkllovehome.share.ShareModle;
import com.mitetra.mkllovehome.share.weixin.WXShareUtils;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.CommonUtils;
import com.mitetra.mkllovehome.util.FYJumpUtils;
import com.mitetra.mkllovehome.util.FYResponseDataDeal;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.IntentTool;
import com.mitetra.mkllovehome.util.LoginUtil;
import com.mitetra.mkllovehome.util.ReportUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UIUtils;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.ViewFindUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.view.CircleImageView;
import com.mitetra.mkllovehome.view.FYErHandlerDetailScrollView;
import com.mitetra.mkllovehome.view.NetworkImageHolderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租房详情
 */
public class RentDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, FYErHandlerDetailScrollView.OnScrollListener, OnGetPoiSearchResultListener, View.OnClickListener, OnTabSelectListener, OnItemClickListener {
    /**
     * Placeholder shown instead of the banner when a listing has no photos. onScroll also uses its
     * current height as the scroll distance at which the title bar switches style.
     */
    ImageView bannerNopicIV;
    ConvenientBanner convenientBanner;
    /**
     * One params object shared by both onScroll branches. Each branch reassigns its top margin and
     * sets it back on fatherContain, which moves the header below the status bar or under it.
     */
    RelativeLayout.LayoutParams layoutParams;
    LinearLayout tagLayout;
    RecyclerView zhuanjiaRecyclerView;
    RecyclerView tuijianRecyclerView;

    TextureMapView mMapView;



    /**
     * Custom scroll view whose offsets feed onScroll. refreshUi resets its bottom padding on each
     * load and adds room for the agent bar only when that bar is shown.
     */
    FYErHandlerDetailScrollView scrollView;
    LinearLayout linInfoTitle;

    /**
     * Measured once in initView. It is used as top padding while the header is transparent and as
     * top margin once onScroll switches the header to white.
     */
    int statusBarHeight;

    TextView titleTv, priceTv, roomNumTV, hallNumTV, estateAreaTV, batchNumTV;
    View batchLL;
    LinearLayout linTuijian;
    LinearLayout linLeft;
    LinearLayout linRight;
    TextView tvLeft;
    TextView tvRight;
    /**
     * Paired latches so each onScroll restyle branch runs once per crossing instead of on every
     * scroll event; each branch sets one true and the other false. changeCollectView reads
     * isShowDealTitleBar to pick the icon colour.
     */
    boolean isShowDealTitleBar;
    boolean isHideDealTitleBar;
    View llheyan;
    TextView heyanCodeTV;

    TextView listIngTV, chaoxiangTV, yearTV, zhuangxiuTV, yongtuTV,elevatorTV;



    /**
     * Last successfully parsed detail response, stored by refreshUi. The "more" link passes it
     * whole to RentMoreActivity and does nothing while it is null.
     */
    FYDetailResult fyDetailResult;
    /**
     * Local state values compared only against currentState. They are unrelated to the framework's
     * scroll-state constants that share the name.
     */
    private static final int SCROLL_STATE_IDLE = 1;//滚动停止
    private static final int SCROLL_STATE_SCROLL = 2;//滚动中
    TextView tvAvgPrice, tvFloorLevel, tvSquare;
    private String coverPic;//封面图
    ImageView collectIV, shareIV, backIv;
    /**
     * True while the server reports the listing as a favourite. It is written only in
     * dealPropertyCollect's response handler and read to pick the collect icon in onScroll and
     * changeCollectView.
     */
    private boolean collectFlag;

    TextView areTitle, areMore;//同小区在租；更多
    LinearLayout linAre;

    View llXiaoqu;
    RecyclerView areRecyclerView;

    /**
     * Detail block of the current response, possibly null. onClick ignores the map, verification,
     * estate and share clicks while it is null, because those read its fields.
     */
    FYDetailBaseInfo propertyDeatail;
    /**
     * Parallel to keyWords: tab i shows mTitles[i] and searches keyWords[i]. initView creates one
     * fragment per title, so the three sequences keep the same length of six.
     */
    private final String[] mTitles = {"教育", "交通", "医疗", "购物", "生活", "休闲"};
    private final String[] keyWords = {"幼儿园", "地铁", "医院", "超市", "商场", "公园"};

    ViewPager vpDitu;
    /**
     * Fragment that receives the next applied nearby-search result. initMap sets it to the first
     * fragment, and a tab change sets it to the selected page's fragment.
     */
    private SimplePoiResultFragment currentFragment;
    private BaiduMap mBaiduMap;
    /**
     * Recreated by initMap for every listing load after the previous instance is destroyed;
     * onDestroy releases the last one.
     */
    private PoiSearch mPoiSearch;
    // Searches issued whose results have not arrived yet.
    private int pendingSearches;
    /**
     * Six fragment instances created once in initView and reused across listing reloads.
     * MyPagerAdapter reads its count and its items from this list.
     */
    private final ArrayList<SimplePoiResultFragment> mFragments = new ArrayList<>();
    /**
     * Centre used for the marker, the camera, each nearby search and the distances computed in
     * onGetPoiResult.
     */
    private LatLng pointLatLng;
    String lat, lng;
    private SlidingTabLayout dituTablayout;
    /**
     * Listing currently shown. refreshData replaces it before reloading, and the collect and share
     * actions read it.
     */
    private String propertyNO;
    /**
     * Optional list the caller passed along with a position. When it is null the previous/next
     * buttons stay hidden and setScrollState only records the state.
     */
    PubPropertyListData pubPropertyListData;
    /**
     * Backing list held by rentHandlerAdapter. refreshUi clears and refills this same instance
     * rather than replacing it, so the adapter keeps seeing current data; reportData indexes it by
     * visible row.
     */
    private List<PubPropertyListItemDTO> dataList = new ArrayList<>();
    View mapRl, fatherContain;
    private RentHandlerAdapter rentHandlerAdapter;
    private RentHorizontalAdapter rentHorizontalAdapter;
    /**
     * Backing list held by rentHorizontalAdapter. refreshUi refills it in place, like dataList.
     */
    private List<PubPropertyListItemDTO> moreList = new ArrayList<>();

    private String titleName;
    ImageView imageTgsj;

    /**
     * File URL of the last design entry typed "xiaoguotu" in the response. It is reset to null on
     * each refreshUi and opened by the design image click.
     */
    private String designUrl;
    RelativeLayout relTgsj;
    private String designImageUrl;

    //底部四个图片数量
    View llPicNum;
    TextView tvPicAllNum, tvPicCurNum;


    //底部图标
    SegmentTabLayout segmentTabLayout;

    /**
     * Tab labels for segmentTabLayout. refreshUi builds them as optional VR and video entries
     * followed by two fixed entries, so there are two to four labels. The banner/tab mapping in
     * onPageSelected and onTabSelect depends on this order.
     */
    private String[] picType;//vr，视频，图片，户型

    /**
     * Banner index of the first floor-plan photo, or -1 when there is none. initBannerView writes
     * it only while it is -1, which is why refreshData resets it before reloading.
     */
    private int huXingBannerPosition = -1;

    //展位信息
    View llStacker;
    ImageView imgStackerVideo;//V标签
    TextView tvStackerTag;
    View llstackerCall;//展位打电话
    View rlStackerUser;//展位信息
    CircleImageView stackerIconIV;//展位图标
    TextView stackerNameTV;//展位姓名
    View imStackerView;//展位私信
    /**
     * Agent shown in the bottom bar, replaced by the first entry of propertyStakerList. The bar's
     * click listeners read this field when they are clicked, not when they were installed.
     */
    FYDetailStakerInfo fyDetailStakerInfo = new FYDetailStakerInfo();

    /**
     * Index into pubPropertyListData.data of the listing on screen. onClick moves it only within 0
     * to size - 1.
     */
    int dataPosition = 0;


    boolean isDragState = false;

    /**
     * onScroll compares against this value so the hide animation starts only on the
     * idle-to-scrolling transition.
     */
    int currentState = SCROLL_STATE_IDLE;//滚动状态 SCROLL_STATE_IDLE = 1;//滚动停止（默认，表示绑定了，因为就算是在该界面没滑动过前两个按钮也是显示的）
    //    SCROLL_STATE_SCROLL = 2;//滚动中
    private CountDownTimer scrollCountTimer = new CountDownTimer(500, 1) {//开始滑动后，每500毫秒检查一次此时的状态
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Each onScroll call cancels and restarts this 500 ms countdown, and its 1 ms ticks do
            // nothing, so this runs only after scrolling has paused for 500 ms. For example,
            // scroll events at 0, 200 and 400 ms lead to one idle switch near 900 ms.
            setScrollState(SCROLL_STATE_IDLE);
        }
    };


    /**
     * Set by refreshUi before initBannerView runs. Together the two flags decide whether banner
     * positions 0 and 1 hold the synthetic VR and video items, and how banner indexes map to tabs.
     */
    private boolean hasVideo = false;
    private boolean hasVr = false;
    private FYVrInfo fyVrInfo;


    //banner数据
    private List<FYDetailBannerItem> fyDetailBannerItems;
    private List<FYDetailsVideoItem> fyDetailsVideoItems;
    private List<FYZhuanJiaItem> fyZhuanJiaItems = new ArrayList<>();

    //学区信息
    private List<PropertySchoolItem> schoolItemList;

    /**
     * Makes the shrink animation of the previous/next buttons run once per activity, not again
     * when refreshData loads another listing.
     */
    private boolean isShort = false;

    /**
     * Blocks a second agent-card request while one is in flight. Both the success and the error
     * callback of getCardInfo clear it.
     */
    private boolean isRequesting = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the request callbacks started there write
        // into views and adapters that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_details);
        initView();
        initData();
    }

    public void initView() {
        // fatherContain starts with a top padding equal to the status bar height, so the
        // transparent header sits below the status bar. onScroll swaps this padding for a margin
        // when the header turns white.
        fatherContain = findViewById(R.id.fatherContain);
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        fatherContain.setPadding(0, statusBarHeight, 0, 0);


        // Full width and wrap-content height; only its margins change later.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        convenientBanner = findViewById(R.id.convenientBanner);

        linZhuanjia = findViewById(R.id.lin_zhuanjia);
        zhuanjiaRecyclerView = findViewById(R.id.rv_zhuanjia);


        // Banner page changes go to onPageSelected and banner taps go to onItemClick, both
        // implemented by this activity.
        convenientBanner.setOnPageChangeListener(this);
        convenientBanner.setOnItemClickListener(this);

        bannerNopicIV = findViewById(R.id.iv_banner_nopic);

        scrollView = findViewById(R.id.sv_scroll);

        tagLayout = findViewById(R.id.ll_tag_container);


        linInfoTitle = findViewById(R.id.lin_info_title);

        scrollView.setOnScrollListener(this);
        titleTv = findViewById(R.id.tv_title);
        priceTv = findViewById(R.id.tv_price);
        batchLL = findViewById(R.id.ll_batch);

        linLeft = findViewById(R.id.lin_left);
        linRight = findViewById(R.id.lin_right);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        linLeft.setOnClickListener(this);
        linRight.setOnClickListener(this);

        roomNumTV = findViewById(R.id.tv_room_num);
        hallNumTV = findViewById(R.id.tv_hall_num);
        batchNumTV = findViewById(R.id.tv_batch_num);
        listIngTV = findViewById(R.id.tv_listing_time);
        chaoxiangTV = findViewById(R.id.tv_chaoxiang);
        zhuangxiuTV = findViewById(R.id.tv_zhuangxiu);
        yongtuTV = findViewById(R.id.tv_yongtu);
        elevatorTV = findViewById(R.id.elevator_flag);
        yearTV = findViewById(R.id.tv_year);
        estateAreaTV = findViewById(R.id.estate_area_tv);

        llheyan = findViewById(R.id.ll_heyan);
        llheyan.setOnClickListener(this);
        heyanCodeTV = findViewById(R.id.heyan_code_tv);


        llXiaoqu = findViewById(R.id.ll_xiaoqu);
        llXiaoqu.setOnClickListener(this);

        //展位信息
        llStacker = findViewById(R.id.LL_stacker);
        imgStackerVideo = findViewById(R.id.img_video);
        tvStackerTag = findViewById(R.id.tv_image_tag);
        llstackerCall = findViewById(R.id.ll_stacker_call);
        rlStackerUser = findViewById(R.id.rl_stacker_user);
        stackerIconIV = findViewById(R.id.stacker_icon);
        stackerNameTV = findViewById(R.id.stacker_name_tv);
        imStackerView = findViewById(R.id.ll_stacker_im);

        shareIV = findViewById(R.id.iv_share);
        // Share and collect icons are forced visible here; onScroll and changeCollectView only
        // swap their images.
        shareIV.setVisibility(View.VISIBLE);
        shareIV.setOnClickListener(this);

        collectIV = findViewById(R.id.iv_collect);
        collectIV.setVisibility(View.VISIBLE);
        collectIV.setOnClickListener(this);

        backIv = findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);

        tvSquare = findViewById(R.id.tv_square);
        tvAvgPrice = findViewById(R.id.tv_avg_price);
        tvFloorLevel = findViewById(R.id.tv_floor_level);


        //地图
        mMapView = findViewById(R.id.baidumapView);
        mapRl = findViewById(R.id.rl_map);
        mapRl.setOnClickListener(this);


        dituTablayout = findViewById(R.id.tablayout_ditu);
        vpDitu = findViewById(R.id.vp);
        imageTgsj = findViewById(R.id.image_tgsj);
        relTgsj = findViewById(R.id.rel_tgsj);

        //vr,视频播放显示的图标，方法内控制显示
        imageVideoPlay = findViewById(R.id.image_video_play);

        //ARE
        linAre = findViewById(R.id.lin_are);
        areMore = findViewById(R.id.tv_are_more);
        // Opens the full same-estate list only after a response with that list has arrived; before
        // that the tap does nothing.
        areMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fyDetailResult != null && fyDetailResult.tongxiaoquPropertyList != null) {
                    Intent intent = new Intent(RentDetailsActivity.this, RentMoreActivity.class);
                    intent.putExtra("data", fyDetailResult);
                    startActivity(intent);
                }
            }
        });
        areRecyclerView = findViewById(R.id.rv_are);
        areTitle = findViewById(R.id.are_title);

        tuijianRecyclerView = findViewById(R.id.rv_tuijian);
        linTuijian = findViewById(R.id.lin_tuijian);

        tuijianRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        rentHandlerAdapter = new RentHandlerAdapter(RentDetailsActivity.this, dataList);
        // The listener only records an analytics event and a click report for the tapped
        // recommendation.
        rentHandlerAdapter.setOnItemClickListener(new RentHandlerAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(PubPropertyListItemDTO data) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "租房");
                UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_House_Recommend", map);

                ReportUtils.reportClick(RentDetailsActivity.this, "房源详情", "看了又看", data.getPropertyNo(), 1, 3);
            }
        });

        tuijianRecyclerView.setAdapter(rentHandlerAdapter);
        // Nested scrolling is turned off so the list moves with the outer scroll view instead of
        // scrolling on its own.
        tuijianRecyclerView.setHasFixedSize(true);
        tuijianRecyclerView.setNestedScrollingEnabled(false);

        //同小区在租
        rentHorizontalAdapter = new RentHorizontalAdapter(RentDetailsActivity.this, moreList);

        // Horizontal orientation makes the same-estate listings a side-scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        areRecyclerView.setLayoutManager(layoutManager);

        areRecyclerView.setAdapter(rentHorizontalAdapter);
        areRecyclerView.setHasFixedSize(true);
        areRecyclerView.setNestedScrollingEnabled(false);


        segmentTabLayout = findViewById(R.id.segmentTabLayout);
        llPicNum = findViewById(R.id.ll_pic_num);
        tvPicAllNum = findViewById(R.id.tv_pic_all_num);
        tvPicCurNum = findViewById(R.id.tv_pic_cur_num);

        // One fragment per tab title, so the pager, the titles and the search keywords share
        // indexes.
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(SimplePoiResultFragment.getInstance());
        }

    }


    public void initData() {
        // The position defaults to 0 when absent. With an empty listing number nothing is
        // requested and the views stay as inflated.
        propertyNO = getIntent().getStringExtra("propertyNo");
        pubPropertyListData = (PubPropertyListData) getIntent().getSerializableExtra("dataList");
        dataPosition = getIntent().getIntExtra("position", 0);
        if (TextUtils.isEmpty(propertyNO)) {
            return;
        }
        getPropertyDetail(propertyNO);
        // Type 3 asks for the current favourite status. Both calls send the access token as a
        // header, so they are skipped when there is no token.
        if (!TextUtils.isEmpty(ConstantValue.ACCESS_TOKEN)) {
            dealPropertyCollect(propertyNO, URLConstant.COLLECTINFO, 3);
            previewProperty(propertyNO);

        }
    }

    private void refreshData(String propertyNo) {
        // Reset first because initBannerView records the floor-plan index only while it is -1;
        // without this the next listing would keep the previous listing's index.
        huXingBannerPosition = -1;
        propertyNO = propertyNo;
        if (TextUtils.isEmpty(propertyNO)) {
            return;
        }
        getPropertyDetail(propertyNO);
        if (!TextUtils.isEmpty(ConstantValue.ACCESS_TOKEN)) {
            dealPropertyCollect(propertyNO, URLConstant.COLLECTINFO, 3);
            previewProperty(propertyNO);

        }
    }


    //初始化界面
    public void notifyDataView(FYDetailBaseInfo fyDetail) {

        // Kept in a field because the share action reuses it as the card title.
        titleName = PropertyCommonInfo.getTitleName(fyDetail);

        lat = fyDetail.lat;
        lng = fyDetail.lng;

        titleTv.setText(titleName);


        // A price of 0 or below shows "-" here, while tvAvgPrice below still prints the raw value,
        // for example "0元/月".
        if (fyDetail.rentPrice > 0) {
            priceTv.setText("" + fyDetail.rentPrice);
        } else {
            priceTv.setText("-");
        }


        // Room and hall counts are printed as they are, including 0.
        roomNumTV.setText("" + fyDetail.countRoom);

        hallNumTV.setText("" + fyDetail.countHall);

        // Boxed, so a missing count arrives as null; null and 0 both hide the row.
        Integer bathroom = fyDetail.countBathroom;
        // The row is shown only when the count is above 0.
        if (bathroom != null && bathroom > 0) {
            batchLL.setVisibility(View.VISIBLE);
            batchNumTV.setText("" + bathroom);
        } else {
            batchLL.setVisibility(View.GONE);
        }

        String showShelfTime = fyDetail.showShelfTime;
        if (!TextUtils.isEmpty(showShelfTime)) {
            listIngTV.setText(showShelfTime);
        } else {
            listIngTV.setText("暂无");
        }

        // stripTrailingZeros removes zero decimals and toPlainString avoids exponent form: 89.50
        // gives "89.5", and 100.00 gives "100" rather than "1E+2".
        tvSquare.setText(fyDetail.square.stripTrailingZeros().toPlainString());
        tvAvgPrice.setText(fyDetail.rentPrice + "元/月");


        String directionCfgUuid = fyDetail.directionCfgUuid;
        if (!TextUtils.isEmpty(directionCfgUuid)) {
            // The direction code is shown through its enum label; an empty code shows "暂无".
            chaoxiangTV.setText(PropertyDirectionEnum.getLabel(directionCfgUuid));
        } else {
            chaoxiangTV.setText("暂无");
        }


        //楼层
        String floorLevel = PropertyCommonInfo.getFloorLevel(fyDetail);
        tvFloorLevel.setText(floorLevel);


        // When the code is empty or has no label, the text view is left as it was. The usage row
        // below follows the same rule.
        String decorationCfgUuid = fyDetail.decorationCfgUuid;
        if (!TextUtils.isEmpty(decorationCfgUuid)) {
            String label = PropertyDecorationEnum.getLabel(decorationCfgUuid);
            if (!TextUtils.isEmpty(label)) {
                zhuangxiuTV.setText(label);
            }
        }

        String usageTypeCfgUuid = fyDetail.usageTypeCfgUuid;
        if (!TextUtils.isEmpty(usageTypeCfgUuid)) {
            String name = PropertyUsageTypeEnum.getName(usageTypeCfgUuid);
            if (!TextUtils.isEmpty(name)) {
                yongtuTV.setText(name);
            }
        }


        if (!TextUtils.isEmpty(fyDetail.completeYear)) {
            yearTV.setText(fyDetail.completeYear);
        } else {
            yearTV.setText("暂无");
        }

        // Joins estate, district and area; for example, estate "A", district "B" and area "C" give
        // "A(B-C)".
        estateAreaTV.setText(fyDetail.estateName + "(" + fyDetail.districtName + "-" + fyDetail.areaName + ")");

        // Three-way flag: null shows "暂无", true shows "有" and false shows "无".
        Boolean elevatorFlag = fyDetail.elevatorFlag;
        if (elevatorFlag == null) {
            elevatorTV.setText("暂无");
        } else if (elevatorFlag) {
            elevatorTV.setText("有");
        } else {
            elevatorTV.setText("无");
        }

        // The verification row appears only when a code exists; its click opens the preview with
        // the code and URL.
        String propertyHeyanCode = fyDetail.propertyHeyanCode;
        if (!TextUtils.isEmpty(propertyHeyanCode)) {
            llheyan.setVisibility(View.VISIBLE);
            heyanCodeTV.setText(propertyHeyanCode);
        } else {
            llheyan.setVisibility(View.GONE);
        }

        // The pager and the tab strip are looked up again from the decor view, under the same ids
        // initView used, and get a new adapter on each call.
        View view = getWindow().getDecorView();
        vpDitu = (ViewPager) ViewFindUtils.find(view, R.id.vp);

        // FragmentStatePagerAdapter over the shared mFragments list. With the resume-only-current
        // behaviour, only the visible page's fragment reaches the resumed state.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpDitu.setAdapter(myPagerAdapter);

        dituTablayout = (SlidingTabLayout) ViewFindUtils.find(view, R.id.tablayout_ditu);
        dituTablayout.setViewPager(vpDitu);

        vpDitu.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Switching tabs searches that tab's keyword and retargets currentFragment, so the
                // answer lands in the newly shown page.
                poiSearch(keyWords[i]);
                currentFragment = mFragments.get(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Runs after lat and lng are assigned above, because initMap builds the centre point from
        // them.
        initMap();
    }

    private void initMap() {

        // One-time map setup guarded by mBaiduMap being null, so reloads through refreshData reuse
        // the map already configured.
        if (mBaiduMap == null) {
            mBaiduMap = mMapView.getMap();
            mMapView.setClickable(false);
            mBaiduMap.setMyLocationEnabled(false);
            //隐藏地图自带的部分控件
            mMapView.removeViewAt(1);
            mMapView.removeViewAt(2);
            //不显示百度缩放控制
            mMapView.showZoomControls(false);

        }


        // A missing latitude or longitude selects a fixed fallback point. Otherwise both strings
        // are parsed as decimal degrees.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            pointLatLng = new LatLng(31.24916171, 121.487899486);//默认上海
        } else {
            pointLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        }
        // Marker icon taken from the app's own mipmap resource.
        BitmapDescriptor md_BitmapDesc = BitmapDescriptorFactory
                .fromResource(R.mipmap.dt_md);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(pointLatLng)
                .icon(md_BitmapDesc);
        //在地图上添加Marker，并显示
        mBaiduMap.clear();
        // Clearing first removes the previous listing's marker, so one marker stays on the map.
        mBaiduMap.addOverlay(option);


        // Centres the camera on the listing at zoom level 18.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(pointLatLng).zoom(18).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
        // The old search object is destroyed before a new one is built, and the pending counter
        // restarts at zero for the new instance.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        mPoiSearch = PoiSearch.newInstance();
        pendingSearches = 0;

        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // The first keyword is searched right away and the first fragment is targeted.
        poiSearch(keyWords[0]);
        currentFragment = mFragments.get(0);

    }


    /**
     * Nearby search around pointLatLng: first page, at most 3 results, within 3000 metres.
     * pendingSearches grows only when searchNearby returns true, so a request the SDK refuses
     * leaves no pending result behind.
     */
    public void poiSearch(String name) {

        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiNearbySearchOption.keyword(name);
        poiNearbySearchOption.location(pointLatLng);
        poiNearbySearchOption.pageNum(0);
        poiNearbySearchOption.pageCapacity(3);
        poiNearbySearchOption.radius(3000);
        if (mPoiSearch.searchNearby(poiNearbySearchOption)) {
            pendingSearches++;
        }

    }


    ImageView imageVideoPlay;


    /**
     * Posts the listing number with sourceType RENT. FYResponseDataDeal extracts the data part,
     * Gson maps it to FYDetailResult, and a null result is ignored so the page keeps what it
     * shows. Errors are only logged after the base listener runs, and exceptions while building
     * the request are printed.
     */
    public void getPropertyDetail(String propertyNo) {
        try {
            String url = URLConstant.ERSHOU_PROPERTY_DETAIL;
            JSONObject p = new JSONObject();
            p.put("propertyNo", propertyNo);
            p.put("sourceType", "RENT");

            Log.d("params", "url: " + url);
            Log.d("params", "p: " + p.toString());

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, p, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("PropertyDetail success", response.toString());
                    String sResult = FYResponseDataDeal.getDataStr(response);
                    // This local shadows the field; refreshUi stores it into the field.
                    FYDetailResult fyDetailResult = GsonUtils.getEntity(sResult, FYDetailResult.class);
                    if (null != fyDetailResult) {
                        refreshUi(fyDetailResult);
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    Log.e("PropertyDetail error", volleyError.getMessage(), volleyError);
                }
            });
            // Queued on the shared Volley request queue; the callbacks run later, after this
            // method has returned.
            VolleySingletonUtil.getInstance(RentDetailsActivity.this).getRequestQueue().add(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The list passed in is the response's own list, and this method modifies it: up to two
     * synthetic items are inserted at the front. Later readers of the same list, including
     * refreshUi's photo count and the preview, therefore see them too.
     */
    private void initBannerView(ConvenientBanner convenientBanner, final List<FYDetailBannerItem> fyDetailBannerItems) {

        // Shows the banner and hides the no-photo placeholder, reversing the state refreshUi sets
        // when there are no photos.
        convenientBanner.setVisibility(View.VISIBLE);
        bannerNopicIV.setVisibility(View.GONE);

        this.fyDetailBannerItems = fyDetailBannerItems;

        //设置轮播视频
        if (hasVr && fyVrInfo != null) {//是否有VR表示标记。
            // The VR item takes the VR cover if there is one. Otherwise it takes the first video's
            // thumbnail, overridden by the last photo flagged as cover; for example, cover flags
            // on photos 2 and 5 pick photo 5.
            FYDetailBannerItem fyDetailBannerItem = new FYDetailBannerItem();
            FYDetailsVideoItem fyDetailsVideoItem = fyDetailsVideoItems != null ? fyDetailsVideoItems.get(0) : null;
            if (!TextUtils.isEmpty(fyVrInfo.vrCoverUrl)) {
                fyDetailBannerItem.middleImg = fyVrInfo.vrCoverUrl;
            } else {
                fyDetailBannerItem.middleImg = fyDetailsVideoItem != null ? fyDetailsVideoItem.getVodImageUrl() : null;
                for (int i = 0; i < fyDetailBannerItems.size(); i++) {
                    if (fyDetailBannerItems.get(i).coverOrNot != null && fyDetailBannerItems.get(i).coverOrNot) {
                        fyDetailBannerItem.middleImg = fyDetailBannerItems.get(i).middleImg;
                    }
                }
            }
            fyDetailBannerItem.photoCategory = "VR";
            fyDetailBannerItem.coverOrNot = false;
            // Inserting at 0 shifts every real photo one place.
            fyDetailBannerItems.add(0, fyDetailBannerItem);
            imageVideoPlay.setVisibility(View.VISIBLE);
        }
        // refreshUi assigns the video list only when it is non-empty, so get(0) below has an
        // element. The video item goes after the VR item when there is one, for example [VR,
        // VIDEO, photo0, ...], and at 0 otherwise.
        if (hasVideo && fyDetailsVideoItems != null) {
            FYDetailBannerItem fyDetailBannerItem = new FYDetailBannerItem();
            FYDetailsVideoItem fyDetailsVideoItem = fyDetailsVideoItems.get(0);
            fyDetailBannerItem.middleImg = fyDetailsVideoItem.getVodImageUrl();
            for (int i = 0; i < fyDetailBannerItems.size(); i++) {
                if (fyDetailBannerItems.get(i).coverOrNot != null && fyDetailBannerItems.get(i).coverOrNot) {
                    fyDetailBannerItem.middleImg = fyDetailBannerItems.get(i).middleImg;
                }
            }
            fyDetailBannerItem.photoCategory = "VIDEO";
            fyDetailBannerItem.coverOrNot = false;
            if (hasVr) {
                fyDetailBannerItems.add(1, fyDetailBannerItem);
            } else {
                fyDetailBannerItems.add(0, fyDetailBannerItem);
            }
            imageVideoPlay.setVisibility(View.VISIBLE);
        }

        // Set after the insertions, so the banner shows the synthetic items as pages.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, fyDetailBannerItems
        );


        // Scanned after insertion, so the indexes count the synthetic items: with VR and video, a
        // first floor-plan photo originally at 3 is recorded as 5. Synthetic items are flagged
        // non-cover, so coverPic becomes the small image of the last cover-flagged photo.
        for (int i = 0; i < fyDetailBannerItems.size(); i++) {
            FYDetailBannerItem fyDetailBannerItem = fyDetailBannerItems.get(i);
            if ("photoCategory-huxing-000000000000000".equalsIgnoreCase(fyDetailBannerItem.photoCategory)) {
                if (huXingBannerPosition == -1) {
                    huXingBannerPosition = i;
                }
            }
            if (fyDetailBannerItem.coverOrNot != null && fyDetailBannerItem.coverOrNot) {
                coverPic = fyDetailBannerItem.smallImg;
            }
        }


    }


    //banner 选中页
    @Override
    public void onPageSelected(int index) {
        // Page indexes start at 0, while the counter shows them starting at 1.
        tvPicCurNum.setText("" + (index + 1));
        // Maps the page to a tab using the tab order built in refreshUi. With VR only and the
        // floor plan at 4, page 0 selects the VR tab, pages 1 to 3 the photo tab, and pages from 4
        // on the floor-plan tab.
        if (hasVr && hasVideo) {
            if (index == 0) {
                segmentTabLayout.setCurrentTab(0);
            } else if (index == 1) {
                segmentTabLayout.setCurrentTab(1);
            } else if (huXingBannerPosition >= 0 && index >= huXingBannerPosition) {
                segmentTabLayout.setCurrentTab(3);
            } else {
                segmentTabLayout.setCurrentTab(2);
            }
        } else if (!hasVideo && !hasVr) {
            if (huXingBannerPosition >= 0 && index >= huXingBannerPosition) {
                segmentTabLayout.setCurrentTab(1);
            } else {
                segmentTabLayout.setCurrentTab(0);
            }
        } else {
            if (index == 0) {
                segmentTabLayout.setCurrentTab(0);
            } else if (huXingBannerPosition >= 0 && index >= huXingBannerPosition) {
                segmentTabLayout.setCurrentTab(2);
            } else {
                segmentTabLayout.setCurrentTab(1);
            }
        }

        // The play icon shows on page 0 for VR, which takes precedence, or for video. On page 1 it
        // shows only when both exist, since page 1 is then the video item.
        if (index == 0) {
            if (hasVr) {
                imageVideoPlay.setImageResource(R.mipmap.icon_vr_play);
                imageVideoPlay.setVisibility(View.VISIBLE);
            } else if (hasVideo) {
                imageVideoPlay.setImageResource(R.mipmap.icon_video_play);
                imageVideoPlay.setVisibility(View.VISIBLE);
            } else {
                imageVideoPlay.setVisibility(View.GONE);

            }
        } else {
            imageVideoPlay.setVisibility(View.GONE);
        }

        if (index == 1) {
            if (hasVideo && hasVr) {
                imageVideoPlay.setImageResource(R.mipmap.icon_video_play);
                imageVideoPlay.setVisibility(View.VISIBLE);
            } else {
                imageVideoPlay.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each event restarts the idle timer. The state changes to scrolling only on the transition,
     * so the hide animation is not restarted on every event.
     */
    @Override
    public void onScroll(int scrollY) {
        scrollCountTimer.cancel();//重置为500毫秒
        if (currentState != SCROLL_STATE_SCROLL) {
            setScrollState(SCROLL_STATE_SCROLL);
        }
        scrollCountTimer.start();//开始下个500毫秒计时

        // Once the scroll passes the placeholder's height, the header turns white with dark status
        // bar text and dark icons; isShowDealTitleBar keeps this branch from repeating.
        if (scrollY > bannerNopicIV.getHeight() && isShowDealTitleBar == false) {
            isShowDealTitleBar = true;
            isHideDealTitleBar = false;
            StatusBarUtil.darkMode(RentDetailsActivity.this, Color.parseColor("#ffffff"), 1f);
            fatherContain.setBackgroundColor(getResources().getColor(R.color.white));
            // The white header uses a top margin of the status bar height instead of padding, so
            // its background starts below the status bar.
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            fatherContain.setLayoutParams(layoutParams);

            fatherContain.setPadding(0, 0, 0, 0);
            backIv.setImageResource(R.mipmap.fyxq_fhjt_left_black);
            shareIV.setImageResource(R.mipmap.fyxq_fx_black);

            // The collected icon is the same on both header styles; only the uncollected icon
            // switches colour.
            if (collectFlag) {
                collectIV.setImageResource(R.mipmap.collected);
            } else {
                collectIV.setImageResource(R.mipmap.uncollect_black);
            }
        } else if (scrollY < 0 && Math.abs(scrollY) < bannerNopicIV.getHeight() && isHideDealTitleBar == false) {
            // The reverse restyle needs a negative scrollY whose magnitude is below the
            // placeholder height, as the custom scroll view reports it. It restores the
            // transparent header background, the padding and the light icons.
            isHideDealTitleBar = true;
            isShowDealTitleBar = false;
            StatusBarUtil.darkMode(RentDetailsActivity.this);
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

    @Override
    public void onTouch(boolean isDown) {
    }


    /**
     * The state is recorded even without a list, but the buttons and the report need
     * pubPropertyListData; without it the buttons are hidden anyway.
     */
    private void setScrollState(int state) {
        currentState = state;

        if (pubPropertyListData == null)
            return;
        // On idle both buttons slide back and the visible items are reported. While scrolling they
        // slide 50 dp outwards, the left one to the left and the right one to the right.
        if (state == SCROLL_STATE_IDLE) {
            showButton(linLeft);
            showButton(linRight);
            reportData();
        } else {
            hideButton(linLeft, -CommonUtils.dip2px(this, 50));
            hideButton(linRight, CommonUtils.dip2px(this, 50));
        }

    }


    //上报用户可浏览的数据
    private void reportData(){
        // Collects the listing numbers of fully visible rows in the recommendation list and in the
        // same-estate list, and reports each set. Any exception is swallowed, so reporting cannot
        // disturb scrolling.
        try{
            LinearLayoutManager layoutManager = (LinearLayoutManager) tuijianRecyclerView.getLayoutManager();
            int visibilityMin = layoutManager.findFirstCompletelyVisibleItemPosition();
            int visibilityMax =  layoutManager.findLastCompletelyVisibleItemPosition();
            //当前可见
            List<String> list = new ArrayList<>();
            // For example, a first fully visible row of 2 and a last of 4 report rows 2, 3 and 4.
            // With no visible rows both positions are -1 and the loop does not run.
            for(int i = Math.max(visibilityMin, 0); i<=visibilityMax; i++){
                list.add(dataList.get(i).getPropertyNo());
            }
            ReportUtils.reportData(this,"租房详情页","看了又看",list,3);

            LinearLayoutManager layoutManager1 = (LinearLayoutManager) areRecyclerView.getLayoutManager();
            int visibilityMin1 = layoutManager1.findFirstCompletelyVisibleItemPosition();
            int visibilityMax1 =  layoutManager1.findLastCompletelyVisibleItemPosition();
            //当前可见
            List<String> list1 = new ArrayList<>();
            for(int i = visibilityMin1; i<=visibilityMax1; i++){
                list1.add(moreList.get(i).getPropertyNo());
            }
            ReportUtils.reportData(this,"租房详情页","同小区其他在租",list1,3);
        }catch (Exception e){

        }

    }

    /**
     * Animates translationX back to 0 over 500 ms, undoing the offset set by hideButton.
     */
    private void showButton(View view) {
        ObjectAnimator translation = ObjectAnimator.ofFloat(
                view, "translationX", 0);
        translation.setDuration(500);
        translation.start();
    }

    /**
     * Animates translationX to the given pixel offset over 500 ms; the view keeps its layout
     * position and is only drawn shifted.
     */
    private void hideButton(View view, int width) {
        ObjectAnimator translation = ObjectAnimator.ofFloat(
                view, "translationX", width);
        translation.setDuration(500);
        translation.start();
    }

    /**
     * 处理小数的方法
     */
    public String stripZeroFraction(double x) {
        // Truncates to int and compares: 3.0 gives "3" and 3.5 gives "3.5". Values outside the int
        // range saturate on the cast, fail the comparison and print as a double; for example, 1e12
        // gives "1.0E12".
        int temp = (int) x;
        return (x == temp) ? String.valueOf(temp) : String.valueOf(x);
    }


    /**
     * Titles come from mTitles and pages come from mFragments, so both must have the same length.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Map, verification and estate clicks need the detail block and do nothing until it has
        // loaded.
        if (propertyDeatail == null && (v.getId() == R.id.rl_map || v.getId() == R.id.ll_heyan || v.getId() == R.id.ll_xiaoqu)) return;
        if (v.getId() == R.id.rl_map) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "租房");
            UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Map", map);

            // Passes the estate name and the raw latitude and longitude strings.
            Intent intent = new Intent(RentDetailsActivity.this, MapPoiActivity.class);
            intent.putExtra("estateName", propertyDeatail.estateName);
            intent.putExtra("estateLat", propertyDeatail.lat);
            intent.putExtra("estateLng", propertyDeatail.lng);
            startActivity(intent);
        }
        else if (v.getId() == R.id.ll_heyan) {
            //跳转验证页面
            Intent intent = new Intent(RentDetailsActivity.this, HeYanPicPreviewActivity.class);
            intent.putExtra("heyanUrl", propertyDeatail.propertyHeyanUrl);
            intent.putExtra("heyanCode", propertyDeatail.propertyHeyanCode);
            startActivity(intent);

        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ll_xiaoqu) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "租房");
            UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Community", map);


            // The estate page URL is the fixed prefix with estateId appended.
            CommonWebViewActivity.start(RentDetailsActivity.this, URLConstant.H5_XIAOQU_INFO + propertyDeatail.estateId);
        } else if (v.getId() == R.id.iv_collect) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "租房");
            // Nothing happens unless the user is logged in. The request type follows the current
            // flag, and the icon changes only after the server answers in dealPropertyCollect.
            if (UserLoginManager.getInstance().checkUserAndLogin(RentDetailsActivity.this)) {
                //type（1：取消收藏，2：收藏，3：状态查询）
                if (collectFlag) {
                    map.put("action", "取消收藏");

                    dealPropertyCollect(propertyNO, URLConstant.UNCOLLECTPROPERTY, 1);
                } else {
                    map.put("action", "收藏");

                    dealPropertyCollect(propertyNO, URLConstant.COLLECTPROPERTY, 2);
                }

                UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Collect", map);

            }
        } else if (v.getId() == R.id.iv_share) {
            if (propertyDeatail == null) {
                return;
            }

            // Builds a mini-program share card with a web URL fallback. The title falls back to
            // the estate name when titleName is empty, and the price text is copied from the
            // screen, so a listing without a price shares "-".
            ShareModle shareModle = new ShareModle();
            shareModle.shareType = ShareTypeEnum.MINIPROGRAM.name();
            shareModle.title = TextUtils.isEmpty(titleName) ? propertyDeatail.estateName : titleName;
            shareModle.shareDescription = "爱家房源精选，你值得拥有";
            Log.d("share", "image:" + coverPic);
            shareModle.imageUrl = coverPic;
            // The mini-program path and the web URL both carry the listing number followed by
            // "&t=r".
            shareModle.path = "/pagesFangYuan/ershoufang/detail?no=" + propertyNO + "&t=r";
            shareModle.webpageUrl = URLConstant.H5_ERSHOU_INFO + propertyNO + "&t=r";//不支持微信小程序的平台显示h5的分享
            shareModle.cardTitle = TextUtils.isEmpty(titleName) ? propertyDeatail.estateName : titleName;
            shareModle.cardSubTitle = PropertyCommonInfo.getSquareYearStr(propertyDeatail);
            shareModle.price = priceTv.getText().toString();
            shareModle.priceUnit = "元";
            shareModle.priceAverage = String.valueOf(propertyDeatail.rentPrice);
            shareModle.priceAverageUnit = "元/月";

            shareModle.houseType = "rent";
            shareModle.houseCode = propertyNO;

            WXShareUtils.wxShareDialog(this, shareModle, "租房");

        } else if (v.getId() == R.id.lin_left) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "租房");
            map.put("title", "上一套");

            UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Change", map);


            // Moves to the previous listing only from position 1 or later. The index changes
            // before the entry is read, so the entry loaded and dataPosition agree.
            if (dataPosition > 0 && pubPropertyListData != null) {
                dataPosition--;
                refreshData(pubPropertyListData.data.get(dataPosition).getPropertyNo());
            }
        } else if (v.getId() == R.id.lin_right) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "租房");
            map.put("title", "下一套");

            UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Change", map);
            // The upper bound is size - 1; for example, a list of 5 stops at index 4.
            if (pubPropertyListData != null && dataPosition < pubPropertyListData.data.size() - 1) {
                dataPosition++;
                refreshData(pubPropertyListData.data.get(dataPosition).getPropertyNo());
            }
        }
    }

    //底部图标被选中时
    @Override
    public void onTabSelect(int position) {

        // Inverse of onPageSelected. With VR and video, tabs 0 to 2 go to pages 0 to 2, where page
        // 2 is the first real photo; the floor-plan tab goes to the recorded index, or nowhere if
        // none was found.
        if (hasVr && hasVideo) {
            if (position == 0) {
                convenientBanner.setcurrentitem(0);
            } else if (position == 1) {
                convenientBanner.setcurrentitem(1);
            } else if (position == 2) {
                convenientBanner.setcurrentitem(2);
            } else if (huXingBannerPosition >= 0) {
                convenientBanner.setcurrentitem(huXingBannerPosition);
            }
        } else if (!hasVideo && !hasVr) {
            // With neither VR nor video, the floor-plan tab jumps to its index when it is known,
            // and any other choice returns to page 0.
            if (position == 1 && huXingBannerPosition >= 0) {
                convenientBanner.setcurrentitem(huXingBannerPosition);
            } else {
                convenientBanner.setcurrentitem(0);
            }
        } else {
            // With one synthetic item, tab 1 goes to page 1, the first real photo, and later tabs
            // go to the floor-plan index when it is known.
            if (position == 0) {
                convenientBanner.setcurrentitem(0);
                //选中了vr或者视频时
            } else if (position == 1) {
                convenientBanner.setcurrentitem(1);
            } else if (huXingBannerPosition >= 0) {
                convenientBanner.setcurrentitem(huXingBannerPosition);
            }
        }

    }

    @Override
    public void onTabReselect(int position) {

    }

    //轮播图点击
    @Override
    public void onItemClick(int position) {
        // Taps on the synthetic VR or video pages open the VR web page or the first video's
        // low-definition URL and return. Other taps fall through to the photo preview.
        if (hasVr && hasVideo) {
            if (position == 0 && fyVrInfo != null) {
                //打开vr页面
                Map<String, Object> map = new HashMap<>();
                map.put("type", "租房");
                UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_VR", map);

                CommonWebViewActivity.start(RentDetailsActivity.this, fyVrInfo.vrViewUrl, "", true);

                return;
            } else if (position == 1 && fyDetailsVideoItems != null && fyDetailsVideoItems.size() > 0) {
                //播放第一个视频
                Map<String, Object> map = new HashMap<>();
                map.put("type", "租房");
                UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Video", map);

                FYDetailsVideoItem fyDetailsVideoItem = fyDetailsVideoItems.get(0);
                Intent intent = new Intent(this, FYVideoPlayerActivity.class);
                intent.putExtra("url", fyDetailsVideoItem.getVodLdUrl());
                startActivity(intent);

                return;
            }
        } else if (hasVr) {
            if (position == 0 && fyVrInfo != null) {
                //打开vr页面
                Map<String, Object> map = new HashMap<>();
                map.put("type", "租房");
                UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_VR", map);

                CommonWebViewActivity.start(RentDetailsActivity.this, fyVrInfo.vrViewUrl, "", true);

                return;
            }
        } else if (hasVideo) {

            Map<String, Object> map = new HashMap<>();
            map.put("type", "租房");
            UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Video", map);

            if (position == 0 && fyDetailsVideoItems != null && fyDetailsVideoItems.size() > 0) {
                //播放第一个视频
                FYDetailsVideoItem fyDetailsVideoItem = fyDetailsVideoItems.get(0);
                Intent intent = new Intent(this, FYVideoPlayerActivity.class);
                intent.putExtra("url", fyDetailsVideoItem.getVodLdUrl());
                startActivity(intent);

                return;
            }
        }
        //跳转图片查看
        if (fyDetailBannerItems != null && fyDetailBannerItems.size() > 0) {

            Map<String, Object> map = new HashMap<>();
            map.put("type", "租房");
            UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Photo", map);

            // The preview gets the whole list as JSON, synthetic items included, so the tapped
            // position indexes the same list the banner shows.
            IntentTool.startActivityBannerPreview(RentDetailsActivity.this, GsonUtils.object2Str(this.fyDetailBannerItems), "banner", position);
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        Log.e("poiResult", GsonUtils.object2Str(poiResult.getAllPoi()));

        // Each arriving result decrements the counter, and a result is applied only once no newer
        // search is outstanding. For example, quick tab switches issue A then B (counter 2): A
        // arrives, the counter drops to 1 and A is ignored; B arrives, the counter drops to 0 and
        // B shows in B's tab.
        pendingSearches--;
        if (pendingSearches > 0) {
            // A newer search is still pending; this result belongs to an older tab.
            return;
        }
        if (poiResult != null) {

            List<SchoolInfoBean> list = new ArrayList<SchoolInfoBean>();
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            if (allPoi != null && allPoi.size() > 0) {

                for (PoiInfo pi : allPoi) {
                    LatLng location = pi.getLocation();
                    // Straight-line distance from the listing in metres, truncated to int and
                    // stored on the PoiInfo before it is wrapped.
                    int desc = Double.valueOf(DistanceUtil.getDistance(pointLatLng, location)).intValue();
                    pi.setDistance(desc);
                    list.add(new SchoolInfoBean(pi, 0));
                }
                currentFragment.setDataList(list);
            } else {
                // A result without places passes null to the fragment instead of an empty list.
                currentFragment.setDataList(null);
            }
        }
    }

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

    /**
     * After a 1 s delay, narrows the container from 125 dp to 34 dp over 500 ms, hiding the label
     * on each frame.
     */
    private void setAnimaWidth(View ll, View tv) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(CommonUtils.dip2px(this, 125), CommonUtils.dip2px(this, 34));
        valueAnimator.setDuration(500);
        valueAnimator.setStartDelay(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float current = (float) animation.getAnimatedValue();
                setViewWidth(ll, (int) current);
                tv.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    /**
     * Changes the view's existing LayoutParams in place and requests a new layout, so the view
     * must already have params from its parent.
     */
    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.requestLayout();
    }

    //刷新UI
    public void refreshUi(FYDetailResult fyDetailResult) {
        this.fyDetailResult = fyDetailResult;

        // Button visibility follows the position; for example, position 0 of 3 hides the left
        // button and shows the right one.
        if (pubPropertyListData != null) {
            if (dataPosition > 0) {
                linLeft.setVisibility(View.VISIBLE);
            } else {
                linLeft.setVisibility(View.GONE);
            }

            if (dataPosition < pubPropertyListData.data.size() - 1) {
                linRight.setVisibility(View.VISIBLE);
            } else {
                linRight.setVisibility(View.GONE);
            }

            // Shrinks both buttons on the first load only; later loads keep their narrowed width.
            if (!isShort) {
                isShort = true;
                setAnimaWidth(linLeft, tvLeft);
                setAnimaWidth(linRight, tvRight);
            }
        } else {
            linLeft.setVisibility(View.GONE);
            linRight.setVisibility(View.GONE);
        }

        // Tab labels are collected in the order VR, video, photos, floor plan, leaving out media
        // the listing lacks.
        List<String> stringList = new ArrayList<>();

        //学区数据
        if (fyDetailResult.propertySchoolList != null && fyDetailResult.propertySchoolList.size() > 0) {
            schoolItemList = fyDetailResult.propertySchoolList;
        } else {
            schoolItemList = null;
        }
        //vr
        if (fyDetailResult.vrInfo != null) {
            // These flags and lists are set before initBannerView below, which reads them to
            // decide which synthetic items to add.
            hasVr = true;
            fyVrInfo = fyDetailResult.vrInfo;
            stringList.add("VR");
        } else {
            hasVr = false;
            fyVrInfo = null;
        }

        if (fyDetailResult.propertySurveyVideoList != null && fyDetailResult.propertySurveyVideoList.size() > 0) {
            hasVideo = true;
            fyDetailsVideoItems = fyDetailResult.propertySurveyVideoList;
            stringList.add("视频");
        } else {
            hasVideo = false;
            fyDetailsVideoItems = null;
        }
        //固定最后两个

        stringList.add("图片");
        stringList.add("户型");


        // The array form is what setTabData takes; this activity then receives the tab taps in
        // onTabSelect.
        picType = (String[]) stringList.toArray(new String[stringList.size()]);
        segmentTabLayout.setTabData(picType);
        segmentTabLayout.setOnTabSelectListener(this);

        //遍历找出主图
        relTgsj.setVisibility(View.GONE);
        // The design block is hidden and its URL cleared first, so a listing without design files
        // does not show the previous listing's block.
        designUrl = null;
        if (fyDetailResult.propertyDecorateDesignFileList != null && fyDetailResult.propertyDecorateDesignFileList.size() > 0) {
            List<FYDetailsDesignItem> propertyDecorateDesignFileList = fyDetailResult.propertyDecorateDesignFileList;
            // Each entry marked main loads its image into the same view, so the last main entry is
            // the one displayed.
            for (int i = 0; i < propertyDecorateDesignFileList.size(); i++) {
                if (propertyDecorateDesignFileList.get(i).getMain()) {
                    designImageUrl = propertyDecorateDesignFileList.get(i).getMiddleImg();
                    Glide.with(RentDetailsActivity.this)
                            .load(designImageUrl)
                            .centerCrop()
                            .into(imageTgsj);
                    relTgsj.setVisibility(View.VISIBLE);
                }
                //效果图地址
                if ("xiaoguotu".equals(propertyDecorateDesignFileList.get(i).getType())) {
                    designUrl = propertyDecorateDesignFileList.get(i).getFileUrl();
                }
            }
            // The click opens designUrl, which stays null when no entry is typed "xiaoguotu".
            relTgsj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "租房");
                    UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Design", map);

                    CommonWebViewActivity.start(RentDetailsActivity.this, designUrl);
                }
            });
        }


        List<FYDetailBannerItem> propertyPhotoList = fyDetailResult.propertyPhotoList;
        if (propertyPhotoList != null && propertyPhotoList.size() > 0) {
            // Called before the count below. Since initBannerView inserts into this list, the
            // total shown includes the VR and video items.
            initBannerView(convenientBanner, propertyPhotoList);
            llPicNum.setVisibility(View.VISIBLE);
            tvPicAllNum.setText("" + propertyPhotoList.size());
        } else {
            convenientBanner.setVisibility(View.GONE);
            bannerNopicIV.setVisibility(View.VISIBLE);
        }


        // Stored even when null, which disables the map, verification, estate and share clicks.
        FYDetailBaseInfo propertyDeatail = fyDetailResult.propertyDeatail;
        this.propertyDeatail = propertyDeatail;
        if (propertyDeatail != null) {
            notifyDataView(propertyDeatail);
        }

        // Tags are rebuilt from scratch on each load; a null block or tag list leaves the row
        // empty.
        List<String> tags = propertyDeatail != null ? propertyDeatail.propertyTagStrList : null;
        tagLayout.removeAllViews();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                tagLayout.addView(getTag(tags.get(i)));
            }
        }

        //获取展位机构人员信息

        List<FYDetailStakerInfo> stackerInfoList = fyDetailResult.propertyStakerList;
        // The bar starts hidden with no padding. It is shown only when the first agent has a phone
        // number, with 71 dp of bottom padding so the last content is not covered by the bar.
        llStacker.setVisibility(View.GONE);
        scrollView.setPadding(0, 0, 0, 0);
        if (stackerInfoList != null && stackerInfoList.size() > 0) {
            fyDetailStakerInfo = stackerInfoList.get(0);

            if (fyDetailStakerInfo != null && !TextUtils.isEmpty(fyDetailStakerInfo.phone)) {
                llStacker.setVisibility(View.VISIBLE);

                scrollView.setPadding(0, 0, 0, UIUtils.dip2px(71));
                stackerNameTV.setText(fyDetailStakerInfo.userName);
                // The video badge and the text tag are shown or hidden per agent, so a reload does
                // not keep the previous agent's badges.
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

                // The response can arrive after the activity is finishing or destroyed, when
                // Glide.with would fail, so the avatar load is skipped then.
                if (!isDestroy(RentDetailsActivity.this)) {
                    Glide.with(RentDetailsActivity.this)
                            .load(fyDetailStakerInfo.photoUrl)
                            .placeholder(R.mipmap.agent_avatar_m)
                            .centerCrop()
                            .into(stackerIconIV);
                }


                llstackerCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Map<String, Object> map = new HashMap<>();
                        map.put("type", "租房");
                        map.put("position", "展位");
                        UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Tel", map);

                        ReportUtils.reportClick(RentDetailsActivity.this, "房源详情", "展位经纪人电话", fyDetailStakerInfo.userCode, 1, 5);


                        // Passes the agent's own number as the fallback in case no forwarding
                        // number is obtained.
                        getPhoneNumber(fyDetailStakerInfo.userCode, fyDetailStakerInfo.phone);

                    }
                });

                stackerIconIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", "租房");
                        map.put("position", "展位");
                        UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Agent", map);


                        ReportUtils.reportClick(RentDetailsActivity.this, "房源详情", "展位经纪人头像", fyDetailStakerInfo.userCode, 1, 5);

                        CommonWebViewActivity.start(RentDetailsActivity.this, URLConstant.H5_USER_INFO + fyDetailStakerInfo.userCode);
                    }
                });


                imStackerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", "租房");
                        map.put("position", "展位");
                        UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Message", map);

                        ReportUtils.reportClick(RentDetailsActivity.this, "房源详情", "展位经纪人微聊", fyDetailStakerInfo.userCode, 1, 5);

                        if (UserLoginManager.getInstance().checkUserAndLogin(RentDetailsActivity.this)) {
                            // Chat opens only after the login check passes, with the current
                            // detail block and the "rent" type.
                            FYJumpUtils.getWorkUserName(fyDetailStakerInfo.userCode, RentDetailsActivity.this, "rent", RentDetailsActivity.this.propertyDeatail, "");
                        }

                    }
                });


                linInfoTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCardInfo(fyDetailStakerInfo.userCode);
                    }
                });
            }
        }

        List<FYZhuanJiaItem> zhuanjiaList = fyDetailResult.propertyZhuanJiaList;
        if (zhuanjiaList != null && zhuanjiaList.size() > 0) {
            zhuanjiaRecyclerView.setLayoutManager(new LinearLayoutManager(RentDetailsActivity.this));
            // A new adapter and layout manager are created on each load. The callbacks record
            // analytics and then route to chat, dialing, the profile page or the card dialog.
            FYZhuanJiaAdapter adapter = new FYZhuanJiaAdapter(this, fyDetailResult.isProtectedFlag, true, new FYZhuanJiaAdapter.OnClickListener() {
                @Override
                public void onClickWL(FYZhuanJiaItem fyZhuanJiaItem) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "租房");
                    map.put("position", "推荐经纪人");
                    UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Message", map);

                    ReportUtils.reportClick(RentDetailsActivity.this, "房源详情", "推荐经纪人微聊", fyZhuanJiaItem.getUserCode(), 1, 5);

                    if (UserLoginManager.getInstance().checkUserAndLogin(RentDetailsActivity.this)) {
                        FYJumpUtils.getWorkUserName(fyZhuanJiaItem.getUserCode(), RentDetailsActivity.this, "rent", RentDetailsActivity.this.propertyDeatail, "");

                    }
                }

                @Override
                public void onClickCall(FYZhuanJiaItem fyZhuanJiaItem) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "租房");
                    map.put("position", "推荐经纪人");
                    UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Agent", map);

                    ReportUtils.reportClick(RentDetailsActivity.this, "房源详情", "推荐经纪人电话", fyZhuanJiaItem.getUserCode(), 1, 5);
                    getPhoneNumber(fyZhuanJiaItem.getUserCode(), fyZhuanJiaItem.getZhuanjiehao());

                }

                @Override
                public void onClickIcon(FYZhuanJiaItem fyZhuanJiaItem) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "租房");
                    map.put("position", "推荐经纪人");
                    UmUtils.eventTj(RentDetailsActivity.this, "HouseDetail_Agent", map);

                    ReportUtils.reportClick(RentDetailsActivity.this, "房源详情", "推荐经纪人头像", fyZhuanJiaItem.getUserCode(), 1, 5);

                    CommonWebViewActivity.start(RentDetailsActivity.this, URLConstant.H5_USER_INFO + fyZhuanJiaItem.getUserCode());
                }

                @Override
                public void onClickCard(FYZhuanJiaItem propertyZhuanJiaItem) {
                    getCardInfo(propertyZhuanJiaItem.getUserCode());
                }
            });
            adapter.setDataList(zhuanjiaList);
            zhuanjiaRecyclerView.setAdapter(adapter);

            linZhuanjia.setVisibility(View.VISIBLE);
        } else {
            linZhuanjia.setVisibility(View.GONE);
        }


        // Refills moreList in place. The "more" link appears only above 3 entries, and the title
        // shows the count; for example, 5 entries give "同小区其他在租（5）".
        if (fyDetailResult.tongxiaoquPropertyList != null && fyDetailResult.tongxiaoquPropertyList.size() > 0) {
            moreList.clear();
            moreList.addAll(fyDetailResult.tongxiaoquPropertyList);
            //控制more显示
            if (moreList.size() > 3) {
                areMore.setVisibility(View.VISIBLE);
            } else {
                areMore.setVisibility(View.GONE);
            }
            areTitle.setText("同小区其他在租（" + moreList.size() + "）");
            linAre.setVisibility(View.VISIBLE);
            rentHorizontalAdapter.notifyDataSetChanged();
        } else {
            moreList.clear();
            linAre.setVisibility(View.GONE);
        }

        // The recommendation list is refilled in the same in-place way; with no entries the list
        // is cleared and its section hidden.
        if (fyDetailResult.kanlekanPropertyList != null && fyDetailResult.kanlekanPropertyList.size() > 0) {
            dataList.clear();
            dataList.addAll(fyDetailResult.kanlekanPropertyList);
            linTuijian.setVisibility(View.VISIBLE);
            rentHandlerAdapter.notifyDataSetChanged();
        } else {
            dataList.clear();
            linTuijian.setVisibility(View.GONE);
        }

    }

    /**
     * Assigned in initView and shown or hidden in refreshUi.
     */
    LinearLayout linZhuanjia;

    /**
     * Sends a GET with the user code in the path and the access token as a header. The whole
     * response, not just its data part, is parsed into CardInfoBean. The dialog opens only when a
     * card URL exists and the activity is not finishing.
     */
    private void getCardInfo(String userCode) {
        try {
            if (isRequesting) {
                return;
            }
            String url = URLConstant.BASEHOST + "/fang-api/employee/getAgentCardForUserCode/" + userCode;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    isRequesting = false;
                    Log.e("cardInfo success", response.toString());
                    CardInfoBean cardInfoBean = GsonUtils.getEntity(response.toString(), CardInfoBean.class);
                    if (cardInfoBean != null && cardInfoBean.getData() != null && !TextUtils.isEmpty(cardInfoBean.getData().getAgentInfoCardUrl()) && !isFinishing()) {
                        showCardInfoDialog(cardInfoBean.getData().getAgentInfoCardUrl());
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    isRequesting = false;
                    Log.e("cardInfo error", volleyError.getMessage(), volleyError);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    try {
                        params.put("Authorization", ConstantValue.ACCESS_TOKEN);

                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return params;
                }
            };
            // Set just before enqueueing, after the request has been built, so a failure while
            // building leaves it false.
            isRequesting = true;
            VolleySingletonUtil.getInstance(RentDetailsActivity.this).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showCardInfoDialog(String url) {
        new CardInfoDialog(this, url).show();
    }

    /**
     * Builds a 10 sp tag chip. setMargins takes pixels, so the 10 px gaps vary with screen
     * density.
     */
    private TextView getTag(String tag) {
        TextView textView = new TextView(RentDetailsActivity.this);
        textView.setTextSize(10);
        textView.setBackgroundResource(R.drawable.tag_selected);
        textView.setTextColor(getResources().getColor(R.color.color_969799));
        textView.setText(tag);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 10, 0);
        textView.setLayoutParams(params);
        return textView;
    }


    //处理收藏信息
    public void dealPropertyCollect(String propertyNo, String url, int type) {
        // Sends the listing number and the rent type. The URL decides what the server does, and
        // the type argument only changes how the reply is read.
        try {
            JSONObject p = new JSONObject();
            p.put("collectId", propertyNo);
            p.put("collectType", FangYuanTypeEnum.ZU_FANG.getValue());

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, p, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("CollectInfo success", response.toString());

                    if (response.has("code")) {
                        try {
                            // On code 200 the boolean data decides the result. True means removed
                            // for type 1, added for type 2 and favourite for type 3. False leaves
                            // the flag unchanged for types 1 and 2 with a failure toast, and
                            // clears it for type 3. changeCollectView then redraws the icon.
                            if (200 == response.getInt("code")) {
                                boolean state = response.getBoolean("data");
                                if (state) {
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

                                changeCollectView();
                            } else if (response.getString("code").contains("800")) {
                                // A code whose text contains "800", for example 800, triggers
                                // LoginUtil.initLoginInfo; other codes are ignored.
                                LoginUtil.initLoginInfo(RentDetailsActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    Log.e("CollectInfo error", volleyError.getMessage(), volleyError);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    try {
                        params.put("Authorization", ConstantValue.ACCESS_TOKEN);

                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return params;
                }
            };
            VolleySingletonUtil.getInstance(RentDetailsActivity.this).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //修改收藏图标
    public void changeCollectView() {
        // The collected icon is the same on both header styles. The uncollected one is black on
        // the white header and light on the transparent header.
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
     * Records a view of the listing; the reply is only logged.
     */
    public void previewProperty(String propertyNo) {

        try {
            JSONObject p = new JSONObject();
            p.put("previewId", propertyNo);
            p.put("previewType", FangYuanTypeEnum.ZU_FANG.getValue());
            Log.e("params", p.toString());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.PREVIEWPROPERTY, p, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("previewProperty success", response.toString());
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    Log.e("previewProperty error", volleyError.getMessage(), volleyError);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    try {
                        params.put("Authorization", ConstantValue.ACCESS_TOKEN);

                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return params;
                }
            };
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a forwarding number and dials phoneNum from the data on code 200. On any
     * other code, a network error or an exception while building the request, it shows a toast and
     * dials the given phone instead.
     */
    private void getPhoneNumber(String userCode, String phone) {

        try {
            String url = URLConstant.ZHUAN_JIE_HAO;
            JSONObject param = new JSONObject();
            param.put("userCode", userCode);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("getPhoneNumber success", response.toString());
                    FYBaseResultInfo baseResultInfo = GsonUtils.getEntity(response.toString(), FYBaseResultInfo.class);
                    if (baseResultInfo != null && baseResultInfo.code == 200) {
                        // Gson reads a JSON object into an untyped field as a LinkedTreeMap, which
                        // is why that type is cast here.
                        LinkedTreeMap<String, String> linkedTreeMap = (LinkedTreeMap) baseResultInfo.data;
                        String phoneNum = linkedTreeMap.get("phoneNum");

                        callPhone(phoneNum);
                    } else {
                        ToastUtils.show("呼叫转接失败，继续拨打将显示真实号码");
                        callPhone(phone);
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    Log.e("getPhoneNumber error", volleyError.getMessage(), volleyError);

                    ToastUtils.show("呼叫转接失败，继续拨打将显示真实号码");
                    callPhone(phone);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    try {
                        params.put("Authorization", ConstantValue.ACCESS_TOKEN);

                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return params;
                }
            };
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();

            ToastUtils.show("呼叫转接失败，继续拨打将显示真实号码");
            callPhone(phone);
        }

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. The user places the call, so no
     * call permission is needed.
     */
    private void callPhone(String phone) {
        //打开拨号界面
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onFinish from animating views after destruction. The search
        // object and the map view then release their resources.
        if (scrollCountTimer != null) {
            scrollCountTimer.cancel();
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        mMapView.onDestroy();
    }

    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed exists only from API 17, so the version check keeps older devices from
        // calling it; a null activity counts as destroyed.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
