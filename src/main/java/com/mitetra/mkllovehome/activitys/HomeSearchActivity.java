/*
 * Hosts a three-tab search screen whose tab strip and swipeable pages stay in step: selecting a
 * tab moves the ViewPager, and swiping the pager moves the tab indicator. Pages come from
 * HomeSearchFactory by position, and its fragments are cleared when the activity is destroyed.
 * initView must run before initData because initData uses the views it looks up.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.TabEntity;
import com.mitetra.mkllovehome.fragment.HomeSearchFactory;
import com.mitetra.mkllovehome.util.StatusBarUtil;

import java.util.ArrayList;

public class HomeSearchActivity extends BaseActivity {
    View fatherContain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_select);
        initView();
        initData();
    }

    private CommonTabLayout mTabLayout;

    private ViewPager mViewPager;
    private final String[] mTitles = {
            "二手房", "新房", "租房"
    };

    /**
     * Parallel to mTitles: initData indexes both arrays with the same i, so they must have equal
     * length or the loop throws.
     */
    private final int[] mIconSelectIds = {
            R.mipmap.sy_tab_xiahuaxian, R.mipmap.sy_tab_xiahuaxian,
            R.mipmap.sy_tab_xiahuaxian
    };

    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    public void initView() {
        // 添加状态栏距离
        fatherContain = findViewById(R.id.fatherContain);
        StatusBarUtil.setPadding(this, fatherContain);

        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initData() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i]));
        }

        mTabLayout.setTabData(mTabEntities);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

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
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the pager and then clears HomeSearchFactory's fragments; the guard skips this
        // when mViewPager is already null.
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager = null;
            HomeSearchFactory.clearFragments();
        }
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
            // state, while off-screen pages stop at started.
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
            // Positions 0 to 2 are requested, in the same order as mTitles, because getCount
            // returns its length.
            return HomeSearchFactory.createFragment(position);
        }

    }

}
