/*
 * Shows a grid of video entries from FYVideoBean. Each cell shows the title, a cover with rounded
 * top corners, the author's name and round avatar, and a like count. The list is handed in once
 * through the constructor and read by reference. Taps on a cell are reported by position to an
 * optional TiktokClickListener set through setListener.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.FYVideoBean;
import com.mitetra.mkllovehome.util.GlideImageUtils;
import com.mitetra.mkllovehome.util.GlideRoundTransform;
import com.mitetra.mkllovehome.util.UIUtils;

import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<FindAdapter.ViewHolder> {
    /**
     * Held by reference; a null list yields zero cells in getItemCount.
     */
    private List<FYVideoBean.Data.VideoData> mVideoBeans;

    public FindAdapter(List<FYVideoBean.Data.VideoData> videoBeans) {
        mVideoBeans = videoBeans;
    }

    /**
     * Optional; while it is null, cell taps do nothing.
     */
    public TiktokClickListener listener;

    public void setListener(TiktokClickListener tiktokClickListener) {
        listener = tiktokClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_grid, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        FYVideoBean.Data.VideoData bean = mVideoBeans.get(position);
        holder.mTitle.setText(bean.getTitle());


        String url = bean.getCoverUrl();
        // For an empty cover URL, clearing the Glide request first stops a pending load of the
        // recycled cell's earlier cover from replacing the default image.
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(holder.imgCover);
            holder.imgCover.setImageResource(R.mipmap.icon_cover_default_1x1);
        } else {
            // The OSS suffix resizes the image so its longer side is 375 pixels, in fill mode.
            String newUrl = url + "?x-oss-process=image/resize,l_375,m_fill";
            int radiusLeftTop = UIUtils.dip2px(6);
            int radiusRightTop = UIUtils.dip2px(6);
            // 左右下角不做圆角
            int radiusLeftBottom = 0;
            int radiusRightBottom = 0;
            // 设置圆角：左上角，右上角，左下角和右下角
            MultiTransformation multi = new MultiTransformation(new CenterCrop(),
                    new GlideRoundTransform(radiusLeftTop, radiusRightTop, radiusLeftBottom, radiusRightBottom));
            Glide.with(context)
                    .load(newUrl)
                    .placeholder(R.mipmap.icon_cover_default_1x1)
                    .transform(multi)
                    .into(holder.imgCover);
        }

        holder.mName.setText(bean.getUserName());

        //显示发现人物的头像
        String iconUrl = bean.getHeadPortrait();
        // A non-empty avatar URL is resized to 200 by 200 and rounded with a 42dp radius;
        // otherwise the default avatar resource is shown.
        if (!TextUtils.isEmpty(iconUrl)) {
            iconUrl += "?x-oss-process=image/resize,m_fill,w_200,h_200";
            MultiTransformation multi = new MultiTransformation(new FitCenter(), new GlideRoundTransform(UIUtils.dip2px(42)));
            GlideImageUtils.loadImageWithTransform(context, holder.imgAvatar, iconUrl, multi);
        } else {
            holder.imgAvatar.setImageResource(R.mipmap.icon_default_avatar);
        }
        holder.tvNum.setText(String.valueOf(bean.getLikeCount()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured when this cell was bound.
                if (listener != null) {
                    listener.clickItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVideoBeans != null ? mVideoBeans.size() : 0;
    }

    public interface TiktokClickListener {
        void clickItem(int itemPosition);
    }

    /**
     * Public view references for one grid cell, looked up once when the cell is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mName;
        public TextView tvAre;
        public LinearLayout linAre;
        public TextView tvNum;
        public ImageView imgCover;
        public ImageView imgAvatar;

        ViewHolder(View itemView) {
            super(itemView);

            mTitle = itemView.findViewById(R.id.tv_title);
            mName = itemView.findViewById(R.id.tv_name);
            tvAre = itemView.findViewById(R.id.tv_are);
            linAre = itemView.findViewById(R.id.lin_are);
            tvNum = itemView.findViewById(R.id.tv_num);
            imgCover = itemView.findViewById(R.id.img_cover);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
        }
    }
}
