/*
 * Binds one agent entry to a banner page. createView inflates the page layout and keeps its child
 * views in fields. UpdateUI then fills those views from the given bean, so it relies on createView
 * having run on the same instance first. A page shows the name, a star rating, a rounded avatar,
 * an optional video marker, an optional sales tag and up to three tag chips built by getTag. Taps
 * on the call, WL and avatar views are passed, with the bound bean, to the OnClickListener given
 * to the constructor.
 */
package com.mitetra.mkllovehome.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.AgentBean;
import com.mitetra.mkllovehome.util.CommonUtils;
import com.mitetra.mkllovehome.util.GlideImageUtils;
import com.mitetra.mkllovehome.util.GlideRoundTransform;
import com.mitetra.mkllovehome.util.UIUtils;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class AgentHolderView implements Holder<AgentBean.DataDTO.ZhuanjiaDTOListDTO> {
    /**
     * These view references are set by createView and read by UpdateUI, so each holder instance
     * owns the views of one inflated page.
     */
    TextView textName;
    ImageView imageIcon;
    ImageView imageWl;
    ImageView imageCall;
    TextView tvImageTag;
    ImageView tvVideo;
    TextView textRating;
    MaterialRatingBar ratingBar;
    LinearLayout linTag;


    @Override
    public View createView(Context context) {
        // Inflating with a null root and attachToRoot false leaves the root's layout parameters
        // for the banner to assign when it adds the page.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_agent_show, null, false);
        textName = inflate.findViewById(R.id.text_name);
        imageIcon = inflate.findViewById(R.id.image_icon);
        imageWl = inflate.findViewById(R.id.image_wl);
        imageCall = inflate.findViewById(R.id.image_call);
        tvImageTag = inflate.findViewById(R.id.tv_image_tag);
        linTag = inflate.findViewById(R.id.ll_tag_container);
        tvVideo = inflate.findViewById(R.id.tv_video);
        ratingBar = inflate.findViewById(R.id.rating_bar);
        textRating = inflate.findViewById(R.id.tv_rating);
        return inflate;
    }

    @Override
    public void UpdateUI(Context context, int position, AgentBean.DataDTO.ZhuanjiaDTOListDTO data) {
        // With a null context nothing is bound, and the views keep whatever an earlier call put in
        // them.
        if (context != null) {
            textName.setText(data.getUserName());
            // The same star count feeds both the numeric text and the rating bar.
            textRating.setText(String.valueOf(data.getStarCount()));
            ratingBar.setRating(data.getStarCount());

            // The image is first fitted inside the view, then its corners are rounded with a 46dp
            // radius converted to pixels.
            MultiTransformation multiTransformation = new MultiTransformation(new FitCenter(), new GlideRoundTransform(UIUtils.dip2px(46)));
                     String avatarPath = data.getPhotoUrl();
            // The resize query (200 by 200, fill mode) is appended only to a non-empty URL; a null
            // or empty path goes to the loader unchanged.
            if (!TextUtils.isEmpty(avatarPath)) {
                avatarPath += "?x-oss-process=image/resize,m_fill,w_200,h_200";
            }
            GlideImageUtils.loadImageWithTransform(context, imageIcon, avatarPath, multiTransformation);

            // Listeners are set again on every bind, so each tap reports the bean bound last
            // rather than one from an earlier page.
            imageCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickCall(data);
                }
            });
            if (data.getFengcaiTag()) {
                tvVideo.setVisibility(View.VISIBLE);
            } else {
                tvVideo.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(data.getXiaoshouguoyiStr())) {
                tvImageTag.setVisibility(View.GONE);
            } else {
                tvImageTag.setText(data.getXiaoshouguoyiStr());
                tvImageTag.setVisibility(View.VISIBLE);
            }

            List<String> employeeTags = data.getEmployeeTags();
            // The container is cleared first because it is reused on each bind; without this, tags
            // from earlier items would pile up.
            linTag.removeAllViews();
            if (employeeTags != null) {
                // At most three tags are shown: 5 tags give count 3, 2 tags give count 2, and a
                // null list leaves the container empty.
                int count = 3;
                if (employeeTags.size() > 3) {
                    count = 3;
                } else {
                    count = employeeTags.size();
                }
                for (int i = 0; i < count; i++) {
                    TextView textView = getTag(context, employeeTags.get(i));
                    linTag.addView(textView);
                }
            }

            imageWl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickWL(data);
                }
            });

            imageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickIcon(data);
                }
            });
        }
    }

    /**
     * Builds one tag chip: 10sp grey text on the tag background, sized to its content, with a 2dp
     * right margin that spaces it from the next chip.
     */
    private TextView getTag(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextSize(10);
        textView.setBackgroundResource(R.drawable.bg_tag_zhuanjia);
        textView.setTextColor(Color.parseColor("#606266"));
        textView.setText(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, CommonUtils.dip2px(context, 2), 0);
        textView.setLayoutParams(layoutParams);

        return textView;
    }

    /**
     * The constructor sets this receiver of the three tap callbacks, and it is read when a tap
     * happens, not at bind time.
     */
    public OnClickListener onClickListener;

    public AgentHolderView(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClickCall(AgentBean.DataDTO.ZhuanjiaDTOListDTO bean);

        void onClickWL(AgentBean.DataDTO.ZhuanjiaDTOListDTO bean);

        void onClickIcon(AgentBean.DataDTO.ZhuanjiaDTOListDTO bean);
    }
}
