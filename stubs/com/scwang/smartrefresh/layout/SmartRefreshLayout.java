// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (1.x API the app calls): a layout
// around one content child. Pulling down while the content is at its top (no view under the finger
// can scroll up and no child of a group on that way sits above the group's top, as a collapsed
// AppBarLayout does) shows the refresh header;
// releasing past the header's height calls OnRefreshLoadMoreListener.onRefresh and keeps the header
// shown until finishRefresh(). The app turns load-more off everywhere, so there is no load-more
// gesture; the switch and footer height are kept.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int HEADER_HEIGHT_DP = 60;

    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private float footerHeightDp;
    private RefreshHeader header;
    private OnRefreshLoadMoreListener listener;
    private boolean refreshing;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                RefreshHeader inflated = (RefreshHeader) getChildAt(i);
                removeViewAt(i);
                setRefreshHeader(inflated);
                break;
            }
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = refreshHeader;
        View view = refreshHeader.getView();
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight(), Gravity.TOP));
        moveTo(offset);
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /**
     * Only stored: this stub has no load-more gesture and never calls onLoadMore, while the
     * library loads more on pull-up.
     */
    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /**
     * Only stored: this stub draws no footer, while the library sizes its footer by this height.
     */
    @Override
    public RefreshLayout setFooterHeight(float heightDp) {
        footerHeightDp = heightDp;
        return this;
    }

    /**
     * Puts the header away at once, while the library animates it back.
     */
    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        moveTo(0);
        return this;
    }

    private boolean canPull() {
        return enableRefresh && !refreshing && listener != null;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null || child != header.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (ev.getY() - downY > touchSlop && !canScrollUp(this, ev.getX(), ev.getY())) {
                downY = ev.getY();
                return true;
            }
        }
        return false;
    }

    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
            float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
            if (child.getVisibility() == VISIBLE && (child.getTop() < 0 || (cx >= 0 && cy >= 0
                    && cx < child.getWidth() && cy < child.getHeight() && canScrollUp(child, cx, cy)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(Math.max(0, (ev.getY() - downY) / 2));
                setHeaderState(offset >= headerHeight()
                        ? RefreshHeader.STATE_RELEASE_TO_REFRESH : RefreshHeader.STATE_PULL_DOWN);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight()) {
                    refreshing = true;
                    moveTo(headerHeight());
                    setHeaderState(RefreshHeader.STATE_REFRESHING);
                    listener.onRefresh(this);
                } else {
                    moveTo(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void setHeaderState(int state) {
        if (header != null) {
            header.onStateChanged(state);
        }
    }

    private void moveTo(float y) {
        offset = y;
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
        if (header != null) {
            View view = header.getView();
            view.setTranslationY(y - headerHeight());
            view.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
            if (y == 0) {
                header.onStateChanged(RefreshHeader.STATE_PULL_DOWN);
            }
        }
    }

    private int headerHeight() {
        return (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
    }
}
