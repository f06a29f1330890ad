/*
 * Shows text limited to four lines, with a toggle TextView found by id, either inside this layout
 * after inflation or in the parent once attached. setText first shows the text in full and waits
 * for layout to count its lines. It collapses the text and reveals the toggle only when the text
 * runs past four lines, and clicks then switch between four and unlimited lines.
 */
package com.mitetra.mkllovehome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitetra.mkllovehome.R;

/**
 * 可展开/收起的文字。内容文字由本布局自己创建；id 为 expand_collapse 的 TextView（放在它内部或旁边）
 * 作为"展开/收起"按钮，内容不超过收起行数时隐藏。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_MAX_LINES = 4;

    private TextView mContentText;
    private TextView mButton;
    /**
     * Tracks the toggle's state, and setText resets it to collapsed.
     */
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContentText = new TextView(context);
        mContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContentText.setTextColor(getResources().getColor(R.color.color_606266));
        mContentText.setLineSpacing(0, 1.2f);
        mContentText.setMaxLines(COLLAPSED_MAX_LINES);
        // Added in the constructor, before inflation adds the XML children, so the text sits above
        // any button placed inside.
        addView(mContentText, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButton(findViewById(R.id.expand_collapse));
    }

    /**
     * The button may also sit next to this view instead of inside it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only when no button was found inside, so a button inside takes precedence over one
        // in the parent.
        if (mButton == null && getParent() instanceof View) {
            bindButton(((View) getParent()).findViewById(R.id.expand_collapse));
        }
    }

    private void bindButton(View button) {
        if (button instanceof TextView) {
            mButton = (TextView) button;
            mButton.setOnClickListener(this);
            // Hidden until setText finds more lines than the collapsed limit.
            mButton.setVisibility(GONE);
        }
    }

    /**
     * 设置新内容：先完整显示以得到总行数，超过收起行数时收起并显示按钮
     */
    public void setText(String text) {
        mCollapsed = true;
        mContentText.setMaxLines(Integer.MAX_VALUE);
        mContentText.setText(text == null ? "" : text);
        if (mButton != null) {
            mButton.setVisibility(GONE);
        }
        mContentText.post(new Runnable() {
            @Override
            public void run() {
                // The line count is known only after the text has been laid out, which is why this
                // check is posted.
                if (mContentText.getLineCount() > COLLAPSED_MAX_LINES) {
                    mContentText.setMaxLines(COLLAPSED_MAX_LINES);
                    if (mButton != null) {
                        mButton.setVisibility(VISIBLE);
                        mButton.setText("展开");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        mContentText.setMaxLines(mCollapsed ? COLLAPSED_MAX_LINES : Integer.MAX_VALUE);
        mButton.setText(mCollapsed ? "展开" : "收起");
    }
}
