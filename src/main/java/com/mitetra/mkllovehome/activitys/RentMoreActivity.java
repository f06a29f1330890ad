/*
 * Shows, without any network call, the property list carried by the FYDetailResult passed as the
 * data extra. initView copies its tongxiaoquPropertyList into dataList and hands that list to a
 * RentHandlerAdapter. Pull-to-refresh and load-more are turned off, so the list stays fixed for
 * the screen's lifetime.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.RentHandlerAdapter;
import com.mitetra.mkllovehome.beans.FYDetailResult;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RentMoreActivity extends BaseActivity implements View.OnClickListener {

    View fatherContain;
    private List<PubPropertyListItemDTO> dataList = new ArrayList<>();
    public static int SEARCHESTATECODE = 200;
    private SuperRecyclerView superRecyclerView;
    /**
     * Read from the intent in initView and used right away with no null check, so the data extra
     * must be present.
     */
    FYDetailResult fyDetailResult;
    RentHandlerAdapter rentHandlerAdapter;
    public int pageNo = 1;
    public boolean mLoadMore;
    ImageView imBack;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ershou_more);
        initView();
    }

    public void initView() {
        fyDetailResult = (FYDetailResult) getIntent().getSerializableExtra("data");
        fatherContain = this.findViewById(R.id.fatherContain);
        StatusBarUtil.setPadding(this, fatherContain);
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        superRecyclerView = findViewById(R.id.super_recycle_view);
        imBack = this.findViewById(R.id.iv_back);
        tvTitle = this.findViewById(R.id.tv_title);
        tvTitle.setText("房源列表");
        imBack.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        superRecyclerView.setLayoutManager(layoutManager);
        // Refresh and load-more are disabled and no loading listener is set, so the list never
        // pages.
        superRecyclerView.setRefreshEnabled(false);
        superRecyclerView.setLoadMoreEnabled(false);
        superRecyclerView.setRefreshProgressStyle(22);
        superRecyclerView.setLoadingMoreProgressStyle(2);
        superRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Copied into the activity's own list, so the adapter holds dataList rather than the
        // result's list.
        dataList.addAll(fyDetailResult.tongxiaoquPropertyList);
        rentHandlerAdapter = new RentHandlerAdapter(RentMoreActivity.this, dataList);
        superRecyclerView.setAdapter(rentHandlerAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it simply closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


}
