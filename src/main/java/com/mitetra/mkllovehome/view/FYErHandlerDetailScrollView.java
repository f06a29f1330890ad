/*
 * ScrollView that forwards each scroll change and each press or release to one listener.
 */
package com.mitetra.mkllovehome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 房源详情页的滚动布局，向监听者报告滚动位置和按下状态
 */
public class FYErHandlerDetailScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public FYErHandlerDetailScrollView(Context context) {
        super(context);
    }

    public FYErHandlerDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FYErHandlerDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * The reported value carries the direction in its sign: the scroll position while moving down
     * (toward the content end), its negative while moving back up. 300 down gives 300, 300 on the
     * way up gives -300.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Position 0 reports 0 whichever way it was reached, so at the top the sign cannot
            // show the direction.
            onScrollListener.onScroll(t >= oldt ? t : -t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            int action = ev.getActionMasked();
            // Only press, release and cancel are reported, not the moves in between, so a listener
            // sees true once per gesture and then false.
            if (action == MotionEvent.ACTION_DOWN) {
                onScrollListener.onTouch(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onScrollListener.onTouch(false);
            }
        }
        // The event still goes to ScrollView, so reporting it does not stop the scrolling itself.
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        /**
         * Receives the signed value described on onScrollChanged, not the raw position.
         */
        void onScroll(int scrollY);

        void onTouch(boolean isDown);
    }
}
