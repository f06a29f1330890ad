/*
 * Hands out one fragment per preview tab position, creating PreviewErshoufangFragment,
 * PreviewNewfangListFragment or PreviewRentFragment for positions 0, 1 and 2 the first time and
 * returning the cached instance afterwards.
 */
package com.mitetra.mkllovehome.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class PreviewHistoryFragmentFactory
{
    /**
     * Static, so cached fragments outlive any single caller until clearFragments empties the map
     * and the next call builds fresh ones.
     */
    public static Map<Integer,Fragment> mPreviewFragments = new HashMap<>();

    public static final int ERSHOUFANG = 0;
    public static final int NEWFANG = 1;
    public static final int ZUFANG = 2;

    public static Fragment createFragment(int postion)
    {
        Fragment fragment = mPreviewFragments.get(postion);
        if (fragment == null)
        {
            switch (postion)
            {
                case ERSHOUFANG:
                {
                    fragment = new PreviewErshoufangFragment();
                    break;
                }
                case NEWFANG:
                {
                    fragment = new PreviewNewfangListFragment();
                    break;
                }
                case ZUFANG:
                {
                    fragment = new PreviewRentFragment();
                    break;
                }
                // Any other position leaves fragment null, which is stored and returned.
                default:
                    break;
            }
            mPreviewFragments.put(postion,fragment);
        }
        return fragment;
    }

    public static void  clearFragments()
    {
        mPreviewFragments.clear();
    }
}
