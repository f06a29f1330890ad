/*
 * Confirmation dialog for account logout, sized from the display's shorter side. The confirm
 * button dismisses the dialog and then calls logoutIknow. The cancel button only calls
 * logoutCancel and does not dismiss the dialog itself. Back still cancels the dialog, because only
 * outside touches are turned off and onKeyDown is not overridden.
 */
package com.mitetra.agreement.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitetra.agreement.R;

public class LogoutAccountDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final OnClickListener onClickListener;

    private TextView tv_i_know;
    private TextView tv_cancel;

    public LogoutAccountDialog(Activity activity, OnClickListener onClickListener) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.onClickListener = onClickListener;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_logout_account_layout);
        setDialogSize();
        initView();
    }

    @Override
    public void onClick(View v) {
        // Cancel leaves the dialog open; the listener receives the tap, and with a null listener
        // the tap does nothing.
        if (v == tv_cancel) {
            if (onClickListener != null)
                onClickListener.logoutCancel();
        } else if (v == tv_i_know) {
            dismiss();
            if (onClickListener != null)
                onClickListener.logoutIknow();
        }
    }

    private void initView() {
        tv_i_know = findViewById(R.id.tv_logout_i_know);
        tv_cancel = findViewById(R.id.tv_logout_cancel);
        tv_i_know.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    private void setDialogSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Example: a 1080x1920 display gives width 270*1080/375 = 777 and height 0.67037*777 = 520
        // after truncation.
        layoutParams.width = (int) (270.0f * Math.min(display.getWidth(), display.getHeight()) / 375.0f);
        layoutParams.height = (int) (0.6703703703703703f * layoutParams.width);
        getWindow().setAttributes(layoutParams);
    }

    public interface OnClickListener{
        /**
         * 我知道了 回调
         * */
        void logoutIknow();
        /**
         * 取消 回调
         * */
        void logoutCancel();
    }
}
