// Stand-in for com.vivo.push.sdk.OpenClientPushMessageReceiver (Vivo push, a device push service): a
// BroadcastReceiver that turns the broadcast it gets into a callback. ACTION_NOTIFICATION_CLICKED with
// extras EXTRA_TITLE/EXTRA_CONTENT calls onNotificationMessageClicked; ACTION_RECEIVE_REG_ID with
// EXTRA_REG_ID calls onReceiveRegId. Subclasses override the callbacks they need.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_CLICKED = "com.vivo.push.action.NOTIFICATION_CLICKED";
    public static final String ACTION_RECEIVE_REG_ID = "com.vivo.push.action.RECEIVE_REG_ID";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_REG_ID = "reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, new UPSNotificationMessage(
                    intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT)));
        } else if (ACTION_RECEIVE_REG_ID.equals(intent.getAction())) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
