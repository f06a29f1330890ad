/*
 * Rounds each corner of a Glide bitmap by its own pixel radius and makes the four radii part of
 * the cache identity, so results with different corners never share a cache entry. equals and
 * hashCode serve Glide's memory cache and updateDiskCacheKey its disk cache; all three must change
 * together with the fields.
 */
package com.mitetra.mkllovehome.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation rounding the corners of the picture, radii in pixels; used after a
 * CenterCrop/FitCenter in a MultiTransformation.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.mitetra.mkllovehome.util.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    private final int leftTop;
    private final int rightTop;
    private final int leftBottom;
    private final int rightBottom;

    /**
     * One radius for all four corners.
     */
    public GlideRoundTransform(int radius) {
        this(radius, radius, radius, radius);
    }

    public GlideRoundTransform(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The constructor takes leftTop, rightTop, leftBottom, rightBottom, but roundedCorners
        // takes top-left, top-right, bottom-right, bottom-left, hence the swapped last pair. The
        // bitmap is rounded at the size it arrives with, which is why a crop comes before this.
        return TransformationUtils.roundedCorners(pool, toTransform, leftTop, rightTop, rightBottom, leftBottom);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }
        GlideRoundTransform other = (GlideRoundTransform) o;
        return leftTop == other.leftTop && rightTop == other.rightTop
                && leftBottom == other.leftBottom && rightBottom == other.rightBottom;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * (leftTop + 31 * (rightTop + 31 * (leftBottom + 31 * rightBottom)));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // After the class ID, four ints of four bytes each fill the 16-byte buffer.
        messageDigest.update(ByteBuffer.allocate(16).putInt(leftTop).putInt(rightTop)
                .putInt(leftBottom).putInt(rightBottom).array());
    }
}
