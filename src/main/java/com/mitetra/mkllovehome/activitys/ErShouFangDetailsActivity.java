/*
 * Shows the detail page of one resale listing and keeps it in step with the server, the map and
 * the user's scrolling. initData reads a property number, and optionally a serialized list with a
 * position, from the intent and posts a detail request. Its response goes to refreshUi, which
 * fills the photo banner, the tabs, the agents and the recommendation lists, then calls
 * notifyDataView for the text fields; that call builds the map tabs and calls initMap, which moves
 * the map and runs nearby POI searches whose callbacks fill one tab fragment at a time. The scroll
 * callbacks restyle the title bar and slide the previous/next buttons, and the click handlers read
 * the same fields that refreshUi stored, so most actions do nothing useful before the first
 * response.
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
import com.mitetra.mkllovehome.adapter.FYDaikanListAdapter;
import com.mitetra.mkllovehome.adapter.FYErHandlerAdapter;
import com.mitetra.mkllovehome.adapter.FYHorizontalAdapter;
import com.mitetra.mkllovehome.adapter.FYNewFangAdapter;
import com.mitetra.mkllovehome.adapter.FYZhuanJiaAdapter;
import com.mitetra.mkllovehome.beans.CardInfoBean;
import com.mitetra.mkllovehome.beans.FYBaseResultInfo;
import com.mitetra.mkllovehome.beans.FYDetailBannerItem;
import com.mitetra.mkllovehome.beans.FYDetailBaseInfo;
import com.mitetra.mkllovehome.beans.FYDetailDaikanAllData;
import com.mitetra.mkllovehome.beans.FYDetailDaikanListItem;
import com.mitetra.mkllovehome.beans.FYDetailDaikanMonthData;
import com.mitetra.mkllovehome.beans.FYDetailDaikanRoot;
import com.mitetra.mkllovehome.beans.FYDetailResult;
import com.mitetra.mkllovehome.beans.FYDetailStakerInfo;
import com.mitetra.mkllovehome.beans.FYDetailsDesignItem;
import com.mitetra.mkllovehome.beans.FYDetailsVideoItem;
import com.mitetra.mkllovehome.beans.FYVrInfo;
import com.mitetra.mkllovehome.beans.FYZhuanJiaItem;
import com.mitetra.mkllovehome.beans.NewPropertyListData;
import com.mitetra.mkllovehome.beans.NewPropertyListItemDTO;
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
 * The activity is its own listener for banner page changes, scroll-view events, POI search
 * results, view clicks, segment tab selection and banner item clicks, so each of those callbacks
 * below is dispatched on this one instance.
 */
