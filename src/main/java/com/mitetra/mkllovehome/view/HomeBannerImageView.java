/*
 * Banner page holder that shows one home-page entry's icon image, cropped to fill the page.
 */
package com.mitetra.mkllovehome.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.HomeIconBean;

/**
 * 首页轮播图的页面
 */
public class HomeBannerImageView implements Holder<HomeIconBean.DataDTO.HomepageDTO> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // The view made here is the one UpdateUI later fills, so each holder serves one page view.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, HomeIconBean.DataDTO.HomepageDTO data) {
        // Glide shows the loading image while fetching and the failure image on error.
        Glide.with(context).load(data.getFunctionIcon()).placeholder(R.mipmap.fylb_jzt).error(R.mipmap.fylb_wt).into(imageView);
    }
}
