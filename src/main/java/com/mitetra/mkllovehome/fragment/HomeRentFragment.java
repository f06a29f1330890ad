/*
 * Shows rental listings in a two-column grid, loading them from the server one page at a time and
 * appending each page to dataList, which the adapter also reads. createView finds the views and
 * wires them up, then requests page 1. Load-more and refresh set pageNo and mLoadMore, and then
 * build the request through getRequestParams, which reads pageNo at call time. Successful replies
 * append items and switch the empty view on or off. Failed load-more replies roll pageNo back. A
 * city change reported by LocationManager reloads from page 1, and the observer is removed in
 * onDestroy.
 */
package com.mitetra.mkllovehome.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.HomeRentAdapter;
import com.mitetra.mkllovehome.beans.PropertyQueryParamDTO;
import com.mitetra.mkllovehome.beans.PubPropertyListData;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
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

/**
 * @Description 租房
 */
public class HomeRentFragment extends BaseFragment implements SuperRecyclerView.LoadingListener, LocationManager.LoactionStatObserver {
    HomeRentAdapter rentHandlerAdapter;
    SuperRecyclerView recyclerView;

    //房源数据列表
    List<PubPropertyListItemDTO> dataList = new ArrayList<>();
    /**
     * One-based page index sent to the server. onLoadMore increments it, onRefresh resets it to 1,
     * and a failed load-more decrements it.
     */
    public int pageNo = 1;

