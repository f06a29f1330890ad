/*
 * Shows a paged, pull-to-refresh list of listings similar to one property, whose number and search
 * type come from the launching Intent. initView binds the views, picks the sale or rental adapter
 * from searchType and asks for page 1. onRefresh and onLoadMore adjust pageNo and mLoadMore and
 * then call getPropertyList. Its Volley callbacks stop the spinners, update the shared dataList
 * and call refreshUi, which redraws the chosen adapter or shows the empty-state panel.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.FYErHandlerAdapter;
import com.mitetra.mkllovehome.adapter.RentHandlerAdapter;
import com.mitetra.mkllovehome.beans.PubPropertyListData;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.FYResponseDataDeal;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 同类房源推荐
 */

public class CommonKindActivity extends BaseActivity implements SuperRecyclerView.LoadingListener, View.OnClickListener {


    private SuperRecyclerView superRecyclerView;
    View fatherContain;
    ImageView imBack;
    TextView tvTitle;
    /**
     * Holds every item loaded so far across pages and is the list given to the adapter. It is only
     * cleared and added to, never reassigned.
     */
    private List<PubPropertyListItemDTO> dataList = new ArrayList<>();
    /**
     * Only one of these two adapters is ever created, chosen by type in initView, and the other
     * stays null. refreshUi therefore repeats the same type test before touching either one.
     */
    RentHandlerAdapter rentHandlerAdapter;
    FYErHandlerAdapter fyErHandlerAdapter;
    //判断是加载更多还是刷新
    public boolean mLoadMore;

    //判断加载哪一页
    public int pageNo = 1;

