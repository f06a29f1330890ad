/*
 * Builds a tab bar and a pager with three map pages from MapTypeFragmentFactory, one per title,
 * and opens the page that getPosition picks from the "searchType" extra. Tab taps drive the pager,
 * and all three pages are kept loaded. On destroy the factory's static fragments are cleared so
 * the next map screen builds new ones.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.TabEntity;
import com.mitetra.mkllovehome.fragment.MapTypeFragmentFactory;
import com.mitetra.mkllovehome.router.RouterConstant;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 地图找房：二手房 / 新房 / 租房三个地图页签，由 extra "searchType"（secondhand / newhouse / rent）
 * 决定打开哪个，缺省为二手房。页面不能左右滑动（手势留给地图），三页都保留以保持各自的地图状态。
 */
@Route(path = RouterConstant.ROUTER_MAP)
public class MapFindHouseActivity extends BaseActivity implements View.OnClickListener {

    /** 与 MapTypeFragmentFactory 的 ERSHOUFANG / NEWFANG / RENT 一一对应 */
    private final String[] mTitles = {"二手房", "新房", "租房"};
    /**
     * One tab entry per title, built in initData.
     */
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private CommonTabLayout mTabLayout;
    private NoScrollViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_find_house);
        StatusBarUtil.setPadding(this, findViewById(R.id.fatherContain));
        ImageView backIv = findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        initData();
    }

    private void initData() {
        for (String title : mTitles) {
            // Every tab uses the same underline icon.
            mTabEntities.add(new TabEntity(title, R.mipmap.sy_tab_xiahuaxian));
        }
        mTabLayout.setTabData(mTabEntities);
        // A limit of length - 1, which is 2, keeps all three pages alive, so switching tabs does
        // not rebuild a map.
        mViewPager.setOffscreenPageLimit(mTitles.length - 1);
        // The adapter is set before the initial page is selected below.
        mViewPager.setAdapter(new MapPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only the tab drives the page here; unlike the history screen, no page listener
                // syncs the tab back.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // The tab and the pager are set to the same index so they agree on the initial page.
        int position = getPosition(getIntent().getStringExtra("searchType"));
        mTabLayout.setCurrentTab(position);
        mViewPager.setCurrentItem(position);
    }

    /**
     * "newhouse" opens the new-home map, "rent" the rent map, anything else (also a missing extra)
     * the second-hand map.
     */
    static int getPosition(String searchType) {
        // For example "rent" gives RENT, and null or "secondhand" gives ERSHOUFANG.
        if ("newhouse".equals(searchType)) {
            return MapTypeFragmentFactory.NEWFANG;
        } else if ("rent".equals(searchType)) {
            return MapTypeFragmentFactory.RENT;
        }
        return MapTypeFragmentFactory.ERSHOUFANG;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The factory keeps its fragments in a static map; a new map screen must get new ones.
        MapTypeFragmentFactory.clearFragments();
    }

    private class MapPagerAdapter extends FragmentPagerAdapter {

        MapPagerAdapter(@NonNull FragmentManager fm) {
            // With this behavior only the visible page is resumed, and the other kept pages stay
            // at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The factory supplies the fragment for each page index.
            return MapTypeFragmentFactory.createFragment(position);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
