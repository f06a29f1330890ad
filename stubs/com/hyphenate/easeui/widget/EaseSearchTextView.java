// Stand-in for EaseIMKit's com.hyphenate.easeui.widget.EaseSearchTextView: the search entry shown above lists.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EaseSearchTextView extends AppCompatTextView {
    public EaseSearchTextView(Context context) {
        super(context);
    }

    public EaseSearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseSearchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
