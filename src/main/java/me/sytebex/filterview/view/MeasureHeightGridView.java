/*
 * GridView that measures itself at the full height of all its rows, for use inside a scrolling
 * parent.
 */
package me.sytebex.filterview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the height of all its rows, for use inside a scrolling parent.
 */
public class MeasureHeightGridView extends GridView {

    public MeasureHeightGridView(Context context) {
        super(context);
    }

    public MeasureHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large limit lets the grid report the height of every row.
        // The value is shifted right by two because a measure spec keeps its mode in the top two
        // bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
