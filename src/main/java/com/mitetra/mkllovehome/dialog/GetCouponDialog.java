/*
 * Tells the user a coupon has been received and offers to open the coupon page in the in-app web
 * view. The constructor builds the view and handlers; onCreate sizes the window to full width,
 * centred, with a transparent background.
 */
package com.mitetra.mkllovehome.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.constant.URLConstant;

/**
 * 首次登录领到优惠券的提示；"立即查看"打开我的优惠券页面
 */
public class GetCouponDialog extends Dialog {

    private Activity mActivity;

    public GetCouponDialog(Activity context) {
        super(context);
        mActivity = context;
        setOwnerActivity(context);
        build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void build() {
        View contentView = View.inflate(getContext(), R.layout.dialog_get_coupon, null);
        contentView.findViewById(R.id.tv_coupon_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before starting the web page, using the activity passed in as the
                // context for the start.
                dismiss();
                CommonWebViewActivity.start(mActivity, URLConstant.H5_MY_COUPON, "我的优惠券");
            }
        });
        contentView.findViewById(R.id.iv_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        // Outside taps are ignored, so only the two buttons or the back key close the prompt.
        setCanceledOnTouchOutside(false);
    }
}
