/*
 * Keeps one home tab page per position in a static map. createFragment builds a FragmentHomeVideo,
 * HomeNewfangListFragment, HomeErshoufangFragment or HomeRentFragment on the first request and
 * returns the cached instance after that. refreshFragment calls onRefresh on whichever of
 * positions 0 to 3 are cached, and clearFragments empties the map so later requests build new
 * pages.
 */
package com.mitetra.mkllovehome.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class HomeFragmentFactory {
	public static Map<Integer, Fragment> mHomeFragments = new HashMap<Integer, Fragment>();

	public static Fragment createFragment(int postion) {
		Fragment fragment = mHomeFragments.get(postion);

		if (fragment == null) {
			switch (postion) {
				case 0:
					fragment = new FragmentHomeVideo();
					break;
				case 1:
					fragment = new HomeNewfangListFragment();
					break;
				case 2:
					fragment = new HomeErshoufangFragment();
					break;
				case 3:
					fragment = new HomeRentFragment();
					break;
			}
			mHomeFragments.put(postion, fragment);
		}
		return fragment;
	}

	/**
	 * 刷新数据，调用Fragment的刷新方法
	 */
	public static void refreshFragment() {
		for (int i = 0; i < 4; i++) {
			switch (i) {
				case 0:
					// Each cast relies on createFragment having stored that page type at that same
					// position.
					FragmentHomeVideo fragment = (FragmentHomeVideo) mHomeFragments.get(i);
					if (fragment != null) {
						fragment.onRefresh();
					}
					break;
				case 1:
					HomeNewfangListFragment fragment1 = (HomeNewfangListFragment) mHomeFragments.get(i);
					if (fragment1 != null) {
						fragment1.onRefresh();
					}
					break;
				case 2:
					HomeErshoufangFragment fragment2 = (HomeErshoufangFragment) mHomeFragments.get(i);
					if (fragment2 != null) {
						fragment2.onRefresh();
					}
					break;
				case 3:
					HomeRentFragment fragment3 = (HomeRentFragment) mHomeFragments.get(i);
					if (fragment3 != null) {
						fragment3.onRefresh();
					}
					break;
			}
			
		}
	}

	/**
	 * 清空Fragment缓存
	 */
	public static void clearFragments() {
		mHomeFragments.clear();
	}

}
