/*
 * Fills a two-column staggered grid with the current city's videos from paged Volley requests,
 * supporting pull-to-refresh, load-more, a retry button and an empty view. A load always fetches
 * the star list first into entity and starList, then chains to the video page request, so
 * insertData can place star videos at their insert indexes within mVideoList. That list is owned
 * by the fragment and shared with FindAdapter, so every change is followed by
 * notifyDataSetChanged. The public onRefresh lets a caller reload the grid the same way
 * pull-to-refresh does. EventBus like events patch matching items, and a click sends the list and
 * paging state to the player.
 */
package com.mitetra.mkllovehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.VideoPlayListActivity;
import com.mitetra.mkllovehome.adapter.FindAdapter;
import com.mitetra.mkllovehome.beans.FYVideoBean;
import com.mitetra.mkllovehome.beans.StarVideoBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.event.DianZanEvent;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FragmentHomeVideo extends BaseFragment {
    private View parentView;
    private SuperRecyclerView superRecyclerView;
    /**
     * Built in initView over mVideoList and null until then, hence the check in onMessageEvent.
     */
    FindAdapter findAdapter;
    /**
     * Shared with the adapter and handed to the player; only cleared and refilled, never
     * reassigned, so the adapter stays attached to it.
     */
    private List<FYVideoBean.Data.VideoData> mVideoList = new ArrayList<>();
    /**
     * Zero-based page index: raised by onLoadMore before a request, lowered again when a load-more
     * fails, and replaced by the server's page number on success.
     */
    private int pageNo=0;
    /**
     * Sent as the page size and used to detect the last page, which is any page shorter than this.
     */
    private int pageSize=20;
    /**
     * Last parsed star response, kept even when its code is not 200, and forwarded to the player
     * screen on a click.
     */
    private StarVideoBean entity;
    private RelativeLayout relEmpty;
    private TextView tvEmptyMessage, tvEmptyButton;
    /**
     * Star entries from the last star response with code 200 and at least one entry; while empty,
     * pages are appended without insertion.
     */
    private List<StarVideoBean.DataDTO> starList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = LayoutInflater.from(context).inflate(R.layout.fragment_home_video, null);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        // The initial load goes through addData, because isRefresh is false, and addData makes the
        // grid visible.
        getStarData(false);
        return parentView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DianZanEvent bean) {
        // Each item with the event's video id is updated; the loop keeps going after a match.
        for (int i = 0; i < mVideoList.size(); i++) {
            if (mVideoList.get(i).getVideoId().equals(bean.getId())) {
                mVideoList.get(i).setLike(bean.isLike());
                mVideoList.get(i).setLikeCount(bean.getCount());
                if(findAdapter!=null){
                    findAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    private void getData(boolean isRefresh) {
        try {
            JSONObject object=new JSONObject();
            object.put("cityId", ConstantValue.CITY_ID);
            // Read when the body is built, so pageNo is set before getData is called.
            object.put("pageNo",pageNo);
            object.put("pageSize",pageSize);
            object.put("maxDate",pageSize);
            object.put("minDate",pageSize);
            String url = URLConstant.FY_VIDEO_LIST;
            Log.d("videoList params", object.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Both the refresh and the load-more spinners are stopped, since either may
                    // have started this request.
                    if(superRecyclerView != null) {
                        superRecyclerView.completeRefresh();
                        superRecyclerView.completeLoadMore();
                    }
                    Log.e("videoList Success", response.toString());
                    FYVideoBean videoBean = GsonUtils.getEntity(response.toString(), FYVideoBean.class);
                    if(videoBean != null && videoBean.getCode() == 200 && videoBean.getData() != null && videoBean.getData().getData() != null) {
                        // Adopting the server's page number keeps later load-more calls aligned
                        // with the server.
                        pageNo = videoBean.getData().getPageNo();
                        List<FYVideoBean.Data.VideoData> itemList = videoBean.getData().getData();
                        // A refresh replaces the shown list; any other load appends to it.
                        if(isRefresh){
                            refreshData(itemList);
                        }else {
                            addData(itemList);
                        }

                    }else {
                        // A bad code or missing data on a load-more rolls back the pageNo++ from
                        // onLoadMore, so the same page is asked for again; pageNo never goes below
                        // zero here.
                        if(!isRefresh && pageNo > 0) {
                            pageNo--;
                        }
                        // Only an empty list gives way to the empty view; otherwise the loaded
                        // items remain. The retry button stays hidden because the server did
                        // reply.
                        if(mVideoList == null || mVideoList.size() == 0) {
                            superRecyclerView.setVisibility(View.GONE);
                            tvEmptyMessage.setText("房源视频正在准备中，敬请期待~");
                            tvEmptyButton.setVisibility(View.GONE);
                            relEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("videoList error", "error");
                    if(superRecyclerView != null) {
                        superRecyclerView.completeRefresh();
                    }
                    // A failed load-more gives back its page increment, as on the bad-response
                    // path.
                    if(!isRefresh && pageNo > 0) {
                        pageNo--;
                    }
                    // With nothing loaded, a network error shows the error message and the retry
                    // button instead of the grid.
                    if(mVideoList == null || mVideoList.size() == 0) {
                        superRecyclerView.setVisibility(View.GONE);
                        tvEmptyMessage.setText("网络连接出错了");
                        tvEmptyButton.setVisibility(View.VISIBLE);
                        relEmpty.setVisibility(View.VISIBLE);
                    }

                }
            }){

                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    // Sends the stored access token as the Authorization header; an exception
                    // while filling the map is only logged.
                    HashMap<String,String> headers=new HashMap<>();
                    try{
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    }catch (Exception e){
                        Trace.e(e.toString());
                    }
                    return headers;
                }

            };
            // The listeners run later on the main thread, once Volley finishes the request.
            VolleySingletonUtil.getInstance(getContext()).getRequestQueue().add(jsonObjectRequest);

        } catch(Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * isRefresh is only carried through to getData, which follows the star request whether it
     * succeeds or fails.
     */
    private void getStarData(boolean isRefresh) {
        try {
            JSONObject object=new JSONObject();
            object.put("cityId", ConstantValue.CITY_ID);
            String url = URLConstant.STAR_VIDEO_LIST;
            Log.d("FetchData params", object.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("FetchData Success", response.toString());

                    String responseStr = response.toString();
                    entity = GsonUtils.getEntity(responseStr, StarVideoBean.class);
                    // starList changes only on code 200 with a non-empty list; otherwise earlier
                    // star entries stay and are reused for later pages.
                    if (entity != null && entity.getCode() == 200 && entity.getData() != null && entity.getData().size() > 0) {
                        starList.clear();
                        starList.addAll(entity.getData());
                    }
                    // Chaining here ensures the star list is settled before any page is merged.
                    getData(isRefresh);
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("FetchData error", "error");
                    // A failed star request still loads the videos, using the previous starList.
                    getData(isRefresh);
                }
            }){

                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String,String> headers=new HashMap<>();
                    try{
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    }catch (Exception e){
                        Trace.e(e.toString());
                    }
                    return headers;
                }

            };
            VolleySingletonUtil.getInstance(getContext()).getRequestQueue().add(jsonObjectRequest);
        } catch(Exception e) {
            e.printStackTrace();

        }
    }

    private void initView() {
        //设置刷新界面
        superRecyclerView = parentView.findViewById(R.id.find_list);
        relEmpty = parentView.findViewById(R.id.rl_contain);
        tvEmptyMessage = parentView.findViewById(R.id.empty_view_message);
        tvEmptyButton = parentView.findViewById(R.id.tv_start_activity);
        tvEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry appends the page at the current pageNo, already rolled back by the failure
                // paths.
                getData(false);
            }
        });

        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        findAdapter = new FindAdapter(mVideoList);
        findAdapter.setListener(new FindAdapter.TiktokClickListener() {
            @Override
            public void clickItem(int clickIndex) {
                Intent intent =new Intent(getContext(), VideoPlayListActivity.class);
                // The list the grid shows, star entries included, is wrapped in a new FYVideoBean,
                // so clickIndex indexes the same sequence in the player.
                FYVideoBean dataBean =new FYVideoBean();
                FYVideoBean.Data data =new FYVideoBean.Data();
                data.setData(mVideoList);
                dataBean.setData(data);
                intent.putExtra("list",dataBean);
                intent.putExtra("position",clickIndex);
                // Lets the player continue paging from the page the grid last loaded.
                intent.putExtra("pageNo",pageNo);
                intent.putExtra("isSearch", false);
                if (entity != null) {
                    intent.putExtra("star", entity);
                }
                startActivity(intent);
            }
        });
        superRecyclerView.setLayoutManager(layoutManager);
        superRecyclerView.setAdapter(findAdapter);
        superRecyclerView.setRefreshEnabled(true);
        superRecyclerView.setLoadMoreEnabled(true);
        superRecyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener(){
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0 and reloads star entries before the videos.
                pageNo = 0;
                getStarData(true);
            }
            @Override
            public void onLoadMore() {
                // Raised before the request; the failure paths in getData lower it again.
                pageNo++;
                getData(false);
                superRecyclerView.setLoadMoreEnabled(true);
            }


        });
        superRecyclerView.setRefreshProgressStyle(22);
        superRecyclerView.setLoadingMoreProgressStyle(2);
        superRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

    }
    /**
     * Lets a caller outside the fragment start the same reload as pull-to-refresh, beginning at
     * page 0.
     */
    public void onRefresh() {
        pageNo = 0;
        getStarData(true);
    }

    private void refreshData(List<FYVideoBean.Data.VideoData> list) {
        // Clears before the null check, so a null list leaves the grid empty but still visible.
        mVideoList.clear();
        if (list != null) {
            // Example: pageSize 20 and a page of 7 items marks the end, so load-more stops.
            if(list.size()<pageSize){
                superRecyclerView.setNoMore(true);
            }
            if (starList.size() > 0) {
                insertData(list);
            } else {
                mVideoList.addAll(list);
            }
            findAdapter.notifyDataSetChanged();
        }
        superRecyclerView.setVisibility(View.VISIBLE);
        relEmpty.setVisibility(View.GONE);
    }

    public void addData(List<FYVideoBean.Data.VideoData> list) {
        if (list != null) {
            if(list.size()<pageSize){
                superRecyclerView.setNoMore(true);
            }
            if (starList.size() > 0) {
                insertData(list);
            } else {
                mVideoList.addAll(list);
            }
            findAdapter.notifyDataSetChanged();
        }
        // addData and refreshData both show the list and hide the empty view.
        superRecyclerView.setVisibility(View.VISIBLE);
        relEmpty.setVisibility(View.GONE);
    }

    // Appends the items, placing each star video where the list reaches its insert index
    private void insertData(List<FYVideoBean.Data.VideoData> itemList) {
        // Example: star indexes 1 and 2, page a, b, c, list empty: a goes in at size 0; at size 1
        // star1 goes in, making size 2, and star2 then matches too, so both precede b; then c.
        // Result: a, star1, star2, b, c.
        for (int i = 0; i < itemList.size(); i++) {
            for (int j = 0; j < starList.size(); j++) {
                StarVideoBean.DataDTO dataDTO = starList.get(j);
                // Compared with the size of the whole list across pages, and only before each page
                // item is added; indexes the list has already passed, or one equal to the size
                // after this page's last item, are not placed during this call.
                if (mVideoList.size() == dataDTO.getInsertIndex()) {
                    mVideoList.add(dataDTO.getYiXiaoErVideoDTO());
                }
            }
            mVideoList.add(itemList.get(i));

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops like events from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
