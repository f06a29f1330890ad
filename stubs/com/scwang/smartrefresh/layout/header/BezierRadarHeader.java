// Stand-in for com.scwang.smartrefresh.layout.header.BezierRadarHeader (SmartRefreshLayout 1.x): a
// header with a spinner, faint while pulled and full while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class BezierRadarHeader extends FrameLayout implements RefreshHeader {
    private final ProgressBar progressBar;

    public BezierRadarHeader(Context context) {
        this(context, null);
    }

    public BezierRadarHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onStateChanged(STATE_PULL_DOWN);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        // Only fades a plain spinner, while the library's header draws a bezier wave and a radar
        // animation.
        progressBar.setAlpha(state == STATE_REFRESHING ? 1f : 0.5f);
    }
}
