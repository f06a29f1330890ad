/*
 * Receives an external deep-link intent, makes sure MainActivity is running, hands the URI to
 * RouterUtils.navigation and finishes itself straight away.
 */
package com.mitetra.mkllovehome.router;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mitetra.mkllovehome.AppApplication;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.BaseActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;

/**
 * Description: 外部跳转时的路由中转页类
 */
public class SchemeFilterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_filter);
        Uri uri = this.getIntent().getData();
        // When MainActivity is not yet in the application's activity list it is started first, so
        // the routed screen is launched after it; both branches pass this activity as the context
        // before finish().
        if (AppApplication.isContainsActivity(MainActivity.class.getName())) {
            //如果包含MainActivity则直接路由跳转
            RouterUtils.navigation(uri, this);
        } else {
            //如果不包含，先启动MainActivity，然后再路由跳转
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
            RouterUtils.navigation(uri, this);
        }
        finish();
    }
}
