/*
 * Connects named JavaScript bridge calls from a CommonWebView to app features. The constructor
 * takes the view's context and registers all handlers on the view at once. Most handlers that
 * answer build a JSON object and return it through the CallBackFunction. The message, share and
 * login handlers act without answering, and getLocation passes the callback on to the host
 * activity. The access token and the stored login profile go into an answer only when isOwnPage
 * finds the current page URL under URLConstant.BASEHOST, while city, version and login state are
 * answered for any page.
 */
package com.mitetra.mkllovehome.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.beans.SmsCodeRequest;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.share.ShareModle;
import com.mitetra.mkllovehome.share.weixin.WXShareUtils;
import com.mitetra.mkllovehome.util.CommonUtils;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView事件监听
 */

public class CommonWebViewAction {
    /**
     * This context is taken from the web view, so the share dialogs, the activity starts and the
     * getLocation cast all use the view's host context.
     */
    private Context context;
    private CommonWebView mWebview;

    public CommonWebViewAction(CommonWebView webView) {
        mWebview = webView;
        this.context = mWebview.getContext();
        // Handlers are registered as soon as the object is built, so no further call is needed.
        registerLisener();
    }

    private void registerLisener() {
        mWebview.registerHandler("postMessage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("postMessage", data);
                // An empty payload is ignored. Otherwise the JSON is mapped to SmsCodeRequest and
                // posted on the default EventBus for subscribers of that type, and nothing is sent
                // back to the page.
                if (!TextUtils.isEmpty(data)) {
                    SmsCodeRequest smsAuthModule = GsonUtils.getEntity(data, SmsCodeRequest.class);
                    EventBus.getDefault().post(smsAuthModule);
                }
            }
        });
        // This name and device.base.share run the same steps: they parse the payload as ShareModle
        // and open the share dialog tagged "web".
        mWebview.registerHandler("deviceBaseShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    Log.d("data", "data:" + data);
                    ShareModle shareModle = GsonUtils.getEntity(data, ShareModle.class);
                    WXShareUtils.wxShareDialog(context, shareModle, "web");
                }
            }
        });
        //分享指定内容
        mWebview.registerHandler("device.base.share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    Log.d("data", "data:" + data);
                    ShareModle shareModle = GsonUtils.getEntity(data, ShareModle.class);
                    WXShareUtils.wxShareDialog(context, shareModle, "web");
                }
            }
        });
        //分享指定内容到指定渠道
        mWebview.registerHandler("device.base.shareTo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    ShareModle shareModle = GsonUtils.getEntity(data, ShareModle.class);
                    // Unlike the two dialog handlers, this one skips the dialog and passes the
                    // parsed model straight to wxShare.
                    WXShareUtils.wxShare(context,shareModle);
                }
            }
        });


        //登陆
        mWebview.registerHandler("toLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only the login manager is called; no answer is sent back to the page.
                UserLoginManager.getInstance().checkUserAndLogin(context);
            }
        });

        //web获取token
        mWebview.registerHandler("deviceBaseGetToken", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                JSONObject obj = new JSONObject();
                try {
                    // A page outside BASEHOST still gets an answer, but it is "{}" with no token
                    // field.
                    if (isOwnPage()) {
                        obj.put("token", ConstantValue.ACCESS_TOKEN);
                    }
                    function.onCallBack(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //获取当前城市
        mWebview.registerHandler("deviceBaseCityCode", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject obj = new JSONObject();
                try {
                    // The city values are read from ConstantValue at call time and sent as
                    // cityCode and cityName.
                    obj.put("cityCode", ConstantValue.CITY_ID);
                    obj.put("cityName", ConstantValue.CITY_NAME);
                    function.onCallBack(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //获取app版本信息
        mWebview.registerHandler("device.base.getVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject obj = new JSONObject();
                try {
                    // The version is a fixed literal, not read from the installed package, and the
                    // channel comes from CommonUtils.
                    obj.put("appVersion", "3.2.1");
                    obj.put("platform", "android");
                    obj.put("channel", CommonUtils.getChannelName(context));
                    function.onCallBack(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mWebview.registerHandler("getUserInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("getUserInfo", "data:" + data);

                JSONObject obj = new JSONObject();
                try {
                    // The answer has three forms. A logged-in user with a stored profile on an own
                    // page gets {"isLogin":1,"userInfo":"..."}. A logged-in user elsewhere, or
                    // with no stored profile, gets {"isLogin":1}, and a logged-out user gets
                    // {"isLogin":0}. The profile is put as a string, so the page receives JSON
                    // text inside a string and must parse it again.
                    if (UserLoginManager.getInstance().checkUser()) {
                        obj.put("isLogin", 1);
                        String info = SharedPreferenceUtils.getString("userLoginInfo", "");
                        if (!TextUtils.isEmpty(info) && isOwnPage()) {
                            obj.put("userInfo", info);
                        }
                    } else {
                        obj.put("isLogin", 0);
                    }
                    Log.d("getUserInfo", "callback:" + obj.toString());
                    function.onCallBack(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //系统浏览器打开
        mWebview.registerHandler("launchWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    Log.d("data", "data:" + data);
                    // The payload must be JSON with a url field. A parse error, a missing field or
                    // a failed activity start is swallowed, and then no "success" answer is sent.
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String url = jsonObject.getString("url");
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        function.onCallBack("success");
                    } catch (Exception e) {
                    }
                }
            }

        });
        //获取位置信息
        mWebview.registerHandler("getLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The view must be hosted in a CommonWebViewActivity, or the cast below throws
                // ClassCastException. The activity receives the callback, and no answer is sent
                // from here.
                Log.d("tag ", "getLocation");
                ((CommonWebViewActivity)context).WebRequestLocation(function);
            }
        });
    }

    /**
     * The token and the login profile go only to the app's own pages, those under BASEHOST.
     */
    private boolean isOwnPage() {
        // getUrl returns null before any page has loaded; the null check then makes the method
        // return false, so the token and the profile are withheld.
        String url = mWebview.getUrl();
        return url != null && url.startsWith(URLConstant.BASEHOST);
    }
}
