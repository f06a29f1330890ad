/*
 * Builds an update prompt from a version bean in the constructor. The update state picks between a
 * forced form with one confirm button and an optional form with later and now buttons. Each button
 * passes the bean to the matching callback and leaves dismissal to the caller, and the forced form
 * also cannot be cancelled with Back.
 */
package com.mitetra.mkllovehome.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.VersionUpdateBean;

/**
 * 版本更新提示。updateState 为 2（强制更新）时只有一个"立即更新"按钮且不能取消；
 * 其它（可选更新）有"以后再说"和"立即更新"两个按钮。按钮只回调，是否关闭由调用方决定。
 */
public class HintUpdateDialog extends Dialog implements View.OnClickListener {

    private static final int UPDATE_STATE_FORCE = 2;

    private VersionUpdateBean.DataDTO updateBean;
    private OnClickListener onClickListener;

    public HintUpdateDialog(Activity context, VersionUpdateBean.DataDTO updateBean, OnClickListener onClickListener) {
        super(context);
        this.updateBean = updateBean;
        this.onClickListener = onClickListener;
        setOwnerActivity(context);
        build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centred, full width and as tall as its content, with a transparent window background so
        // only the layout's own shapes show.
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void build() {
        View contentView = View.inflate(getContext(), R.layout.dialog_hint_update, null);
        TextView titleText = contentView.findViewById(R.id.tv_update_title);
        TextView notesText = contentView.findViewById(R.id.tv_update_notes);
        View optionalLayout = contentView.findViewById(R.id.lin_update_optional);
        TextView affirmText = contentView.findViewById(R.id.tv_update_affirm);

        String versionName = updateBean.getVersionName();
        // A missing version name or missing notes falls back to fixed text, so an empty name gives
        // no trailing V.
        titleText.setText(TextUtils.isEmpty(versionName) ? "发现新版本" : "发现新版本 V" + versionName);
        String notes = updateBean.getUpdateNotes();
        notesText.setText(TextUtils.isEmpty(notes) ? "优化体验，修复已知问题" : notes);

        boolean force = updateBean.getUpdateState() == UPDATE_STATE_FORCE;
        optionalLayout.setVisibility(force ? View.GONE : View.VISIBLE);
        affirmText.setVisibility(force ? View.VISIBLE : View.GONE);
        // A forced update cannot be dismissed with Back, and a touch outside dismisses neither
        // form.
        setCancelable(!force);
        setCanceledOnTouchOutside(false);

        contentView.findViewById(R.id.tv_update_later).setOnClickListener(this);
        contentView.findViewById(R.id.tv_update_now).setOnClickListener(this);
        // All three buttons get the listener, but only the visible group can be tapped.
        affirmText.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // With no listener the buttons do nothing, and since none of them dismisses the dialog, it
        // stays open.
        if (onClickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_update_later) {
            onClickListener.onClickLeft(updateBean);
        } else if (id == R.id.tv_update_now) {
            onClickListener.onClickRight(updateBean);
        } else if (id == R.id.tv_update_affirm) {
            onClickListener.onClickAffirm(updateBean);
        }
    }

    public interface OnClickListener {
        /**
         * In the optional form, left is the later button and right is the now button; affirm is
         * the single button of the forced form.
         */
        void onClickLeft(VersionUpdateBean.DataDTO updateBean);

        void onClickRight(VersionUpdateBean.DataDTO updateBean);

        void onClickAffirm(VersionUpdateBean.DataDTO updateBean);
    }
}
