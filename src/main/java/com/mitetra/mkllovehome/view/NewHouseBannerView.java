/*
 * Banner page holder for new-home photos, cropped to fill the page.
 */
package com.mitetra.mkllovehome.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.NewHouseBaseBean;

/**
 * 新房详情轮播图的页面
 */
public class NewHouseBannerView implements Holder<NewHouseBaseBean.DataDTO.Bean.PhotoListDTO> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, NewHouseBaseBean.DataDTO.Bean.PhotoListDTO data) {
        // An empty photo URL shows the failure image directly. Otherwise Glide loads the photo,
        // with the loading image as placeholder and the failure image on error.
        if (TextUtils.isEmpty(data.getPhotoUrl())) {
            imageView.setImageResource(R.mipmap.fylb_wt);
        } else {
            Glide.with(context).load(data.getPhotoUrl()).placeholder(R.mipmap.fylb_jzt).error(R.mipmap.fylb_wt).into(imageView);
        }
    }
}
