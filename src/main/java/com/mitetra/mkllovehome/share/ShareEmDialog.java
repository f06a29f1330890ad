/*
 * Dialog that shows a house share card for a chat conversation, with a left and a right button.
 * The constructor fills the card from a ShareModle and the header from the conversation, using
 * DBManager lookups for a group's linked user, the nickname and the avatar. onCreate then centres
 * a fixed 315 by 264 dp window with a transparent background. Either button dismisses the dialog
 * and then calls the OnClickListener; the right button also receives the conversation and the
 * card.
 */
package com.mitetra.mkllovehome.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.hyphenate.chat.EMConversation;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.EMUserInfoBean;
import com.mitetra.mkllovehome.beans.EmGroupInfoBean;
import com.mitetra.mkllovehome.util.DBManager;
import com.mitetra.mkllovehome.util.GlideImageUtils;
import com.mitetra.mkllovehome.util.GlideRoundTransform;
import com.mitetra.mkllovehome.util.UIUtils;

/**
 * Description: 会话分享卡片弹窗
 */
public class ShareEmDialog extends Dialog implements View.OnClickListener {
    private TextView tvName;
    private TextView tvTitle;
    private TextView tvTag;
    private TextView tvPrice;
    private TextView tvAvgPrice;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvPriceUnit;
    private ImageView imageCover;
    private ImageView imageFace;

    /**
     * Activity used for database lookups, image loading and dp-to-pixel conversion, and set as the
     * dialog's owner.
     */
    private Activity context;

    private OnClickListener mListener;

    private ShareModle shareModle;

    private EMConversation emConversation;

    public interface OnClickListener {
        void onClickLeft();

        void onClickRight(EMConversation emConversation, ShareModle shareModle);
    }

    /**
     * shareModle and emConversation must be non-null, because both are read here without checks.
     */
    public ShareEmDialog(Activity context, EMConversation emConversation, ShareModle shareModle, OnClickListener lis) {
        super(context);
        this.context = context;
        this.emConversation = emConversation;
        this.shareModle = shareModle;
        mListener = lis;
        View view = getLayoutInflater().inflate(R.layout.dialog_share_em, null);
        tvName = view.findViewById(R.id.tv_user_name);
        tvTitle = view.findViewById(R.id.estate_name_tv);
        tvTag = view.findViewById(R.id.tv_square_year);
        tvPrice = view.findViewById(R.id.tv_price);
        tvAvgPrice = view.findViewById(R.id.tv_avg_price);

        tvLeft = view.findViewById(R.id.tv_left);
        tvRight = view.findViewById(R.id.tv_right);

        tvPriceUnit = view.findViewById(R.id.tv_price_danwei);

        imageCover = view.findViewById(R.id.image_cover);
        imageFace = view.findViewById(R.id.image_user_face);

        setDefaultTitle(emConversation);
        tvTitle.setText(shareModle.cardTitle);
        tvTag.setText(shareModle.cardSubTitle);
        tvPrice.setText(shareModle.price);
        tvPriceUnit.setText(shareModle.priceUnit);
        // Average price and its unit are joined with no separator; a null part turns into the text
        // "null" through string concatenation.
        tvAvgPrice.setText(shareModle.priceAverage + shareModle.priceAverageUnit);
        // The cover loads only for a non-empty imageUrl; otherwise the image from the layout
        // stays.
        if (!TextUtils.isEmpty(shareModle.imageUrl)) {
            Glide.with(context).load(shareModle.imageUrl).into(imageCover);
        }

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(view);
        setOwnerActivity(context);
    }

    /**
     * The header name falls back in steps: the conversation id; for a group chat, the name stored
     * in the group's local record; then the nickname of the user found under that name. For a
     * group whose record names user U with nickname N, the header reads N; with no records it
     * shows the raw conversation id.
     */
    private void setDefaultTitle(EMConversation emConversation) {
        String sessionName;
        sessionName = emConversation.conversationId();
        if (emConversation.getType() == EMConversation.EMConversationType.GroupChat) {
            EmGroupInfoBean emGroupInfoBean = DBManager.getInstance(context).queryEMGroupInfo(emConversation.conversationId());
            if (emGroupInfoBean != null) {
                sessionName = emGroupInfoBean.getImBzUserName();
            }
        }
        EMUserInfoBean emUserInfoBean = (DBManager.getInstance(context).queryEMUserInfo(sessionName));
        if (emUserInfoBean != null && !TextUtils.isEmpty(emUserInfoBean.getNickName())) {
            sessionName = emUserInfoBean.getNickName();
        }
        String imageUrl = "";
        // The face loads only when getAvatar is non-empty and getPhotoUrl then gives a non-empty
        // URL.
        if (emUserInfoBean != null && !TextUtils.isEmpty(emUserInfoBean.getAvatar())) {
            imageUrl = emUserInfoBean.getPhotoUrl();
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<Bitmap>(
                    new FitCenter(), new GlideRoundTransform(UIUtils.dip2px(40)));
            GlideImageUtils.loadImageWithTransform(context, imageFace, imageUrl, multiTransformation);
        }
        tvName.setText(sessionName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fixed 315 by 264 dp window; at density 3 that is 945 by 792 px.
        lp.width = dip2px(315);
        lp.height = dip2px(264);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    public int dip2px(int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 315 dp at density 1.5 is
        // 472.5, plus 0.5 gives 473.
        return (int) (dip * density + 0.5f);
    }

    public void setOnClickListener(OnClickListener lis) {
        mListener = lis;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss before calling the listener; without a listener a tap only
        // dismisses.
        int id = v.getId();
        if (id == R.id.tv_left) {
            dismiss();
            if (mListener != null) {
                mListener.onClickLeft();
            }
        } else if (id == R.id.tv_right) {
            dismiss();
            if (mListener != null) {
                mListener.onClickRight(emConversation, shareModle);
            }
        }
    }
}
