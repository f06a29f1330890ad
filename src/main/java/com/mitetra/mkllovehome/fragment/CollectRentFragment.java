/*
 * Shows the user's collected rental listings in a paged list with pull-to-refresh and load-more.
 * createView inflates the layout, restores the channel from the arguments and calls initView.
 * initView hands dataList to the adapter, registers this fragment for refresh and load-more
 * callbacks and subscribes it to EventBus. onRefresh and onLoadMore both set pageNo and post
 * getRequestParams through getCollectFangSourceDataPostJson, whose response listener appends each
 * page to the shared dataList. A RefreshCollectNotify event runs the same path as a pull-down
 * refresh, and the subscription is dropped in onDestroy.
 */
package com.mitetra.mkllovehome.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.CollectRentHandlerAdapter;
import com.mitetra.mkllovehome.beans.CollectErshouFangData;
import com.mitetra.mkllovehome.beans.RefreshCollectNotify;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.enums.FangYuanTypeEnum;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.FYResponseDataDeal;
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

public class CollectRentFragment extends BaseFragment implements SuperRecyclerView.LoadingListener {
    SuperRecyclerView recyclerView;
    View parentView;
    CollectRentHandlerAdapter collectRentHandlerAdapter;
    /**
     * Backing list shared with the adapter; every change to it is followed by notifyDataSetChanged
     * so the rows stay in step.
     */
    List<CollectErshouFangData> dataList = new ArrayList<>();
    /**
     * True while the request in flight is a load-more, so the error listener knows whether to undo
     * the pageNo increment.
     */
    public boolean mLoadMore;
    /**
     * Page index starting at 1, sent to the server; reset to 1 on refresh and incremented on
     * load-more.
     */
    public int pageNo = 1;
    public int pageSize = 10;
    /**
     * Scratch list holding one page of parsed results, cleared at the start of every response.
     */
    private List<CollectErshouFangData> tempList = new ArrayList<>();
    private String channel;

    /**
     * Keeps channel in the field and also in the arguments bundle. A fragment the system recreates
     * goes through the no-argument constructor, and only the arguments survive.
     */
    public CollectRentFragment(String channel){
        this.channel=channel;
        Bundle args = new Bundle();
        args.putString("channel", channel);
        setArguments(args);
    }

    public CollectRentFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView=LayoutInflater.from(context).inflate(R.layout.home_fang_list,null);
        // Falls back to the arguments when the field is empty, as it is after recreation.
        if (channel == null && getArguments() != null) {
            channel = getArguments().getString("channel");
        }
        initView();
        return parentView;
    }

    public void initView() {
        recyclerView = parentView.findViewById(R.id.rv_fang_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        collectRentHandlerAdapter=new CollectRentHandlerAdapter(getActivity(),dataList,channel);
        //设置刷新
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        //设置加载更多样式
        recyclerView.setLoadingMoreProgressStyle(2);
        //设置刷新样式
        recyclerView.setRefreshProgressStyle(22);
        //自定义上拉刷新图标
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setRefreshing(true);
        recyclerView.setAdapter(collectRentHandlerAdapter);

        // Matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        //收到收藏刷新通知时，刷新当前页面
        if(event instanceof RefreshCollectNotify){
            this.onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        mLoadMore = false;
        // Clears the shown rows and resets paging before fetching page 1, so the response listener
        // can simply append.
        dataList.clear();
        collectRentHandlerAdapter.notifyDataSetChanged();
        pageNo = 1;
        recyclerView.removeAllViews();
        getCollectFangSourceDataPostJson(getRequestParams());
    }

    @Override
    public void onLoadMore() {
        mLoadMore = true;
        // Advances the page before the params are built. If the request fails, the error listener
        // steps it back: 3 returns to 2, and the next load-more asks for page 3 again.
        pageNo++;
        getCollectFangSourceDataPostJson(getRequestParams());
    }

    //获取入参
    public JSONObject getRequestParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("pageNo", pageNo);
            params.put("pageSize", 10);
            // Limits the query to rental collections through the enum value.
            params.put("collectType", FangYuanTypeEnum.ZU_FANG.getValue());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //    查询房源列表
    public void getCollectFangSourceDataPostJson(JSONObject prams) {
        try {
            JsonObjectRequest collectFangSourceListRequest = new JsonObjectRequest(Request.Method.POST,
                    URLConstant.COLLECTPROPERTYLIST, prams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("getFangSource success", response.toString());
                            // Both loading indicators are stopped whichever kind of request this
                            // was.
                            recyclerView.completeLoadMore();
                            recyclerView.completeRefresh();
                            String result = FYResponseDataDeal.getDataStr(response);
                            List<CollectErshouFangData> tempList1 = GsonUtils.parseString2List(result, CollectErshouFangData.class);
                            tempList.clear();
                            // A non-empty page shorter than pageSize marks the end of the list.
                            // With pageSize 10, a page of 7 items sets no-more, while a page of 10
                            // keeps load-more open.
                            if (!result.equals("[]")) {
                                if (tempList1 != null) {
                                    tempList.addAll(tempList1);
                                    if (tempList.size() < pageSize) {
                                        recyclerView.setNoMore(true);
                                    } else {
                                        recyclerView.setNoMore(false);
                                    }
                                }
                            }
                            // Appends rather than replaces, because onRefresh already cleared
                            // dataList for page 1.
                            dataList.addAll(tempList);
                            //数据为空
                            if (dataList.size() == 0) {
                                CollectErshouFangData collectErshouFangData = new CollectErshouFangData();
                                collectErshouFangData.isEmptyData = true;
                                dataList.add(collectErshouFangData);
                            }
                            // With fewer than three rows, the placeholder included, the no-more
                            // state is cleared again.
                            if(dataList.size()<3){
                                recyclerView.setNoMore(false);
                            }
                            collectRentHandlerAdapter.notifyDataSetChanged();
                        }
                    },
                    new BaseResponseErrorListener() {
                        //请求数据失败后的操作
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            Log.e("getFangSource error", error.getMessage(), error);
                            recyclerView.completeLoadMore();
                            recyclerView.completeRefresh();
                            // Only a failed load-more rolls pageNo back; after a failed refresh
                            // pageNo stays at 1.
                            if (mLoadMore) {
                                mLoadMore = false;
                                pageNo--;
                            }
                        }
                    }) {
                // 在header中添加token进行认证
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    // Every request carries the current access token from ConstantValue as the
                    // Authorization header.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            // Queues the request on the shared Volley queue. Volley delivers the listeners'
            // callbacks on the main thread, where they touch the views.
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().add(collectFangSourceListRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
