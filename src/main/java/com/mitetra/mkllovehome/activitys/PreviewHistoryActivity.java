/*
 * Shows browsing history as three tabs with one page each from PreviewHistoryFragmentFactory,
 * starting on the first. The tab and the pager are linked both ways: a tap moves the pager and a
 * swipe moves the tab. The factory's static fragments are cleared on destroy.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.TabEntity;
import com.mitetra.mkllovehome.fragment.PreviewHistoryFragmentFactory;
import com.mitetra.mkllovehome.util.StatusBarUtil;

import java.util.ArrayList;

/**
 * 浏览记录：二手房 / 新房 / 租房三个页签，页面来自 PreviewHistoryFragmentFactory
 */
public class PreviewHistoryActivity extends BaseActivity implements View.OnClickListener {

    /** 与 PreviewHistoryFragmentFactory 的 ERSHOUFANG / NEWFANG / ZUFANG 一一对应 */
    private final String[] mTitles = {"二手房", "新房", "租房"};
    /**
     * One tab entry per title, built in initData.
     */
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_history);
        StatusBarUtil.setPadding(this, findViewById(R.id.fatherContain));
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText("浏览记录");
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        initData();
    }

    private void initData() {
        for (String title : mTitles) {
            mTabEntities.add(new TabEntity(title, R.mipmap.sy_tab_xiahuaxian));
        }
        mTabLayout.setTabData(mTabEntities);
        // The state adapter with the default offscreen limit of 1 may destroy a page that is two
        // tabs away and save its state.
        mViewPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab indicator, which keeps the two in step.
                mTabLayout.setCurrentTab(position);
            }
        });
        // Always starts on the second-hand tab.
        mViewPager.setCurrentItem(0);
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
        // The factory keeps its fragments in a static map; the next visit gets fresh lists.
        PreviewHistoryFragmentFactory.clearFragments();
    }

    private class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        PreviewPagerAdapter(@NonNull FragmentManager fm) {
            // Only the visible page is resumed; the others stay at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return PreviewHistoryFragmentFactory.createFragment(position);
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
