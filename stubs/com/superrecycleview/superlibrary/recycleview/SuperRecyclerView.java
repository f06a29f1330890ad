// Stand-in for com.superrecycleview.superlibrary.recycleview.SuperRecyclerView: a RecyclerView with
// pull-to-refresh and load-more switches. A downward pull at the top, released past a threshold, or
// setRefreshing(true) calls LoadingListener.onRefresh; coming to rest with the last item shown calls
// onLoadMore while load-more is on and the list has not been marked setNoMore(true). The progress
// style and arrow setters are kept but draw nothing (no header or footer views).
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SuperRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Pull distance (dp, after halving the finger travel) that starts a refresh on release. */
    private static final int REFRESH_DISTANCE_DP = 60;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private LoadingListener loadingListener;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private int arrowImageRes;
    private float lastY;
    private float pull;

    public SuperRecyclerView(Context context) {
        super(context);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        arrowImageRes = resId;
    }

    /**
     * true starts a refresh (onRefresh is called) when refresh is on and a listener is set; false
     * ends it like completeRefresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && refreshEnabled && loadingListener != null) {
            this.refreshing = true;
            loadingListener.onRefresh();
        } else if (!refreshing) {
            completeRefresh();
        }
    }

    /** Ends a refresh; as in the library, the list may load more again (setNoMore(false)). */
    public void completeRefresh() {
        refreshing = false;
        pull = 0;
        setTranslationY(0);
        setNoMore(false);
    }

    public void completeLoadMore() {
        loadingMore = false;
    }

    /**
     * true: the last page has been loaded, so reaching the end no longer calls onLoadMore.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadMoreEnabled
                || loadingMore || refreshing || noMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getItemCount() == 0) {
            return;
        }
        int last;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            last = -1;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        } else {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (last >= layoutManager.getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || loadingListener == null || refreshing) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pull > 0 || (dy > 0 && !canScrollVertically(-1))) {
                    pull = Math.max(0, pull + dy);
                    setTranslationY(pull / 2);
                    if (pull > 0) {
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull > 0) {
                    boolean start = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && pull / 2 >= REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
                    pull = 0;
                    setTranslationY(0);
                    // The pull was not passed on, so the children get a cancel instead of a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (start) {
                        setRefreshing(true);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
