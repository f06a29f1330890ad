/*
 * Finds child views, either cached per parent in a SparseArray kept as the parent's tag or
 * directly through findViewById.
 */
package com.mitetra.mkllovehome.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {
    /**
     * 控件查找，优先从 Tag 中取，未找到则 findViewById 再记录到 Tag 中方便下次查找
     */
    public static <T extends View> T hold(View view, int id) {
        // The tag must be unset or a SparseArray from this method; any other tag object makes this
        // cast throw ClassCastException.
        SparseArray<View> viewSparseArray = (SparseArray<View>) view.getTag();
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<>();
            view.setTag(viewSparseArray);
        }
        View childView = viewSparseArray.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // An id that is not found stores null, which the check above treats as a miss, so it
            // is searched again on the next call.
            viewSparseArray.put(id, childView);
        }
        return (T) childView;
    }

    /**
     * 直接 findViewById
     */
    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }

}
