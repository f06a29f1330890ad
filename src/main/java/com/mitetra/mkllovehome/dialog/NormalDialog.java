/*
 * Shows a centred confirm dialog with a title, an optional message and two buttons labelled by the
 * caller. The constructor stores the texts and builds the view at once, so onCreate only sizes and
 * centres the window. Either button dismisses the dialog and then calls the matching left or right
 * callback. All key events are consumed, so closing is left to the buttons or a tap outside.
 */
package com.mitetra.mkllovehome.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitetra.mkllovehome.R;

public class NormalDialog extends Dialog {

    private Activity mActivity;
    private TextView titleText;
    private TextView contentText;
    private String title;
    private String left;
    private String right;
    private String content;
    private TextView cancelText;
    private TextView affirmText;
    private OnBtnOnclickListener mOnBtnOnclickListener;

    public NormalDialog(Activity context,String title, String content, String left, String right, OnBtnOnclickListener onBtnOnclickListener) {
        super(context);
        this.title = title;
        this.left = left;
        this.right = right;
        this. content = content;
        mActivity = context;
        mOnBtnOnclickListener = onBtnOnclickListener;
        setOwnerActivity(context); // 设置记录
        // Must run after the fields are set, because it copies the title, content and button
        // labels into the views.
        Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);  //居中
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //设置dialog的宽高
        params.width  = WindowManager.LayoutParams.WRAP_CONTENT;
        // Wrap content both ways, so the dialog's size comes from the layout's own dimensions.
        params.height =  WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void Builder() {
        View contentView = View.inflate(getContext(), R.layout.dialog_normal, null);
        titleText = contentView.findViewById(R.id.dialog_title_text);
        contentText = contentView.findViewById(R.id.dialog_content_text);
        cancelText = contentView.findViewById(R.id.dialog_cancel_text);
        affirmText = contentView.findViewById(R.id.dialog_affirm_text);
        titleText.setText(title);
        // A null or empty message hides its row entirely, so the dialog shrinks to title and
        // buttons.
        if (TextUtils.isEmpty(content)){
            contentText.setVisibility(View.GONE);
        }else {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        }
        cancelText.setText(left);
        affirmText.setText(right);

        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the callback runs with this dialog already
                // closed; with a null listener the tap only closes it.
                dismiss();
                if (mOnBtnOnclickListener != null)
                    mOnBtnOnclickListener.left(v);
            }
        });
        affirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnBtnOnclickListener != null)
                    mOnBtnOnclickListener.right(v);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按键事件全部消费，返回键不关闭对话框
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                }
                break;
        }
        // Returning true for every key code, back included, stops Dialog's default key handling
        // from running.
        return true;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 对话框点击按钮回调
     */
    public interface OnBtnOnclickListener {

        /**
         * left is tied to the cancel text view and right to the affirm one; both receive the
         * tapped view.
         */
        void left(View v);

        void right(View v);
    }
}
