/*
 * Creates CollectErshoufangFragment, CollectNewfangListFragment or CollectRentFragment for
 * positions 0, 1 and 2, caching each in one of two static maps. createFragment fills
 * mCollectFragments and createShareFragment fills mShareFragments, so the two callers never share
 * an instance, and each map has its own clear method.
 */
package com.mitetra.mkllovehome.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class CollectFragmentFactory {
    public static final int ERSHOUFANG = 0;
    public static final int NEWFANG = 1;
    public static final int ZUFANG = 2;
    public static Map<Integer, Fragment> mCollectFragments = new HashMap<>();
    public static Map<Integer, Fragment> mShareFragments = new HashMap<>();

    /**
     * The channel is used only when a fragment is first built; a later call with another channel
     * still returns the cached instance holding the first channel.
     */
    public static Fragment createFragment(int position, String channel) {
        Fragment fragment = mCollectFragments.get(position);
        if (fragment == null) {
            switch (position) {
                case ERSHOUFANG:
                    fragment = new CollectErshoufangFragment(channel);
                    break;
                case NEWFANG:
                    fragment = new  CollectNewfangListFragment(channel);
                    break;
                case ZUFANG:
                    fragment = new CollectRentFragment(channel);
                    break;
            }
            // A position outside 0 to 2 stores null and returns null on every call.
            mCollectFragments.put(position, fragment);
        }
        return fragment;
    }

    public static Fragment createShareFragment(int position, String channel) {
        Fragment fragment = mShareFragments.get(position);
        if (fragment == null) {
            switch (position) {
                case ERSHOUFANG:
                    fragment = new CollectErshoufangFragment(channel);
                    break;
                case NEWFANG:
                    fragment = new CollectNewfangListFragment(channel);
                    break;
                case ZUFANG:
                    fragment = new CollectRentFragment(channel);
                    break;
            }
            // Kept apart from mCollectFragments, so clearFragments leaves these entries in place;
            // only clearShareFragments empties them.
            mShareFragments.put(position, fragment);
        }
        return fragment;
    }

    public static void clearFragments() {
        mCollectFragments.clear();
    }
    public static void clearShareFragments() { mShareFragments.clear(); }
}
