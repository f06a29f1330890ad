/*
 * Caches the five main-tab fragments in a static map keyed by tab index, and builds each one the
 * first time it is requested. Later calls return that same instance until clearFragments empties
 * the map, after which new instances are built.
 */
package com.mitetra.mkllovehome.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class MainFragmentFactory {
    public static final int FIRSTPAGER = 0;
    public static final int FIND = 1;
    public static final int MESSAGE = 2;
    public static final int COLLECT =3;
    public static final int ME =4;
    public static Map<Integer, Fragment> mFragments = new HashMap<Integer, Fragment>();

    public static Fragment createFragment(int position) {

        Fragment fragment = mFragments.get(position);
        // An index outside 0 to 4 matches no case, so null is stored and returned for it.
        if (fragment == null) {
            switch (position) {
                case FIRSTPAGER:
                    fragment = new HomeFragment();
                    break;
                case FIND:
                    fragment = new FindFragment();
                    break;
                case MESSAGE:
                    fragment = new MessageFragment();
                    break;
                case COLLECT :
                    fragment = new CollectFragment();
                    break;
                case ME :
                    fragment = new MeFragment();
                    break;
            }
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * 清除首页5个fragment
     */
    public static void clearFragments() {
        mFragments.clear();
    }
}
