/*
 * Asks the user to confirm account cancellation in a full-width, centred dialog. The constructor
 * builds the content view and its click handlers at once; onCreate later sizes the window. Only
 * the confirm button reaches the listener, passing its own view id, while cancel or a tap outside
 * just closes the dialog.
 */
package com.mitetra.mkllovehome.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mitetra.mkllovehome.R;

/**
 * 注销账号确认。"取消"只关闭；"确认注销"关闭后回调 onClick(按钮id)
 */
public class CancellationUserDialog extends Dialog {

    private OnClickListener onClickListener;

    public CancellationUserDialog(Activity context, OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        setOwnerActivity(context);
        build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width and a transparent background replace the default dialog window size and
        // frame, so the layout's own shape is what shows.
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void build() {
        View contentView = View.inflate(getContext(), R.layout.dialog_cancellation_user, null);
        contentView.findViewById(R.id.tv_cancellation_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancellation_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before calling back, so the dialog is already closing when the listener
                // runs.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v.getId());
                }
            }
        });
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }

    public interface OnClickListener {
        void onClick(int id);
    }
}