    /**
     * 是否加载更多
     */
    public boolean mLoadMore;
    /**
     * Shown only when the accumulated list is empty after a successful reply.
     */
    private RelativeLayout relEmpty;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(context).inflate(R.layout.home_fang_list, null);
        recyclerView = view.findViewById(R.id.rv_fang_result);
        relEmpty = view.findViewById(R.id.rl_empty);
        // initView must run before initData, because the response callback uses the adapter and
        // recyclerView that initView sets up.
        initView();
        initData();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    public void initView() {
        // Registers for city callbacks so onCityInfoChanged can reload the list; onDestroy
        // unregisters it.
        LocationManager.getInstance().addObserver(this);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given the same dataList instance, so clearing or appending to it and then
        // calling notifyDataSetChanged updates the grid.
        rentHandlerAdapter = new HomeRentAdapter(getActivity(), dataList);
        recyclerView.setAdapter(rentHandlerAdapter);
        // Pull-to-refresh is turned off; here onRefresh is reached through onCityInfoChanged.
        // Load-more stays on and calls onLoadMore.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreProgressStyle(2);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reports impressions only once scrolling stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            // range[0] and range[1] are used as inclusive adapter positions into
                            // dataList; for range {2, 5} the property numbers of items 2, 3, 4 and
                            // 5 are reported.
                            int[] range = ReportUtils.completelyVisibleRange((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
                            int firstCompletelyVisibleItemPosition = range[0];
                            int lastCompletelyVisibleItemPosition = range[1];
                            List<String> propertyNos= new ArrayList<>();
                            for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
                                propertyNos.add(dataList.get(i).getPropertyNo());
                            }
                            ReportUtils.reportData(context,"首页租房", "筛选列表",propertyNos,3);
                        }catch (Exception e){

                        }
                    }
                }
            });
    }

    public void initData() {
        // pageNo is still 1 here, so this fetches the first page.
        getFangSourceDataPostJson(getRequestParams());
    }

    @Override
    public void onRefresh() {
        // Cancels requests tagged with this fragment (see setTag below), so a reply for an older
        // page is not appended to the list that is cleared next.
        VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().cancelAll(this);
        mLoadMore = false;
        // The list is cleared before the request, and the adapter is notified right away.
        dataList.clear();
        rentHandlerAdapter.notifyDataSetChanged();
        // Reset before getRequestParams reads it, so the reload asks for page 1.
        pageNo = 1;
        getFangSourceDataPostJson(getRequestParams());
    }

    @Override
    public void onLoadMore() {
        // Marks this as a load-more so the error callback knows to undo the increment.
        mLoadMore = true;
        // The page number advances before the request is sent and is rolled back by the error
        // callback.
        pageNo++;
        getFangSourceDataPostJson(getRequestParams());
    }


    /**
     * Fills a query DTO, serializes it with Gson and parses the text back into a JSONObject. If
     * that conversion throws, null is returned.
     */
    public JSONObject getRequestParams() {
        JSONObject jsonObject = null;
        PropertyQueryParamDTO mPropertyQueryParamDTO = new PropertyQueryParamDTO();
        try {
            mPropertyQueryParamDTO.cityId = ConstantValue.CITY_ID;
            mPropertyQueryParamDTO.pageNo = pageNo;
            // Fixed page size of 10. The reply's own pageSize is what the end-of-list check
            // compares against.
            mPropertyQueryParamDTO.pageSize = 10;
            mPropertyQueryParamDTO.propertyQueryTypeEnum = "RENT";
            mPropertyQueryParamDTO.surveyStatus = "SURVEY_AUDIT";
            mPropertyQueryParamDTO.querySourceType = "shouye";

            String request = GsonUtils.object2Str(mPropertyQueryParamDTO);
            jsonObject = new JSONObject(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sends the listing query as a POST and handles the reply on the two callbacks. A success
     * appends to dataList. A failure leaves dataList untouched.
     */
    public void getFangSourceDataPostJson(JSONObject request) {
        try {
            JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.POST, URLConstant.ERSHOU_PROPERTY_LIST,
                    request, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject jsonObject) {
                    Log.e("getFangSource success", jsonObject.toString());

                    // Both callbacks stop the loading indicators first, so the footer never stays
                    // spinning.
                    recyclerView.completeLoadMore();
                    recyclerView.completeRefresh();

                    String dataStr = FYResponseDataDeal.getDataStr(jsonObject);
                    PubPropertyListData mEntityList = GsonUtils.getEntity(dataStr, PubPropertyListData.class);
                    // Stays empty when parsing gives null or no data, in which case nothing is
                    // appended.
                    List<PubPropertyListItemDTO> houseList = new ArrayList<>();
                    if (mEntityList != null) {
                        if (mEntityList.data != null) {
                            houseList.clear();
                            houseList.addAll(mEntityList.data);
                            // A short page marks the end of the list; with pageSize 10 and 7 items
                            // returned, setNoMore(true) is called. When data is null this check is
                            // skipped.
                            if (houseList.size() < mEntityList.pageSize) {
                                recyclerView.setNoMore(true);
                            }
                        }
                    }
                    // On success the flag is just cleared, so pageNo keeps its advanced value.
                    if (mLoadMore) {
                        mLoadMore = false;
                    }
                    dataList.addAll(houseList);
                    rentHandlerAdapter.notifyDataSetChanged();
                    // Decided on the whole accumulated list, so the empty view appears only when
                    // no page has produced any item.
                    if(dataList.size()==0){
                        relEmpty.setVisibility(View.VISIBLE);
                    }else{
                        relEmpty.setVisibility(View.GONE);
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    Log.e("getFangSource error", volleyError.getMessage(), volleyError);
                    recyclerView.completeLoadMore();
                    recyclerView.completeRefresh();
                    // Only load-more failures roll back. If page 3 fails, pageNo returns to 2 and
                    // the next load-more asks for 3 again. A failed first page changes nothing.
                    if (mLoadMore) {
                        mLoadMore = false;
                        pageNo--;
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
            // The tag lets onRefresh cancel this request through cancelAll(this).
            postReq.setTag(this);
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().add(postReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLcationFinished(String cityName) {
    }

    @Override
    public void onLocationFaild() {
    }

    /**
     * A city change reloads the list from page 1 through onRefresh.
     */
    @Override
    public void onCityInfoChanged() {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance().deleteObserver(this);
    }
}
