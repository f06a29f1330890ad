// Stand-in for com.scwang.smartrefresh.layout.header.ClassicsHeader (SmartRefreshLayout 1.x): a text
// header that says pull / release / refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        onStateChanged(STATE_PULL_DOWN);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Text only: the library's header also shows an arrow, a spinner and a last-update time.
     */
    @Override
    public void onStateChanged(int state) {
        if (state == STATE_REFRESHING) {
            setText("正在刷新...");
        } else if (state == STATE_RELEASE_TO_REFRESH) {
            setText("释放立即刷新");
        } else {
            setText("下拉可以刷新");
        }
    }
}
