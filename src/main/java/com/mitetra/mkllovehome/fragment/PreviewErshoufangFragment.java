/*
 * Shows a paged list fetched by POST from URLConstant.PREVIEWPROPERTYLIST with previewType
 * FangYuanTypeEnum.ER_SHOU_FANG. The SuperRecyclerView calls onRefresh or onLoadMore, which set
 * pageNo and mLoadMore and pass the body from getRequestParams to getFangSourceDataPostJson. Its
 * Volley request carries an Authorization header. The success callback appends the parsed page to
 * dataList, which the adapter shares, and sets the load-more state, while the error callback stops
 * the indicators and rolls back a failed page step.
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
import com.mitetra.mkllovehome.adapter.PreviewErHandlerAdapter;
import com.mitetra.mkllovehome.beans.PreviewErshouFangData;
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

import org.json.JSONObject;

public class PreviewErshoufangFragment extends BaseFragment implements SuperRecyclerView.LoadingListener
{
    SuperRecyclerView recyclerView;
    PreviewErHandlerAdapter fyErHandlerAdapter;

    /**
     * Held by reference by the adapter created in initView; onRefresh empties it and each
     * successful reply appends to it.
     */
    List<PreviewErshouFangData> dataList = new ArrayList();
    /**
     * Page number sent next, starting at 1: onRefresh resets it to 1, onLoadMore adds 1 before
     * sending, and a failed load-more subtracts it again.
     */
    public int pageNo = 1;
    /**
     * True while the request in flight came from onLoadMore; the error callback reads it to decide
     * whether to roll pageNo back.
     */
    public boolean mLoadMore;
    /**
     * Threshold for the end of the list: a reply of exactly 10 rows keeps load-more open, fewer
     * marks no more. Matches the pageSize of 10 sent in getRequestParams.
     */
    public int pageSize = 10;
    /**
     * Scratch list, refilled from each reply before its rows join dataList.
     */
    private List<PreviewErshouFangData> tempList = new ArrayList();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LayoutInflater inflater1 = LayoutInflater.from(context);
        View mView = inflater1.inflate(R.layout.home_fang_list,null);
        recyclerView = mView.findViewById(R.id.rv_fang_result);
        initView();
        return mView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void initView()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets dataList itself, so the callbacks change the rows by mutating that list
        // and then notifying the adapter.
        fyErHandlerAdapter = new PreviewErHandlerAdapter(getActivity(),dataList);
        recyclerView.setAdapter(fyErHandlerAdapter);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreProgressStyle(2);
        recyclerView.setRefreshProgressStyle(22);//设置刷新动画的类型
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

        // Called last, after the listener is attached; createView and initView send no request
        // themselves.
        recyclerView.setRefreshing(true);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh()
    {
        // Old rows go before pageNo returns to 1, so page 1 replaces them instead of being
        // appended; the adapter's clearMap runs too and the emptied list is shown at once.
        dataList.clear();
        if (fyErHandlerAdapter != null)
        {
            fyErHandlerAdapter.clearMap();
            fyErHandlerAdapter.notifyDataSetChanged();
        }
        pageNo = 1;
        // Clearing mLoadMore keeps a failed refresh from taking pageNo below 1 in the error
        // callback.
        mLoadMore = false;
        getFangSourceDataPostJson(getRequestParams());
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore()
    {
        // The increment comes before the body is built, so after the first page this asks for page
        // 2.
        mLoadMore = true;
        pageNo += 1;
        getFangSourceDataPostJson(getRequestParams());
    }

    public JSONObject getRequestParams()
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize",10);
            jsonObject.put("previewType", FangYuanTypeEnum.ER_SHOU_FANG.getValue());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void getFangSourceDataPostJson(JSONObject jsonObject)
    {
        try
        {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.PREVIEWPROPERTYLIST,jsonObject,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject jsonObject)
                        {
                            Log.e("getFangSource success",jsonObject.toString());
                            recyclerView.completeLoadMore();
                            recyclerView.completeRefresh();

                            // An empty page is recognised either by the extracted data string
                            // being exactly "[]" or by the parse giving null.
                            String dataStr = FYResponseDataDeal.getDataStr(jsonObject);

                            List<PreviewErshouFangData> strList = GsonUtils.parseString2List(dataStr, PreviewErshouFangData.class);

                            tempList.clear();

                            // With pageSize 10: a reply of 10 rows leaves load-more on; 7 rows are
                            // still shown but setNoMore(true) marks the end; an empty reply marks
                            // the end when rows exist, or turns load-more off when the list is
                            // empty.
                            if (!dataStr.equals("[]") && strList != null)
                            {
                                tempList.addAll(strList);

                                if (tempList.size() == pageSize)
                                {
                                    recyclerView.setLoadMoreEnabled(true);
                                }

                                if (tempList.size() < pageSize)
                                {
                                    recyclerView.setLoadMoreEnabled(true);
                                    recyclerView.setNoMore(true);
                                }
                            }
                            else
                            {
                                if (dataList.size() > 0)
                                {
                                    recyclerView.setLoadMoreEnabled(true);
                                    recyclerView.setNoMore(true);
                                }
                                else
                                {
                                    recyclerView.setLoadMoreEnabled(false);
                                }
                            }
                            dataList.addAll(tempList);
                            // When nothing has loaded, one row flagged isEmptyData is added so the
                            // adapter has an entry for the empty state.
                            if (dataList.size() == 0)
                            {
                                PreviewErshouFangData emptyData = new PreviewErshouFangData();
                                emptyData.isEmptyData = true;
                                dataList.add(emptyData);
                            }

                            fyErHandlerAdapter.notifyDataSetChanged();
                        }
                    },new BaseResponseErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    super.onErrorResponse(error);
                    Log.e("getFangSource error",error.getMessage(),error);
                    // On failure the loaded rows stay as they were, the indicators are stopped,
                    // and a failed load-more steps the page back so it is requested again.
                    recyclerView.completeLoadMore();
                    recyclerView.completeRefresh();
                    if (mLoadMore)
                    {
                        mLoadMore = false;
                        pageNo -= 1;
                    }
                }
            }
            )
            {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError
                {
                    // Volley asks for headers when it sends the request; each one carries
                    // ConstantValue.ACCESS_TOKEN as Authorization, and on an exception the message
                    // goes to Trace and an empty map is returned.
                    HashMap<String, String> headMap = new HashMap<String, String>();
                    try
                    {
                        headMap.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    }
                    catch (Exception e)
                    {
                        Trace.e(e.toString());
                    }
                    return headMap;
                }
            };

            VolleySingletonUtil.getInstance(getActivity()).getRequestQueue().add(jsonObjectRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
