/*
 * Shows the About screen: a fixed title, the app name followed by its version, and two rows that
 * open the user agreement and the privacy policy in the shared web view screen. The back button
 * closes the screen.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitetra.agreement.AgreementConfig;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.util.CommonUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;

/**
 * 关于我们：应用版本，以及用户服务协议和隐私政策页面
 */
public class AboutOurActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_our);
        // Pads the root below the status bar, which BaseActivity makes transparent.
        StatusBarUtil.setPadding(this, findViewById(R.id.fatherContain));
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText("关于我们");
        TextView versionTv = findViewById(R.id.tv_about_version);
        // A version of "1.2.0" would give the app name followed by " V1.2.0".
        versionTv.setText(getString(R.string.app_name) + " V" + CommonUtils.getAppVersion());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_about_agreement).setOnClickListener(this);
        findViewById(R.id.rl_about_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids not listed here do nothing.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_about_agreement) {
            CommonWebViewActivity.start(this, AgreementConfig.USER_AGREEMENT_WEB_URL, "用户服务协议");
        } else if (id == R.id.rl_about_privacy) {
            CommonWebViewActivity.start(this, AgreementConfig.USER_PRIVACY_WEB_URL, "隐私政策");
        }
    }
}
