/*
 * Searches videos by keyword and shows the results in a two-column staggered grid, with an empty
 * view for failures and empty results. The keyboard's search action hides the keyboard and calls
 * searchEstateList, which posts keyword, pageNo and pageSize as JSON. A response is dropped if the
 * search box text has changed since the request was sent; otherwise refreshData replaces the list
 * that FindAdapter shows. Tapping an item hands that list, the position and pageNo to
 * VideoPlayListActivity. DianZanEvent, received between the EventBus register in onCreate and
 * unregister in onDestroy, updates the like state of matching items.
 */
package com.mitetra.mkllovehome.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.FindAdapter;
import com.mitetra.mkllovehome.beans.FYVideoBean;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.event.DianZanEvent;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VideoSearchActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private EditText searchEt;
    private ImageView clearIv;
    private TextView TVCancel;
    private RecyclerView rvView;
    private View rlEmpty;
    View fatherContain;
    private FindAdapter findAdapter;
    /**
     * FindAdapter receives this exact list, so it is only changed in place with clear and addAll.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private List<FYVideoBean.Data.VideoData> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video_search);
        initView();
    }

    private void initView() {
        clearIv = findViewById(R.id.iv_clear);
        TVCancel = findViewById(R.id.tv_cancel);
        rvView = findViewById(R.id.lv_estate_list);
        fatherContain = findViewById(R.id.fatherContain);
        searchEt = findViewById(R.id.edit_search);
        rlEmpty = findViewById(R.id.rl_contain);
        // Focuses the search box when the screen opens.
        searchEt.requestFocus();
        searchEt.setOnEditorActionListener(this);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the box holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    clearIv.setVisibility(View.GONE);
                } else {
                    clearIv.setVisibility(View.VISIBLE);
                }
            }
        });
        // This lookup replaces the tv_cancel view found above, and only this view gets the finish
        // listener.
        TVCancel = findViewById(R.id.TVCancel);
        TVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which hides the clear icon. The
                // current results stay on screen.
                searchEt.setText("");
            }
        });
        StatusBarUtil.setPadding(this, fatherContain);
        // Two vertical columns; items of different heights are packed into the shorter column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvView = findViewById(R.id.lv_estate_list);
        rvView.setLayoutManager(layoutManager);
        findAdapter = new FindAdapter(list);
        findAdapter.setListener(new FindAdapter.TiktokClickListener() {
            @Override
            public void clickItem(int position) {
                Intent intent = new Intent(VideoSearchActivity.this, VideoPlayListActivity.class);
                // The current list is wrapped in a new FYVideoBean so it can travel as a single
                // "list" extra. pageNo is the value from the last successful response.
                FYVideoBean videoBean = new FYVideoBean();
                FYVideoBean.Data data = new FYVideoBean.Data();
                data.setData(list);
                videoBean.setData(data);
                intent.putExtra("list", videoBean);
                intent.putExtra("position", position);
                intent.putExtra("pageNo", pageNo);
                intent.putExtra("isSearch", true);
                startActivity(intent);
            }
        });
        rvView.setAdapter(findAdapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Returning false for other actions lets the default
        // editor handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyword is trimmed, and a blank keyword is still sent as a search.
            String key = v.getText().toString().trim();
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method is active for this view.
            if (imm.isActive())
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            searchEstateList(key);
            return true;
        }
        return false;
    }

    /**
     * Sent with each request and replaced by the server's pageNo after a successful response. It
     * is not reset when a new keyword is searched.
     */
    private int pageNo = 0; // 当前页数
    /**
     * Each search asks for up to 100 results in one request.
     */
    private int pageSize = 100; // 页面大小

    public void searchEstateList(final String keyword) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("searchTxt", keyword);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    URLConstant.SEARCH_VIDEO_LIST, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // This drops stale responses. If a search for "ab" is still pending when the
                    // box is changed to "abc", the "ab" reply is ignored and the list is left
                    // untouched.
                    if (!keyword.equals(searchEt.getText().toString().trim())) {
                        return;
                    }
                    Log.e("searchEstate success", response.toString());
                    FYVideoBean bean = GsonUtils.getEntity(response.toString(), FYVideoBean.class);
                    // All four conditions must hold. Otherwise the empty view is shown and the
                    // previous items stay in the list, hidden.
                    if (bean != null && bean.getCode() == 200 && bean.getData() != null && bean.getData().getData() != null) {
                        pageNo = bean.getData().getPageNo();
                        List<FYVideoBean.Data.VideoData> datas = bean.getData().getData();
                        refreshData(datas);
                    } else {
                        rvView.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("searchEstateList error", error.getMessage(), error);
                    // On a failed request the grid is hidden and the empty view shown; the list
                    // itself is not changed.
                    rvView.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                }
            });

            VolleySingletonUtil.getInstance(this).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void refreshData(List<FYVideoBean.Data.VideoData> datas) {
        list.clear();
        // Non-empty results replace the list, refresh the adapter and show the grid. A null or
        // empty result clears the list and shows the empty view.
        if (datas != null && datas.size() > 0) {
            list.addAll(datas);
            findAdapter.notifyDataSetChanged();
            rlEmpty.setVisibility(View.GONE);
            rvView.setVisibility(View.VISIBLE);
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
            rvView.setVisibility(View.GONE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DianZanEvent event) {
        for (int i = 0; i < list.size(); i++) {
            // Items are matched by videoId, and every matching item takes the event's like flag
            // and count. The adapter is refreshed once for each match.
            if (list.get(i).getVideoId().equals(event.getId())) {
                list.get(i).setLike(event.isLike());
                list.get(i).setLikeCount(event.getCount());
                //刷新即可
                if (findAdapter != null) {
                    findAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