    private RelativeLayout relContain;
    private TextView tvMessage;
    private TextView tvGo;
    /**
     * Both are read from Intent extras in initView. type must be non-null, because initView,
     * getPropertyList and refreshUi all call type.equals on it.
     */
    private String propertyNO;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_kind);

        initView();
    }

    public void initView() {
        propertyNO = getIntent().getStringExtra("propertyNo");
        type = getIntent().getStringExtra("searchType");
        fatherContain = findViewById(R.id.fatherContain);

        relContain = findViewById(R.id.rl_contain);
        tvMessage = findViewById(R.id.empty_view_message);
        tvGo = findViewById(R.id.tv_start_activity);
        // The empty-state panel's action button is hidden; only its message text is used, and
        // refreshUi sets it.
        tvGo.setVisibility(View.GONE);

        StatusBarUtil.setPadding(this, fatherContain);
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(this);

        superRecyclerView = findViewById(R.id.super_recycle_view);

        imBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);

        tvTitle.setText("相似房源");

        imBack.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(layoutManager);
        superRecyclerView.setRefreshEnabled(true);
        superRecyclerView.setLoadMoreEnabled(true);
        superRecyclerView.setLoadingListener(this);
        superRecyclerView.setRefreshProgressStyle(22);
        superRecyclerView.setLoadingMoreProgressStyle(2);
        superRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

        // Only the exact value "secondhand" selects the sale adapter. Any other value, including
        // null-free but unexpected ones, falls through to RentHandlerAdapter.
        if (type.equals("secondhand")) {
            fyErHandlerAdapter = new FYErHandlerAdapter(this, dataList);
            superRecyclerView.setAdapter(fyErHandlerAdapter);
        } else {
            rentHandlerAdapter = new RentHandlerAdapter(this, dataList);
            superRecyclerView.setAdapter(rentHandlerAdapter);
        }
        // The first load runs with pageNo 1 and mLoadMore false, so a successful reply replaces
        // dataList.
        getPropertyList();
    }

    /**
     * Posts one page of listings similar to propertyNO. Results are appended to dataList, except
     * that a successful reply for page 1 replaces the old items.
     */
    public void getPropertyList() {
        try {

            // Request body: property number, sale or rent source type, page number and a fixed
            // page size.
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("propertyNo", propertyNO);

            // Same test as in initView, so the source type sent always matches the adapter in use:
            // SALE for "secondhand", RENT otherwise.
            if (type.equals("secondhand")) {
                jsonObject.put("sourceType", "SALE");
            } else {
                jsonObject.put("sourceType", "RENT");
            }
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", 10);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.SAME_PROPERTY_LIST,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("getFangSource success", response.toString());

                    // Both the refresh and load-more indicators are stopped, because the callback
                    // does not record which gesture started the request.
                    superRecyclerView.completeRefresh();
                    superRecyclerView.completeLoadMore();

                    // If parsing yields no data, orderList stays empty, so nothing is added but
                    // the page-1 clear and refreshUi still run.
                    List<PubPropertyListItemDTO> orderList = new ArrayList<>();

                    PubPropertyListData data = GsonUtils.getEntity(FYResponseDataDeal.getDataStr(response), PubPropertyListData.class);

                    if (data != null && data.data != null) {
                        orderList.clear();
                        orderList.addAll(data.data);
                        // A page shorter than the server's pageSize marks the end. For example,
                        // pageSize 10 with 7 items sets no-more, while exactly 10 items leaves
                        // load-more on; the next page then returns 0 items and 0 < 10 ends it.
                        if (orderList.size() < data.pageSize) {
                            superRecyclerView.setNoMore(true);
                        }
                    }
                    // On success pageNo keeps the value onLoadMore advanced it to; only the flag
                    // is reset.
                    if (mLoadMore) {
                        mLoadMore = false;
                    }
                    // Page 1 clears the list even when the reply could not be parsed. An unusable
                    // refresh reply therefore leaves dataList empty, and refreshUi shows the empty
                    // message.
                    if (pageNo == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(orderList);
                    refreshUi();
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getFangSource error", error.getMessage(), error);
                    superRecyclerView.completeRefresh();
                    superRecyclerView.completeLoadMore();
                    // A failed refresh or first load leaves pageNo at 1 and keeps whatever items
                    // were already in dataList.
                    if (mLoadMore) {
                        mLoadMore = false;
                        pageNo--;
                    }
                    // After a failure the old items stay on screen, or the empty state appears if
                    // there were none.
                    refreshUi();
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
            // The request goes onto the app-wide queue; the listeners above run only when it
            // completes or fails.
            VolleySingletonUtil.getInstance(CommonKindActivity.this).getRequestQueue().add(stringRequest);
        } catch (Exception e) {
            // If building the JSON body or request throws, nothing is queued and neither callback
            // runs.
            e.printStackTrace();

        }
    }

    public void refreshUi() {
        // When the list is non-empty, the list is shown and the adapter chosen in initView is
        // redrawn, with its flag positions set to -1, -1 before each redraw.
        if (dataList.size() > 0) {
            superRecyclerView.setVisibility(View.VISIBLE);
            if (type.equals("secondhand")) {
                fyErHandlerAdapter.setFlagPosition(-1, -1);
                fyErHandlerAdapter.notifyDataSetChanged();
            } else {
                rentHandlerAdapter.setFlagPosition(-1, -1);
                rentHandlerAdapter.notifyDataSetChanged();
            }

        } else {
            // When the list is empty, the list is hidden and the empty-state panel is shown with a
            // not-found message.
            superRecyclerView.setVisibility(View.GONE);
            relContain.setVisibility(View.VISIBLE);
            tvMessage.setText("没有找到相关房源");
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared when the reply arrives, so page 1 replaces the old items instead of
        // adding to them.
        pageNo = 1;
        getPropertyList();
    }

    @Override
    public void onLoadMore() {
        mLoadMore = true;
        // pageNo moves on before the request is sent and is moved back on failure. The next
        // load-more therefore asks for the same page again.
        pageNo++;

        getPropertyList();

    }

    @Override
    public void onClick(View view) {
        // The back icon is the only view handled here, and it closes the screen.
        int viewID = view.getId();
        switch (viewID) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
