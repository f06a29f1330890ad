/*
 * Caches one home search fragment per tab index in a static map and creates each one on first
 * request. Index 0 gives the second-hand search, 1 the new-house search and 2 the rent search. The
 * same instance is returned until clearFragments empties the map.
 */
package com.mitetra.mkllovehome.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class HomeSearchFactory {
    public static final int ERSHOUFANG = 0;
    public static final int NEWFANG = 1;
    public static final int RENT = 2;

    public static Map<Integer, Fragment> mHomeSearchFragments = new HashMap<>();

    public static Fragment createFragment(int position) {

        Fragment fragment = mHomeSearchFragments.get(position);
        // An index other than 0, 1 or 2 matches no case, so null is stored and returned.
        if (fragment == null) {
            switch (position) {
                //二手房
                case ERSHOUFANG:
                    fragment = new HomeErshoufangSearchFragment();
                    break;
                //新房
                case NEWFANG:
                    fragment = new HomeNewfangSearchFragment();
                    break;
                //租房
                case RENT:
                    fragment = new HomeRentSearchFragment();
                    break;
            }
            mHomeSearchFragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * 清除首页3个fragment
     */
    public static void clearFragments() {
        mHomeSearchFragments.clear();
    }
}
