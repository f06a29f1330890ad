/*
 * Shows a vertically paged, full-screen feed of property videos that plays one page at a time,
 * starting from a list passed in the launching Intent and extended by paged POST requests. A
 * single VideoView is moved into whichever attached page is selected. Each page selection posts
 * startPlay, logs analytics, records a view and may fetch the next page through checkLoad. Fetched
 * pages go through refreshData (pull-to-refresh) or addData (load-more), and both can splice star
 * videos into mVideoList at fixed indexes. Like toggles go to the server first, then are copied
 * into every matching list entry and broadcast on EventBus.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.TiktokAdapter;
import com.mitetra.mkllovehome.beans.FYBaseResultInfo;
import com.mitetra.mkllovehome.beans.FYVideoBean;
import com.mitetra.mkllovehome.beans.StarVideoBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.enums.ShareTypeEnum;
import com.mitetra.mkllovehome.event.DianZanEvent;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.share.ShareModle;
import com.mitetra.mkllovehome.share.weixin.WXShareUtils;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.FYJumpUtils;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.util.cache.PreloadManager;
import com.mitetra.mkllovehome.view.TikTokRenderViewFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class VideoPlayListActivity extends BaseActivity {

    private VideoView mVideoView;
    private BaseVideoController mController;
    private ViewPager2 mViewPager;
    private TiktokAdapter mTiktokAdapter;
    /**
     * Handed to TiktokAdapter by reference in initViewPager, so every change here changes what the
     * pager shows, and each change must be followed by a matching adapter notification.
     */
    private List<FYVideoBean.Data.VideoData> mVideoList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout relEmpty;
    private TextView tvEmptyMessage,tvEmptyButton;
    /**
     * pageNo is the last page number the server reported, or the Intent's value at start, and
     * load-more asks for pageNo + 1; pageSize is also the threshold for detecting a final, short
     * page.
     */
    private int pageNo = 0,pageSize = 20;
    private PreloadManager mPreloadManager;
    private RecyclerView mViewPagerImpl;
    /**
     * Index of the page now playing; it starts at 0, which is why page 0 never reaches startPlay
     * through onPageSelected and has to be started explicitly.
     */
    private int mCurPos;
    /**
     * isQuesting is true while a list request is in flight and blocks further getData calls;
     * isNoMore is set once a page comes back shorter than pageSize.
     */
    private boolean isQuesting = false, isNoMore = false,isLoading = false;
    /**
     * Remembered across videos: startPlay reapplies it to every newly started video, so muting
     * carries over while paging.
     */
    boolean hasVolume = true;
    private ImageView imgVoice, imgBack;

    /**
     * Read from the Intent; when true, pull-to-refresh is off, checkLoad never fetches, and the
     * end-of-list toast is not shown.
     */
    boolean isSearch = false;

    /**
     * Star videos, each with an insert index, that insertData splices into every page fetched by
     * refreshData or addData.
     */
    private List<StarVideoBean.DataDTO> starList = new ArrayList<>();
    public void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false, 0.2f)
                .fitsSystemWindows(false)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_list);
        setStatusBar();
        initView();
    }

    /**
     * Builds a POST body for page 1 (refresh) or pageNo + 1 (load-more) and queues it on the
     * shared Volley queue; e.g. with pageNo 3 a load-more asks for page 4, and the reported page
     * number then replaces pageNo. It returns without sending while a request is in flight, or on
     * load-more once isNoMore is set.
     */
    private void getData(boolean isRefresh) {
        if (isQuesting) {
            return;
        }
        if (isNoMore&&!isRefresh){
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cityId", ConstantValue.CITY_ID);
            if (isRefresh) {
                jsonObject.put("pageNo", 1);
            } else {
                jsonObject.put("pageNo", pageNo + 1);
            }
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("maxDate", pageSize);
            jsonObject.put("minDate", pageSize);

            String url = URLConstant.FY_VIDEO_LIST;
            Log.d("videoList params", jsonObject.toString());
            final boolean finalIsRefresh = isRefresh;
            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // Cleared first, so later fetches can run whatever the payload turns out to
                    // be.
                    isQuesting = false;
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    Log.e("videoList Success", response.toString());
                    FYVideoBean bean = GsonUtils.getEntity(response.toString(), FYVideoBean.class);
                    // Only code 200 with a non-null nested data list counts as success; anything
                    // else falls through to the empty-state branch.
                    if (bean != null && bean.getCode() == 200 && bean.getData() != null && bean.getData().getData() != null) {

                        //更新数据的时候要注意更新pageNo
                        pageNo = bean.getData().getPageNo();
                        List<FYVideoBean.Data.VideoData> videoList = bean.getData().getData();

                        if (finalIsRefresh) {
                            refreshData(videoList);
                        } else {
                            addData(videoList);
                        }
                    }else{
                        // The empty view replaces the feed only when nothing is loaded yet; with
                        // videos already on screen, a bad response leaves the feed unchanged.
                        if (mVideoList == null || mVideoList.size() == 0) {
                            refreshLayout.setVisibility(View.GONE);
                            tvEmptyMessage.setText("房源视频正在准备中，敬请期待~");
                            tvEmptyButton.setVisibility(View.GONE);
                            relEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("videoList error", "error");

                    isQuesting = false;
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    // Unlike the bad-payload case, a network failure shows the retry button, whose
                    // click calls getData(false).
                    if (mVideoList == null || mVideoList.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        tvEmptyMessage.setText("网络连接出错了");
                        tvEmptyButton.setVisibility(View.VISIBLE);
                        relEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    final String agentHeader = "Authorization";
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        headers.put(agentHeader, ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            // Set just before enqueuing; if building the request throws, the catch block resets it
            // so later calls are not locked out.
            isQuesting = true;
            VolleySingletonUtil.getInstance(this).getRequestQueue()
                    .add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
            isQuesting = false;
        }
    }

    private void initView() {

        // Paging continues after the page the launching screen already loaded, so the first
        // load-more asks for the next page.
        pageNo = getIntent().getIntExtra("pageNo",0);
        final int position = getIntent().getIntExtra("position", 0);
        FYVideoBean videoList = (FYVideoBean) getIntent().getSerializableExtra("list");
        isSearch = getIntent().getBooleanExtra("isSearch",false);
        StarVideoBean starData = (StarVideoBean) getIntent().getSerializableExtra("star");
        // starList is filled only when the Intent carries a non-empty star list; otherwise pages
        // are appended unchanged.
        if (starData != null && starData.getData() != null && starData.getData().size()>0) {
            starList.addAll(starData.getData());
        }

        refreshLayout = findViewById(R.id.refresh);
        relEmpty = findViewById(R.id.rl_contain);
        tvEmptyMessage = findViewById(R.id.empty_view_message);
        tvEmptyButton = findViewById(R.id.tv_start_activity);

        imgVoice = findViewById(R.id.img_voice);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until mVideoView exists; volume 0 mutes both channels and the icon
                // follows the new state.
                if (mVideoView != null) {
                    if (hasVolume) {
                        mVideoView.setVolume(0f, 0f);
                        imgVoice.setImageResource(R.mipmap.icon_sy_close);
                    } else {
                        mVideoView.setVolume(1f, 1f);
                        imgVoice.setImageResource(R.mipmap.icon_sy);
                    }
                    hasVolume = !hasVolume;
                }
            }
        });
        tvEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData(false);
            }
        });

        // The load-more gesture is off; further pages are fetched by checkLoad as the user pages
        // forward.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setFooterHeight(0);
        if (isSearch) {
            refreshLayout.setEnableRefresh(false);
        }else{
            refreshLayout.setRefreshHeader(new BezierRadarHeader(this));
            refreshLayout.setOnRefreshListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    getData(true);
                }
            });
        }

        // The adapter must exist before mVideoList is filled and notified, and the VideoView must
        // exist before any posted startPlay runs.
        initViewPager();
        initVideoView();

        mPreloadManager = PreloadManager.getInstance(this);
        // The "list" extra must hold a non-null FYVideoBean with non-null nested data, since it is
        // dereferenced here without checks.
        mVideoList.addAll(videoList.getData().getData());
        refreshLayout.setVisibility(View.VISIBLE);
        relEmpty.setVisibility(View.GONE);

        mTiktokAdapter.notifyItemRangeChanged(0, mVideoList.size());


        // Jumps without animation; for a non-zero position onPageSelected starts playback, but for
        // 0 it returns early because mCurPos is already 0, hence the explicit posted startPlay(0).
        mViewPager.setCurrentItem(position, false);
        if (position == 0) {
            // Posted so the pager has laid out its pages before startPlay searches the attached
            // children for position 0.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    startPlay(0);
                }
            });
        }
    }

    private void initVideoView() {
        // One VideoView is shared by all pages; looping is off so that completion can advance to
        // the next page.
        mVideoView = new VideoView(this);
        mVideoView.setLooping(false);

        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        // Returns 0 as its layout id; the visible controls are each page's TikTok view, attached
        // as a control component in startPlay.
        mController = new BaseVideoController(this) {
            @Override
            protected int getLayoutId() {
                return 0;
            }

            @Override
            public boolean showNetWarning() {
                return super.showNetWarning();
            }
        };
        mVideoView.setVideoController(mController);
    }

    private void initViewPager() {
        mViewPager = findViewById(R.id.viewpager);
        // Keeps up to four pages on each side attached, so startPlay can find the holder of a
        // neighbouring page in the RecyclerView's children.
        mViewPager.setOffscreenPageLimit(4);
        mTiktokAdapter = new TiktokAdapter(mVideoList);

        mTiktokAdapter.setListener(new TiktokAdapter.TiktokClickListener() {
            @Override
            public void clickNameOrPhoto(int position) {
                UmUtils.eventTj(VideoPlayListActivity.this, "Find_Agent");
                // Guards against a position past the end of the list or an empty entry before
                // reading the user code.
                if (mVideoList == null || mVideoList.size() <= position || mVideoList.get(position) == null) {
                    return;
                }
                FYVideoBean.Data.VideoData data = mVideoList.get(position);

                CommonWebViewActivity.start(VideoPlayListActivity.this, URLConstant.H5_USER_INFO + data.getUserCode());
            }

            @Override
            public void clickTitle(int position) {
                UmUtils.eventTj(VideoPlayListActivity.this, "Find_House");
                if (mVideoList == null || mVideoList.size() <= position || mVideoList.get(position) == null) {
                    return;
                }
                FYVideoBean.Data.VideoData data = mVideoList.get(position);
                CommonWebViewActivity.start(VideoPlayListActivity.this, URLConstant.H5_USER_INFO + data.getUserCode());
            }

            @Override
            public void clickChat(int position) {
                UmUtils.eventTj(VideoPlayListActivity.this, "Find_Message");
                // Proceeds only when checkUserAndLogin returns true.
                if (UserLoginManager.getInstance().checkUserAndLogin(VideoPlayListActivity.this)) {
                    if (mVideoList == null || mVideoList.size() <= position || mVideoList.get(position) == null) {
                        return;
                    }
                    FYVideoBean.Data.VideoData data = mVideoList.get(position);

                    FYJumpUtils.getWorkUserName(data.getUserCode(), VideoPlayListActivity.this, "secondhand", null, "");
                }
            }

            @Override
            public void clickCall(int position) {
                UmUtils.eventTj(VideoPlayListActivity.this, "Find_Tel");
                if (mVideoList == null || mVideoList.size() <= position || mVideoList.get(position) == null) {
                    return;
                }
                FYVideoBean.Data.VideoData data = mVideoList.get(position);

                FYJumpUtils.getPhoneNumber(VideoPlayListActivity.this, data.getUserCode(), "");
            }

            @Override
            public void clickAre(int position) {
            }

            @Override
            public void clickShare(int position) {
                if (mVideoList.get(position) == null) {
                    return;
                }
                FYVideoBean.Data.VideoData data = mVideoList.get(position);
                ShareModle shareModle = new ShareModle();
                shareModle.shareType = ShareTypeEnum.WEBLINK.name();
                shareModle.title = data.getTitle();
                shareModle.shareDescription = "爱家房源精选，你值得拥有";
                shareModle.imageUrl = data.getCoverUrl();
                // E.g. videoId 42 and userCode u1 give URL_HOST +
                // "/share-public-video?videoId=42&userCode=u1&channelCode=sharePublicVideo".
                shareModle.webpageUrl = URLConstant.URL_HOST + "/share-public-video?videoId=" + data.getVideoId() + "&userCode=" + data.getUserCode() + "&channelCode=sharePublicVideo";
                WXShareUtils.wxShareDialog(VideoPlayListActivity.this, shareModle, "视频");
            }

            @Override
            public void clickDianzan(int position) {
                UmUtils.eventTj(VideoPlayListActivity.this, "Find_Like");
                // The like request is sent only after the login check passes and the position is
                // inside the list.
                if (UserLoginManager.getInstance().checkUserAndLogin(VideoPlayListActivity.this)) {
                    if (mVideoList == null || mVideoList.size() <= position) {
                        return;
                    }
                    FYVideoBean.Data.VideoData data = mVideoList.get(position);
                    dianzan(data);

                }


            }

        });


        mViewPager.setAdapter(mTiktokAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            /**
             * Index of current item when {@link ViewPager2} is in dragging mode. Help record last item
             */
            private int mCurItem;

            /**
             * Whether {@link ViewPager2} is scrolled reversely. Help recognize scroll direction.
             */
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Direction is judged against the item recorded when dragging began; a lower
                // position means the user is scrolling back.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;

            }

            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                // Reselecting the page that is already playing must not restart it.
                if (position == mCurPos) return;


                Map map = new HashMap();
                if (mVideoView != null) {
                    // Reports how far the outgoing video had played before playback moves to the
                    // new page.
                    map.put("duration", mVideoView.getCurrentPosition());
                }
                UmUtils.eventTj(VideoPlayListActivity.this, "Video_Cancel", map);
                // Posted so the pager finishes settling and the new page is attached before
                // startPlay looks up its holder.
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        startPlay(position);
                    }
                });
                checkLoad(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Records the starting item of a drag as the reference for the direction check in
                // onPageScrolled.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                // Preloading around mCurPos is paused during any drag or settle and resumed only
                // when the pager comes to rest, in the last scroll direction.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
        // ViewPager2's first child is its internal RecyclerView; startPlay and updatePlayingInfo
        // scan its attached item views.
        mViewPagerImpl = (RecyclerView) mViewPager.getChildAt(0);
    }

    /**
     * Prefetches once fewer than four items lie beyond the position: with 20 items, position 17
     * gives 20 < 21 and fetches, while position 16 gives 20 < 20 and does not.
     */
    private void checkLoad(int position) {
        if (isSearch) {
            return;
        }
        if (mVideoList.size()<position + 4) {

            getData(false);
        }

    }

    /**
     * Plays the item at the position only if its page is currently attached; it scans the attached
     * item views for the holder whose mPosition matches, and if none is found nothing happens.
     */
    private void startPlay(int position) {
        int count = mViewPagerImpl.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPagerImpl.getChildAt(i);
            // Relies on the adapter storing each ViewHolder as its item view's tag.
            TiktokAdapter.ViewHolder viewHolder = (TiktokAdapter.ViewHolder) itemView.getTag();

            if (viewHolder.mPosition == position) {
                // Stops the previous video, then detaches the view from the old page, since a View
                // with a parent cannot be added to another container.
                mVideoView.release();
                removeViewFormParent(mVideoView);
                FYVideoBean.Data.VideoData videoBean = mVideoList.get(position);
                String playUrl = mPreloadManager.getPlayUrl(videoBean.getFileUrl());
                Log.i("startPlay: ", "position: " + position + "  url: " + playUrl);
                mVideoView.setUrl(playUrl);
                mController.addControlComponent(viewHolder.mTikTokView, true);
                // Index 0 puts the video beneath the container's other children, so page overlays
                // draw on top.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);

                mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayerStateChanged(int playerState) {
                    }

                    @Override
                    public void onPlayStateChanged(int playState) {
                        Log.d("onPlayStateChanged", "status: " + playState);
                        // On completion the feed advances one page; the listener keeps this
                        // position for the analytics id but uses mCurPos for the advance.
                        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                            Map map = new HashMap();
                            map.put("videoId", mVideoList.get(position).getVideoId());
                            UmUtils.eventTj(VideoPlayListActivity.this, "Video_Finish", map);
                            // The last item stays on screen after it finishes.
                            if (mCurPos + 1 < mVideoList.size()) {
                                mViewPager.setCurrentItem(mCurPos + 1);
                            }
                        }
                    }
                });
                mVideoView.start();
                // Reapplies the mute state chosen earlier to the new video.
                if (hasVolume) {
                    mVideoView.setVolume(1f, 1f);
                } else {
                    mVideoView.setVolume(0f, 0f);
                }

                // Set after starting, so onPageSelected's duplicate check and the preload calls
                // refer to this page.
                mCurPos = position;
                // On the last item, e.g. position 19 of 20, the toast says more is loading if a
                // request is in flight, otherwise that there is no more.
                if (position + 1 >= mVideoList.size() && !isSearch) {
                    if (isQuesting) {
                        ToastUtils.show("正在加载更多数据~");
                    } else {
                        ToastUtils.show("没有更多了~");
                    }
                }
                // Records a view for this video; addPreview sends nothing when there is no access
                // token.
                addPreview(videoBean);
                Map map = new HashMap();
                map.put("videoId", videoBean.getVideoId());
                UmUtils.eventTj(VideoPlayListActivity.this, "Video_START", map);
                break;
            }
        }

    }

    /**
     * 移除VideoView
     */
    public void removeViewFormParent(View v) {
        // Only a FrameLayout parent is detached from; a view under any other parent type is left
        // in place.
        if (v == null) {
            return;
        }
        ViewParent parent = v.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(v);
        }

    }

    /**
     * Asks the server to set the opposite of the current like state; the local state changes only
     * after a 200 response.
     */
    private void dianzan(final FYVideoBean.Data.VideoData videoData) {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("addLike", !videoData.getLike());
            jsonObject.put("contentId", videoData.getVideoId());
            jsonObject.put("contentType", "video");

            Log.e("userLike", "params: " + jsonObject.toString());


            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.USERLIKE, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("userLike success", response.toString());
                    FYBaseResultInfo bean = GsonUtils.getEntity(response.toString(), FYBaseResultInfo.class);
                    if (bean.code == 200) {
                        // The flag always flips on 200, but the count moves only when data is
                        // "success": like false with count 5 becomes like true with count 6.
                        videoData.setLike(!videoData.getLike());
                        if ("success".equals((String) bean.data)) {
                            if (videoData.getLike()) {
                                videoData.setLikeCount(videoData.getLikeCount() + 1);
                            } else {
                                videoData.setLikeCount(videoData.getLikeCount() - 1);
                            }
                        }
                        // Copies the new state into every list entry with the same video id and
                        // notifies other screens.
                        updateVideo(videoData);
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("userLike error", error.getMessage(), error);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    final String agentHeader = "Authorization";
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        headers.put(agentHeader, ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }

                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(this).getRequestQueue()
                    .add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Reports a single-id view record; there is no request without a token, and the response is
     * only logged.
     */
    private void addPreview(final FYVideoBean.Data.VideoData videoBean) {
        if (TextUtils.isEmpty(ConstantValue.ACCESS_TOKEN)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(videoBean.getVideoId());
            jsonObject.put("videoIds", jsonArray);

            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.ADDVIEWRECORD, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("previewProperty success", response.toString());

                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("previewProperty error", error.getMessage(), error);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    final String agentHeader = "Authorization";
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        headers.put(agentHeader, ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }

                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(this).getRequestQueue()
                    .add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新数据
     *
     * @param videoList
     */
    private void refreshData(List<FYVideoBean.Data.VideoData> videoList) {
        // The old size is taken before clearing so the adapter is told exactly how many items went
        // away.
        int oldCount = mVideoList.size();
        mVideoList.clear();
        mTiktokAdapter.notifyItemRangeRemoved(0, oldCount);
        // Paging starts again from page 1. A page shorter than pageSize means the server has no
        // more. Further load-more is blocked.
        isNoMore = false;
        if (videoList != null) {
            if (videoList.size() < pageSize) {
                isNoMore = true;
            }
            if (starList.size()> 0) {
                insertData(videoList);
            }else{
                mVideoList.addAll(videoList);
            }
        }
        mTiktokAdapter.notifyItemRangeInserted(0, mVideoList.size());
        // The refreshed list plays from its first item; startPlay also resets mCurPos to 0.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                startPlay(0);
            }
        });
    }

    /**
     * 加载更多数据
     *
     * @param videoList
     */
    public void addData(List<FYVideoBean.Data.VideoData> videoList) {
        // The old size marks where new items start, so only the appended range, including any
        // spliced star videos, is notified.
        int oldCount = mVideoList.size();
        if (videoList != null) {
            if (videoList.size() < pageSize) {
                isNoMore = true;
            }
            if (starList.size()> 0) {
                insertData(videoList);
            }else{
                mVideoList.addAll(videoList);
            }
        }
        refreshLayout.setVisibility(View.VISIBLE);
        relEmpty.setVisibility(View.GONE);
        mTiktokAdapter.notifyItemRangeInserted(oldCount, mVideoList.size() - oldCount);
        // A first page loaded into an empty list causes no page selection, so playback of item 0
        // has to be started here.
        if (oldCount == 0) {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    startPlay(0);
                }
            });
        }
    }

    /**
     * 插入明星视频的数据
     * @param data
     */
    private void insertData(List<FYVideoBean.Data.VideoData> data) {
        // Before each incoming item, any star whose insert index equals the current list size is
        // added first, so stars land at absolute positions. With index 2, an empty list and data
        // [a,b,c], the result is [a,b,star,c]. An index the list has already passed, or equal to
        // the final size, is not filled.
        for (int i = 0;i < data.size();i++) {
            for(int j = 0;j < starList.size();j++) {
                StarVideoBean.DataDTO starDto = starList.get(j);
                if (mVideoList.size() == starDto.getInsertIndex()) {
                    //明星视频
                    mVideoList.add(starDto.getYiXiaoErVideoDTO());
                }
            }
                mVideoList.add(data.get(i));
        }

    }

    /**
     * 更新视频状态
     *
     * @param position
     */
    private void updatePlayingInfo(int position) {
        // Rebinds the attached holder at the position directly with the current list data, without
        // going through the adapter.
        int count = mViewPagerImpl.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPagerImpl.getChildAt(i);
            TiktokAdapter.ViewHolder viewHolder = (TiktokAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                viewHolder.update(mVideoList.get(position));
            }
        }
    }

    /**
     * 更新指定位置的视频信息，当前播放的视频直接更新其页面
     *
     * @param position
     */
    public void updateData(int position) {
        // The playing page is updated in place; any other page goes through a normal adapter
        // change notification.
        if (mCurPos == position) {
            updatePlayingInfo(position);
        } else {
            mTiktokAdapter.notifyItemRangeChanged(position, 1);
        }

    }

    private void updateVideo(FYVideoBean.Data.VideoData videoBean) {
        // Broadcasts the new like state so other screens showing this video can sync it.
        DianZanEvent event = new DianZanEvent(videoBean.getVideoId(),videoBean.getLike(),videoBean.getLikeCount());
        EventBus.getDefault().post(event);
        for (int i = 0; i < mVideoList.size(); i++) {
            // Each entry with a matching id is updated, so duplicates of one video stay
            // consistent; every entry needs a non-null video id.
            if (mVideoList.get(i).getVideoId().equals(videoBean.getVideoId())) {
                mVideoList.get(i).setLike(videoBean.getLike());
                mVideoList.get(i).setLikeCount(videoBean.getLikeCount());
                updateData(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ties playback to the activity lifecycle: the video resumes in onResume and pauses in
        // onPause.
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
        // Cancels all pending preloads for this feed after the player is released.
        mPreloadManager.removeAllPreloadTask();
    }
}
