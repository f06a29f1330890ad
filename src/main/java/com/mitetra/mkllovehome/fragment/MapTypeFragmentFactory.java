/*
 * Hands out one fragment per map listing type, using the three int constants as positions, and
 * caches each fragment in a static map so repeated calls for a position return the same instance
 * until clearFragments empties the cache.
 */
package com.mitetra.mkllovehome.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * map 类型fragment管理类
 */
public class MapTypeFragmentFactory {

    public static final int ERSHOUFANG = 0;
    public static final int NEWFANG = 1;
    public static final int RENT = 2;

    /**
     * Static and shared by every caller, so cached fragments outlive any one screen until
     * clearFragments is called.
     */
    public static Map<Integer,Fragment> mFragments = new HashMap<>();

    /**
     * Looks up the cache first and builds a fragment only on a miss, then stores it under the same
     * position.
     */
    public static Fragment createFragment(int postion) {
        Fragment fragment = mFragments.get(postion);
        if (fragment == null) {
            switch (postion) {
                case ERSHOUFANG:
                    fragment = new MapErShouFragment();
                    break;
                case NEWFANG:
                    fragment = new MapNewHouseFragment();
                    break;
                case RENT:
                    fragment = new MapRentFragment();
                    break;
            }
            mFragments.put(postion, fragment);
        }
        return fragment;
    }

    /**
     * After clearing, the next createFragment call for each position builds a new fragment.
     */
    public static void clearFragments(){
        mFragments.clear();
    }

}
