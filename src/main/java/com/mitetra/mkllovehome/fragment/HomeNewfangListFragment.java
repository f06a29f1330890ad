/*
 * Shows a paged, two-column grid of new-property listings fetched by POST and appends each page to
 * one shared dataList. createView builds the views, initView wires the adapter, scroll reporting
 * and a placeholder first item, and initData then requests page 1. SuperRecyclerView load-more
 * calls onLoadMore, while city changes from LocationManager call onRefresh, which resets to page
 * 1. pageNo and mLoadMore are shared with the request callbacks so that a failed load-more can
 * roll back its page number. Every request is tagged with the fragment so that a refresh can
 * cancel requests still in flight.
 */
package com.mitetra.mkllovehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.NewHouseDetailsActivity;
import com.mitetra.mkllovehome.adapter.HomeNewAdapter;
import com.mitetra.mkllovehome.beans.NewFangListQueryBaseDTO;
import com.mitetra.mkllovehome.beans.NewFangListQueryPageDTO;
import com.mitetra.mkllovehome.beans.NewFangListQueryParamDTO;
import com.mitetra.mkllovehome.beans.NewPropertyListData;
import com.mitetra.mkllovehome.beans.NewPropertyListItemDTO;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.manager.LocationManager;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.FYResponseDataDeal;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.ReportUtils;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HomeNewfangListFragment extends BaseFragment implements SuperRecyclerView.LoadingListener, LocationManager.LoactionStatObserver {
    SuperRecyclerView recyclerView;
    /**
     * Backing list shared with HomeNewAdapter; index 0 holds an empty placeholder item added
     * before any data, so listings from the server start at index 1.
     */
    List<NewPropertyListItemDTO> dataList = new ArrayList<>();
    HomeNewAdapter fyNewFangAdapter;
    private RelativeLayout relEmpty;
    /**
     * Page number sent with the next request; it starts at 1, is incremented before a load-more
     * and is decremented again if that load-more fails.
     */
    public int pageNo= 1;
    /**
     * True only while a load-more request is outstanding; it tells the error callback whether
     * pageNo must be rolled back.
     */
    public boolean mLoadMore;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(context).inflate(R.layout.home_fang_list, null);
        recyclerView = view.findViewById(R.id.rv_fang_result);
        relEmpty = view.findViewById(R.id.rl_empty);
        // initView must run before initData because the response callback writes into
        // recyclerView, dataList and the adapter that initView sets up.
        initView();
        initData();
        return view;
    }

    public void initView(){
        LocationManager.getInstance().addObserver(this);
        // Two columns laid out vertically; the scroll listener casts the layout manager back to
        // StaggeredGridLayoutManager, so changing the type here breaks reporting.
        StaggeredGridLayoutManager staggeredGridLayoutManager= new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        fyNewFangAdapter= new HomeNewAdapter(getActivity(), dataList, new HomeNewAdapter.OnClickListener() {
            @Override
            public void onClick(NewPropertyListItemDTO fangListBean) {
                Intent intent= new Intent(context, NewHouseDetailsActivity.class);
                intent.putExtra("houseUuid", fangListBean.newHouseEstateUuid);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(fyNewFangAdapter);
        // With pull-to-refresh off, onRefresh runs in this fragment from onCityInfoChanged rather
        // than from a pull gesture.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreProgressStyle(2);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    //上报完全可见的楼盘
                    try{
                        // Once scrolling stops, the range of fully visible positions is mapped to
                        // estate ids and reported; any exception, such as a position outside
                        // dataList, is swallowed so reporting never disturbs scrolling.
                        int[] range = ReportUtils.completelyVisibleRange((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
                        int first = range[0];
                        int last = range[1];
                        List<String> ids = new ArrayList<>();
                        for (int i = first; i <= last; i++) {
                            // Items with a null or empty uuid are left out of the report.
                            if (!TextUtils.isEmpty(dataList.get(i).newHouseEstateUuid)){
                                ids.add(dataList.get(i).newHouseEstateUuid);
                            }

                        }
                        ReportUtils.reportData(context,"首页新房","筛选列表",ids,2);
                    }catch (Exception e){

                    }


                }
            }
        });
      // Placeholder first item; the empty-view check in the response counts it, so a list of size
      // 1 is treated as empty.
      NewPropertyListItemDTO newPropertyListItemDTO =  new NewPropertyListItemDTO();
        dataList.add(newPropertyListItemDTO);
    }

    public void initData(){
        getNewFangSourceData(getRequestParams());
    }
    @Override
    public void onRefresh() {
        // Drops any request still tagged with this fragment so that a late page for the old city
        // cannot be appended after the reset.
        VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().cancelAll(this);
        mLoadMore = false;
        dataList.clear();
        NewPropertyListItemDTO newPropertyListItemDTO =  new NewPropertyListItemDTO();
        // The placeholder is restored after the clear so that index 0 keeps the same meaning as
        // after initView.
        dataList.add(newPropertyListItemDTO);
        fyNewFangAdapter.notifyDataSetChanged();
        pageNo= 1;
        getNewFangSourceData(getRequestParams());
    }

    @Override
    public void onLoadMore() {
        mLoadMore = true;
        // Advanced before the params are built so the request asks for the next page; the error
        // callback undoes this.
        pageNo ++;
        getNewFangSourceData(getRequestParams());
    }

    public JSONObject getRequestParams() {
        NewFangListQueryParamDTO newFangListQueryParamDTO = new NewFangListQueryParamDTO();
        // Stays null if building or converting the DTO throws, and is then handed to the request
        // as is.
        JSONObject jsonObject = null;
        try {
            NewFangListQueryPageDTO page = new NewFangListQueryPageDTO();
            page.pageNum = pageNo;
            // Ten items per page; the response's own pageSize is what decides whether more pages
            // exist.
            page.pageSize = 10;

            NewFangListQueryBaseDTO param = new NewFangListQueryBaseDTO();
            param.city = ConstantValue.CITY_NAME;
            param.sortFieldAppEnum = "moren";
            param.sortTypeAppEnum = "ASC";
            param.shelfFlag = Boolean.TRUE;
            newFangListQueryParamDTO.page = page;
            newFangListQueryParamDTO.param = param;
            // Serialized with Gson and reparsed because JsonObjectRequest takes its body as a
            // JSONObject.
            String dataJson = GsonUtils.object2Str(newFangListQueryParamDTO);
            jsonObject = new JSONObject(dataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void getNewFangSourceData(final JSONObject jsonObject) {
        try {
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.NEW_PROPERTY_ZHUTUI_LIST, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("getFangSource success", response.toString());
                            // Both loading states are ended first so the list is released whatever
                            // the payload contains.
                            recyclerView.completeLoadMore();
                            recyclerView.completeRefresh();
                            List<NewPropertyListItemDTO> newPropertyListItemDTOS= new ArrayList<>();
                            NewPropertyListData newPropertyListData = GsonUtils.getEntity(FYResponseDataDeal.getDataStr(response), NewPropertyListData.class);
                            if (newPropertyListData!=null) {
                                newPropertyListItemDTOS.clear();
                                newPropertyListItemDTOS.addAll(newPropertyListData.data);
                                // A short page ends paging: with pageSize 10 and 7 items returned,
                                // 7 < 10, so the list is marked as having no more pages.
                                if (newPropertyListItemDTOS.size()<newPropertyListData.pageSize){
                                    recyclerView.setNoMore(true);
                                }

                            }
                            if (mLoadMore){
                                mLoadMore= false;
                            }
                            // Items are appended, never replaced, so pages accumulate after the
                            // placeholder; if parsing gave null, nothing is added.
                            dataList.addAll(newPropertyListItemDTOS);
                            fyNewFangAdapter.notifyDataSetChanged();
                            // A size of 1 means only the placeholder is present, so the empty view
                            // is shown.
                            if (dataList.size()<=1){
                                relEmpty.setVisibility(View.VISIBLE);
                            }else{
                                relEmpty.setVisibility(View.GONE);
                            }

                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getFangSource error", error.getMessage(), error);
                    recyclerView.completeLoadMore();
                    recyclerView.completeRefresh();
                    // Undo the pageNo++ from onLoadMore so the next load-more requests the same
                    // page again; a failed first-page load leaves pageNo alone.
                    if (mLoadMore){
                        mLoadMore= false;
                        pageNo --;
                    }
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            // The tag is what onRefresh's cancelAll(this) matches on.
            jsonRequest.setTag(this);
            VolleySingletonUtil.getInstance(getActivity())
                    .getRequestQueue().add(jsonRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCityInfoChanged() {
        onRefresh();
    }

    @Override
    public void onLocationFaild() {

    }

    @Override
    public void onLcationFinished(String cityName) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addObserver in initView so LocationManager stops calling back into a
        // destroyed fragment.
        LocationManager.getInstance().deleteObserver(this);
    }
}
