/*
 * Opens the app's launch screen when a Meizu push notification is tapped, passing on the sender,
 * recipient, message and optional group read from the notification's JSON content.
 */
package com.mitetra.mkllovehome.common.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.push.platform.meizu.EMMzMsgReceiver;
import com.hyphenate.util.EMLog;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONObject;

public class MeizuMsgReceiver extends EMMzMsgReceiver {
    /**
     * log tag
     */
    private static final String TAG = "MeizuMsgReceiver";


    /**
     * 打开应用后，可通过getIntent获取推送的消息内容
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage event) {
        Log.i(TAG, "onNotificationClicked: " + event.toString());
        try {
            String title = event.getContent();
            // The content must be a JSON object; any parse failure jumps to the catch below, so
            // the tap is only logged.
            JSONObject jobj = new JSONObject(title);
            EMLog.i(TAG, "onReceivePassThroughMessage get extras: " + jobj.toString());
            // optString gives an empty string for a missing key, so a payload without "f" opens
            // nothing.
            String from = jobj.optString("f");
            String to = jobj.optString("t");
            String groupId = jobj.optString("g");
            String message = jobj.optString("m");
            /**
             * 注意，如果要实现点击通知弹起对应的聊天界面，请做以下操作
             * 但要在manifest文件注册自己的主页面，和修改动作!
             */
            if (!TextUtils.isEmpty(from)) {
                Intent intent = context.getPackageManager().
                        getLaunchIntentForPackage(context.getPackageName());//你自己应用的主页面
                // Needed because the activity is started from a receiver context, which has no
                // task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("f", from);
                intent.putExtra("t", to);
                intent.putExtra("m", message);
                // The "g" extra is left out entirely when the payload has no group id.
                if (!TextUtils.isEmpty(groupId)) {
                    intent.putExtra("g", groupId);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            EMLog.e(TAG, "onNotificationClicked failed: " + Log.getStackTraceString(e));
        }
    }
}
