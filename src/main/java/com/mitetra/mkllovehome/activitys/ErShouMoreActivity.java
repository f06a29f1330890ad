/*
 * Shows the tongxiaoquPropertyList of the FYDetailResult passed in the "data" extra as a static
 * list built on FYErHandlerAdapter. initView copies that list into dataList and turns off refresh
 * and load-more. No request is made, so the list does not change after creation, and the back icon
 * finishes the screen.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.FYErHandlerAdapter;
import com.mitetra.mkllovehome.beans.FYDetailResult;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 同小区房源列表
 */

public class ErShouMoreActivity extends BaseActivity implements View.OnClickListener {


    private SuperRecyclerView superRecyclerView;
    View fatherContain;
    ImageView imBack;
    TextView tvTitle;
    private List<PubPropertyListItemDTO> dataList = new ArrayList<>();

    FYErHandlerAdapter fyErHandlerAdapter;
    //判断是加载更多还是刷新
    public boolean mLoadMore;

    //判断加载哪一页
    public int pageNo = 1;

    public static int SEARCHESTATECODE = 200;

    /**
     * Must be present with a non-null tongxiaoquPropertyList, since initView calls addAll on it
     * without a check.
     */
    FYDetailResult fyDetailResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ershou_more);

        initView();
    }

    public void initView() {
        fyDetailResult = (FYDetailResult) getIntent().getSerializableExtra("data");
        fatherContain = findViewById(R.id.fatherContain);
        StatusBarUtil.setPadding(this, fatherContain);
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(this);

        superRecyclerView = findViewById(R.id.super_recycle_view);

        imBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);

        tvTitle.setText("房源列表");

        imBack.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(layoutManager);
        // Both gestures are off and no loading listener is set, so no paging callbacks reach this
        // screen.
        superRecyclerView.setRefreshEnabled(false);
        superRecyclerView.setLoadMoreEnabled(false);
        superRecyclerView.setRefreshProgressStyle(22);
        superRecyclerView.setLoadingMoreProgressStyle(2);
        superRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

        // Items are copied into dataList before the adapter is created over it.
        dataList.addAll(fyDetailResult.tongxiaoquPropertyList);
        fyErHandlerAdapter = new FYErHandlerAdapter(this, dataList);
        superRecyclerView.setAdapter(fyErHandlerAdapter);
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        // The back icon is the only view handled, and it closes the screen.
        switch (viewID) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

}
