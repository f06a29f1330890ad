/*
 * Shows a one-button guide in a full-width centred dialog; the constructor inflates the layout and
 * wires the button to dismiss, and onCreate sizes the window and clears its background.
 */
package com.mitetra.mkllovehome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mitetra.mkllovehome.R;

/**
 * 第一次进入聊天时的视频通话引导，"我知道了"关闭
 */
public class VideoCallGuideDialog extends Dialog {

    public VideoCallGuideDialog(Context context) {
        super(context);
        // Built in the constructor, so the view exists before show(); unlike the activity-based
        // dialogs it takes any Context and sets no owner activity.
        View contentView = View.inflate(getContext(), R.layout.dialog_video_call_guide, null);
        contentView.findViewById(R.id.tv_guide_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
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
}
