/*
 * Shows a paged list fetched by POST from URLConstant.PREVIEWPROPERTYLIST with previewType
 * FangYuanTypeEnum.XIN_FANG, with rows of PreviewNewFangData. createView sets up the list and,
 * through initData, sends page 1 at once; after that onRefresh and onLoadMore set pageNo and
 * mLoadMore and resend. getPreviewNewFangSourceData queues the authorized Volley request. Its
 * success callback appends the parsed page to dataList and updates the load-more state, and its
 * error callback undoes a failed page step. The adapter reads dataList directly and is refreshed
 * with notifyDataSetChanged.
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
import com.mitetra.mkllovehome.adapter.PreviewFYNewFangAdapter;
import com.mitetra.mkllovehome.beans.PreviewNewFangData;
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

public class PreviewNewfangListFragment extends BaseFragment implements SuperRecyclerView.LoadingListener
{
    SuperRecyclerView recyclerView;
    PreviewFYNewFangAdapter fyNewFangAdapter;

    /**
     * The same list object the adapter displays; it is only mutated in place.
     */
    List<PreviewNewFangData> dataList = new ArrayList();
    /**
     * Next page to request; onLoadMore raises it before sending, the error callback lowers it
     * after a failed load-more.
     */
    public int pageNo = 1;
    public boolean mLoadMore;
    /**
     * A reply shorter than this, say 4 rows, marks the end of the list; equal to the pageSize of
     * 10 in the request.
     */
    public int pageSize = 10;
    /**
     * Holds just the latest reply's rows before they join dataList.
     */
    private List<PreviewNewFangData> tempList = new ArrayList();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LayoutInflater inflater1 = LayoutInflater.from(context);
        View mView = inflater1.inflate(R.layout.home_fang_list,null);
        recyclerView = mView.findViewById(R.id.rv_fang_result);
        initView();
        // Follows initView so the adapter and listener are in place before the first request is
        // queued.
        initData();
        return mView;
    }

    public void initView()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fyNewFangAdapter = new PreviewFYNewFangAdapter(getActivity(),dataList);
        recyclerView.setAdapter(fyNewFangAdapter);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreProgressStyle(2);
        recyclerView.setRefreshProgressStyle(22);//设置刷新动画的类型
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
    }

    public void initData()
    {
        // pageNo is still 1 here on a new fragment, so this requests the first page.
        getPreviewNewFangSourceData(getRequestParams());
    }

    @Override
    public void onRefresh()
    {
        // Clearing the rows and reporting it to the adapter first lets the new page 1 replace the
        // old list instead of extending it.
        dataList.clear();
        if (fyNewFangAdapter != null)
        {
            fyNewFangAdapter.clearMap();
            fyNewFangAdapter.notifyDataSetChanged();
        }
        pageNo = 1;
        // With mLoadMore cleared, a failed refresh leaves pageNo at 1.
        mLoadMore = false;
        getPreviewNewFangSourceData(getRequestParams());
    }

    @Override
    public void onLoadMore()
    {
        mLoadMore = true;
        // Raised before the body is built, e.g. from 1 to 2 on the first pull after a fresh load.
        pageNo += 1;
        getPreviewNewFangSourceData(getRequestParams());
    }

    public JSONObject getRequestParams()
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize",10);
            jsonObject.put("previewType", FangYuanTypeEnum.XIN_FANG.getValue());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void getPreviewNewFangSourceData(JSONObject jsonObject)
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

                            String dataStr = FYResponseDataDeal.getDataStr(jsonObject);

                            List<PreviewNewFangData> strList = GsonUtils.parseString2List(dataStr, PreviewNewFangData.class);

                            tempList.clear();

                            // Rows arrive: 10 of them leave load-more on, while fewer, such as 6,
                            // are still added but setNoMore(true) ends the list.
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
                                // The data string was "[]" or did not parse: with rows already
                                // listed this only marks the end, with none it switches load-more
                                // off.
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
                            // An empty result becomes a single placeholder row with isEmptyData
                            // set, so the adapter still has an entry to draw.
                            if (dataList.size() == 0)
                            {
                                PreviewNewFangData emptyData = new PreviewNewFangData();
                                emptyData.isEmptyData = true;
                                dataList.add(emptyData);
                            }

                            fyNewFangAdapter.notifyDataSetChanged();
                        }
                    },new BaseResponseErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    super.onErrorResponse(error);
                    Log.e("getFangSource error",error.getMessage(),error);
                    // A failed request keeps the shown rows and stops both indicators; after a
                    // failed load-more pageNo goes back one, from 3 to 2 say, so the next pull
                    // asks for page 3 again.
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
                    // Volley reads the headers when sending; ConstantValue.ACCESS_TOKEN goes out
                    // as Authorization, and an exception only gets logged through Trace, leaving
                    // the map empty.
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