public class ErShouFangDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
	FYErHandlerDetailScrollView.OnScrollListener, OnGetPoiSearchResultListener, View.OnClickListener, OnTabSelectListener, OnItemClickListener {

	ConvenientBanner convenientBanner;
	ImageView bannerNopicIV;
	SegmentTabLayout segmentTabLayout;
	/**
	 * Segment tab labels, built in refreshUi in the order VR, video, pictures, floor plans, where
	 * the first two appear only when the response carries them; onPageSelected and onTabSelect
	 * assume this exact order.
	 */
	private String[] picType;
	private LinearLayout linChatPrice;
	private LinearLayout linChatFloor;
	LinearLayout linFangdai;
	/**
	 * Fragment that the next POI result is written into; getPoiSearch sets it before it starts a
	 * search.
	 */
	private SimplePoiResultFragment currentFragment;
	View fatherContain;
	View imStackerView;
	RecyclerView areRecyclerView;
	TextView areMore;
	TextView areTitle;
	RecyclerView tuijianRecyclerView;
	LinearLayout linAre;
	LinearLayout linTuijian;
	LinearLayout linContent;
	FYErHandlerDetailScrollView scrollView;
	CircleImageView stackerIconIV;
	TextView stackerNameTV;
	LinearLayout linLeft;
	LinearLayout linRight;
	TextView tvLeft;
	TextView tvRight;
	LinearLayout linInfoTitle;
	LinearLayout linLocationInfo;
	TextureMapView mMapView;
	private BaiduMap mBaiduMap;
	String lng;
	String lat;
	LinearLayout linZhuanjia;
	RecyclerView zhuanjiaRecyclerView;
	ImageView shareIV;
	ImageView collectIV;
	ImageView backIv;
	View llstackerCall;
	View llheyan;
	View llXiaoqu;
	View mapRl;
	View llPicNum;
    TextView tvPicAllNum;
	TextView tvPicCurNum;
    TextView tvAvgPrice;
    TextView tvFloorLevel;
    TextView tvSquare;
	private SlidingTabLayout dituTablayout;
	/**
	 * One fragment per map tab, created in initView; index i here matches mTitles[i] and
	 * keyWords[i].
	 */
	private final ArrayList<SimplePoiResultFragment> mFragments = new ArrayList<>();
	private final String[] mTitles = {"教育", "交通", "医疗", "购物", "生活", "休闲"};
	/**
	 * Search keyword for each map tab, by the same index as mTitles; tab 0's keyword is only
	 * searched when the response has no school list.
	 */
	private final String[] keyWords = {"幼儿园", "地铁", "医院", "超市", "商场", "公园"};
	/**
	 * Base info of the shown listing, assigned in refreshUi and null until the first detail
	 * response; onClick checks it before the handlers that read it.
	 */
	FYDetailBaseInfo propertyDeatail;
	private String titleName;//标题
	private LatLng pointLatLng;
	/**
	 * Whether the listing is in the user's collection; only dealPropertyCollect's response changes
	 * it, and the collect icon is drawn from it.
	 */
	private boolean collectFlag;
	private String propertyNO;
	/**
	 * Small image of the banner item flagged as cover, used as the share image; stays null when no
	 * item is flagged.
	 */
	private String coverPic;
	
	private List<FYZhuanJiaItem> fyZhuanJiaItems = new ArrayList<>();
	/**
	 * These two flags are never both true after a restyle; onScroll checks them so each title-bar
	 * style is applied once per crossing of the threshold, not on every scroll event.
	 */
	boolean isHideDealTitleBar;
	boolean isShowDealTitleBar;
	RecyclerView rvTuijianNewhouse;
	TextView hallNumTV;
	
	private PoiSearch mPoiSearch;
	// Searches issued whose results have not arrived yet.
	private int pendingSearches;
	ViewPager vpDitu;
	ImageView imageTgsj;
	ImageView imageVideoPlay;
	ImageView imgStackerVideo;
	TextView tvStackerTag;
	TextView yearTV;
	TextView estateAreaTV;
	TextView heyanCodeTV;
	TextView daikanCountTV;
	TextView alldaikancountTV;
	TextView chaoxiangTV;
	TextView zhuangxiuTV;
	TextView elevatorTV;
	TextView listIngTV;
	TextView yongtuTV;
	TextView priceTv;
	TextView priceInfoTv;
	TextView titleTv;
	TextView roomNumTV;
	TextView batchNumTV;
	View batchLL;
	View rlStackerUser;
	
	RecyclerView daikanRecyclerView;
	FYHorizontalAdapter fyHorizontalAdapter;
	FYErHandlerAdapter fyErHandlerAdapter;
	FYNewFangAdapter fyNewFangAdapter;
	private List<FYDetailBannerItem> fyDetailBannerItems;
	LinearLayout linTuijianNewhouse;
	/**
	 * Banner index of the first floor-plan photo, or -1 when none was found; initBannerView only
	 * records it while it is -1, so refreshData resets it before a new listing's banner is built.
	 */
	private int huXingBannerPosition = -1;
	/**
	 * Scroll states of this page, separate from the ViewPager's own scroll-state constants.
	 */
	private static final int SCROLL_STATE_IDLE = 1;
	private static final int SCROLL_STATE_SCROLL = 2;
	/**
	 * Starts as an empty instance so the chat handlers in onClick can read userCode before any
	 * agent has been loaded.
	 */
	FYDetailStakerInfo fyDetailStakerInfo = new FYDetailStakerInfo();
    LinearLayout tagLayout;
    FYDetailResult fyDetailResult;
	int statusBarHeight;
	/**
	 * Created once in initView and reused by onScroll to move the header between a top margin and
	 * a top padding.
	 */
	RelativeLayout.LayoutParams layoutParams;
	RelativeLayout relTgsj;
	FYDaikanListAdapter fyDaikanListAdapter;
    private String designUrl;
    private String designImageUrl;
	View llStacker;
	/**
	 * Index in pubPropertyListData.data of the listing being shown; the previous and next buttons
	 * move it by one and refreshData loads the entry at the new index.
	 */
	int dataPosition = 0;
	PubPropertyListData pubPropertyListData;
	/**
	 * The recommendation adapters are built with these three lists; refreshUi and setNewHouseData
	 * update them in place with clear and addAll, and reportData indexes them by visible position.
	 */
	private List<PubPropertyListItemDTO> dataList = new ArrayList<>();
	private List<PubPropertyListItemDTO> moreList = new ArrayList<>();
	private List<NewPropertyListItemDTO> newhouseDataList = new ArrayList<>();
	boolean isDragState = false;
	int currentState = SCROLL_STATE_IDLE;
	/**
	 * Debounces scrolling: onScroll cancels and restarts this 500 ms timer on every event, so
	 * onFinish only runs, and sets the idle state, 500 ms after the last scroll; the 1 ms tick
	 * does nothing.
	 */
	private CountDownTimer scrollCountTimer = new CountDownTimer(500, 1) {
		@Override
		public void onTick(long millisUntilFinished) {
		}
		
		@Override
		public void onFinish() {
			setScrollState(SCROLL_STATE_IDLE);
		}
	};
	
	/**
	 * Set in refreshUi from the response and read by the banner, tab and click mappings, which
	 * change layout depending on which of VR and video are present.
	 */
	private boolean hasVideo = false;
	private boolean hasVr = false;
	private List<PropertySchoolItem> schoolItemList;
	private List<FYDetailsVideoItem> fyDetailsVideoItems;
	private FYVrInfo fyVrInfo;

	/**
	 * Makes the shrink animation of the previous/next buttons run only for the first loaded
	 * listing, not again after each refreshData.
	 */
	private boolean isShort = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView looks up its views, and initView must run
		// before initData because the response handlers write into those views.
		setContentView(R.layout.activity_ershoudetail);
		initView();
		initData();
	}
	
	public void initView() {
		//透明状态栏
		fatherContain = findViewById(R.id.fatherContain);
        // The status bar is transparent, so the header is pushed down by its height; onScroll
        // later swaps this padding for a top margin and back.
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        fatherContain.setPadding(0, statusBarHeight, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		linContent = findViewById(R.id.lin_content);
		convenientBanner = findViewById(R.id.convenientBanner);
		linZhuanjia = findViewById(R.id.lin_zhuanjia);
		zhuanjiaRecyclerView = findViewById(R.id.rv_zhuanjia);
		// Banner page changes and item clicks come back to onPageSelected and onItemClick on this
		// activity.
		convenientBanner.setOnPageChangeListener(this);
		convenientBanner.setOnItemClickListener(this);
        bannerNopicIV = findViewById(R.id.iv_banner_nopic);
		linLeft = findViewById(R.id.lin_left);
		linRight = findViewById(R.id.lin_right);
		tvLeft = findViewById(R.id.tv_left);
		tvRight = findViewById(R.id.tv_right);
		linInfoTitle = findViewById(R.id.lin_info_title);
		linLeft.setOnClickListener(this);
		linRight.setOnClickListener(this);
		scrollView = findViewById(R.id.sv_scroll);
		scrollView.setOnScrollListener(this);
		titleTv = findViewById(R.id.tv_title);
		priceTv = findViewById(R.id.tv_price);
		linFangdai = findViewById(R.id.ll_fangdai);
		linFangdai.setOnClickListener(this);
		priceInfoTv = findViewById(R.id.tv_price_info);
		roomNumTV = findViewById(R.id.tv_room_num);
		hallNumTV = findViewById(R.id.tv_hall_num);
		batchLL = findViewById(R.id.ll_batch);
		batchNumTV = findViewById(R.id.tv_batch_num);
		listIngTV = findViewById(R.id.tv_listing_time);
		chaoxiangTV = findViewById(R.id.tv_chaoxiang);
		zhuangxiuTV = findViewById(R.id.tv_zhuangxiu);
		linLocationInfo = findViewById(R.id.lin_location_info);
		linLocationInfo.setOnClickListener(this);
		yongtuTV = findViewById(R.id.tv_yongtu);
		elevatorTV = findViewById(R.id.elevator_flag);
		yearTV = findViewById(R.id.tv_year);
		estateAreaTV = findViewById(R.id.estate_area_tv);
		llheyan = findViewById(R.id.ll_heyan);
		llheyan.setOnClickListener(this);
		heyanCodeTV = findViewById(R.id.heyan_code_tv);
		daikanCountTV = findViewById(R.id.tv_daikan_count);
		alldaikancountTV = findViewById(R.id.tv_daikan_allcount);
		llXiaoqu = findViewById(R.id.ll_xiaoqu);
		llXiaoqu.setOnClickListener(this);

		llStacker = findViewById(R.id.LL_stacker);
		llstackerCall = findViewById(R.id.ll_stacker_call);
		imgStackerVideo = findViewById(R.id.img_video);
		tvStackerTag = findViewById(R.id.tv_image_tag);
		rlStackerUser = findViewById(R.id.rl_stacker_user);
		stackerIconIV = findViewById(R.id.stacker_icon);
		stackerNameTV = findViewById(R.id.stacker_name_tv);
		imStackerView = findViewById(R.id.ll_stacker_im);
		tagLayout = findViewById(R.id.ll_tag_container);
		shareIV = findViewById(R.id.iv_share);
		shareIV.setVisibility(View.VISIBLE);
		shareIV.setOnClickListener(this);
		collectIV = findViewById(R.id.iv_collect);
		collectIV.setVisibility(View.VISIBLE);
		collectIV.setOnClickListener(this);
		backIv = findViewById(R.id.iv_back);
		backIv.setOnClickListener(this);
		
		linAre = findViewById(R.id.lin_are);
		areMore = findViewById(R.id.tv_are_more);
		// Opens the full same-estate list only once a detail response has arrived, passing the
		// whole serialized result so the next screen needs no request of its own.
		areMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(fyDetailResult != null && fyDetailResult.tongxiaoquPropertyList != null) {
					Intent intent = new Intent(ErShouFangDetailsActivity.this, ErShouMoreActivity.class);
					intent.putExtra("data", fyDetailResult);
					startActivity(intent);
				}
			}
		});
		linChatPrice = findViewById(R.id.lin_chat_price);
		linChatFloor = findViewById(R.id.lin_chat_floor);
		linChatPrice.setOnClickListener(this);
		linChatFloor.setOnClickListener(this);
		areRecyclerView = findViewById(R.id.rv_are);
		areTitle = findViewById(R.id.are_title);
		tuijianRecyclerView = findViewById(R.id.rv_tuijian);
		
		linTuijian = findViewById(R.id.lin_tuijian);
		rvTuijianNewhouse = findViewById(R.id.rv_tuijian_newhouse);
		linTuijianNewhouse = findViewById(R.id.lin_tuijian_newhouse);
		daikanRecyclerView = findViewById(R.id.rv_daikan_list);
		//增加布局管理(必须)
        daikanRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        daikanRecyclerView.setHasFixedSize(true);
		daikanRecyclerView.setNestedScrollingEnabled(false);
		tuijianRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		fyErHandlerAdapter = new FYErHandlerAdapter(this, dataList);
		// This listener only records analytics for a clicked "viewed also" item; it starts no
		// activity here.
		fyErHandlerAdapter.setOnItemClickListener(new FYErHandlerAdapter.OnItemClickListener() {
			@Override
			public void onClickItem(PubPropertyListItemDTO data) {
				Map<String, Object> map = new HashMap<>();
				map.put("type", "二手房");
				UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_House_Recommend", map);
				ReportUtils.reportClick(ErShouFangDetailsActivity.this, "房源详情", "看了又看", data.getPropertyNo(), 1, 1);

			}
		});
		// Records the click for analytics, then opens the new-house page keyed by the estate uuid
		// of the clicked item.
		fyNewFangAdapter = new FYNewFangAdapter(this, newhouseDataList, new FYNewFangAdapter.OnClickListener() {
			@Override
			public void onClick(NewPropertyListItemDTO newPropertyListItemDTO) {
				Map<String, Object> map = new HashMap<>();
				map.put("type", "二手房");
				UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_House_Recommend", map);
				ReportUtils.reportClick(ErShouFangDetailsActivity.this, "房源详情", "新房房源", newPropertyListItemDTO.xinfangNo, 1, 2);
				Intent intent = new Intent(ErShouFangDetailsActivity.this, NewHouseDetailsActivity.class);
				intent.putExtra("houseUuid", newPropertyListItemDTO.newHouseEstateUuid);
				startActivity(intent);

			}
		});
		rvTuijianNewhouse.setLayoutManager(new LinearLayoutManager(this));
		rvTuijianNewhouse.setAdapter(fyNewFangAdapter);
		rvTuijianNewhouse.setHasFixedSize(true);
		rvTuijianNewhouse.setNestedScrollingEnabled(false);
		tuijianRecyclerView.setAdapter(fyErHandlerAdapter);
		tuijianRecyclerView.setHasFixedSize(true);
		tuijianRecyclerView.setNestedScrollingEnabled(false);
		
		// Horizontal list of other listings in the same estate, backed by moreList.
		fyHorizontalAdapter = new FYHorizontalAdapter(this, moreList);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		areRecyclerView.setLayoutManager(linearLayoutManager);
		areRecyclerView.setAdapter(fyHorizontalAdapter);
		areRecyclerView.setHasFixedSize(true);
		areRecyclerView.setNestedScrollingEnabled(false);

		tvSquare = findViewById(R.id.tv_square);
        tvAvgPrice = findViewById(R.id.tv_avg_price);
        tvFloorLevel = findViewById(R.id.tv_floor_level);
		mapRl = findViewById(R.id.rl_map);
		mapRl.setOnClickListener(this);
		mMapView = findViewById(R.id.baidumapView);
		dituTablayout = findViewById(R.id.tablayout_ditu);
		vpDitu = findViewById(R.id.vp);
		imageTgsj = findViewById(R.id.image_tgsj);
		relTgsj = findViewById(R.id.rel_tgsj);
		imageVideoPlay = findViewById(R.id.image_video_play);
		segmentTabLayout = findViewById(R.id.segmentTabLayout);
		llPicNum = findViewById(R.id.ll_pic_num);
		tvPicAllNum = findViewById(R.id.tv_pic_all_num);
		tvPicCurNum = findViewById(R.id.tv_pic_cur_num);
    	// Creates the six map-tab fragments up front, one per title, so MyPagerAdapter and
    	// getPoiSearch can index them directly.
    	for (int i = 0; i < mTitles.length; i++) {
	        mFragments.add(SimplePoiResultFragment.getInstance());
    	}
	}

	public void initData() {
		// The serialized list and its position come only from list screens; when the list is
		// absent, refreshUi hides the previous and next buttons and setScrollState does nothing.
		propertyNO = getIntent().getStringExtra("propertyNo");
		pubPropertyListData = (PubPropertyListData) getIntent().getSerializableExtra("dataList");
		dataPosition = getIntent().getIntExtra("position", 0);
		// Without a property number no request is sent, so the content stays as the layout left
		// it.
		if(TextUtils.isEmpty(propertyNO)){
			return;
		}
		this.getPropertyDetail(propertyNO);
		// Collect state (type 3 is the query mode of dealPropertyCollect) and the view record need
		// a token, so they are skipped for a logged-out user.
		if (!TextUtils.isEmpty(ConstantValue.ACCESS_TOKEN)) {
			dealPropertyCollect(propertyNO, URLConstant.COLLECTINFO, 3);
			previewProperty(propertyNO);
		}
	}
	/**
	 * Loads another listing into the same screen for the previous/next buttons; it repeats
	 * initData's requests but also clears the floor-plan index so the new banner can record its
	 * own.
	 */
	private void refreshData(String no){
		huXingBannerPosition = -1;
		propertyNO = no;
		if(TextUtils.isEmpty(propertyNO)){
			return;
		}
		getPropertyDetail(propertyNO);
	    if (!TextUtils.isEmpty(ConstantValue.ACCESS_TOKEN)) {
			dealPropertyCollect(propertyNO, URLConstant.COLLECTINFO, 3);
			previewProperty(propertyNO);
		}
	}

	/**
	 * Fills the text fields from the base info and then rebuilds the map section; it runs inside
	 * refreshUi only when base info is present.
	 */
	public void notifyDataView(FYDetailBaseInfo fyDetailBaseInfo) {
		titleName = PropertyCommonInfo.getTitleName(fyDetailBaseInfo);
		lat = fyDetailBaseInfo.lat;
		lng = fyDetailBaseInfo.lng;
		titleTv.setText(titleName);
		long sellPrice = fyDetailBaseInfo.sellPrice;
		long expectedPrice = fyDetailBaseInfo.expectedPrice;
		// The expected price wins over the sell price; both are longs, so the division by 10000
		// drops the fraction before stripZeroFraction sees it, e.g. 3456789 gives 345 and the text
		// "345". With neither above zero the text is "-", which the share card and the mortgage
		// link then read back.
		if(expectedPrice>0){
			priceTv.setText(""+stripZeroFraction(expectedPrice/10000));
		}else if(sellPrice>0){
			priceTv.setText(""+stripZeroFraction(sellPrice/10000));
		}else {
			priceTv.setText("-");
		}
		roomNumTV.setText("" + fyDetailBaseInfo.countRoom);
		hallNumTV.setText("" + fyDetailBaseInfo.countHall);
		Integer countBathroom = fyDetailBaseInfo.countBathroom;
		// The bathroom count is an Integer that may be null; null or zero hides its row instead of
		// showing "0".
		if(countBathroom!=null && countBathroom>0){
			batchLL.setVisibility(View.VISIBLE);
			batchNumTV.setText(""+countBathroom);
		}else{
			batchLL.setVisibility(View.GONE);
		}
		String showShelfTime = fyDetailBaseInfo.showShelfTime;
		if(!TextUtils.isEmpty(showShelfTime)){
			listIngTV.setText(showShelfTime);
		}else{
			listIngTV.setText("暂无");
		}
        // toPlainString after stripTrailingZeros keeps plain notation, e.g. 89.50 becomes "89.5"
        // and 100.00 becomes "100" rather than "1E+2"; the square is dereferenced without a null
        // check.
        tvSquare.setText(fyDetailBaseInfo.square.stripTrailingZeros().toPlainString());
        if (fyDetailBaseInfo.sellUnitPrice != null) {
            // longValue drops the fraction, e.g. 45678.9 shows "45678元/平"; when the unit price is
            // null the view keeps its current text.
            tvAvgPrice.setText(fyDetailBaseInfo.sellUnitPrice.longValue() + "元/平");
        }
        String directionCfgUuid = fyDetailBaseInfo.directionCfgUuid;
		if (!TextUtils.isEmpty(directionCfgUuid)) {
			String label = PropertyDirectionEnum.getLabel(directionCfgUuid);
			chaoxiangTV.setText(label);
		}else{
			chaoxiangTV.setText("暂无");
		}
		String floorLevel = PropertyCommonInfo.getFloorLevel(fyDetailBaseInfo);
        tvFloorLevel.setText(floorLevel);
		String decorationCfgUuid = fyDetailBaseInfo.decorationCfgUuid;
		// There is no else branch here: when the uuid or its label is empty the decoration view
		// keeps its current text.
		if(!TextUtils.isEmpty(decorationCfgUuid)) {
			String label = PropertyDecorationEnum.getLabel(decorationCfgUuid);
			if (!TextUtils.isEmpty(label)) {
				zhuangxiuTV.setText(label);
			}
		}
		if(!TextUtils.isEmpty(fyDetailBaseInfo.completeYear)){
			yearTV.setText(fyDetailBaseInfo.completeYear);
		}else{
			yearTV.setText("暂无");
		}
		estateAreaTV.setText(fyDetailBaseInfo.estateName+"("+fyDetailBaseInfo.districtName+"-"+fyDetailBaseInfo.areaName+")");

		// isZhuZhai is only called for city 2, and it is also what writes the usage text into
		// yongtuTV, so the usage field is filled only for that city.
		if(ConstantValue.CITY_ID == 2){
			boolean zhuZhai = isZhuZhai(fyDetailBaseInfo.usageTypeCfgUuid);
            // A positive expected price always gets the plain price label with no click; otherwise
            // a residential usage gets the verified-price label whose click shows the explanatory
            // toast in onClick.
            if(expectedPrice>0){
                priceInfoTv.setText("售价");
                priceInfoTv.setOnClickListener(null);
            }else if(zhuZhai){
				priceInfoTv.setText("核验价ⓘ");
				priceInfoTv.setOnClickListener(this);
			}else{
				priceInfoTv.setText("售价");
				priceInfoTv.setOnClickListener(null);
			}
		}
		Boolean elevatorFlag = fyDetailBaseInfo.elevatorFlag;
		// The elevator flag is a Boolean with three states: null shows "暂无", true "有" and false
		// "无".
		if(elevatorFlag == null){
			elevatorTV.setText("暂无");
		}else if(elevatorFlag){
			elevatorTV.setText("有");
		}else{
			elevatorTV.setText("无");
		}
		final String propertyHeyanCode = fyDetailBaseInfo.propertyHeyanCode;
		if(!TextUtils.isEmpty(propertyHeyanCode)){
			llheyan.setVisibility(View.VISIBLE);
			heyanCodeTV.setText(propertyHeyanCode);
		}else{
			llheyan.setVisibility(View.GONE);
		}
		
		// A new pager adapter is built on every call, so each listing starts with fresh map tabs
		// over the same six fragments.
		View view = getWindow().getDecorView();
		vpDitu = ViewFindUtils.find(view, R.id.vp);
		vpDitu.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		dituTablayout = ViewFindUtils.find(view, R.id.tablayout_ditu);
		dituTablayout.setViewPager(vpDitu);
		// Selecting a map tab starts the search for that tab through getPoiSearch.
		vpDitu.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				
			}
			
			@Override
			public void onPageSelected(int i) {
				getPoiSearch(i);
			}
			
			@Override
			public void onPageScrollStateChanged(int i) {
				
			}
		});
		// Must run after lat and lng are assigned above, because initMap builds the map point from
		// them.
		initMap();
	}
	/**
	 * Returns true only when the usage uuid maps to the name "住宅" or "别墅"; an empty uuid or
	 * unknown name returns false, and a known name is also written into yongtuTV.
	 */
	private boolean isZhuZhai(String usageTypeCfgUuid){
		if(!TextUtils.isEmpty(usageTypeCfgUuid)) {
			String name = PropertyUsageTypeEnum.getName(usageTypeCfgUuid);
			if(!TextUtils.isEmpty(name)){
			    yongtuTV.setText(name);
				if(name.equals("住宅")||name.equals("别墅")){
					return true;
				}
			}
		}
		return  false;
	}

	private void initMap() {
		// The map is configured only on the first call; later calls from refreshData reuse it and
		// only move the marker and searches.
		if (mBaiduMap == null) {
			mBaiduMap = mMapView.getMap();
			mMapView.setClickable(false);
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.removeViewAt(1);
			mMapView.removeViewAt(2);
			mMapView.showZoomControls(false); // 隐藏缩放控件
		}
		
		// Either coordinate string being empty makes the map fall back to a fixed point so the
		// marker and searches still have a location.
		if (TextUtils.isEmpty(lat)||TextUtils.isEmpty(lng)) {
			pointLatLng = new LatLng(31.24916171, 121.487899486);
		}else{
			pointLatLng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
		}
		
		// Clearing first leaves exactly one marker after a listing change.
		mBaiduMap.clear();
		BitmapDescriptor redMarker = BitmapDescriptorFactory.fromResource(R.mipmap.dt_md);// 构建Marker图标
		MarkerOptions option = new MarkerOptions().position(pointLatLng) // 设置位置
				.icon(redMarker);// 图标
		mBaiduMap.addOverlay(option);
		// 地图中心移动
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(pointLatLng).zoom(18).build());
		mBaiduMap.setMapStatus(mapStatusUpdate);
		
		
		// The old searcher is destroyed and the pending count reset, so results from searches of a
		// previous listing are not counted against the new searcher.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mPoiSearch = PoiSearch.newInstance();
		pendingSearches = 0;
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// Loads the first map tab at once, since the pager starts on tab 0 and onPageSelected is
		// not called for it.
		getPoiSearch(0);
	}

	/**
	 * Points currentFragment at the tab's fragment before anything else, because onGetPoiResult
	 * writes into it. Tab 0 with a school list is filled at once from the schools (type 1) with no
	 * search; any other tab starts a nearby search for its keyword.
	 */
	private void getPoiSearch(int num) {
		currentFragment = mFragments.get(num);
		if(num == 0 && schoolItemList != null){
			List<SchoolInfoBean> dataList = new ArrayList<>();
			for(PropertySchoolItem schoolItem: schoolItemList){
				dataList.add(new SchoolInfoBean(schoolItem, 1));
			}
			currentFragment.setDataList(dataList);
		}else{
			poiSearch(keyWords[num]);
		}
	}
	
	/**
	 * Asks for the first page of at most 3 places within 3000 m of pointLatLng; only a search the
	 * SDK accepts is counted, so each count is matched by one decrement in onGetPoiResult.
	 */
	public void poiSearch(String p) {
		PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
		poiNearbySearchOption.keyword(p);
		poiNearbySearchOption.location(pointLatLng);
		poiNearbySearchOption.pageNum(0);
		poiNearbySearchOption.pageCapacity(3);
		poiNearbySearchOption.radius(3000);
		if (mPoiSearch.searchNearby(poiNearbySearchOption)) {
			pendingSearches++;
		}
	}
	/**
	 * Posts the property number with source type "SALE"; the data part of the response is parsed
	 * into a detail result and, when parsing succeeds, handed to refreshUi. An unparsable response
	 * leaves the page unchanged.
	 */
	public void getPropertyDetail(String propertyNo) {
		try {
			JSONObject params = new JSONObject();
			params.put("propertyNo", propertyNo);
			params.put("sourceType", "SALE");
			Log.d("params", params.toString());
			JsonObjectRequest wayBilsStateRequest = new JsonObjectRequest(Request.Method.POST,
					URLConstant.ERSHOU_PROPERTY_DETAIL, params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.e("PropertyDetail success", response.toString());
							String dataStr = FYResponseDataDeal.getDataStr(response);
							FYDetailResult fyDetailResult = GsonUtils.getEntity(dataStr, FYDetailResult.class);
							if(fyDetailResult!=null){
								refreshUi(fyDetailResult);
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
					HashMap<String, String> headers = new HashMap<>();
					try {
						headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
					} catch (Exception e) {
						Trace.e(e.toString());
					}
					return headers;
				}
			};
			// The outer catch also covers a JSONException from building params, in which case no
			// request is queued.
			VolleySingletonUtil.getInstance(this).getRequestQueue().add(wayBilsStateRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Fetches up to 10 new-house items for the city, sending this listing's unit price; if
	 * propertyDeatail is null the NullPointerException is caught by the outer catch and no request
	 * is queued.
	 */
	private void getNewHouseData(FYDetailResult fyDetailResult) {
		try {
			JSONObject params = new JSONObject();
			params.put("city", ConstantValue.CITY_NAME);
			params.put("pageNum", 1);
			params.put("pageSize", 10);
			params.put("propertySellUnitPrice", fyDetailResult.propertyDeatail.sellUnitPrice);
			
			JsonObjectRequest wayBilsStateRequest = new JsonObjectRequest(Request.Method.POST,
					URLConstant.ERSHOU_PROPERTY_NEWHOUSE, params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.e("newhouse success", response.toString());
							String dataStr = FYResponseDataDeal.getDataStr(response);
							NewPropertyListData fyHouseData = GsonUtils.getEntity(dataStr, NewPropertyListData.class);
							if(fyHouseData!=null){
								setNewHouseData(fyHouseData.data);
							}

						}
					}, new BaseResponseErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);
							Log.e("newhouse error", error.getMessage(), error);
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
			VolleySingletonUtil.getInstance(this).getRequestQueue().add(wayBilsStateRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A non-empty list replaces the new-house items and shows the section; null or empty clears
	 * the list and hides the section, so no stale items are shown.
	 */
	private void setNewHouseData(List<NewPropertyListItemDTO> data){
		if(data!=null&&data.size()>0){
			newhouseDataList.clear();
			newhouseDataList.addAll(data);
			linTuijianNewhouse.setVisibility(View.VISIBLE);
			fyNewFangAdapter.notifyDataSetChanged();
		}else{
			newhouseDataList.clear();
			linTuijianNewhouse.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Builds the banner list by inserting synthetic media items in front of the photos, giving the
	 * order [VR][video][photos], with either media item left out when absent. The list passed in
	 * is mutated in place, so the caller's photo list grows by those inserted items.
	 */
	private void initBannerView(ConvenientBanner con, List<FYDetailBannerItem> items) {
		con.setVisibility(View.VISIBLE);
        bannerNopicIV.setVisibility(View.GONE);
		fyDetailBannerItems = items;
		if (hasVr && fyVrInfo != null) {
			FYDetailBannerItem fyDetailBannerImageItem = new FYDetailBannerItem();
			// The VR cover is the VR cover URL, otherwise the middle image of the photo flagged as
			// cover; the loop does not stop, so the last flagged photo wins.
			if(!TextUtils.isEmpty(fyVrInfo.vrCoverUrl)){
				fyDetailBannerImageItem.middleImg = fyVrInfo.vrCoverUrl;
			}else{
				for(int i = 0; i < items.size(); i ++){
					if(items.get(i).coverOrNot != null && items.get(i).coverOrNot){
						fyDetailBannerImageItem.middleImg = items.get(i).middleImg;
					}
				}
			}
			fyDetailBannerImageItem.photoCategory = "VR";
			fyDetailBannerImageItem.coverOrNot = false;
			fyDetailBannerItems.add(0, fyDetailBannerImageItem);
			imageVideoPlay.setVisibility(View.VISIBLE);
		}
		if (hasVideo && fyDetailsVideoItems != null) {
			FYDetailBannerItem fyDetailBannerImageItem = new FYDetailBannerItem();
			// refreshUi only sets the video list when it is non-empty, so get(0) has an element;
			// the cover photo, when one is flagged, replaces the video's own image.
			fyDetailBannerImageItem.middleImg = fyDetailsVideoItems.get(0).getVodImageUrl();
			for(int i = 0; i < items.size(); i ++){
				if(items.get(i).coverOrNot != null && items.get(i).coverOrNot){
					fyDetailBannerImageItem.middleImg = items.get(i).middleImg;
				}
			}
			fyDetailBannerImageItem.photoCategory = "VIDEO";
			fyDetailBannerImageItem.coverOrNot = false;
			// With VR present the video goes to index 1, right after the VR item, which is the
			// order onPageSelected expects.
			if(hasVr){
				fyDetailBannerItems.add(1, fyDetailBannerImageItem);
			}else{
				fyDetailBannerItems.add(0, fyDetailBannerImageItem);
			}
			imageVideoPlay.setVisibility(View.VISIBLE);
		}
		// Runs after the media items are inserted, so the recorded floor-plan index already counts
		// them, e.g. with VR and video and floor plans starting at the sixth photo,
		// huXingBannerPosition becomes 7.
		for(int i = 0; i < fyDetailBannerItems.size(); i ++){
			FYDetailBannerItem fyDetailBannerImageItem = fyDetailBannerItems.get(i);
			if("photoCategory-huxing-000000000000000".equalsIgnoreCase(fyDetailBannerImageItem.photoCategory) && huXingBannerPosition == -1){
				huXingBannerPosition = i;
			}
			if(fyDetailBannerImageItem.coverOrNot != null && fyDetailBannerImageItem.coverOrNot){
				coverPic = fyDetailBannerImageItem.smallImg;
			}
		}
        // Each banner page is drawn by a NetworkImageHolderView from the combined list.
        con.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, fyDetailBannerItems);
		con.setcurrentitem(0);// 设置当前位置
	}

	/**
	 * Maps the banner position to a segment tab, matching the tab order built in refreshUi. With
	 * both media: 0 is VR, 1 is video, positions from the floor-plan index on are tab 3, the rest
	 * tab 2. With neither: floor plans are tab 1, the rest tab 0. With one: 0 is the media tab,
	 * floor plans tab 2, the rest tab 1; e.g. VR only with huXingBannerPosition 5, position 6
	 * selects tab 2.
	 */
	@Override
	public void onPageSelected(int position) {
		Log.d("----onPageSelected", "p: "+ position);
		// The counter is 1-based, so position 0 shows "1".
		tvPicCurNum.setText("" + (position + 1));
		if (hasVr && hasVideo) {
			if (position == 0) {
				segmentTabLayout.setCurrentTab(0);
			} else if (position == 1) {
				segmentTabLayout.setCurrentTab(1);
			} else if (huXingBannerPosition >= 0 && position >= huXingBannerPosition) {
				segmentTabLayout.setCurrentTab(3);
			} else {
				segmentTabLayout.setCurrentTab(2);
			}
		} else if (!hasVideo && !hasVr) {
			if (huXingBannerPosition >= 0 && position >= huXingBannerPosition) {
				segmentTabLayout.setCurrentTab(1);
			} else {
				segmentTabLayout.setCurrentTab(0);
			}
		} else {
			if (position == 0) {
				segmentTabLayout.setCurrentTab(0);
			} else if (huXingBannerPosition >= 0 && position >= huXingBannerPosition) {
				segmentTabLayout.setCurrentTab(2);
			} else {
				segmentTabLayout.setCurrentTab(1);
			}
		}
		// The play overlay shows only on media pages: the VR icon on position 0 when VR exists,
		// else the video icon on 0 when only video exists; on position 1 the video icon shows only
		// when both exist.
		if (position == 0) {
			if (hasVr) {
				imageVideoPlay.setImageResource(R.mipmap.icon_vr_play);
				imageVideoPlay.setVisibility(View.VISIBLE);
			} else {
				if (hasVideo) {
					imageVideoPlay.setImageResource(R.mipmap.icon_video_play);
					imageVideoPlay.setVisibility(View.VISIBLE);
				} else {
					imageVideoPlay.setVisibility(View.GONE);
				}
			}
		} else {
			imageVideoPlay.setVisibility(View.GONE);
		}
		if (position == 1) {
			if (hasVideo && hasVr) {
				imageVideoPlay.setImageResource(R.mipmap.icon_video_play);
				imageVideoPlay.setVisibility(View.VISIBLE);
			} else {
				imageVideoPlay.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onPageScrolled(int i, float v, int i1) {
		
	}
	
	@Override
	public void onPageScrollStateChanged(int i) {
	
	}
	
	/**
	 * Inverse of onPageSelected: each tab jumps to the first banner position of its kind, and
	 * Math.max turns a missing floor plan (-1) into position 0.
	 */
	@Override
	public void onTabSelect(int position) {
		Log.d("----onTabSelect", "p: "+ position);
		if (hasVr && hasVideo) {
			if (position == 0) {
				convenientBanner.setcurrentitem(0);
			} else if (position == 1) {
				convenientBanner.setcurrentitem(1);
			} else if (position == 2) {
				convenientBanner.setcurrentitem(2);
			} else {
				convenientBanner.setcurrentitem(Math.max(huXingBannerPosition, 0));
			}
		} else if (!hasVideo && !hasVr) {
			if (position == 1) {
				convenientBanner.setcurrentitem(Math.max(huXingBannerPosition, 0));
			} else {
				convenientBanner.setcurrentitem(0);
			}
		} else {
			if (position == 0) {
				convenientBanner.setcurrentitem(0);
			} else if (position == 1) {
				convenientBanner.setcurrentitem(1);
			} else {
				convenientBanner.setcurrentitem(Math.max(huXingBannerPosition, 0));
			}
		}
	}
	@Override
	public void onTabReselect(int position) {
	}
	
	/**
	 * Media positions open the VR page or the video player with the first video's URL and return;
	 * any other position, including a media position whose data is missing, falls through to the
	 * photo preview, which gets the whole banner list, synthetic items included, as JSON plus the
	 * clicked position.
	 */
	@Override
	public void onItemClick(int position) {
		if (hasVr && hasVideo) {
			if (position == 0 && fyVrInfo != null) {
				Map<String, Object> map = new HashMap<>();
				map.put("type", "二手房");
				UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_VR", map);
				CommonWebViewActivity.start(this, fyVrInfo.vrViewUrl, "", true);
				return;
			} else if (position == 1 && fyDetailsVideoItems != null && fyDetailsVideoItems.size() > 0) {
				Map<String, Object> map = new HashMap<>();
				map.put("type", "二手房");
				UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Video", map);
				FYDetailsVideoItem fyDetailsVideoItem = fyDetailsVideoItems.get(0);
				Intent intent = new Intent(this, FYVideoPlayerActivity.class);
				intent.putExtra("url", fyDetailsVideoItem.getVodLdUrl());
				startActivity(intent);
				return;
			}
		} else if (hasVr) {
			if (position == 0 && fyVrInfo != null) {
				Map<String, Object> map = new HashMap<>();
				map.put("type", "二手房");
				UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_VR", map);
				CommonWebViewActivity.start(this, fyVrInfo.vrViewUrl, "", true);
				return;
			}
		} else if (hasVideo) {
			Map<String, Object> map = new HashMap<>();
			map.put("type", "二手房");
			UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Video", map);
			if (position == 0 && fyDetailsVideoItems != null && fyDetailsVideoItems.size() > 0) {
				FYDetailsVideoItem fyDetailsVideoItem = fyDetailsVideoItems.get(0);
				Intent intent = new Intent(this, FYVideoPlayerActivity.class);
				intent.putExtra("url", fyDetailsVideoItem.getVodLdUrl());
				startActivity(intent);
				return;
			}
		}
		if (fyDetailBannerItems != null && fyDetailBannerItems.size() > 0) {
			Map<String, Object> map = new HashMap<>();
			map.put("type", "二手房");
			UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Photo", map);
			IntentTool.startActivityBannerPreview(this, GsonUtils.object2Str(fyDetailBannerItems), "banner", position);// 跳转到网络图片列表
		}
	}
	
	/**
	 * Writes nearby-search results into the current map-tab fragment.
	 */
	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		Log.e("poiResult", GsonUtils.object2Str(poiResult.getAllPoi()));
		pendingSearches--;
		if (pendingSearches > 0 || (currentFragment == mFragments.get(0) && schoolItemList != null)) {
			// A newer search is still pending, or tab 0 shows the school list: this result belongs to an older tab.
			return;
		}
		if (poiResult != null) {
			List<SchoolInfoBean> dataList = new ArrayList<>();
			List<PoiInfo> allPoi = poiResult.getAllPoi();
			if (allPoi != null && allPoi.size() > 0) {
				for (PoiInfo poiInfo : allPoi) {
					LatLng location = poiInfo.getLocation();

					// Distance from the listing's point in metres, truncated to an int, e.g.
					// 1234.7 m is stored as 1234.
					double distance = DistanceUtil.getDistance(pointLatLng, location);
					poiInfo.setDistance((int) distance);
					dataList.add(new SchoolInfoBean(poiInfo, 0));
                }
				currentFragment.setDataList(dataList);
			} else {
				// An empty result clears the fragment's list by passing null.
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
	 * Serves the fragments created in initView instead of new ones; with
	 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment is resumed.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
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
	
	@Override
	public void onClick(View view) {
		// The map, verification and estate handlers read propertyDeatail, so they are ignored
		// until the detail has loaded; the other ids pass through and check what they need
		// themselves.
		if (propertyDeatail == null && (view.getId() == R.id.rl_map || view.getId() == R.id.ll_heyan || view.getId() == R.id.ll_xiaoqu)) return;
		if (view.getId() == R.id.rl_map) {
			Map<String, Object> map = new HashMap<>();
			map.put("type", "二手房");
			UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Map", map);
			Intent intent = new Intent(this, MapPoiActivity.class);
			intent.putExtra("estateName", propertyDeatail.estateName);
			intent.putExtra("estateLat", propertyDeatail.lat);
			intent.putExtra("estateLng", propertyDeatail.lng);
			startActivity(intent);
		} else if (view.getId() == R.id.ll_heyan) {

			Intent intent = new Intent(this, HeYanPicPreviewActivity.class);
			intent.putExtra("heyanUrl", propertyDeatail.propertyHeyanUrl);
			intent.putExtra("heyanCode", propertyDeatail.propertyHeyanCode);
			startActivity(intent);

		} else if (view.getId() == R.id.iv_back) {
			finish();
		}else if (view.getId() == R.id.ll_xiaoqu) {

			Map<String, Object> map = new HashMap<>();
			map.put("type", "二手房");
			UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Community", map);
			CommonWebViewActivity.start(this, URLConstant.H5_XIAOQU_INFO + propertyDeatail.estateId);
		} else if (view.getId() == R.id.iv_collect) {
			Map<String, Object> map = new HashMap<>();
			map.put("type", "二手房");
			// Only a logged-in user can toggle; type 1 removes and type 2 adds based on the
			// current flag, and the flag and icon change only when the response reports success.
			if (UserLoginManager.getInstance().checkUserAndLogin(ErShouFangDetailsActivity.this)) {
				if (collectFlag) {
					map.put("action", "取消收藏");
					dealPropertyCollect(propertyNO, URLConstant.UNCOLLECTPROPERTY, 1);
				} else {
					map.put("action", "收藏");
					dealPropertyCollect(propertyNO, URLConstant.COLLECTPROPERTY, 2);
				}
				UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Collect", map);
			}
		} else if (view.getId() == R.id.iv_share) {
			if (propertyDeatail == null) {
				return;
			}
			// Share card for the chat mini program, with a web page as fallback; the title falls
			// back to the estate name, and the price is read back from priceTv, so it may be "-".
			ShareModle sm = new ShareModle();
			sm.shareType = ShareTypeEnum.MINIPROGRAM.name();
			sm.title = TextUtils.isEmpty(titleName) ? propertyDeatail.estateName : titleName;
			sm.shareDescription = "爱家房源精选，你值得拥有";
			sm.imageUrl = coverPic;
			sm.path = "/pagesFangYuan/ershoufang/detail?no=" + propertyNO + "&t=s";
			sm.webpageUrl = URLConstant.H5_ERSHOU_INFO + propertyNO + "&t=s";
            sm.cardTitle = TextUtils.isEmpty(titleName) ? propertyDeatail.estateName : titleName;
			sm.cardSubTitle = PropertyCommonInfo.getSquareYearStr(propertyDeatail);
			sm.price = priceTv.getText().toString();
			sm.priceUnit = "万";
			sm.priceAverage = propertyDeatail.sellUnitPrice != null ? String.valueOf(propertyDeatail.sellUnitPrice) : "-";
			sm.priceAverageUnit = "元/平";
			sm.houseType = "secondhand";
			sm.houseCode = propertyNO;
			WXShareUtils.wxShareDialog(this, sm, "二手房");
		} else if (view.getId() == R.id.lin_location_info) {
			Map<String, Object> map = new HashMap<>();
			map.put("type", "二手房");
			map.put("position", "周边配套");
			UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Message", map);
			if (UserLoginManager.getInstance().checkUserAndLogin(ErShouFangDetailsActivity.this)) {
				// Chats with the booth agent; before an agent is loaded this uses the empty
				// initial agent object.
				FYJumpUtils.getWorkUserName(fyDetailStakerInfo.userCode, ErShouFangDetailsActivity.this, "secondhand", propertyDeatail, ErShouFangDetailsActivity.this.getResources().getString(R.string.house_message_query));
			}
		} else if (view.getId() == R.id.tv_price_info) {
			ToastUtils.show("按上海政策规定，经核验通过的二手房价格");
		} else if (view.getId() == R.id.lin_left) {
			Map<String, Object> map = new HashMap<>();
			map.put("type", "二手房");
			map.put("title", "上一套");
			UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Change", map);
			// Moves back only when an earlier entry exists, e.g. from position 0 nothing happens;
			// refreshData then reloads the screen for that entry.
			if(dataPosition>0){
					if(pubPropertyListData!=null){
						dataPosition -= 1;
						refreshData(pubPropertyListData.data.get(dataPosition).getPropertyNo());
					}
			}
		} else if (view.getId() == R.id.lin_right) {
			Map<String, Object> map = new HashMap<>();
			map.put("type", "二手房");
			map.put("title", "下一套");
			UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Change", map);
			if(pubPropertyListData!=null){
				// The last index is size - 1, so with 5 entries position 4 does not advance.
				if(dataPosition<pubPropertyListData.data.size()-1){
					dataPosition += 1;
					refreshData(pubPropertyListData.data.get(dataPosition).getPropertyNo());
				}
			}
		} else if (view.getId() == R.id.lin_chat_price) {
			if (UserLoginManager.getInstance().checkUserAndLogin(ErShouFangDetailsActivity.this)) {
				FYJumpUtils.getWorkUserName(fyDetailStakerInfo.userCode, ErShouFangDetailsActivity.this, "secondhand", propertyDeatail, "请问现在业主的挂牌价是多少？有议价空间吗?");
            }
		} else if (view.getId() == R.id.lin_chat_floor) {
			if (UserLoginManager.getInstance().checkUserAndLogin(ErShouFangDetailsActivity.this)) {
				FYJumpUtils.getWorkUserName(fyDetailStakerInfo.userCode, ErShouFangDetailsActivity.this, "secondhand", propertyDeatail, "请问房子具体是在哪层楼？");
            }
		}else if (view.getId() == R.id.ll_fangdai) {
			// The mortgage page gets the displayed price text appended to its URL.
			CommonWebViewActivity.start(this, URLConstant.H5_FANG_DAI + priceTv.getText());

		}
	}
	
	/**
	 * Each event restarts the idle timer and, on the first event after idle, slides the buttons
	 * away. Past the height of the no-picture image the title bar turns white with dark icons;
	 * between minus that height and zero it returns to the transparent style; each style is
	 * applied once per transition thanks to the two flags.
	 */
	@Override
	public void onScroll(int scrollY) {
		scrollCountTimer.cancel();
		if (currentState != SCROLL_STATE_SCROLL) {
			setScrollState(SCROLL_STATE_SCROLL);
		}
		scrollCountTimer.start();
		if (scrollY > bannerNopicIV.getHeight() && !isShowDealTitleBar) {
			isShowDealTitleBar = true;
			isHideDealTitleBar = false;
			StatusBarUtil.darkMode(this, Color.parseColor("#ffffff"), 1f);
            fatherContain.setBackgroundColor(getResources().getColor(R.color.white));
            // The status-bar offset moves from padding to a top margin, so the white background
            // starts below the status bar, whose colour darkMode sets separately.
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            fatherContain.setLayoutParams(layoutParams);
            fatherContain.setPadding(0, 0, 0, 0);
            backIv.setImageResource(R.mipmap.fyxq_fhjt_left_black);
            shareIV.setImageResource(R.mipmap.fyxq_fx_black);
			// The collected icon is the same in both styles; only the uncollected icon has a dark
			// variant here.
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
	
	
	@Override
	public void onTouch(boolean isDragState) {
	}
	
	/**
	 * Records the state and, only when a listing list was passed in, animates the previous/next
	 * buttons: idle slides them back and reports visible recommendations, scrolling slides them 50
	 * dp off to the left and right.
	 */
	private void setScrollState(int state) {
		currentState = state;
		if (pubPropertyListData == null) {
			return;
		}
		if (state == SCROLL_STATE_IDLE) {
				showButton(linLeft);
				showButton(linRight);
			reportData();
		} else {
				hideButton(linLeft, -CommonUtils.dip2px(this, 50));
				hideButton(linRight, CommonUtils.dip2px(this, 50));
		}
	}
	
	/**
	 * Reports only the items that are completely visible in each list. Each list is reported in
	 * its own try block, so an exception in one list does not skip the others.
	 */
	private void reportData() {
		try{
			LinearLayoutManager layoutManager = (LinearLayoutManager) tuijianRecyclerView.getLayoutManager();
			int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
			int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
			List<String> houseNos = new ArrayList<>();
			for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
				houseNos.add(dataList.get(i).getPropertyNo());
			}
			ReportUtils.reportData(this, "二手房详情页", "看了又看", houseNos, 1);
		}catch (Exception e){

		}
		try{
			LinearLayoutManager areLayoutManager = (LinearLayoutManager) areRecyclerView.getLayoutManager();
			int areFirstVisibleItemPosition = areLayoutManager.findFirstCompletelyVisibleItemPosition();
			int areLastVisibleItemPosition = areLayoutManager.findLastCompletelyVisibleItemPosition();
			List<String> areHouseNos = new ArrayList<>();
			for (int i = areFirstVisibleItemPosition; i <= areLastVisibleItemPosition; i++) {
				areHouseNos.add(moreList.get(i).getPropertyNo());
			}
			ReportUtils.reportData(this, "二手房详情页", "同小区其他在售", areHouseNos, 1);
		}catch (Exception e){

		}
		try{
			LinearLayoutManager layoutManager = (LinearLayoutManager) rvTuijianNewhouse.getLayoutManager();
			int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
			int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
			List<String> houseNos = new ArrayList<>();
			for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
				houseNos.add(newhouseDataList.get(i).newHouseEstateUuid);
			}
			ReportUtils.reportData(this, "二手房详情页", "推荐新房", houseNos, 2);
		}catch (Exception e){

		}
	}
	
	/**
	 * Animates the button back to zero horizontal offset over 500 ms.
	 */
	private void showButton(View view) {
		ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0);
		mObjectAnimator.setDuration(500);
		mObjectAnimator.start();
	}
	
	/**
	 * Animates the button to the given horizontal offset in pixels over 500 ms.
	 */
	private void hideButton(View view, int x) {
		ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(view, "translationX", x);
		mObjectAnimator.setDuration(500);
		mObjectAnimator.start();
	}
	
	/**
	 * Prints whole values without a decimal point, e.g. 345.0 gives "345" and 345.6 gives "345.6";
	 * a value outside int range never equals its cast and is printed in double form, e.g. "3.0E9".
	 */
	public  String stripZeroFraction(double amt) {
		int a = (int) amt;
		if (amt == a) {
			return "" + a;
		} else {
			return "" + (amt);
		}
	}
	
	/**
	 * After a 1 s delay, narrows the button's container from 125 dp to 34 dp over 500 ms and hides
	 * its label from the first frame, leaving only the icon area.
	 */
	private void setAnimaWidth(final View parent, final View view) {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(CommonUtils.dip2px(this, 125), CommonUtils.dip2px(this, 34));
		valueAnimator.setDuration(500);
		valueAnimator.setStartDelay(1000);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float   value = (float) animation.getAnimatedValue();
				setViewWidth(parent, (int) value);
				view.setVisibility(View.GONE);
			}
		});
		valueAnimator.start();
	}
	/**
	 * Changes only the width of the view's existing layout params and asks for a new layout.
	 */
	public static void setViewWidth(View view, int width) {
		view.getLayoutParams().width = width;
		view.requestLayout();
	}
	
	/**
	 * Applies one detail response to the screen. Order matters: schoolItemList is set before
	 * notifyDataView reaches getPoiSearch(0), and hasVr, hasVideo and their data are set before
	 * initBannerView and the tab labels are built. Fields are reset on absent data so a listing
	 * reached by previous/next does not keep the last one's media.
	 */
	public void refreshUi(FYDetailResult fyDetailResult) {
        // The new-house request is sent first and fills its section whenever its own response
        // arrives.
        getNewHouseData(fyDetailResult);
		if(pubPropertyListData != null) {
			if(dataPosition > 0) {
				linLeft.setVisibility(View.VISIBLE);
			} else {
				linLeft.setVisibility(View.GONE);
			}
			// The next button shows only when a later entry exists in the passed list.
			if(dataPosition < pubPropertyListData.data.size() - 1) {
				linRight.setVisibility(View.VISIBLE);
			} else {
				linRight.setVisibility(View.GONE);
			}
			if(!isShort){
				isShort = true;
		    	setAnimaWidth(linLeft, tvLeft);
		    	setAnimaWidth(linRight, tvRight);
		    }
		} else {
			linLeft.setVisibility(View.GONE);
			linRight.setVisibility(View.GONE);
		}
		this.fyDetailResult = fyDetailResult;
		linContent.setVisibility(View.VISIBLE);
		List<String> picTypes = new ArrayList<>();
		if(fyDetailResult.propertySchoolList != null && fyDetailResult.propertySchoolList.size() > 0){
			schoolItemList = fyDetailResult.propertySchoolList;
		}else{
			schoolItemList = null;
		}
		if(fyDetailResult.vrInfo != null){
			hasVr = true;
			fyVrInfo = fyDetailResult.vrInfo;
			picTypes.add("VR");
		}else{
			hasVr = false;
			fyVrInfo = null;
		}
		if(fyDetailResult.propertySurveyVideoList != null && fyDetailResult.propertySurveyVideoList.size() > 0){
			hasVideo = true;
			fyDetailsVideoItems = fyDetailResult.propertySurveyVideoList;
			picTypes.add("视频");
		} else {
			hasVideo = false;
			fyDetailsVideoItems = null;
		}
		picTypes.add("图片");
		picTypes.add("户型");
		// The labels go in as VR, video, pictures, floor plans, the same order the banner uses.
		picType = picTypes.toArray(new String[picTypes.size()]);
		segmentTabLayout.setTabData(picType);
		segmentTabLayout.setOnTabSelectListener(this);
		relTgsj.setVisibility(View.GONE);
		// The design block is hidden and its URL cleared before the list is read, so it shows only
		// when some item is marked main; the last main item sets the image and the last
		// "xiaoguotu" item sets the URL.
		designUrl = null;
        if (fyDetailResult.propertyDecorateDesignFileList != null && fyDetailResult.propertyDecorateDesignFileList.size() > 0) {
            List<FYDetailsDesignItem> propertyDecorateDesignFileList = fyDetailResult.propertyDecorateDesignFileList;
            for (int i = 0; i < propertyDecorateDesignFileList.size(); i++) {
                if(propertyDecorateDesignFileList.get(i).getMain()){
                    designImageUrl = propertyDecorateDesignFileList.get(i).getMiddleImg();
                    Glide.with(this).load(designImageUrl).centerCrop().into(imageTgsj);
                    relTgsj.setVisibility(View.VISIBLE);
                }
                if ("xiaoguotu".equals(propertyDecorateDesignFileList.get(i).getType())) {
                    designUrl = propertyDecorateDesignFileList.get(i).getFileUrl();
                }
            }
            // The click reads designUrl when tapped, so it opens whatever URL the latest response
            // left there.
            relTgsj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "二手房");
                    UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Design", map);
                    CommonWebViewActivity.start(ErShouFangDetailsActivity.this, designUrl);
                }
            });
        }
		List<FYDetailBannerItem> propertyPhotoList = fyDetailResult.propertyPhotoList;
		if (propertyPhotoList != null && propertyPhotoList.size() > 0) {
			initBannerView(convenientBanner, propertyPhotoList);
			llPicNum.setVisibility(View.VISIBLE);
			// The count is taken after initBannerView has inserted the media items into this same
			// list, so VR and video are counted, e.g. 8 photos plus VR and video shows 10.
			tvPicAllNum.setText("" + (propertyPhotoList.size()));
		} else {
			convenientBanner.setVisibility(View.GONE);
            bannerNopicIV.setVisibility(View.VISIBLE);
		}
		
		FYDetailBaseInfo propertyDeatail = fyDetailResult.propertyDeatail;
		// Assigned even when null, so onClick's guard sees the current listing's state.
		this.propertyDeatail = propertyDeatail;
		if (propertyDeatail != null) {
			notifyDataView(propertyDeatail);
		}
		FYDetailDaikanRoot fyDetailDaikanRoot = fyDetailResult.propertyDaikan;
		if (fyDetailDaikanRoot != null) {
			FYDetailDaikanMonthData monthData = fyDetailDaikanRoot.monthData;
			// Counts are written only when above zero; otherwise the views keep their current
			// text.
			if (monthData != null && monthData.daikanCount>0) {
				daikanCountTV.setText(String.valueOf(monthData.daikanCount));
			}
			FYDetailDaikanAllData allData = fyDetailDaikanRoot.allData;
			if (allData != null && allData.daikanCount>0) {
				alldaikancountTV.setText(String.valueOf(allData.daikanCount));
			}
			List<FYDetailDaikanListItem> fyDetailDaikanListItemList = fyDetailDaikanRoot.date;
			if (fyDetailDaikanListItemList != null && fyDetailDaikanListItemList.size() > 0) {
				daikanRecyclerView.setVisibility(View.VISIBLE);
				// A new adapter is created for each response, carrying the protected flag and the
				// base info.
				fyDaikanListAdapter = new FYDaikanListAdapter(this, fyDetailResult.isProtectedFlag, propertyDeatail);
				// 适配器绑定到RecyclerView
				daikanRecyclerView.setAdapter(fyDaikanListAdapter);
				fyDaikanListAdapter.setDataList(fyDetailDaikanListItemList);
			}
		}
		
		List<FYZhuanJiaItem> propertyZhuanJiaList = fyDetailResult.propertyZhuanJiaList;
		if (propertyZhuanJiaList != null && propertyZhuanJiaList.size() > 0) {
			fyZhuanJiaItems.clear();
			if(propertyZhuanJiaList.size()>3){
				for (int i = 0; i < propertyZhuanJiaList.size(); i++) {
					fyZhuanJiaItems.add(propertyZhuanJiaList.get(i));
				}
			}else{
				fyZhuanJiaItems.addAll(propertyZhuanJiaList);
			}

			// The agent list gets a fresh adapter on each response; its four callbacks report the
			// click, then chat, call, open the profile page or show the card.
			zhuanjiaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
			FYZhuanJiaAdapter fyZhuanJiaAdapter = new FYZhuanJiaAdapter(this, fyDetailResult.isProtectedFlag, true, new FYZhuanJiaAdapter.OnClickListener() {
				@Override
				public void onClickWL(FYZhuanJiaItem fyZhuanJiaItem) {
					Map<String, Object> map = new HashMap<>();
					map.put("type", "二手房");
					map.put("position", "推荐经纪人");
					UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Message", map);
					ReportUtils.reportClick(ErShouFangDetailsActivity.this, "房源详情", "推荐经纪人微聊", fyZhuanJiaItem.getUserCode(), 1, 5);
					if (UserLoginManager.getInstance().checkUserAndLogin(ErShouFangDetailsActivity.this)) {
						FYJumpUtils.getWorkUserName(fyZhuanJiaItem.getUserCode(), ErShouFangDetailsActivity.this, "secondhand", ErShouFangDetailsActivity.this.propertyDeatail, "");
					}
				}
				
				@Override
				public void onClickCall(FYZhuanJiaItem fyZhuanJiaItem) {
					Map<String, Object> map = new HashMap<>();
					map.put("type", "二手房");
					map.put("position", "推荐经纪人");
					UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Tel", map);
					ReportUtils.reportClick(ErShouFangDetailsActivity.this, "房源详情", "推荐经纪人电话", fyZhuanJiaItem.getUserCode(), 1, 5);
					getPhoneNumber(fyZhuanJiaItem.getUserCode(), fyZhuanJiaItem.getZhuanjiehao());

				}
				
				@Override
				public void onClickIcon(FYZhuanJiaItem fyZhuanJiaItem) {
					Map<String, Object> map = new HashMap<>();
					map.put("type", "二手房");
					map.put("position", "推荐经纪人");
					UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Agent", map);
					ReportUtils.reportClick(ErShouFangDetailsActivity.this, "房源详情", "推荐经纪人头像", fyZhuanJiaItem.getUserCode(), 1, 5);
					CommonWebViewActivity.start(ErShouFangDetailsActivity.this, URLConstant.H5_USER_INFO + fyZhuanJiaItem.getUserCode());
				}
				
				@Override
				public void onClickCard(FYZhuanJiaItem fyZhuanJiaItem) {
					getCardInfo(fyZhuanJiaItem.getUserCode());
				}
			});
			fyZhuanJiaAdapter.setDataList(fyZhuanJiaItems);
			zhuanjiaRecyclerView.setAdapter(fyZhuanJiaAdapter);
			linZhuanjia.setVisibility(View.VISIBLE);
		}else{
			linZhuanjia.setVisibility(View.GONE);
		}
		List<String> propertyTagStrList = propertyDeatail != null ? propertyDeatail.propertyTagStrList : null;
		// Tags are rebuilt from scratch each time so a new listing does not add to the last one's
		// tags.
		tagLayout.removeAllViews();
		if (propertyTagStrList != null) {
			for (int i = 0; i < propertyTagStrList.size(); i++) {
				tagLayout.addView(getTag(propertyTagStrList.get(i)));
			}
		}
		List<FYDetailStakerInfo> propertyStakerList = fyDetailResult.propertyStakerList;
		// The booth bar is hidden and the bottom padding cleared first; both come back only for an
		// agent with a phone, where 71 dp of padding keeps the content above the bar.
		llStacker.setVisibility(View.GONE);
		scrollView.setPadding(0, 0, 0, 0);
		if (propertyStakerList != null && propertyStakerList.size() > 0) {
			fyDetailStakerInfo = propertyStakerList.get(0);

			if (fyDetailStakerInfo != null && !TextUtils.isEmpty(fyDetailStakerInfo.phone)) {
				// The surroundings entry is made visible only when there are schools and a booth
				// agent with a phone; it is not hidden here.
				if(schoolItemList != null) {
	                linLocationInfo.setVisibility(View.VISIBLE);
	            }
				llStacker.setVisibility(View.VISIBLE);
				scrollView.setPadding(0, 0, 0, UIUtils.dip2px(71));
				stackerNameTV.setText(fyDetailStakerInfo.userName);
				if(fyDetailStakerInfo.fengcaiTag) {
					imgStackerVideo.setVisibility(View.VISIBLE);
				} else {
					imgStackerVideo.setVisibility(View.GONE);
				}
				if(TextUtils.isEmpty(fyDetailStakerInfo.xiaoshouguoyiStr)){
					tvStackerTag.setVisibility(View.GONE);
				}else{
					tvStackerTag.setText(fyDetailStakerInfo.xiaoshouguoyiStr);
					tvStackerTag.setVisibility(View.VISIBLE);
				}
				
				// Glide.with rejects a destroyed activity, and a response can arrive after the
				// page has closed.
				if (!isDestroy(this)) {
					Glide.with(this).load(fyDetailStakerInfo.photoUrl).placeholder(R.mipmap.agent_avatar_m).centerCrop().into(stackerIconIV);
				}
				// These listeners read the fyDetailStakerInfo field when clicked, so they always
				// act on the latest loaded agent.
				llstackerCall.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Map<String, Object> map = new HashMap<>();
						map.put("type", "二手房");
						map.put("position", "展位");
						UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Tel", map);
						ReportUtils.reportClick(ErShouFangDetailsActivity.this, "房源详情", "展位经纪人电话", fyDetailStakerInfo.userCode, 1, 5);
						getPhoneNumber(fyDetailStakerInfo.userCode, fyDetailStakerInfo.phone);

					}
				});
				
				stackerIconIV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Map<String, Object> map = new HashMap<>();
						map.put("type", "二手房");
						map.put("position", "展位");
						UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Agent", map);
						ReportUtils.reportClick(ErShouFangDetailsActivity.this, "房源详情", "展位经纪人头像", fyDetailStakerInfo.userCode, 1, 5);
						CommonWebViewActivity.start(ErShouFangDetailsActivity.this, URLConstant.H5_USER_INFO + fyDetailStakerInfo.userCode);
					}
				});
				
				imStackerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Map<String, Object> map = new HashMap<>();
						map.put("type", "二手房");
						map.put("position", "展位");
						UmUtils.eventTj(ErShouFangDetailsActivity.this, "HouseDetail_Message", map);
						ReportUtils.reportClick(ErShouFangDetailsActivity.this, "房源详情", "展位经纪人微聊", fyDetailStakerInfo.userCode, 1, 5);
						if (UserLoginManager.getInstance().checkUserAndLogin(ErShouFangDetailsActivity.this)) {
							FYJumpUtils.getWorkUserName(fyDetailStakerInfo.userCode, ErShouFangDetailsActivity.this, "secondhand", ErShouFangDetailsActivity.this.propertyDeatail, "");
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
		
		// Shows the same-estate section with its count in the title; the "more" link appears only
		// when there are more than 3 items.
		if (fyDetailResult.tongxiaoquPropertyList != null && fyDetailResult.tongxiaoquPropertyList.size() > 0) {
			moreList.clear();
			moreList.addAll(fyDetailResult.tongxiaoquPropertyList);
			if (moreList.size() > 3) {
				areMore.setVisibility(View.VISIBLE);
			} else {
				areMore.setVisibility(View.GONE);
			}
			areTitle.setText("同小区其他在售（" + moreList.size() + "）");
			linAre.setVisibility(View.VISIBLE);
			fyHorizontalAdapter.notifyDataSetChanged();
		} else {
			moreList.clear();
			linAre.setVisibility(View.GONE);
		}
		// "Viewed also" list; an empty result clears it and hides the section.
		if (fyDetailResult.kanlekanPropertyList != null && fyDetailResult.kanlekanPropertyList.size() > 0) {
			dataList.clear();
			dataList.addAll(fyDetailResult.kanlekanPropertyList);
			linTuijian.setVisibility(View.VISIBLE);
			fyErHandlerAdapter.notifyDataSetChanged();
		} else {
			dataList.clear();
			linTuijian.setVisibility(View.GONE);
		}
	}
	/**
	 * Lets only one card request be in flight; set just before queueing and cleared in both
	 * callbacks.
	 */
	private boolean isRequesting = false;
	/**
	 * 获取经纪人名片
	 */
	private void getCardInfo(String userCode) {
		try {
			if(isRequesting) {
				return;
			}
			// GET request with the user code as the last path segment and no body.
			String cardInfoUrl = URLConstant.BASEHOST + "/fang-api/employee/getAgentCardForUserCode/" + userCode;
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
					cardInfoUrl, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							isRequesting = false;
							Log.e("cardInfo success", response.toString());
							CardInfoBean cardInfoBean = GsonUtils.getEntity(response.toString(), CardInfoBean.class);

							// The dialog is shown only with a non-empty card URL and while the
							// activity is not finishing.
							if(cardInfoBean != null && cardInfoBean.getData() != null && !TextUtils.isEmpty(cardInfoBean.getData().getAgentInfoCardUrl()) && !isFinishing()){
								showCardInfoDialog(cardInfoBean.getData().getAgentInfoCardUrl());
							}

						}
					}, new BaseResponseErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);
							isRequesting = false;
							Log.e("cardInfo error", error.getMessage(), error);
						}
					}){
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
			isRequesting = true;
			VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsonObjRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showCardInfoDialog(String url) {
		CardInfoDialog dialog = new CardInfoDialog(this, url);
		dialog.show();
	}

	/**
	 * Builds one small grey label; the margins are raw pixels (10 px right and top), not dp.
	 */
	private TextView getTag(String str){
		TextView tags = new TextView(this);
		tags.setTextSize(10);
		tags.setBackgroundResource(R.drawable.tag_selected);
		tags.setTextColor(getResources().getColor(R.color.color_969799));
		tags.setText(str);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 10, 10, 0);
		tags.setLayoutParams(layoutParams);
		return tags;
	}

	/**
	 * type selects the meaning: 1 removes and 2 adds the listing, toasting the outcome; 3 queries,
	 * where the boolean data is the collected state itself. A failed add or remove leaves
	 * collectFlag as it was.
	 */
	public void dealPropertyCollect(String propertyNo, String urlApi, final int type) {
        try {
            JSONObject params = new JSONObject();
            params.put("collectId", propertyNo);
            params.put("collectType", FangYuanTypeEnum.ER_SHOU_FANG.getValue());
            JsonObjectRequest collectRequest = new JsonObjectRequest(Request.Method.POST,
					urlApi, params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject response) {
							Log.e("CollectInfo success", response.toString());
							if (response.has("code")) {
								try {
									// Any code-200 response redraws the icon; a code whose text
									// contains "800" resets the login info instead.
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
										changeCollectView();
									} else if (response.getString("code").contains("800")) {
										LoginUtil.initLoginInfo(ErShouFangDetailsActivity.this);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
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
			VolleySingletonUtil.getInstance(this).getRequestQueue().add(collectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A filled icon marks collected; an uncollected listing uses the dark outline on the white
	 * title bar and the light one otherwise.
	 */
	public void changeCollectView() {
		if (collectFlag) {
            collectIV.setImageResource(R.mipmap.collected);
        } else if (isShowDealTitleBar) {//非星星，要看出现在那个页面,显示黑色五角星
            collectIV.setImageResource(R.mipmap.uncollect_black);
        } else {
            collectIV.setImageResource(R.mipmap.uncollect);
        }
	}

	/**
	 * Records that the user viewed this listing; the response is only logged.
	 */
	public void previewProperty(String propertyNo) {
		try {
			JSONObject params = new JSONObject();
			params.put("previewId", propertyNo);
			params.put("previewType", FangYuanTypeEnum.ER_SHOU_FANG.getValue());
			JsonObjectRequest previewRequest = new JsonObjectRequest(Request.Method.POST,
					URLConstant.PREVIEWPROPERTY, params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject response) {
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
			VolleySingletonUtil.getInstance(this).getRequestQueue().add(previewRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the server for a relay number for the agent; success dials it, while a non-200 code or
	 * a network error toasts and dials the passed fallback number.
	 */
	public void getPhoneNumber(String userCode, final String defaultPhone) {
		try {
			String url = URLConstant.ZHUAN_JIE_HAO;
			JSONObject params = new JSONObject();
			params.put("userCode", userCode);
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
					url, params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject response) {
							Log.e("getPhoneNumber success", response.toString());
							FYBaseResultInfo fyBaseResultInfo = GsonUtils.getEntity(response.toString(), FYBaseResultInfo.class);
							if(fyBaseResultInfo != null && fyBaseResultInfo.code == 200){
								LinkedTreeMap linkedTreeMap = (LinkedTreeMap) fyBaseResultInfo.data;
								String phoneNum = (String) linkedTreeMap.get("phoneNum");
								callPhone(phoneNum);
							}else{
								ToastUtils.show("呼叫转接失败，继续拨打将显示真实号码");
								callPhone(defaultPhone);
							}
						}
					}, new BaseResponseErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("getPhoneNumber error", error.getMessage(), error);
							ToastUtils.show("呼叫转接失败，继续拨打将显示真实号码");
							callPhone(defaultPhone);
						}
					}){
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
			VolleySingletonUtil.getInstance(this).getRequestQueue().add(jsonObjRequest);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show("呼叫转接失败，继续拨打将显示真实号码");
			callPhone(defaultPhone);
		}
	}
	
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
	 * needed; an empty number does nothing.
	 */
	private void callPhone(String callPhone) {
		if(TextUtils.isEmpty(callPhone)){
			return;
		}
		// 打开拨号界面
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+callPhone));
		startActivity(intent);
	}


	/**
	 * Cancels the timer so its onFinish does not run setScrollState after the page is gone,
	 * destroys the POI searcher and releases the map view.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(scrollCountTimer!=null){
			scrollCountTimer.cancel();
		}
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mMapView.onDestroy();
	}
	
	/**
	 * Treats a null, finishing or destroyed activity as destroyed; isDestroyed is only called on
	 * API 17 and later, where it exists.
	 */
	public static boolean isDestroy(Activity mActivity) {
		if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
			return true;
		} else {
			return false;
		}
	}
}
