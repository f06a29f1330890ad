/*
 * Shows a paged list fetched by POST from URLConstant.PREVIEWPROPERTYLIST with previewType
 * FangYuanTypeEnum.ZU_FANG, using PreviewErshouFangData as its row type. The SuperRecyclerView's
 * refresh and load-more callbacks set pageNo, and for load-more mLoadMore, then pass the body from
 * getRequestParams to getFangSourceDataPostJson. That method logs the body and queues an
 * authorized Volley request. The success callback appends the parsed page to dataList, which the
 * adapter holds, and sets the load-more state; the error callback takes back a failed page step
 * without letting pageNo drop below 1.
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
import com.mitetra.mkllovehome.adapter.PreviewRentHandlerAdapter;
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

public class PreviewRentFragment extends BaseFragment implements SuperRecyclerView.LoadingListener
{

    SuperRecyclerView recyclerView;
    PreviewRentHandlerAdapter rentHandlerAdapter;

    /**
     * The adapter created in initView keeps this list; it is cleared and appended to in place,
     * never replaced.
     */
    List<PreviewErshouFangData> dataList = new ArrayList();
    /**
     * Next page to request: onRefresh sets 1, onLoadMore adds 1 first, and a failed load-more
     * subtracts 1 while it is above 1.
     */
    public int pageNo = 1;
    /**
     * Set by onLoadMore and cleared only by the error callback, so it can still be true when a
     * refresh runs.
     */
    public boolean mLoadMore;
    /**
     * Rows per full page; a reply with fewer, say 3 of 10, marks the end of the list.
     */
    public int pageSize = 10;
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
        // Handing dataList over by reference is what lets the callbacks update the screen with
        // notifyDataSetChanged alone.
        rentHandlerAdapter = new PreviewRentHandlerAdapter(getActivity(),dataList);
        recyclerView.setAdapter(rentHandlerAdapter);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreProgressStyle(2);
        recyclerView.setRefreshProgressStyle(22);//设置刷新动画的类型
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

        // Set last, once the listener and adapter are attached; createView and initView queue no
        // request of their own.
        recyclerView.setRefreshing(true);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh()
    {
        // Clearing first means the page 1 reply replaces the old rows; the adapter's clearMap runs
        // and the emptied list is shown before the request goes out.
        dataList.clear();
        if (rentHandlerAdapter != null)
        {
            rentHandlerAdapter.clearMap();
            rentHandlerAdapter.notifyDataSetChanged();
        }
        // mLoadMore keeps any earlier value here, which is why the error callback checks pageNo >
        // 1.
        pageNo = 1;
        getFangSourceDataPostJson(getRequestParams());
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore()
    {
        mLoadMore = true;
        // Raised before building the body, so after page 1 this asks for page 2.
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
            jsonObject.put("previewType", FangYuanTypeEnum.ZU_FANG.getValue());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void getFangSourceDataPostJson(JSONObject jsonObject)
    {
        Log.e("params",jsonObject.toString());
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

                            String dataStr = FYResponseDataDeal.getDataStr(jsonObject);

                            List<PreviewErshouFangData> strList = GsonUtils.parseString2List(dataStr, PreviewErshouFangData.class);

                            tempList.clear();

                            // A "[]" data string or a null parse counts as empty. Otherwise, with
                            // pageSize 10, 10 rows keep load-more on and 5 rows are added with
                            // setNoMore(true).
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
                                // Empty reply: rows already listed means the end was reached; no
                                // rows means load-more is switched off.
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
                            // Nothing loaded at all: one placeholder row with isEmptyData set is
                            // added for the adapter to show.
                            if (dataList.size() == 0)
                            {
                                PreviewErshouFangData emptyData = new PreviewErshouFangData();
                                emptyData.isEmptyData = true;
                                dataList.add(emptyData);
                            }

                            rentHandlerAdapter.notifyDataSetChanged();
                        }
                    },new BaseResponseErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    super.onErrorResponse(error);
                    Log.e("getFangSource error",error.getMessage(),error);
                    // On error the list keeps its rows, the spinners are stopped, and a failed
                    // load-more steps the page back so it is requested again.
                    recyclerView.completeLoadMore();
                    recyclerView.completeRefresh();
                    if (mLoadMore)
                    {
                        mLoadMore = false;
                        // A refresh that fails after an earlier load-more still reaches here with
                        // pageNo at 1; the check keeps it at 1 rather than 0.
                        if (pageNo > 1)
                        {
                            pageNo -= 1;
                        }
                    }
                }
            }
            )
            {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError
                {
                    HashMap<String, String> headMap = new HashMap<String, String>();
                    try
                    {
                        // Every request carries ConstantValue.ACCESS_TOKEN as its Authorization
                        // header; an exception is logged with Trace and the map comes back empty.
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
