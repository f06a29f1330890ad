/*
 * Shows an agent's business-card image, loaded from a URL, in a full-width centred dialog. The
 * constructor stores the activity and URL and builds the view at once; onCreate only sizes the
 * window and clears its background. The close icon or a tap outside dismisses it.
 */
package com.mitetra.mkllovehome.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mitetra.mkllovehome.R;

/**
 * 经纪人名片：显示服务器给出的名片图片，点关闭按钮或外部关闭
 */
public class CardInfoDialog extends Dialog {

    private Activity mActivity;
    private String imageUrl;

    public CardInfoDialog(Activity context, String imageUrl) {
        super(context);
        mActivity = context;
        this.imageUrl = imageUrl;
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
        // Transparent so the card layout, not the default dialog frame, sets the look.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void build() {
        View contentView = View.inflate(getContext(), R.layout.dialog_card_info, null);
        ImageView cardImage = contentView.findViewById(R.id.iv_card_info);
        // Glide is tied to the activity so the load follows its lifecycle; one image shows while
        // loading and another if the load fails.
        Glide.with(mActivity).load(imageUrl).placeholder(R.mipmap.fylb_jzt).error(R.mipmap.fylb_wt).into(cardImage);
        contentView.findViewById(R.id.iv_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }
}
