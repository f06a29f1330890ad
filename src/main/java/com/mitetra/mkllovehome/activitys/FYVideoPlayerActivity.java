/*
 * Plays one video whose address comes from the intent's "url" extra, using a standard controller
 * assembled from prepare, complete, error, title, on-demand control and gesture components.
 * Playback starts as soon as the view is set up. The lifecycle methods pause and resume the shared
 * VideoView with the activity, release it if it is still preparing when paused, and release it on
 * destroy.
 */
package com.mitetra.mkllovehome.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.mitetra.mkllovehome.R;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;

public class FYVideoPlayerActivity extends BaseActivity {

    /**
     * Single player instance shared by initView and the lifecycle callbacks; created in initView
     * through findViewById.
     */
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fyvideo_player);
        initView();
    }

    private void initBar(){
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false,0.2f)
                .fitsSystemWindows(false)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    private void initView() {
        mVideoView = findViewById(R.id.video_view);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        StandardVideoController controller = new StandardVideoController(this);
        // Lets the controller switch orientation, so the video can go full-screen in landscape.
        controller.setEnableOrientation(true);
        PrepareView prepareView = new PrepareView(this);//准备播放界面
        // Makes the prepare overlay start playback when tapped.
        prepareView.setClickStart();
        controller.addControlComponent(prepareView);
        controller.addControlComponent(new CompleteView(this));//自动完成播放界面
        controller.addControlComponent(new ErrorView(this));//错误界面
        TitleView titleView = new TitleView(this);//标题栏
        controller.addControlComponent(titleView);
        controller.addControlComponent(new VodControlView(this));//点播控制条
        controller.addControlComponent(new GestureView(this));//滑动控制视图
        controller.setCanChangePosition(true);//允许快进 快退
        // Title left blank, so the title bar shows no text.
        titleView.setTitle("");
        mVideoView.setVideoController(controller);//设置控制器
        mVideoView.setUrl(url); //设置视频地址
        mVideoView.start(); //开始播放，不调用则不自动播放

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mVideoView!=null){
            mVideoView.pause();
        }
        if (mVideoView.getCurrentPlayState()==1){//仍在准备播放 则释放
            mVideoView.release();
        }
    }

    @Override
    protected void onResume() {
        // Resumes the player before the base class's onResume runs.
        if (mVideoView!=null){
            mVideoView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed, including when onPause already
        // released it during preparation.
        if (mVideoView!=null){
            mVideoView.release();
        }
    }
}
