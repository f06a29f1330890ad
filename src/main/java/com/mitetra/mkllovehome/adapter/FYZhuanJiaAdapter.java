/*
 * Binds a list of FYZhuanJiaItem records to rows of item_recommend_zhuanjia, showing the name,
 * visit and deal counts, a rounded avatar, a star rating, optional badges and up to three tag
 * chips per row. The caller supplies data through setDataList and an OnClickListener through the
 * constructor. Each row forwards taps on the call, WL, avatar and card-title views to that
 * listener, together with the row's item. Two constructor flags shape the output: isProtectedFlag
 * hides the WL and call buttons, and isLimit caps the row count at three through getItemCount.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.FYZhuanJiaItem;
import com.mitetra.mkllovehome.util.CommonUtils;
import com.mitetra.mkllovehome.util.GlideImageUtils;
import com.mitetra.mkllovehome.util.GlideRoundTransform;
import com.mitetra.mkllovehome.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class FYZhuanJiaAdapter extends RecyclerView.Adapter<FYZhuanJiaAdapter.Holder> {
    /**
     * When true, each bound row hides imageWl and imageCall; the flag is fixed at construction.
     */
    private boolean isProtectedFlag;
    /**
     * When true, getItemCount reports at most three rows even if mDataList holds more.
     */
    private boolean isLimit;
    /**
     * Replaced by reference in setDataList and may become null, which getItemCount treats as
     * empty.
     */
    public List<FYZhuanJiaItem> mDataList = new ArrayList<>();
    public Context context;
    /**
     * Invoked without a null check on each tap, so it must be non-null before any row is clicked.
     */
    public OnClickListener onClickListener;

    public FYZhuanJiaAdapter(Context context, boolean isProtecteFlag, boolean isLimit, OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.isProtectedFlag = isProtecteFlag;
        this.isLimit = isLimit;
    }

    /**
     * Swaps in the caller's list as it is and redraws every row; passing null leaves the adapter
     * showing zero rows.
     */
    public void setDataList(List<FYZhuanJiaItem> dataList) {
        this.mDataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_recommend_zhuanjia, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FYZhuanJiaItem fyZhuanJiaItem = mDataList.get(position);
        holder.textName.setText(fyZhuanJiaItem.getUserName());

        Integer countInspect = fyZhuanJiaItem.getCountInspect();
        Integer totalSigningConfirm = fyZhuanJiaItem.getTotalSigningConfirm();
        // Missing counts are shown as 0, so a row with null visit and deal counts shows 0 for both
        // instead of the text null.
        if (countInspect == null) countInspect = 0;
        if (totalSigningConfirm == null) totalSigningConfirm = 0;
        holder.textInfo.setText("带看此房" + countInspect + "次 · 累计成交" + totalSigningConfirm + "次");

        // The 46dp radius, applied after FitCenter, rounds the avatar once it has been scaled to
        // fit the view.
        int radius = UIUtils.dip2px(46);
        MultiTransformation multi = new MultiTransformation(new FitCenter(), new GlideRoundTransform(radius));

        String icon = fyZhuanJiaItem.getPhotoUrl();
        // The OSS resize suffix (fill mode, 200 by 200) is appended only to a non-empty URL; an
        // empty or null URL is passed to GlideImageUtils unchanged.
        if (!TextUtils.isEmpty(icon)) {
            icon += "?x-oss-process=image/resize,m_fill,w_200,h_200";
        }
        GlideImageUtils.loadImageWithTransform(context, holder.imageIcon, icon, multi);
        holder.imageCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClickCall(fyZhuanJiaItem);
            }
        });
        holder.textRating.setText(String.valueOf(fyZhuanJiaItem.getStarCount()));
        holder.ratingBar.setRating(fyZhuanJiaItem.getStarCount());
        // Both visibility branches are set because holders are recycled and would otherwise keep
        // the previous row's state.
        if (fyZhuanJiaItem.isFengcaiTag()) {
            holder.tvVideo.setVisibility(View.VISIBLE);
        } else {
            holder.tvVideo.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(fyZhuanJiaItem.getXiaoshouguoyiStr())) {
            holder.tvImageTag.setVisibility(View.GONE);
        } else {
            holder.tvImageTag.setText(fyZhuanJiaItem.getXiaoshouguoyiStr());
            holder.tvImageTag.setVisibility(View.VISIBLE);
        }
        List<String> employeeTags = fyZhuanJiaItem.getEmployeeTags();
        // Clearing first stops chips from a recycled row from piling up; with five tags only the
        // first three are added, and with null tags none are.
        holder.linTag.removeAllViews();
        if (employeeTags != null) {
            int tagNum = employeeTags.size() > 3 ? 3 : employeeTags.size();
            for (int i = 0; i < tagNum; i++) {
                holder.linTag.addView(getTag(employeeTags.get(i)));
            }
        }
        // Only the buttons are hidden here; their click listeners are still attached below.
        if (isProtectedFlag) {
            holder.imageWl.setVisibility(View.GONE);
            holder.imageCall.setVisibility(View.GONE);
        } else {
            holder.imageWl.setVisibility(View.VISIBLE);
            holder.imageCall.setVisibility(View.VISIBLE);
        }
        holder.imageWl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClickWL(fyZhuanJiaItem);
            }
        });
        holder.imageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClickIcon(fyZhuanJiaItem);
            }
        });
        holder.linCardTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClickCard(fyZhuanJiaItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mDataList == null) {
            return 0;
        }
        // Example: five items with isLimit true give 3 rows, and two items give 2.
        if (isLimit) {
            return Math.min(mDataList.size(), 3);//3条数据以上不再显示
        }
        return mDataList.size();
    }


    /**
     * Implemented by the hosting screen; each method receives the item of the row that was tapped.
     */
    public interface OnClickListener {
        void onClickCall(FYZhuanJiaItem item);

        void onClickWL(FYZhuanJiaItem item);

        void onClickIcon(FYZhuanJiaItem item);

        void onClickCard(FYZhuanJiaItem item);
    }


    /**
     * Looks each child view up once per inflated row, so binding does not search the layout again.
     */
    class Holder extends RecyclerView.ViewHolder {

        TextView textName;
        TextView textInfo;
        ImageView imageIcon;
        ImageView imageWl;
        ImageView imageCall;
        TextView tvImageTag;
        LinearLayout linTag;
        ImageView tvVideo;//视频标签
        MaterialRatingBar ratingBar;//五星标签
        TextView textRating;
        ImageView imgCard;
        LinearLayout linCardTitle;

        public Holder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.text_name);
            textInfo = itemView.findViewById(R.id.text_info);
            imageIcon = itemView.findViewById(R.id.image_icon);
            imageWl = itemView.findViewById(R.id.image_wl);
            imageCall = itemView.findViewById(R.id.image_call);
            tvImageTag = itemView.findViewById(R.id.tv_image_tag);
            linTag = itemView.findViewById(R.id.ll_tag_container);
            tvVideo = itemView.findViewById(R.id.tv_video);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            textRating = itemView.findViewById(R.id.tv_rating);
            imgCard = itemView.findViewById(R.id.img_info_card);
            linCardTitle = itemView.findViewById(R.id.lin_card_title);
        }
    }

    /**
     * Builds one 10sp tag chip with its own wrap-content LayoutParams and a 2dp right margin,
     * which spaces neighbouring chips inside linTag.
     */
    private TextView getTag(String content) {
        TextView textView = new TextView(context);
        textView.setTextSize(10);
        textView.setBackgroundResource(R.drawable.bg_tag_zhuanjia);
        textView.setTextColor(Color.parseColor("#606266"));
        textView.setText(content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, CommonUtils.dip2px(context, 2), 0);
        textView.setLayoutParams(params);
        return textView;
    }
}
