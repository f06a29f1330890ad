/*
 * Connects the user with an agent by phone or IM chat through chained server calls. getPhoneNumber
 * asks for the agent's forwarding number and opens the dialer, falling back to the given direct
 * number whenever that lookup fails in any way. getWorkUserName turns the agent's work number into
 * an IM user name and passes it to checkChatType. checkChatType asks whether a chat group exists
 * and opens ChatActivity in group or single mode. Every request carries the access token from
 * authHeaders, and every chat start passes the JSON built by buildCardInfo from the property and
 * message.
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
import com.google.gson.internal.LinkedTreeMap;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.activitys.ChatActivity;
import com.mitetra.mkllovehome.beans.EmGroupInfoBean;
import com.mitetra.mkllovehome.beans.FYBaseResultInfo;
import com.mitetra.mkllovehome.beans.FYDetailBaseInfo;
import com.mitetra.mkllovehome.beans.NewHouseBaseBean;
import com.mitetra.mkllovehome.beans.NewPropertyDetailInfo;
import com.mitetra.mkllovehome.beans.SharePropertyCardInfo;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.module.secondhandler.PropertyCommonInfo;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 与经纪人联系的公共跳转：拨打经纪人的转接号码、打开与经纪人的聊天（附带房源卡片和留言）
 */
public class FYJumpUtils {

    /** ChatActivity 的 chatType：1 单聊，2 群聊 */
    private static final int CHAT_TYPE_SINGLE = 1;
    private static final int CHAT_TYPE_GROUP = 2;

