/*
 * Gives the video player a render view that wraps a TextureRenderView and holds it at centre crop.
 * createRenderView builds the wrapper, which sets centre crop once when it is constructed. The
 * wrapper passes attach, size, rotation, view, screenshot and release calls straight to the
 * wrapped view. Its own setScaleType does nothing, so scale requests from the player cannot
 * replace the crop.
 */
package com.mitetra.mkllovehome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * 短视频列表的画面：TextureView 渲染，始终按中心裁剪铺满整页（忽略播放器设置的其它缩放方式）
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    /**
     * Returns a new factory on each call; no instance is shared.
     */
    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new CenterCropRenderView(new TextureRenderView(context));
    }

    private static class CenterCropRenderView implements IRenderView {

        private final IRenderView mProxy;

        CenterCropRenderView(@NonNull IRenderView renderView) {
            mProxy = renderView;
            // The scale type is set on the proxy directly, because the wrapper's own setScaleType
            // ignores calls; this is the only place it is ever set.
            mProxy.setScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        }

        @Override
        public void attachToPlayer(@NonNull AbstractPlayer player) {
            mProxy.attachToPlayer(player);
        }

        @Override
        public void setVideoSize(int videoWidth, int videoHeight) {
            mProxy.setVideoSize(videoWidth, videoHeight);
        }

        @Override
        public void setVideoRotation(int degree) {
            mProxy.setVideoRotation(degree);
        }

        @Override
        public void setScaleType(int scaleType) {
            // always centre crop
        }

        @Override
        public View getView() {
            return mProxy.getView();
        }

        @Override
        public Bitmap doScreenShot() {
            return mProxy.doScreenShot();
        }

        @Override
        public void release() {
            mProxy.release();
        }
    }
}
