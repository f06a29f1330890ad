/*
 * Shows a three-tab screen whose tab strip and ViewPager pages stay in step: selecting a tab moves
 * the pager, and swiping the pager moves the tab. onCreate inflates the layout, initView binds the
 * views and the back button, and initData builds the tab entities, attaches MyPagerAdapter and
 * picks the start page from the "searchType" extra. Each page's fragment comes from
 * CollectFragmentFactory with the "share" tag, and the factory's share fragments are cleared in
 * onDestroy.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.mitetra.mkllovehome.fragment.CollectFragmentFactory;
import com.mitetra.mkllovehome.util.StatusBarUtil;

import java.util.ArrayList;

public class ShareFYCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The length of this array sets both the number of tabs and the adapter's page count, so
     * mIconSelectIds must have at least as many entries.
     */
    private final String[] mTitles = {
            "二手房", "新房", "租房"
    };

    ImageView imBack;

    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * One icon per tab, read in parallel with mTitles in initData; a shorter array would throw
     * ArrayIndexOutOfBoundsException there.
     */
    private final int[] mIconSelectIds = {
            R.mipmap.sy_tab_xiahuaxian,R.mipmap.sy_tab_xiahuaxian,R.mipmap.sy_tab_xiahuaxian
    };
    /**
     * Filled only in initData; calling initData a second time would append a duplicate set of
     * tabs.
     */
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void initTitleBarView() {
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_fycard);
        // initView must run first because initData uses mTabLayout and mViewPager, which are
        // assigned there.
        initView();
        initData();
    }

    TextView tvTitle;
    public void initView() {

        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        imBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("收藏列表");
        imBack.setOnClickListener(this);

    }

    public void initData() {
        // This is null when the extra is absent, and that case falls through to the first page
        // below.
        String searchType = getIntent().getStringExtra("searchType");

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i]));
        }
        mTabLayout.setTabData(mTabEntities);

        // The adapter is set before the listeners and setCurrentItem so the pager already has
        // pages to select.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        //tab
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Together with onPageSelected below, this keeps the tab index and the page index
                // equal in both directions.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        //viewpager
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

        // Calling equals on the literal also handles a null extra. "newhouse" opens page 1, the
        // second tab, and any other value opens page 0.
        if ("newhouse".equals(searchType)) {
            mViewPager.setCurrentItem(1);
        }else{
            mViewPager.setCurrentItem(0);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back image is registered with this listener in initView.
        if (id == R.id.iv_back){
            finish();
        }
    }

    /**
     * Builds each tab's fragment on demand; a state adapter can destroy off-screen pages and
     * recreate them later from their saved state.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm) {
            // With this behavior only the visible page reaches RESUMED, and neighbouring pages
            // stop at STARTED.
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

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 follow the tab order of mTitles, and every page is created with the
            // same "share" tag.
            return CollectFragmentFactory.createShareFragment(position,"share");
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with createShareFragment in getItem and asks the factory to clear its share
        // fragments once this screen ends.
        CollectFragmentFactory.clearShareFragments();
    }
}
