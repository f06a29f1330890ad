/*
 * Keeps the stored login tokens usable and handles WeChat login. At start-up, initLoginInfo reads
 * the saved login string and, by comparing the expiry times with System.currentTimeMillis, keeps
 * it, asks refreshToken for new tokens or clears it. refreshToken POSTs both tokens as form
 * parameters and copies the returned token pair into the same LoginInfo before passing it to
 * UserLoginManager.loginSuccess. thirdLoginOpenId POSTs the WeChat identity and either opens the
 * phone-binding screen or posts the raw response on EventBus. Requests go through the shared
 * Volley queue, so their results arrive later through callbacks.
 */
package com.mitetra.mkllovehome.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.mitetra.mkllovehome.beans.LoginInfo;
import com.mitetra.mkllovehome.beans.ThirdLoginSuccessResult;
import com.mitetra.mkllovehome.beans.WeiXinUserInfoModel;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.manager.UserLoginManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginUtil {

    /**
     * 刷新token 如果过期refresh也过期 就重新登录
     *
     * @param context
     */
    public static void initLoginInfo(Context context) {
        // An empty default means that when no login is stored, nothing happens.
        String loginfoStr = SharedPreferenceUtils.getString("userLoginInfo", "");
        if (!TextUtils.isEmpty(loginfoStr)) {
            // Both expiry fields are compared with currentTimeMillis, so they must be epoch
            // milliseconds.
            LoginInfo mLoginInfo = UserLoginManager.getInstance().refreshLoginInfo(loginfoStr);
            if (mLoginInfo.accessTokenExp > System.currentTimeMillis()) {
                //保存数据
                UserLoginManager.getInstance().refreshLoginInfo(loginfoStr);
            } else {
                // The access token has expired here; if the refresh token is still valid, new
                // tokens are requested, otherwise the stored login is cleared.
                if (mLoginInfo.refreshTokenExp > System.currentTimeMillis()) {
                    //发起请求刷新token
                    refreshToken(context, mLoginInfo);
                } else {
                    //清除数据 让其重新登录
                    UserLoginManager.getInstance().cleanUserLoginInfo();
                }
            }
        }
    }

    public static void refreshToken(Context context, LoginInfo loginInfo) {
        try {
            // A final local is needed so the anonymous listener and getParams can reach it; the
            // response writes the new tokens into this same object.
            final LoginInfo mLoginInfo = loginInfo;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConstant.REFRESHTOKEN, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject retObj = new JSONObject(response);
                        String dataStr = FYResponseDataDeal.getDataStr(retObj);
                        // When the response has no data string, nothing is saved and the old
                        // tokens stay stored.
                        if (!TextUtils.isEmpty(dataStr)) {
                            LoginInfo loginInfo = GsonUtils.getEntity(dataStr, LoginInfo.class);
                            // Only the four token fields are overwritten, so the other fields of
                            // the stored login info are kept when it is saved again.
                            mLoginInfo.accessToken = loginInfo.accessToken;
                            mLoginInfo.accessTokenExp = loginInfo.accessTokenExp;
                            mLoginInfo.refreshToken = loginInfo.refreshToken;
                            mLoginInfo.refreshTokenExp = loginInfo.refreshTokenExp;
                            //保存登录信息
                            UserLoginManager.getInstance().loginSuccess(GsonUtils.object2Str(mLoginInfo));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }

            ) {
                @Override
                protected HashMap<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it sends the request and form-encodes these
                    // pairs as the POST body.
                    HashMap<String, String> localHashMap = new HashMap<String, String>();
                    try {
                        localHashMap.put("accessToken", mLoginInfo.accessToken);
                        localHashMap.put("refreshToken", mLoginInfo.refreshToken);
                    } catch (Exception ex) {
                        // If this fails, the map is returned as far as it was filled, so the
                        // request may go out with missing tokens.
                        Trace.e(ex.toString());
                    }
                    return localHashMap;
                }
            };
            VolleySingletonUtil.getInstance(context).getRequestQueue().add(stringRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 第三方登录
     */
    public static void thirdLoginOpenId(final Context context, final String comeFrom, final WeiXinUserInfoModel weiXinUserInfoModel) {
        try {
            // A JSON body is sent with a fixed loginType plus the WeChat nickname and openId.
            JSONObject params = new JSONObject();
            params.put("loginType", "wechat");
            params.put("nickName", weiXinUserInfoModel.nickname);
            params.put("openId", weiXinUserInfoModel.openid);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.THIRDLOGINOPENID, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("thirdLogin success", response.toString());
                    // The outcome is chosen by a substring match on the raw JSON text; when that
                    // message appears, the user is sent to the bind screen with the same comeFrom
                    // and user info.
                    if (response.toString().contains("未绑定手机号码")) {
                        IntentTool.startActivityBindThird(context, comeFrom, weiXinUserInfoModel);
                    } else {
                        // Any other response is wrapped whole in a ThirdLoginSuccessResult, so
                        // subscribers must parse loginSuccessStr themselves.
                        ThirdLoginSuccessResult successResult = new ThirdLoginSuccessResult();
                        successResult.loginSuccessStr = response.toString();
                        EventBus.getDefault().post(successResult);
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures are only logged; no screen is opened and no event is
                    // posted.
                    Log.e("thirdLoginOpenId error", error.getMessage(), error);
                }
            });
            VolleySingletonUtil.getInstance(context).getRequestQueue().add(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
