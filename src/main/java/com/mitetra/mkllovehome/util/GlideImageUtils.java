/*
 * Loads remote or resource images into ImageViews with Glide, optionally centre-cropped and
 * corner-rounded through GlideRoundTransform.
 */
package com.mitetra.mkllovehome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Image loading with Glide. Radii given to the *WhitRadius methods are in dp.
 */
public class GlideImageUtils {

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Centre-cropped with rounded corners; placeholderRes shows while loading and on failure.
     */
    public static void loadImageWhitRadius(Context context, ImageView imageView, String url,
            int placeholderRes, int radiusDp) {
        // The dp radius becomes pixels through dip2px; for example, 4 dp at density 2.75 gives
        // (int)(11 + 0.5) = 11 px. CenterCrop runs first, so the corners are rounded on the bitmap
        // already cropped to the view.
        Glide.with(context).load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .transform(new CenterCrop(), new GlideRoundTransform(CommonUtils.dip2px(context, radiusDp)))
                .into(imageView);
    }

    public static void loadLocalImageWhitRadius(Context context, ImageView imageView, int res, int radiusDp) {
        // Same crop-and-round chain, but for a drawable resource and without a placeholder.
        Glide.with(context).load(res)
                .transform(new CenterCrop(), new GlideRoundTransform(CommonUtils.dip2px(context, radiusDp)))
                .into(imageView);
    }

    public static void loadImageWithTransform(Context context, ImageView imageView, String url,
            MultiTransformation<Bitmap> transformation) {
        // The caller builds the whole chain, so any corner radius inside it must already be in
        // pixels.
        Glide.with(context).load(url).transform(transformation).into(imageView);
    }
}
