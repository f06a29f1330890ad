/*
 * Banner page holder for listing detail images, cropping each picture to fill the page.
 */
package com.mitetra.mkllovehome.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.FYDetailBannerItem;

/**
 * 二手房/租房详情轮播图的页面。VR 和视频页显示的是它们的封面图，播放按钮由详情页自己叠加。
 */
public class NetworkImageHolderView implements Holder<FYDetailBannerItem> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, FYDetailBannerItem data) {
        // The middle-size image is preferred, and the big one is used only when the middle URL is
        // null or empty.
        String url = !TextUtils.isEmpty(data.middleImg) ? data.middleImg : data.bigImg;
        // With neither URL, the failure image is set directly with no Glide request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.fylb_wt);
        } else {
            Glide.with(context).load(url).placeholder(R.mipmap.fylb_jzt).error(R.mipmap.fylb_wt).into(imageView);
        }
    }
}
