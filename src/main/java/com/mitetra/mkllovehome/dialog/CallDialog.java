/*
 * Shows a bottom sheet offering voice, video and phone calls, and reports the picked option to the
 * caller. The constructor inflates the layout and wires each option so it dismisses the dialog and
 * then calls the matching method of the listener passed in. Cancel only dismisses. onCreate then
 * pins the window to the bottom edge at full width.
 */
package com.mitetra.mkllovehome.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitetra.mkllovehome.R;

/**
 * 拨打电话Dialog
 */
public class CallDialog extends Dialog {

    private TextView TvCancel;
    private Activity context;
    private TextView tvVoice;
    private TextView tvVideo;
    private TextView tvPhone;
    /**
     * Called without a null check, so a caller must always pass a listener.
     */
    private OnClickListener onClickListener;;

    public CallDialog(Activity context, OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.onClickListener = onClickListener;
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_pop, null);
        tvVoice = view.findViewById(R.id.tv_voice);
        tvVideo = view.findViewById(R.id.tv_video);
        tvPhone = view.findViewById(R.id.tv_phone);
        TvCancel = view.findViewById(R.id.tv_cancel);
        TvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                dismiss();
            }
        });
        // Each option closes the sheet first, so the chosen call screen opens with the dialog
        // already gone.
        tvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickListener.onVoice();
            }
        });
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickListener.onVideo();
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                onClickListener.onPhone();
            }
        });

        TvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(true);

        setCanceledOnTouchOutside(true);
        setContentView(view);
        // Links the dialog to the Activity it was built with, so getOwnerActivity returns it.
        setOwnerActivity(context);
    }

    /**
     * One method runs per tap, after the dialog has been dismissed.
     */
    public interface OnClickListener {
        void onVoice();

        void onVideo();

        void onPhone();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.BOTTOM);  //底部对齐
        getWindow().getDecorView().setPadding(0, 0, 0, 0);  //加这行代码后可将Dialog横向拉满
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full width and content height, together with bottom gravity and the transparent
        // background, make the dialog a sheet along the bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void show() {
        super.show();
    }
}
