/*
 * Handles two vivo push callbacks: a tapped notification reopens the app's launch screen with the
 * "f", "t", "m" and optional "g" values from the notification's JSON content, and a new
 * registration id is handed to EMPushHelper as a vivo token.
 */
package com.mitetra.mkllovehome.common.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.platform.vivo.EMVivoMsgReceiver;
import com.hyphenate.util.EMLog;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONObject;

public class VivoMsgReceiver extends EMVivoMsgReceiver {

    /**
     * 通知栏消息点击事件
     * @param context
     * @param ups
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage ups) {
        Log.e ("VivoMsgReceiver", "onNotificationMessageClicked");
        try {
            String title = ups.getContent();
            // Non-JSON content throws here and is only logged by the catch, so no screen opens.
            JSONObject jobj = new JSONObject (title);
            EMLog.i ( "PushMessageReceiver", "onReceivePassThroughMessage get extras: " + jobj.toString());
            // A missing "f" becomes an empty string, which skips the launch below.
            String from = jobj.optString("f");
            String to = jobj.optString("t");
            String groupId = jobj.optString("g");
            String message = jobj.optString("m");
            /**
             * 注意，如果要实现点击通知弹起对应的聊天界面，请做以下操作
             * 但要在manifest文件注册自己的主页面，和修改动作!
             */
            if(!TextUtils.isEmpty(from)){
                Intent intent = context.getPackageManager().
                        getLaunchIntentForPackage(context.getPackageName());//你自己应用的主页面
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity outside an activity
                // context, as here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("f", from);
                intent.putExtra( "t", to);
                intent.putExtra( "m", message);
                if(!TextUtils.isEmpty(groupId)){
                    intent.putExtra( "g", groupId);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e ("VivoMsgReceiver", "onNotificationMessageClicked failed", e);
        }
    }

    @Override
    public void onReceiveRegId(final Context context,final String regId) {
        // Forwards the id tagged as VIVOPUSH; nothing else is stored in this receiver.
        EMPushHelper.getInstance()
                .onReceiveToken(EMPushType.VIVOPUSH, regId);
    }
}