    /**
     * 先向服务器取经纪人的转接号码（ZHUAN_JIE_HAO），取到后打开拨号界面；
     * 服务器返回失败或网络错误时提示后拨打 defaultPhone（为空则不拨）。
     */
    public static void getPhoneNumber(final Context context, String userCode, final String defaultPhone) {
        // The try also covers JSONObject.put, whose checked exception, like any failure while
        // queueing, ends in the same direct-number fallback as a server error.
        try {
            JSONObject params = new JSONObject();
            params.put("userCode", userCode);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.ZHUAN_JIE_HAO, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("getPhoneNumber success", response.toString());
                            FYBaseResultInfo fyBaseResultInfo = GsonUtils.getEntity(response.toString(), FYBaseResultInfo.class);
                            // Gson reads a JSON object in data as a LinkedTreeMap, hence the map
                            // cast. A code other than 200, a non-object data or an empty phoneNum
                            // all fall through to the direct number.
                            if (fyBaseResultInfo != null && fyBaseResultInfo.code == 200
                                    && fyBaseResultInfo.data instanceof LinkedTreeMap) {
                                String phoneNum = (String) ((LinkedTreeMap) fyBaseResultInfo.data).get("phoneNum");
                                if (!TextUtils.isEmpty(phoneNum)) {
                                    callPhone(context, phoneNum);
                                    // Returning here keeps the fallback below from also opening
                                    // the dialer.
                                    return;
                                }
                            }
                            ToastUtils.show("呼叫转接失败，继续拨打将显示真实号码");
                            callPhone(context, defaultPhone);
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The parent logs the error and, depending on its kind, shows its own network
                    // message or refreshes the stored login; then this fallback shows its message
                    // and dials.
                    super.onErrorResponse(error);
                    ToastUtils.show("呼叫转接失败，继续拨打将显示真实号码");
                    callPhone(context, defaultPhone);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    return authHeaders();
                }
            };
            // The request runs asynchronously, so the listeners use this context later, when the
            // response or error arrives.
            VolleySingletonUtil.getInstance(context).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("呼叫转接失败，继续拨打将显示真实号码");
            callPhone(context, defaultPhone);
        }
    }

    /**
     * ACTION_DIAL 只打开拨号界面并填好号码，不直接拨出。空号码不做任何事。
     */
    private static void callPhone(Context context, String phone) {
        // defaultPhone may be empty, in which case a failed lookup only shows the toast.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 由经纪人工号取其环信用户名（GETWORKUSERNAME），再决定单聊或群聊并打开聊天。
     *
     * @param houseType "secondhand" / "rent" / "newhouse"，决定房源卡片的样式
     * @param property  FYDetailBaseInfo、NewHouseBaseBean.DataDTO.Bean、NewPropertyDetailInfo 或 null（不发卡片）
     * @param leaveMsg  发完卡片后自动发送的文字，可为空
     */
    public static void getWorkUserName(final String userCode, final Context context, final String houseType,
                                       final Object property, final String leaveMsg) {
        try {
            // The work number goes in the query string as the userName parameter; the POST carries
            // no body.
            String url = URLConstant.GETWORKUSERNAME + "?userName=" + userCode;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("getWorkUserName success", response.toString());
                            FYBaseResultInfo userName = GsonUtils.getEntity(response.toString(), FYBaseResultInfo.class);
                            // A response that cannot be parsed ends here silently, with no message
                            // to the user.
                            if (userName == null) {
                                return;
                            }
                            // Only a non-empty string in data counts as an IM user name. Otherwise
                            // the server's message is shown, or a generic one when it sent none.
                            if (userName.data instanceof String && !TextUtils.isEmpty((String) userName.data)) {
                                checkChatType(userCode, context, (String) userName.data, houseType, property, leaveMsg);
                            } else if (!TextUtils.isEmpty(userName.message)) {
                                ToastUtils.show(userName.message);
                            } else {
                                ToastUtils.show("未获取到经纪人微聊信息，请稍后重试");
                            }
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    ToastUtils.show("未获取到经纪人微聊信息，请稍后重试");
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    return authHeaders();
                }
            };
            VolleySingletonUtil.getInstance(context).getRequestQueue().add(request);
        } catch (Exception e) {
            // A failure while building or queueing this request shows nothing to the user.
            e.printStackTrace();
        }
    }

    /**
     * 问服务器当前用户与该经纪人之间是否已有聊天群（GET_GROUP_ID，按经纪人工号）：
     * 有则把群信息存入本地并打开群聊，没有或请求失败则与经纪人的环信账号单聊。
     */
    public static void checkChatType(final String userCode, final Context context, final String imUserName,
                                     final String houseType, final Object property, final String leaveMsg) {
        // Built once, before the request, so the group, single and exception paths all open the
        // chat with the same card.
        final String cardInfo = buildCardInfo(houseType, property, leaveMsg);
        try {
            String url = URLConstant.GET_GROUP_ID + "?workNo=" + userCode;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("checkChatType success", response.toString());
                            // optInt gives 0 for a missing code, so anything but an explicit 200
                            // with an object in data leads to single chat.
                            JSONObject data = response.optInt("code") == 200 ? response.optJSONObject("data") : null;
                            EmGroupInfoBean group = data == null ? null : GsonUtils.getEntity(data.toString(), EmGroupInfoBean.class);
                            if (group != null && !TextUtils.isEmpty(group.getGroupsId())) {
                                // Stored first, so the group's profile is in the local database,
                                // one row per groupsId, before ChatActivity opens.
                                DBManager.getInstance(context).insertEMGroupInfo(group);
                                ChatActivity.actionStart(context, group.getGroupsId(), CHAT_TYPE_GROUP, cardInfo);
                            } else {
                                ChatActivity.actionStart(context, imUserName, CHAT_TYPE_SINGLE, cardInfo);
                            }
                        }
                    }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // super is not called here: a failed group lookup shows no toast and refreshes
                    // no login, it only falls back to single chat.
                    Log.e("checkChatType", "no chat group, single chat", error);
                    ChatActivity.actionStart(context, imUserName, CHAT_TYPE_SINGLE, cardInfo);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    return authHeaders();
                }
            };
            VolleySingletonUtil.getInstance(context).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
            ChatActivity.actionStart(context, imUserName, CHAT_TYPE_SINGLE, cardInfo);
        }
    }

    /**
     * 直接与环信用户单聊，只带留言不带房源卡片
     */
    public static void startSingleChat(String imUserName, Context context, String leaveMsg) {
        // Skips both server lookups; with an empty leaveMsg the card info passed is an empty
        // string.
        ChatActivity.actionStart(context, imUserName, CHAT_TYPE_SINGLE, buildCardInfo(null, null, leaveMsg));
    }

    /**
     * 组装 ChatFragment 读取的 propertyCardInfo JSON：有房源时是房源卡片（含留言），
     * 只有留言时卡片标题为空、只发文字，两者都没有时返回空串。
     */
    private static String buildCardInfo(String houseType, Object property, String leaveMsg) {
        SharePropertyCardInfo cardInfo;
        // Order matters: a new-house bean is matched first whatever houseType says, and houseType
        // is consulted only for rent. For example, houseType "rent" with an FYDetailBaseInfo gives
        // the rent card, while "secondhand" with the same object reaches the card-and-text branch.
        if (property instanceof NewHouseBaseBean.DataDTO.Bean) {
            cardInfo = PropertyCommonInfo.propertyNewHouseCardInfo(property);
        } else if ("rent".equals(houseType) && property instanceof FYDetailBaseInfo) {
            cardInfo = PropertyCommonInfo.propertyRentCardInfo(property);
        } else if (property instanceof FYDetailBaseInfo || property instanceof NewPropertyDetailInfo) {
            cardInfo = PropertyCommonInfo.propertyCardAndTextInfo(property, leaveMsg);
        } else if (!TextUtils.isEmpty(leaveMsg)) {
            // No property but a message gives an empty card whose only content is the message set
            // below.
            cardInfo = new SharePropertyCardInfo();
        } else {
            return "";
        }
        // Overwrites whatever messageContent the PropertyCommonInfo helpers set, so every
        // non-empty result carries exactly leaveMsg.
        cardInfo.messageContent = leaveMsg;
        return GsonUtils.object2Str(cardInfo);
    }

    /**
     * Called each time Volley asks a request for its headers, so the token is the one in
     * ConstantValue at that moment, sent as the bare Authorization value.
     */
    private static HashMap<String, String> authHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
        return headers;
    }
}
