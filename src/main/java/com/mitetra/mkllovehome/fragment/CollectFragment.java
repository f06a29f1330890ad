/*
 * Builds a three-tab screen: a CommonTabLayout fed with one TabEntity per title and a ViewPager
 * whose pages come from CollectFragmentFactory with channel "collect". Tab taps move the pager and
 * page swipes move the tab indicator, so the two listeners keep both on the same index.
 */
package com.mitetra.mkllovehome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.TabEntity;

import java.util.ArrayList;

public class CollectFragment extends BaseFragment {
	private CommonTabLayout mTabLayout;
	private ViewPager mViewPager;
	private View parentView;
	private final String[] mTitles = {"二手房","新房","租房"};
	/**
	 * Parallel to mTitles: initData pairs them by index, so both arrays need the same length,
	 * which is also the page count.
	 */
	private final int[] mIconSelectIds = {R.mipmap.sy_tab_xiahuaxian,R.mipmap.sy_tab_xiahuaxian,R.mipmap.sy_tab_xiahuaxian};
	private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView= LayoutInflater.from(context).inflate(R.layout.activity_collect,null);
		initView();
		initData();
		return parentView;
	}
	
	public void initView() {
		mTabLayout = parentView.findViewById(R.id.tabLayout);
		mViewPager =parentView.findViewById(R.id.viewPager);
	}
	
	public void initData() {
		for (int i = 0; i < mTitles.length; i++) {
			mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i]));
		}
		mTabLayout.setTabData(mTabEntities);
		// The child fragment manager ties the pages to this fragment rather than to the activity.
		mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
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
	
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			// With this behavior only the visible page is moved to resumed; the other pages stay
			// at started.
			super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
			// The factory caches by position in a static map, so this returns the same instance on
			// each call, even for a new adapter, until CollectFragmentFactory.clearFragments runs.
			return CollectFragmentFactory.createFragment(position,"collect");
		}
	}

}
