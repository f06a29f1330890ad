/*
 * Runs super.onCreate, sets the layout from getLayoutId, and then calls initIntent, initView,
 * initListener and initData in that order; subclasses override only the steps they need.
 */
package com.mitetra.mkllovehome.activitys;

import android.content.Intent;
import android.os.Bundle;

/**
 * 按固定顺序初始化的 Activity：布局、intent、视图、监听、数据。
 */
public abstract class BaseInitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks run, so views can already be found in initIntent and
        // the later steps.
        setContentView(getLayoutId());
        initIntent(getIntent());
        initView(savedInstanceState);
        initListener();
        initData();
    }

    /**
     * Must return the layout resource id that setContentView inflates.
     */
    protected abstract int getLayoutId();

    protected void initIntent(Intent intent) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void initData() {
    }
}
