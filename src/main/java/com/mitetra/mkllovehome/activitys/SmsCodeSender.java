/*
 * Drives the verification-code button for one screen. A click checks the phone field and opens the
 * captcha web view. A later SmsCodeRequest event sends the code request, and a success reply
 * starts the resend countdown. The waitingCaptcha flag links the click to the event, so an event
 * with no earlier click on this instance is ignored. The host must call register before events can
 * reach it, unregister when it stops listening, and release to stop a running countdown.
 */
package com.mitetra.mkllovehome.activitys;

import android.app.Activity;
import android.os.CountDownTimer;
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
import com.mitetra.mkllovehome.beans.SmsCodeRequest;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.RequestBaseParamsUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.view.CommonWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 短信验证码的获取流程，登录页和绑定手机页共用：点"获取验证码"先校验手机号，再显示滑动验证页
 * （URLConstant.NVCURL）；验证页通过 JS 桥 postMessage 发出 SmsCodeRequest（EventBus），
 * 收到后带上手机号请求 GETVALIDCODEV2，成功后隐藏验证页并倒计时 60 秒才能重发。
 * 只在页面处于前台时注册（onResume/onPause），两个页面同时存在时互不干扰。
 */
public class SmsCodeSender implements View.OnClickListener {

    /**
     * The countdown lasts 60 000 ms and startCountDown ticks it every 1 000 ms.
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private final Activity activity;
    private final EditText phoneEt;
    private final CommonWebView captchaWeb;
    private final TextView getCodeTv;
    private CountDownTimer countDownTimer;
    /** 已显示验证页、正在等待它的结果 */
    private boolean waitingCaptcha;

    /**
     * The click listener is wired and the captcha hidden at once, so the button responds before
     * register is called, but the captcha result only arrives after register.
     */
    SmsCodeSender(Activity activity, EditText phoneEt, CommonWebView captchaWeb, TextView getCodeTv) {
        this.activity = activity;
        this.phoneEt = phoneEt;
        this.captchaWeb = captchaWeb;
        this.getCodeTv = getCodeTv;
        captchaWeb.bindFragment();
        captchaWeb.setVisibility(View.GONE);
        getCodeTv.setOnClickListener(this);
    }

    /**
     * Accepts exactly 11 digits with a leading 1: "13812345678" passes, while "23812345678" and
     * "+8613812345678" fail. matches tests the whole string, so no anchors are needed.
     */
    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    String getPhone() {
        return phoneEt.getText().toString().trim();
    }

    /**
     * The isRegistered check lets this run on every resume, since EventBus rejects registering the
     * same subscriber twice.
     */
    void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the latest timer is cancelled, and countDownTimer stays null until the first successful
     * send.
     */
    void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (!isPhone(getPhone())) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        // Set before the page loads so the next SmsCodeRequest is accepted. Clicking again while
        // waiting just reloads the page.
        waitingCaptcha = true;
        captchaWeb.setVisibility(View.VISIBLE);
        captchaWeb.loadUrl(URLConstant.NVCURL);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so views and the flag are touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsCodeRequest(SmsCodeRequest request) {
        // Events are dropped unless this instance opened the captcha.
        if (!waitingCaptcha || request == null) {
            return;
        }
        // An empty number from the page is filled from the phone field by writing into the event
        // object itself.
        if (TextUtils.isEmpty(request.moblie)) {
            request.moblie = getPhone();
        }
        if (!isPhone(request.moblie)) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        // Cleared before sending, so a repeated event for the same captcha is ignored. After a
        // failed send the user must click again to accept a new result.
        waitingCaptcha = false;
        sendCode(request);
    }

    private void sendCode(SmsCodeRequest request) {
        try {
            JSONObject params = new JSONObject();
            // Base params come first and the four captcha fields are put into the returned object.
            // A JSON failure here is caught below, and then nothing is sent.
            params = RequestBaseParamsUtils.createPostParams(activity, params);
            params.put("moblie", request.moblie);
            params.put("sessionId", request.sessionId);
            params.put("sig", request.sig);
            params.put("token", request.token);
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.GETVALIDCODEV2, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("sendCode", response.toString());
                            // Only a body code of 200 counts as success. A missing code reads as 0
                            // through optInt and shows the server message or the default failure
                            // text.
                            if (response.optInt("code") == 200) {
                                ToastUtils.show("验证码已发送");
                                captchaWeb.setVisibility(View.GONE);
                                startCountDown();
                            } else {
                                String message = response.optString("message");
                                ToastUtils.show(TextUtils.isEmpty(message) ? "验证码发送失败，请稍后重试" : message);
                            }
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    ToastUtils.show("验证码发送失败，请稍后重试");
                }
            });
            // Volley delivers both listeners on the main thread, so they can update the views.
            VolleySingletonUtil.getInstance(activity).getRequestQueue().add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCountDown() {
        // The button stays disabled until onFinish, so no second send can start from it during the
        // countdown.
        getCodeTv.setEnabled(false);
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59 900 ms left shows "59s".
                getCodeTv.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                getCodeTv.setEnabled(true);
                getCodeTv.setText("重新获取");
            }
        }.start();
    }
}
