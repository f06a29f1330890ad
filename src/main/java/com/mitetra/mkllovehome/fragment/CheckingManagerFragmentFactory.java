/*
 * Hands out one cached fragment per tab position: the first request for 0 or 1 builds the matching
 * fragment and stores it in a static map, and clearFragments empties that map so later calls build
 * new ones.
 */
package com.mitetra.mkllovehome.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class CheckingManagerFragmentFactory {
    public static final int ERSHOUFANG = 0;
    public static final int NEWFANG = 1;
    /**
     * Static, so cached fragments outlive any one screen until clearFragments runs.
     */
    public static Map<Integer, Fragment> mCheckingFragments = new HashMap<>();


    public static Fragment createFragment(int postion) {
        Fragment fragment = mCheckingFragments.get(postion);
        if (fragment == null) {
            switch (postion) {
                case ERSHOUFANG:
                    fragment = new CheckingManagerErshouFragment();
                    break;
                case NEWFANG:
                    fragment = new CheckingManagerNewHouseFragment();
                    break;
            }
            // A position other than 0 or 1 stores null and returns null on every call.
            mCheckingFragments.put(postion, fragment);
        }
        return fragment;
    }

    public static void clearFragments() {
        mCheckingFragments.clear();
    }
}
