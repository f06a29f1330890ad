/*
 * Routes URLs met by the app's web views. interceptUrl tests the URL against a fixed list of
 * prefixes in order, then either starts the matching action and returns null, or returns the URL
 * unchanged for the caller to load. Chat links require a signed-in user. getWorkUserName then asks
 * the server by POST for the agent's chat user name and opens the chat through FYJumpUtils. When
 * the link carries a house code, it first fetches new-home details by GET through
 * getNewHousedPropertyInfo. Requests go on the queue from VolleySingletonUtil and finish in
 * listeners, so the chat opens after interceptUrl has already returned null.
 */
package com.mitetra.mkllovehome.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.beans.FYBaseResultInfo;
import com.mitetra.mkllovehome.beans.NewPropertyDetailInfo;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.router.RouterUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UrlIntercept {

    /**
     * With isNewView set, a non-empty result that differs from url is opened in a new
     * CommonWebViewActivity and null is returned, so the caller loads nothing; in every other case
     * the two-argument result is returned as is.
     */
    public static String interceptUrl(Context context, String url, boolean isNewView) {
        String newUrl = interceptUrl(context, url);
        if (isNewView && !TextUtils.isEmpty(newUrl) && !newUrl.equals(url)) {
            CommonWebViewActivity.start(context, newUrl);
            return null;
        }
        return newUrl;
    }

    /**
     * @return 返回null代表之后不需再处理
     * @desc 拦截url，如果url需要拦截则做拦截，然后将处理后的url返回。
     * 不能拦截的url原样返回。
     */
    public static String interceptUrl(Context context, String url) {
        Log.d("---", "url: " + url);
        // A null or empty url returns null, meaning there is nothing to load.
        if (TextUtils.isEmpty(url)) {
            return null;
        } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
            // tel: uses ACTION_DIAL, which opens the dialer with the number filled in but does not
            // place the call; mailto: and geo: use ACTION_VIEW. If no app handles the intent, the
            // ActivityNotFoundException from startActivity is not caught here.
            context.startActivity(new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url)));
            return null;
        } else if (url.startsWith("mklij://house-detail")) {
            String[] kv = url.split("=");
            if (kv != null && kv.length == 2) {
                Intent intent = new Intent(context, ErShouFangDetailsActivity.class);
                intent.putExtra("propertyNo", kv[1]);
                context.startActivity(intent);
            }
            return null;
        } else if (url.startsWith("mklij://message?conversationID")) {
            // Whether or not the login check passes, null is returned, so the web view never loads
            // a chat link itself.
            if (UserLoginManager.getInstance().checkUserAndLogin(context)) {
                //从url中提取uniqueKey值（也就是userCode值），拿到uniqueKey之后开始用userCode获取该经纪人信息。
                String userCode = RegularUtil.getContent(url, "mklij://message\\?conversationID=(?<grp0>[^\\D]+)");
                String houseCode;
                String leaveMsg = "";
                if (!TextUtils.isEmpty(userCode)) {
                    //mklij://message?conversationID=45&houseCode=123 houseCode为新房或者二手房的房源编码
                    houseCode = "";
                    if (url.contains("houseCode=")) {
                        // \w+ takes letters, digits and underscores after houseCode=, giving 123
                        // in the example above; a non-empty house code later sends the flow
                        // through the new-home detail lookup.
                        houseCode = RegularUtil.getContent(url, "houseCode=(\\w+)");
                    }
                    if (url.contains("leaveMsg=")) {
                        // getQueryParameter decodes the percent-encoded value, so the message
                        // arrives as readable text.
                        Uri androidUri = Uri.parse(url);
                        leaveMsg = androidUri.getQueryParameter("leaveMsg");
                    }
                    getWorkUserName(context, userCode, houseCode, leaveMsg);
                }
            }
            return null;
        } else if (url.startsWith("mklij://messageSingle?conversationID")) {
            if (UserLoginManager.getInstance().checkUserAndLogin(context)) {
                //从url中提取uniqueKey值（也就是userCode值），拿到uniqueKey之后开始用userCode获取该经纪人信息。
                String userCode = RegularUtil.getContent(url, "mklij://messageSingle\\?conversationID=(?<grp0>[^\\D]+)");
                String houseCode;
                String leaveMsg = "";
                if (!TextUtils.isEmpty(userCode)) {
                    houseCode = "";
                    if (url.contains("leaveMsg=")) {
                        leaveMsg = Uri.parse(url).getQueryParameter("leaveMsg");
                    }
                    getWorkUserName(context, userCode, houseCode, leaveMsg);
                }
            }
            return null;
        } else if (url.startsWith("mklij://webview?")) {
            String startUrl = RegularUtil.getContent(url, "mklij://webview\\?url=(.+)");
            CommonWebViewActivity.start(context, startUrl);
            return null;
        } else if (url.startsWith("mklij://lovehome")) {
            Uri androidUri = Uri.parse(url);
            // The whole Uri, with its path and query, is left to RouterUtils to map to a screen.
            RouterUtils.navigation(androidUri, context);
            return null;
        } else if (url.startsWith("outlink")) {
            Uri androidUri = Uri.parse(url);
            // The real target is the url query parameter, decoded by getQueryParameter; it is
            // opened with ACTION_VIEW in another app instead of inside this web view.
            androidUri = Uri.parse(androidUri.getQueryParameter("url"));
            context.startActivity(new Intent(Intent.ACTION_VIEW, androidUri));
            return null;
        }
        // No prefix matched, ordinary web addresses included, so the caller loads the URL itself.
        return url;
    }


    /**
     * Performs the same agent-name lookup as getWorkUserName but opens a one-to-one chat with
     * FYJumpUtils.startSingleChat, passing leaveMsg; houseCode is accepted but not read.
     */
    public static void getUserSingle(final Context context, final String userCode, final String houseCode, final String leaveMsg) {
        try {
            // userCode goes into the query string as is, and the POST has no body; digits from the
            // link pattern need no encoding.
            String mUrl = URLConstant.GETWORKUSERNAME + "?userName=" + userCode;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, mUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("getWorkUserName success", response.toString());
                            // A null parse result ends the flow with no chat and no toast. An
                            // empty data field shows the server's message instead, or a fixed
                            // fallback text when that is empty too.
                            FYBaseResultInfo<String> userName = GsonUtils.getEntity(response.toString(), FYBaseResultInfo.class);
                            if (userName != null) {
                                if (!TextUtils.isEmpty((String) userName.data)) {
                                    FYJumpUtils.startSingleChat((String) userName.data, context, leaveMsg);
                                } else {
                                    if (!TextUtils.isEmpty(userName.message)) {
                                        com.hjq.toast.ToastUtils.show(userName.message);
                                    } else {
                                        com.hjq.toast.ToastUtils.show("未获取到经纪人微聊信息，请稍后重试");
                                    }
                                }
                            }
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getWorkUserName error", error.getMessage(), error);
                    com.hjq.toast.ToastUtils.show("未获取到经纪人微聊信息，请稍后重试");
                }
            }
            ) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception ee) {
                        Trace.e(ee.toString());
                    }
                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(context).
                    getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            // Errors while building or queuing the request are only printed; the method returns
            // void, so the caller gets no signal either way.
            e.printStackTrace();
        }
    }

    /**
     * Used by both chat link types. Once the agent's chat user name arrives, a non-empty houseCode
     * leads to the new-home lookup; otherwise the chat opens at once as "secondhand" with
     * leaveMsg.
     */
    public static void getWorkUserName(final Context context, final String userCode, final String houseCode, final String leaveMsg) {
        try {
            String mUrl = URLConstant.GETWORKUSERNAME + "?userName=" + userCode;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, mUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("getWorkUserName success", response.toString());
                            FYBaseResultInfo<String> userName = GsonUtils.getEntity(response.toString(), FYBaseResultInfo.class);
                            if (userName != null) {
                                if (!TextUtils.isEmpty((String) userName.data)) {
                                    // leaveMsg is not passed on the new-home path, because
                                    // getNewHousedPropertyInfo always opens the chat with an empty
                                    // message.
                                    if (!TextUtils.isEmpty(houseCode)) {
                                        getNewHousedPropertyInfo(userCode, context, (String) userName.data, houseCode);
                                    } else {
                                        FYJumpUtils.checkChatType(userCode, context, (String) userName.data, "secondhand", null, leaveMsg);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(userName.message)) {
                                        com.hjq.toast.ToastUtils.show(userName.message);
                                    } else {
                                        com.hjq.toast.ToastUtils.show("未获取到经纪人微聊信息，请稍后重试");
                                    }
                                }
                            }
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("getWorkUserName error", error.getMessage(), error);
                    com.hjq.toast.ToastUtils.show("未获取到经纪人微聊信息，请稍后重试");
                }
            }
            ) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception ee) {
                        Trace.e(ee.toString());
                    }
                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(context).
                    getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the new-home details by GET, appending houseCode straight onto NEW_PROPERTY_DETAIL.
     * The "newhouse" chat then opens in every outcome: with the parsed details on success, and
     * with null details otherwise.
     */
    public static void getNewHousedPropertyInfo(String userCode, final Context context, final String userName, final String houseCode) {
        String url = URLConstant.NEW_PROPERTY_DETAIL + houseCode;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("NewHousedPropertyInfo", response.toString());
                try {
                    // Expects {code: 200, data: {data: {...}}}. A missing code makes getInt throw
                    // JSONException and a data field that is not an object makes the cast throw;
                    // both are caught below and fall back to the chat without details.
                    if (200 == response.getInt("code") && response.has("data")) {
                        JSONObject jsonResult = (JSONObject) response.get("data");
                        if (jsonResult.has("data")) {
                            JSONObject resData = (JSONObject) jsonResult.get("data");
                            NewPropertyDetailInfo propertyDetailInfo = GsonUtils.getEntity(resData.toString(), NewPropertyDetailInfo.class);
                            if (propertyDetailInfo != null) {
                                FYJumpUtils.checkChatType(userCode, context, userName, "newhouse", propertyDetailInfo, "");
                                // Returning here keeps the fallback call below from opening a
                                // second chat.
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 未取到房源详情时不带房源信息进入聊天
                FYJumpUtils.checkChatType(userCode, context, userName, "newhouse", null, "");
            }
        }, new BaseResponseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A network or server error still opens the chat, only without house details.
                FYJumpUtils.checkChatType(userCode, context, userName, "newhouse", null, "");
            }
        });
        VolleySingletonUtil.getInstance(context).getRequestQueue().add(jsonObjectRequest);
    }
}
