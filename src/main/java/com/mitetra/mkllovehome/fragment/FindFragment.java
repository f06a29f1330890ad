/*
 * Shows a two-column staggered grid of the current city's videos, loaded page by page over Volley,
 * with pull-to-refresh, load-more, a search button and an empty view. Each load first posts for
 * the star video list, stores it in entity and starList, and only then posts for a page of regular
 * videos, so that insertData can splice star entries into mVideoList at their insert indexes.
 * mVideoList is the adapter's own backing list, so every change to it is followed by
 * notifyDataSetChanged. Like events from the EventBus update matching items in place. A click
 * hands the whole list, the position and the page number to the player screen.
 */
package com.mitetra.mkllovehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.mitetra.mkllovehome.activitys.VideoSearchActivity;
import com.mitetra.mkllovehome.adapter.FindAdapter;
import com.mitetra.mkllovehome.beans.FYVideoBean;
import com.mitetra.mkllovehome.beans.StarVideoBean;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.event.DianZanEvent;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FindFragment extends BaseFragment {
    private View parentView;
    private SuperRecyclerView superRecyclerView;
    /**
     * Created in initView over mVideoList and null before that, which is why onMessageEvent checks
     * it.
     */
    FindAdapter findAdapter;
    /**
     * Backing list shared with findAdapter and sent to the player on a click; it is cleared and
     * refilled but never replaced, so the adapter keeps showing it.
     */
    private List<FYVideoBean.Data.VideoData> mVideoList = new ArrayList<>();
    /**
     * Zero-based page index sent to the server; onLoadMore raises it before a request, a failed
     * load-more lowers it again, and a successful response overwrites it with the server's page
     * number.
     */
    private int pageNo=0;
    /**
     * Sent as the page size and also used as the end-of-data test: a page with fewer items than
     * this stops further load-more.
     */
    private int pageSize=20;
    /**
     * Last parsed star response, stored even when its code is not 200, and passed whole to the
     * player screen on a click.
     */
    private StarVideoBean entity;
    private RelativeLayout relEmpty;
    private TextView tvEmptyMessage, tvEmptyButton;
    private ImageView imgSearch;
    /**
     * Star entries from the last star response with code 200 and at least one entry; while empty,
     * pages are appended unchanged.
     */
    private List<StarVideoBean.DataDTO> starList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = LayoutInflater.from(context).inflate(R.layout.fragment_home_find, null);
        // Balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        // The first load is not a refresh, so its page is appended through addData, which also
        // reveals the grid.
        getStarData(false);
        return parentView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DianZanEvent bean) {
        // Every item whose video id equals the event id gets the new like state and count; the
        // loop does not stop at the first match.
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
            // pageNo is read when the body is built, so callers set it before calling getData.
            object.put("pageNo",pageNo);
            object.put("pageSize",pageSize);
            object.put("maxDate",pageSize);
            object.put("minDate",pageSize);
            String url = URLConstant.FY_VIDEO_LIST;
            Log.d("videoList params", object.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Both spinners are stopped, since either a refresh or a load-more may have
                    // started this request.
                    if(superRecyclerView != null) {
                        superRecyclerView.completeRefresh();
                        superRecyclerView.completeLoadMore();
                    }
                    Log.e("videoList Success", response.toString());
                    FYVideoBean videoBean = GsonUtils.getEntity(response.toString(), FYVideoBean.class);
                    if(videoBean != null && videoBean.getCode() == 200 && videoBean.getData() != null && videoBean.getData().getData() != null) {
                        // The server's page number replaces the local one, so the next load-more
                        // continues from the page the server reports.
                        pageNo = videoBean.getData().getPageNo();
                        List<FYVideoBean.Data.VideoData> itemList = videoBean.getData().getData();
                        // A refresh replaces the shown list; any other load appends to it.
                        if(isRefresh){
                            refreshData(itemList);
                        }else {
                            addData(itemList);
                        }

                    }else {
                        // A bad code or missing data on a load-more undoes the pageNo++ from
                        // onLoadMore so that the same page is requested next time; pageNo never
                        // goes below zero here.
                        if(!isRefresh && pageNo > 0) {
                            pageNo--;
                        }
                        // The empty view replaces the grid only when nothing is shown yet; items
                        // already listed stay visible. The retry button is hidden because the
                        // server did answer.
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
                    // Same undo as the bad-response path: a failed load-more gives back its page
                    // increment.
                    if(!isRefresh && pageNo > 0) {
                        pageNo--;
                    }
                    if(superRecyclerView != null) {
                        superRecyclerView.completeRefresh();
                    }
                    // On a network error with an empty list, the error message and the retry
                    // button appear instead of the grid.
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
                    // Each request carries the stored access token as the Authorization header; an
                    // exception while filling the map is only logged, and the map is returned as
                    // it is.
                    HashMap<String,String> headers=new HashMap<>();
                    try{
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    }catch (Exception e){
                        Trace.e(e.toString());
                    }
                    return headers;
                }

            };
            // Queued on the shared Volley queue; the listeners run later on the main thread, after
            // this method has returned.
            VolleySingletonUtil.getInstance(getContext()).getRequestQueue().add(jsonObjectRequest);

        } catch(Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * isRefresh is only passed on to getData, which runs once the star request ends, whether it
     * succeeded or failed.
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
                    // starList is replaced only on code 200 with at least one entry; otherwise the
                    // earlier star entries stay and are spliced into the next pages.
                    if (entity != null && entity.getCode() == 200 && entity.getData() != null && entity.getData().size() > 0) {
                        starList.clear();
                        starList.addAll(entity.getData());
                    }
                    // Calling getData from here means the star list is settled before any video
                    // page is merged.
                    getData(isRefresh);
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("FetchData error", "error");
                    // A failed star request still loads the videos, using whatever starList held
                    // before.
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
        imgSearch = parentView.findViewById(R.id.img_search);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records a Find_Search analytics event before the search screen opens.
                UmUtils.eventTj(getContext(), "Find_Search");
                Intent intent = new Intent(getActivity(), VideoSearchActivity.class);
                startActivity(intent);
            }
        });
        tvEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry appends the page at the current pageNo, which the failure paths have
                // already rolled back.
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
                // so clickIndex points into the same sequence the player receives.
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
                // A refresh restarts at page 0 and reloads the star list before the videos.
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
     * Clears before the null check, so a null list leaves the grid empty; unlike addData it does
     * not change the grid or empty-view visibility.
     */
    private void refreshData(List<FYVideoBean.Data.VideoData> list) {
        mVideoList.clear();
        if (list != null) {
            // With pageSize 20, a page of 12 items marks the end of the data and load-more stops.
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
        // Runs even when list is null, hiding any empty view left by an earlier failure.
        superRecyclerView.setVisibility(View.VISIBLE);
        relEmpty.setVisibility(View.GONE);
    }

    // Appends the items, placing each star video where the list reaches its insert index
    private void insertData(List<FYVideoBean.Data.VideoData> itemList) {
        // Example: star indexes 0 and 3, page a, b, c, d, list empty: at i=0 the size is 0, so
        // star0 goes in, then a; b makes the size 3; at i=2 star1 goes in before c; then d.
        // Result: star0, a, b, star1, c, d.
        for (int i = 0; i < itemList.size(); i++) {
            for (int j = 0; j < starList.size(); j++) {
                StarVideoBean.DataDTO dataDTO = starList.get(j);
                // The index is compared with the size of the whole list across pages, and only
                // before each page item is added, so a star whose index the list has already
                // passed, or whose index equals the size after this page's last item, is not
                // placed during this call.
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
        // Stops like events from reaching this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
