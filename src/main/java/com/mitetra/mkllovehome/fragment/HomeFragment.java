/*
 * Builds the home screen: a top grid of function icons, a horizontally scrolling entrance row, an
 * image banner and four tabbed sub-pages under a pull-to-refresh layout. createView inflates the
 * layout, initView binds views and listeners, and initData starts the icon request and wires the
 * tabs. refreshData repeats the request and asks every cached tab page to reload. One POST
 * response from getIconData fills three lists in place, and every icon, entrance and banner tap
 * goes through clickIcon, which records an event, may demand login, then opens a route, web page,
 * external app or mini program by function type. The fragment observes the tab-change and location
 * managers from initView until onDestroy.
 */
package com.mitetra.mkllovehome.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.CityPickActivity;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangActivity;
import com.mitetra.mkllovehome.activitys.HomeSearchActivity;
import com.mitetra.mkllovehome.activitys.MapFindHouseActivity;
import com.mitetra.mkllovehome.activitys.NewHouseActivity;
import com.mitetra.mkllovehome.activitys.RentActivity;
import com.mitetra.mkllovehome.adapter.HomeIconAdapter;
import com.mitetra.mkllovehome.beans.Go2Home;
import com.mitetra.mkllovehome.beans.HomeIconBean;
import com.mitetra.mkllovehome.beans.TabEntity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.manager.LocationManager;
import com.mitetra.mkllovehome.manager.TabChangeManager;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.router.RouterUtils;
import com.mitetra.mkllovehome.share.weixin.WXShareUtils;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.view.HomeBannerImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, TabChangeManager.TabChangeObserver,
        LocationManager.LoactionStatObserver {
    /**
     * Grid of icons from the response's homepage list. iconDataList is the list object handed to
     * homeIconAdapter and is only cleared and refilled, never reassigned.
     */
    RecyclerView recyclerIcon;
    HomeIconAdapter homeIconAdapter;
    List<HomeIconBean.DataDTO.HomepageDTO> iconDataList = new ArrayList<>();

    /**
     * Horizontal entrance row fed from the home_page_entrance list through pageDataList, which is
     * kept as the same object for homePageAdapter in the same way.
     */
    RecyclerView recyclerPage;
    HomeIconAdapter homePageAdapter;
    List<HomeIconBean.DataDTO.HomepageDTO> pageDataList = new ArrayList<>();
    EditText searchET;

    TextView newfangTV;
    TextView rentTV;
    TextView changeCityTV;
    TextView erShoufangTV;
    /**
     * Pull-down refresh only. Its header is closed by both the success path and the error path of
     * getIconData.
     */
    SmartRefreshLayout refreshLayout;
    private View parentView;
    /**
     * Fallback block shown in place of the icon grid when the response carries no homepage icons
     * or the request fails.
     */
    LinearLayout linIcon;
    private View viewLine;
    private ImageView imgChange;
    private ImageView imgSearch;
    LinearLayout imgMap;
    private LinearLayout linTitle;
    ConvenientBanner convenientBanner;
    HomeIconBean.DataDTO.HomepageDTO imageData;

    /**
     * 优选首页的滑动部分
     */
    AppBarLayout appBarLayout;
    CoordinatorLayout coordinatorLayout;

    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Holds the left and right scroll indicators and appears only when there are more than five
     * entrances. linSliding wraps the entrance row and is hidden together with it.
     */
    private RelativeLayout relSliding;
    private LinearLayout linSliding;
    private View slidingLeft;
    private View slidingRight;
    /**
     * Tab order is shared: the tab layout, the pager count and titles, HomeFragmentFactory
     * positions 0 to 3 and the event names in onPageSelected all assume this sequence.
     */
    private final String[] mTitles = {
            "优选视频", "优选新房", "优选二手房", "优选租房"};
    /**
     * One selected icon per title. initData indexes this array with the title index, so it must be
     * at least as long as mTitles.
     */
    private final int[] mIconSelectIds = {
            R.mipmap.sy_tab_indicator,
            R.mipmap.sy_tab_indicator,
            R.mipmap.sy_tab_indicator,
            R.mipmap.sy_tab_indicator};
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData reads the tab layout, pager and
        // adapters bound there.
        parentView = LayoutInflater.from(context).inflate(R.layout.activity_shouye, null);
        initView();
        initData();
        return parentView;
    }

    public void initView() {

        // Registered here and removed in onDestroy. onChanged handles tab-change events, while the
        // location callbacks below take no action.
        LocationManager.getInstance().addObserver(this);
        TabChangeManager.getInstance().addObserver(this);
        convenientBanner = parentView.findViewById(R.id.home_banner);
        erShoufangTV = parentView.findViewById(R.id.tv_ershoufang);
        refreshLayout = parentView.findViewById(R.id.srl_refresh);
        recyclerIcon = parentView.findViewById(R.id.icon_recycler);
        recyclerPage = parentView.findViewById(R.id.page_recycler);
        linTitle = parentView.findViewById(R.id.lin_title);
        viewLine = parentView.findViewById(R.id.view_line);
        linIcon = parentView.findViewById(R.id.lin_icon);
        imgChange = parentView.findViewById(R.id.img_change);
        imgSearch = parentView.findViewById(R.id.img_search);
        imgMap = parentView.findViewById(R.id.img_map);
        relSliding = parentView.findViewById(R.id.rel_sliding);
        linSliding = parentView.findViewById(R.id.lin_sliding);
        slidingLeft = parentView.findViewById(R.id.sliding_left);
        slidingRight = parentView.findViewById(R.id.sliding_right);
        imgMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MapFindHouseActivity.class);
                startActivity(intent);
            }
        });
        erShoufangTV.setOnClickListener(this);
        parentView.findViewById(R.id.tv_ditie_find).setOnClickListener(this);
        parentView.findViewById(R.id.tv_map_find).setOnClickListener(this);
        newfangTV = parentView.findViewById(R.id.tv_newfang);
        newfangTV.setOnClickListener(this);
        rentTV = parentView.findViewById(R.id.tv_rent);
        rentTV.setOnClickListener(this);
        changeCityTV = parentView.findViewById(R.id.tv_change);
        changeCityTV.setOnClickListener(this);
        // Shows the current city at creation; onResume sets it again each time the fragment comes
        // back.
        changeCityTV.setText(ConstantValue.CITY_NAME);
        searchET = parentView.findViewById(R.id.edit_search);
        searchET.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        //页签切换
        mTabLayout = parentView.findViewById(R.id.tabLayout);
        parentView.findViewById(R.id.LL_tablayout);
        mViewPager = parentView.findViewById(R.id.viewPager);
        // Load-more is turned off and its footer given no height, so onLoadMore below is never
        // needed and only the pull-down gesture triggers refreshData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setFooterHeight(0);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        coordinatorLayout = parentView.findViewById(R.id.coordinatorScrollView);
        appBarLayout = parentView.findViewById(R.id.app_bar);
        //记录滑动到最底部
        recyclerPage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast holds because recyclerPage gets a horizontal LinearLayoutManager at the
                // end of initView. Once any item past index 4 is fully visible, the right
                // indicator shows. For example, with 7 entries, scrolling until index 5 is whole
                // swaps the left indicator for the right one. Scrolling back until the last whole
                // item is index 4 or lower restores the left one.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastCompletelyVisibleItemPosition > 4) {
                    //最底部
                    slidingRight.setVisibility(View.VISIBLE);
                    slidingLeft.setVisibility(View.GONE);
                } else {
                    //顶部
                    slidingLeft.setVisibility(View.VISIBLE);
                    slidingRight.setVisibility(View.GONE);
                }

            }
        });


        homeIconAdapter = new HomeIconAdapter(getContext(), iconDataList, new HomeIconAdapter.OnClickListener() {
            @Override
            public void onClickIcon(HomeIconBean.DataDTO.HomepageDTO bean) {
                clickIcon(bean);
            }
        }, 1);
        // Five icons per row in the top grid.
        recyclerIcon.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        recyclerIcon.setAdapter(homeIconAdapter);

        //首页下边的ICON
        homePageAdapter = new HomeIconAdapter(getContext(), pageDataList, new HomeIconAdapter.OnClickListener() {
            @Override
            public void onClickIcon(HomeIconBean.DataDTO.HomepageDTO bean) {
                clickIcon(bean);
            }
        }, 2);
        // Horizontal, so the entrance row scrolls sideways; the indicator logic in the scroll
        // listener above reads positions from this manager.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerPage.setLayoutManager(manager);
        recyclerPage.setAdapter(homePageAdapter);
    }

    private void clickIcon(HomeIconBean.DataDTO.HomepageDTO bean) {
        // The event is recorded before the login check, so a tap is counted even when the user
        // then declines to log in.
        Map<String, Object> map = new HashMap<>();
        map.put("entranceName", bean.getFunctionTitle());
        UmUtils.eventTj(getContext(), "Home_Entrance", map);
        // When the item requires login and checkUserAndLogin reports no logged-in user, the tap
        // ends here without opening anything.
        if (bean.isCheckLogin()) {
            //检查登录
            if (!UserLoginManager.getInstance().checkUserAndLogin(getActivity())) {
                return;
            }
        }
        // Type 1 routes the URL through RouterUtils, type 2 opens it in CommonWebViewActivity,
        // type 3 hands it to the system as an ACTION_VIEW intent, and type 4 passes its userName
        // and path query parameters to WXShareUtils.openMiniProgress. Any other type does nothing
        // further.
        int functionType = bean.getFunctionType();
        if (functionType == 1) {
            //跳转到URI所指向的界面
            RouterUtils.navigation(Uri.parse(bean.getFunctionUrl()), getContext());
        } else if (functionType == 2) {
            //打开WebView
            String functionUrl = bean.getFunctionUrl();
            CommonWebViewActivity.start(getContext(), functionUrl);
        } else if (functionType == 3) {
            //调用外部应用
            Uri uri = Uri.parse(bean.getFunctionUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else if (functionType == 4) {
            //调用小程序
            Uri uri = Uri.parse(bean.getFunctionUrl());
            // For a URL whose query is ?userName=a&path=b, user_name is "a" and path is "b". A
            // parameter that is absent comes back as null.
            String user_name = uri.getQueryParameter("userName");
            String path = uri.getQueryParameter("path");
            WXShareUtils.openMiniProgress(getContext(), user_name, path);
        }
    }

    //初始化数据
    public void initData() {
        //获取ICON图标
        getIconData();

        // Builds one tab entry per title, paired with the indicator icon at the same index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        // The child fragment manager ties the tab pages to this fragment's lifecycle rather than
        // the activity's.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // Every tab page stays alive: the factory hands back the same fragment, which would
        // append its list again to a re-created page, and a removed page misses city changes.
        mViewPager.setOffscreenPageLimit(mTitles.length - 1);
        // Tab taps move the pager and pager swipes move the tab, so both stay on the same
        // position.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
                Map<String, Object> map = new HashMap<>();
                // Every position above 2 reports the rent name, so only four positions are
                // expected here.
                if (position == 0) {
                    map.put("name", "优选视频");
                } else if (position == 1) {
                    map.put("name", "优选新房");
                } else if (position == 2) {
                    map.put("name", "优选二手房");
                } else {
                    map.put("name", "优选租房");
                }
                UmUtils.eventTj(getContext(), "Home_Top_Tab_Show", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the video tab.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Pages the pager has never requested are absent from the factory cache and are skipped there,
     * so only pages already created reload.
     */
    public void refreshData() {
        //获取ICON图标
        getIconData();
        HomeFragmentFactory.refreshFragment();
    }

    /**
     * 获取首页ICON数据
     */
    private void getIconData() {
        try {
            // The request body carries the app id, the current city id, a version string, and the
            // three module names whose lists the response handler reads.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", "aijia_android");
            jsonObject.put("cityId", ConstantValue.CITY_ID);
            jsonObject.put("version", "3.2.1");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("home_page");
            jsonArray.put("home_page_extention");
            jsonArray.put("home_page_entrance");
            jsonObject.put("modules", jsonArray);
            String url = URLConstant.HOME_ICON;
            Log.d("iconList params", jsonObject.toString());
            // Sent as a POST on the shared Volley queue, with the access token placed in the
            // Authorization header by getHeaders below.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("iconList Success", response.toString());
                            // Ends the refresh animation before parsing, so it stops whatever the
                            // parse yields.
                            refreshLayout.finishRefresh();
                            HomeIconBean homeIconBean = GsonUtils.getEntity(response.toString(), HomeIconBean.class);
                            // Each of the three sections below is checked on its own. A response
                            // with code 200 but an empty homepage list still fills the entrance
                            // row and the banner.
                            if (homeIconBean != null && homeIconBean.getCode() == 200 && homeIconBean.getData() != null
                                    && homeIconBean.getData().getHomepage() != null && homeIconBean.getData().getHomepage().size() > 0) {
                                recyclerIcon.setVisibility(View.VISIBLE);
                                linIcon.setVisibility(View.GONE);
                                iconDataList.clear();
                                iconDataList.addAll(homeIconBean.getData().getHomepage());
                                homeIconAdapter.notifyDataSetChanged();
                            } else {
                                //隐藏，显示默认tag
                                recyclerIcon.setVisibility(View.GONE);
                                linIcon.setVisibility(View.VISIBLE);
                            }

                            //显示首页的滚动ICON
                            if (homeIconBean != null && homeIconBean.getCode() == 200 && homeIconBean.getData() != null
                                    && homeIconBean.getData().getHome_page_entrance() != null && homeIconBean.getData().getHome_page_entrance().size() > 0) {
                                recyclerPage.setVisibility(View.VISIBLE);
                                pageDataList.clear();
                                pageDataList.addAll(homeIconBean.getData().getHome_page_entrance());
                                //如果大于5个才显示滑动的箭头
                                if (pageDataList.size() > 5) {
                                    relSliding.setVisibility(View.VISIBLE);
                                } else {
                                    relSliding.setVisibility(View.GONE);
                                }
                                homePageAdapter.notifyDataSetChanged();
                                linSliding.setVisibility(View.VISIBLE);
                            } else {
                                linSliding.setVisibility(View.GONE);
                                relSliding.setVisibility(View.GONE);
                                recyclerPage.setVisibility(View.GONE);
                            }

                            // There is no else branch: when the banner list is missing or empty,
                            // the banner keeps whatever it showed before.
                            if (homeIconBean != null && homeIconBean.getCode() == 200 && homeIconBean.getData() != null &&
                                    homeIconBean.getData().getHome_page_extention() != null && homeIconBean.getData().getHome_page_extention().size() > 0) {
                                bannerList.clear();
                                bannerList.addAll(homeIconBean.getData().getHome_page_extention());
                                setBannerData();
                            }
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // On an error only the icon grid falls back to the default block; the entrance
                    // row and the banner keep their earlier content.
                    refreshLayout.finishRefresh();
                    Log.e("iconList error", "error");
                    //隐藏，显示默认tag
                    recyclerIcon.setVisibility(View.GONE);
                    linIcon.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    // ConstantValue.ACCESS_TOKEN goes in as is. Any exception while reading it is
                    // logged through Trace, and the headers are still returned.
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(getContext()).getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner items in display order. setBannerData passes this list to the banner, and the click
     * listener reads it by position, so index i refers to the same item in both.
     */
    List<HomeIconBean.DataDTO.HomepageDTO> bannerList = new ArrayList<>();

    /**
     * 填充数据
     */
    private void setBannerData() {
        // Pages, indicator and click listener are set again on every response that carries banner
        // items, not just once.
        convenientBanner.setPageIndicator(new int[]{R.mipmap.icon_banner_normal, R.mipmap.icon_banner_selected});
        convenientBanner.setPages(new CBViewHolderCreator<HomeBannerImageView>() {
            @Override
            public HomeBannerImageView createHolder() {
                return new HomeBannerImageView();
            }
        }, bannerList);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                HomeIconBean.DataDTO.HomepageDTO bannerData = bannerList.get(i);
                clickIcon(bannerData);
                Map<String, Object> map = new HashMap<>();
                // The value logged under linkUrl is the function type number, not the URL.
                map.put("linkUrl", bannerData.getFunctionType());
                UmUtils.eventTj(getContext(), "Home_Banner_Click", map);
            }
        });
        // More than one image turns on the dots and auto-turning every 4000 ms. A single image
        // shows no dots and stays still.
        if (bannerList.size() > 1) {
            convenientBanner.setPointViewVisible(true);
            convenientBanner.startTurning(4000);
        } else {
            convenientBanner.setPointViewVisible(false);
            convenientBanner.stopTurning();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every view that initView gave this listener. The subway entry
        // opens ErShouFangActivity with comeFrom set to "ditie", and the map entry opens the same
        // screen as imgMap.
        if (v.getId() == R.id.tv_ershoufang) {
            startActivity(new Intent(getActivity(), ErShouFangActivity.class));
        } else if (v.getId() == R.id.tv_newfang) {
            startActivity(new Intent(getActivity(), NewHouseActivity.class));
        } else if (v.getId() == R.id.tv_rent) {
            startActivity(new Intent(getActivity(), RentActivity.class));
        } else if (v.getId() == R.id.tv_change) {
            startActivity(new Intent(getActivity(), CityPickActivity.class));
        } else if (v.getId() == R.id.edit_search || v.getId() == R.id.img_search) {
            // 跳转到搜索页面
            startActivity(new Intent(getActivity(), HomeSearchActivity.class));
        } else if (v.getId() == R.id.tv_ditie_find) {
            // 地铁找房
            Intent intent = new Intent(getActivity(), ErShouFangActivity.class);
            intent.putExtra("comeFrom", "ditie");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_map_find) {
            // 地图找房
            startActivity(new Intent(getActivity(), MapFindHouseActivity.class));
        }

    }

    //切换页签
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the selected page is resumed; the other
         * kept pages stay started.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Takes pages from HomeFragmentFactory's static cache, so each position maps to one
            // instance for as long as the cache holds it.
            return HomeFragmentFactory.createFragment(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in initView, so the managers stop calling a destroyed
        // fragment.
        TabChangeManager.getInstance().deleteObserver(this);
        LocationManager.getInstance().deleteObserver(this);
    }

    public boolean isScrolled = false;    //首页上下滑动标识


    @Override
    public void onChanged(Go2Home go2Home) {
        // A null or empty type leaves the tab unchanged. "secondhand", in any letter case, selects
        // position 2; every other type selects position 1.
        String type = go2Home.type;
        if (!TextUtils.isEmpty(type)) {
            if ("secondhand".equalsIgnoreCase(type)) {
                mTabLayout.setCurrentTab(2);
                mViewPager.setCurrentItem(2);
            } else {
                mTabLayout.setCurrentTab(1);
                mViewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onCityInfoChanged() {

    }

    @Override
    public void onLcationFinished(String city_name) {
    }

    @Override
    public void onLocationFaild() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the city name on each resume, so a value changed while another screen was in
        // front appears on return.
        changeCityTV.setText(ConstantValue.CITY_NAME);
    }
}
