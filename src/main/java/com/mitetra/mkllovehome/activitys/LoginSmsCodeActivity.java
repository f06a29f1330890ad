/*
 * Logs the user in with phone and SMS code through DOLOGIN, or through WeChat via the base class.
 * WeChat auth results and third-party login results reach the screen as EventBus events on the
 * main thread. Both routes end in dealLoginResponse, which calls UserLoginManager.loginSuccess on
 * success. The screen is registered as a login observer, so onLoginSuccess runs the follow-up and
 * closes it. Observer and EventBus registration are made in onCreate and removed in onDestroy, so
 * this screen receives events for its whole life.
 */
package com.mitetra.mkllovehome.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.Go2Home;
import com.mitetra.mkllovehome.beans.ThirdLoginSuccessResult;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.event.WeiXinResultEvent;
import com.mitetra.mkllovehome.manager.TabChangeManager;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.router.RouterUtils;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.RequestBaseParamsUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.view.CommonWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 短信验证码登录（也可微信登录）。extra "comeFrom" 为 messageItem / collectItem 时登录后切到消息 / 收藏页签；
 * 由路由拦截打开时 intent 的 data 是被打断的路由，登录后继续打开它。
 * 无论哪种方式登录成功（包括微信登录后在绑定手机页完成），都经 UserLoginManager 的登录通知统一收尾并关闭本页。
 */
public class LoginSmsCodeActivity extends BaseThirdLoginActivity implements View.OnClickListener,
        UserLoginManager.LoginStatObserver {

    private EditText phoneEt;
    private EditText codeEt;
    private SmsCodeSender smsCodeSender;
    /**
     * Read once in onCreate; it chooses the tab after login and is also passed to the WeChat
     * login.
     */
    private String comeFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sms_code);
        StatusBarUtil.setPadding(this, findViewById(R.id.fatherContain));
        comeFrom = getIntent().getStringExtra("comeFrom");

        phoneEt = findViewById(R.id.et_login_phone);
        codeEt = findViewById(R.id.et_login_code);
        CommonWebView captchaWeb = findViewById(R.id.wv_login_captcha);
        TextView getCodeTv = findViewById(R.id.tv_login_get_code);
        smsCodeSender = new SmsCodeSender(this, phoneEt, captchaWeb, getCodeTv);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_login_submit).setOnClickListener(this);
        findViewById(R.id.lin_login_weixin).setOnClickListener(this);

        // Paired with deleteObserver and unregister in onDestroy; without them a destroyed screen
        // would stay subscribed.
        UserLoginManager.getInstance().addObserver(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so the sender is active only while this screen is in
        // front.
        smsCodeSender.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        smsCodeSender.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        smsCodeSender.release();
        UserLoginManager.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_login_submit) {
            login();
        } else if (id == R.id.lin_login_weixin) {
            // Hands comeFrom to the base class's WeChat login.
            onClickLogin4WeiXin(comeFrom);
        }
    }

    /**
     * 手机号和验证码校验通过后请求 DOLOGIN；成功的 data 即登录信息 JSON
     */
    private void login() {
        String phone = smsCodeSender.getPhone();
        String code = codeEt.getText().toString().trim();
        // Phone is checked before code, and each failure stops with a toast and sends no request.
        if (!SmsCodeSender.isPhone(phone)) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // Base parameters first; the phone and code are added to the returned object.
            params = RequestBaseParamsUtils.createPostParams(this, params);
            params.put("moblie", phone);
            params.put("validationCode", code);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.DOLOGIN, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // 响应中含有令牌，不写入日志
                            Log.d("login", "response received");
                            dealLoginResponse(response);
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // Shown after the shared error listener has run.
                    ToastUtils.show("登录失败，请稍后重试");
                }
            });
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * code 200 logs in with data; any other answer shows the server's message.
     */
    private void dealLoginResponse(JSONObject response) {
        // The same rule as the bind screen: code 200 with a non-null data field counts as success,
        // and anything else shows the server's message or a fallback text.
        if (response.optInt("code") == 200 && response.has("data") && !response.isNull("data")) {
            ToastUtils.show("登录成功");
            UserLoginManager.getInstance().loginSuccess(response.optString("data"));
        } else {
            String message = response.optString("message");
            ToastUtils.show(TextUtils.isEmpty(message) ? "登录失败，请稍后重试" : message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeiXinResult(WeiXinResultEvent event) {
        // The base class exchanges the WeChat auth response for an access token.
        getWeiXinAccessToken(event.resp);
    }

    /**
     * 微信账号已绑定手机时，第三方登录接口直接返回登录结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdLoginSuccess(ThirdLoginSuccessResult result) {
        try {
            // The result string is read as the same JSON shape as a DOLOGIN response; if parsing
            // fails the error is printed and nothing else happens.
            dealLoginResponse(new JSONObject(result.loginSuccessStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginSuccess() {
        // "messageItem" switches the home screen to tab index 2 and "collectItem" to tab index 3;
        // any other value leaves the tab unchanged.
        if ("messageItem".equals(comeFrom)) {
            Go2Home go2Home = new Go2Home();
            go2Home.position = 2;
            TabChangeManager.getInstance().notifyChanged(go2Home);
        } else if ("collectItem".equals(comeFrom)) {
            Go2Home go2Home = new Go2Home();
            go2Home.position = 3;
            TabChangeManager.getInstance().notifyChanged(go2Home);
        }
        // When a route interceptor opened this screen, the interrupted route is carried in the
        // intent data and is opened now.
        Uri route = getIntent().getData();
        if (route != null) {
            RouterUtils.navigation(route, this);
        }
        // The screen closes after any tab switch and route have been dispatched.
        finish();
    }

    /**
     * Other login-state changes need nothing from this screen.
     */
    @Override
    public void onChanged() {

    }

    @Override
    public void onExited() {

    }
}
