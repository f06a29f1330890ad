/*
 * Shows a paged two-column list of second-hand sale listings on the home screen, fetched by POST
 * requests through the shared Volley queue. createView inflates the layout, and initView sets up
 * the staggered grid, the adapter, the load-more listener and the location observer before
 * initData asks for page 1. Later pages come from onLoadMore. onRefresh, which also runs when the
 * city info changes, cancels requests tagged with this fragment, empties dataList and starts again
 * at page 1. pageNo and mLoadMore are shared between these calls and the response and error
 * listeners, which append results to dataList and roll back the page after a failed load-more.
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
import com.mitetra.mkllovehome.adapter.HomeErAdapter;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 二手房
 */
public class HomeErshoufangFragment extends BaseFragment implements SuperRecyclerView.LoadingListener, LocationManager.LoactionStatObserver{

    /**
     * Empty-state view, shown by the response listener only when dataList holds no items after a
     * response.
     */
    private RelativeLayout relEmpty;
    SuperRecyclerView recyclerView;
    HomeErAdapter fyErHandlerAdapter;
    /**
     * Set by onLoadMore and cleared when its response or error arrives; the error listener uses it
     * to know that pageNo was advanced and must be stepped back.
     */
    public boolean mLoadMore;//是否加载更多
    /**
     * Backing list shared with the adapter. It is changed in place with clear and addAll and then
     * followed by notifyDataSetChanged, so the adapter and the scroll reporter read the same items
     * by position.
     */
    List<PubPropertyListItemDTO> dataList = new ArrayList<PubPropertyListItemDTO>();
    /**
     * 1-based page number sent in every request; onRefresh resets it to 1, onLoadMore adds 1, and
     * a failed load-more subtracts 1.
     */
    public int pageNo = 1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View parentView=LayoutInflater.from(context).inflate(R.layout.home_fang_list, null);
        recyclerView = parentView.findViewById(R.id.rv_fang_result);
        relEmpty = parentView.findViewById(R.id.rl_empty);
        // initView must run before initData, because the request's listeners use the recyclerView
        // and adapter that initView sets up.
        initView();
        initData();
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLcationFinished(String city) {
    }

    @Override
    public void onLocationFaild() {
    }

    /**
     * Called by LocationManager once this fragment is registered in initView; the list reloads
     * from page 1 and the new request reads the current ConstantValue.CITY_ID.
     */
    @Override
    public void onCityInfoChanged() {
        onRefresh();

    }

    public void initView() {
        // This registration is paired with deleteObserver in onDestroy.
        LocationManager.getInstance().addObserver(this);
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(sglm);
        fyErHandlerAdapter = new HomeErAdapter(getActivity(), dataList);
        recyclerView.setAdapter(fyErHandlerAdapter);
        // Pull-to-refresh is off, so within this class onRefresh is reached only through
        // onCityInfoChanged, while scrolling to the end calls onLoadMore through the listener set
        // below.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreProgressStyle(2);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // When scrolling stops, the property numbers of the fully visible items are
                    // reported under the 首页二手房 / 筛选列表 labels. A range of {3, 6} gives the numbers
                    // of items 3 through 6, four in all. Any exception from reading the range or
                    // the list skips the report for that scroll.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            int[] range = ReportUtils.completelyVisibleRange((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
                            int firstVisiblePosition = range[0];
                            int lastVisiblePosition = range[1];
                            List<String> list = new ArrayList<>();
                            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                                list.add(dataList.get(i).getPropertyNo());
                            }
                            ReportUtils.reportData(context, "首页二手房", "筛选列表", list, 1);
                        } catch (Exception ex) {

                        }
                        break;
                }
            }
        });
    }

    public void initData() {
        getFangSourceDataPostJson(getRequestParams());
    }

    @Override
    public void onRefresh() {
        // Requests carry this fragment as their tag (see setTag below), so pending page requests
        // are cancelled before the list is cleared and cannot append old pages to the new list.
        VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().cancelAll(this);
        mLoadMore = false;
        dataList.clear();
        fyErHandlerAdapter.notifyDataSetChanged();
        pageNo = 1;
        getFangSourceDataPostJson(getRequestParams());
    }

    @Override
    public void onLoadMore() {
        mLoadMore = true;
        pageNo++;
        getFangSourceDataPostJson(getRequestParams());
    }

    /**
     * Builds the body by filling a PropertyQueryParamDTO, turning it into a JSON string with Gson
     * and parsing that string into a JSONObject. The page comes from pageNo, so callers update
     * pageNo first. If serialization or parsing throws, the exception is printed and null is
     * returned.
     */
    public JSONObject getRequestParams() {
        JSONObject h = null;
        PropertyQueryParamDTO dto = new PropertyQueryParamDTO();
        try {
            dto.cityId = ConstantValue.CITY_ID;
            dto.pageNo = pageNo;
            dto.pageSize = 10;
            dto.propertyQueryTypeEnum = "SALE";
            // Only when the city id equals 2 does the query also limit results to the two listed
            // entrust types; other cities send no such list.
            if (ConstantValue.CITY_ID == 2L) {
                dto.entrustTypeList = Arrays.asList("indemnitySaleType", "exclusiveSaleType");
            }
            dto.surveyStatus = "SURVEY_AUDIT";
            dto.querySourceType = "shouye";
            String requestParams = GsonUtils.object2Str(dto);
            h = new JSONObject(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }

    public void getFangSourceDataPostJson(JSONObject requestParams) {
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, URLConstant.ERSHOU_PROPERTY_LIST, requestParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("getFangSource success",
                                    response.toString());
                            // Both loading indicators stop whatever the body holds, so the list
                            // can take the next load-more.
                            recyclerView.completeLoadMore();
                            recyclerView.completeRefresh();
                            String dataStr = FYResponseDataDeal.getDataStr(response);
                            PubPropertyListData res = GsonUtils.getEntity(dataStr,
                                    PubPropertyListData.class);
                            List<PubPropertyListItemDTO> datalist = new ArrayList<PubPropertyListItemDTO>();
                            if (res != null) {
                                if (null != res.data) {
                                    datalist.clear();
                                    datalist.addAll(res.data);
                                    // A short page ends paging: if the server reports pageSize 10
                                    // and 7 items arrive, the list is marked as having no more
                                    // pages.
                                    if (datalist.size() < res.pageSize) {
                                        recyclerView.setNoMore(true);
                                    }
                                }
                            }
                            if (mLoadMore) {
                                mLoadMore = false;
                            }
                            // Items are appended and never replace dataList; a fresh start depends
                            // on onRefresh having cleared it. A null res or res.data appends
                            // nothing.
                            dataList.addAll(datalist);
                            fyErHandlerAdapter.notifyDataSetChanged();
                            if (dataList.size() == 0) {
                                relEmpty.setVisibility(View.VISIBLE);
                            } else {
                                relEmpty.setVisibility(View.GONE);
                            }
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getFangSource error",
                            error.getMessage(), error);
                    recyclerView.completeLoadMore();
                    recyclerView.completeRefresh();
                    // Only a failed load-more rolls back. From page 2 it goes back to 1, so the
                    // next onLoadMore asks for page 2 again. A failed first page leaves pageNo at
                    // 1.
                    if (mLoadMore) {
                        mLoadMore = false;
                        pageNo--;
                    }
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders()
                        throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    try {
                        // Each request sends ConstantValue.ACCESS_TOKEN as its Authorization
                        // header, read when Volley builds the headers.
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            // The tag lets onRefresh cancel this request with cancelAll(this).
            jsonObjectRequest.setTag(this);
            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue()
                    .add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance().deleteObserver(this);
    }

}
