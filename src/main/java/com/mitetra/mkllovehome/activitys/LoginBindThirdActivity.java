/*
 * Reads the WeChat user info from the intent, takes a phone number and an SMS code, and posts them
 * with the openid and nickname to BINDMOBLIE. The phone field, captcha web view and get-code
 * button are handed to one SmsCodeSender, whose register and unregister calls follow onResume and
 * onPause and whose release follows onDestroy. A successful response passes its data to
 * UserLoginManager.loginSuccess and closes the screen.
 */
package com.mitetra.mkllovehome.activitys;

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
import com.mitetra.mkllovehome.beans.WeiXinUserInfoModel;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.RequestBaseParamsUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.view.CommonWebView;

import org.json.JSONObject;

/**
 * 微信登录后该微信尚未绑定手机号时打开：用短信验证码绑定手机号（BINDMOBLIE），绑定即登录。
 * extra "loginThirdBind" 是微信用户信息的 JSON。登录后的页签切换和路由由下面的登录页统一处理。
 */
public class LoginBindThirdActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeEt;
    private SmsCodeSender smsCodeSender;
    /**
     * Parsed once in onCreate; bindPhone treats a null value or an empty openid as expired
     * authorization.
     */
    private WeiXinUserInfoModel weiXinUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind_third);
        StatusBarUtil.setPadding(this, findViewById(R.id.fatherContain));
        weiXinUserInfo = GsonUtils.getEntity(getIntent().getStringExtra("loginThirdBind"), WeiXinUserInfoModel.class);

        EditText phoneEt = findViewById(R.id.et_login_phone);
        codeEt = findViewById(R.id.et_login_code);
        CommonWebView captchaWeb = findViewById(R.id.wv_login_captcha);
        TextView getCodeTv = findViewById(R.id.tv_login_get_code);
        // The sender shares the phone field with bindPhone, which reads the number back through
        // getPhone.
        smsCodeSender = new SmsCodeSender(this, phoneEt, captchaWeb, getCodeTv);
        TextView nickNameTv = findViewById(R.id.tv_bind_nick_name);
        // The hint naming the WeChat account appears only when a nickname is known; otherwise the
        // layout's text stays.
        if (weiXinUserInfo != null && !TextUtils.isEmpty(weiXinUserInfo.nickname)) {
            nickNameTv.setText("微信账号 " + weiXinUserInfo.nickname + " 还未绑定手机号");
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_login_submit).setOnClickListener(this);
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
        // Released when the screen is destroyed.
        smsCodeSender.release();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_login_submit) {
            bindPhone();
        }
    }

    private void bindPhone() {
        String phone = smsCodeSender.getPhone();
        String code = codeEt.getText().toString().trim();
        // Checks run in order: phone first, then code, then WeChat info, and the first failure
        // stops with a toast.
        if (!SmsCodeSender.isPhone(phone)) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        // Without an openid there is nothing to bind to, so the screen closes and the user has to
        // start the WeChat login again.
        if (weiXinUserInfo == null || TextUtils.isEmpty(weiXinUserInfo.openid)) {
            ToastUtils.show("微信授权信息已失效，请重新登录");
            finish();
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // The base parameters are created first and the returned object is used, so the fields
            // below are added to it.
            params = RequestBaseParamsUtils.createPostParams(this, params);
            params.put("moblie", phone);
            params.put("validationCode", code);
            params.put("loginType", "wechat");
            params.put("openId", weiXinUserInfo.openid);
            params.put("nickName", weiXinUserInfo.nickname);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.BINDMOBLIE, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("bindPhone", "response received");
                            // Success requires code 200 and a non-null data field; data is passed
                            // on as a string.
                            if (response.optInt("code") == 200 && response.has("data") && !response.isNull("data")) {
                                ToastUtils.show("绑定成功");
                                UserLoginManager.getInstance().loginSuccess(response.optString("data"));
                                finish();
                            } else {
                                String message = response.optString("message");
                                // Shows the server's message and falls back to a fixed text when
                                // the message is empty or missing.
                                ToastUtils.show(TextUtils.isEmpty(message) ? "绑定失败，请稍后重试" : message);
                            }
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Lets the shared error listener run first, then shows the bind-specific
                    // message.
                    super.onErrorResponse(error);
                    ToastUtils.show("绑定失败，请稍后重试");
                }
            });
            VolleySingletonUtil.getInstance(this).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
