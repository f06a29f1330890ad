// Stand-in for com.meizu.cloud.pushsdk.MzPushMessageReceiver (Meizu push, a device push service): a
// BroadcastReceiver that turns the broadcast it gets into a callback. ACTION_NOTIFICATION_CLICKED with
// extras EXTRA_TITLE/EXTRA_CONTENT calls onNotificationClicked; ACTION_REGISTER with EXTRA_PUSH_ID
// calls onRegister. Subclasses override the callbacks they need.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;

public class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_CLICKED = "com.meizu.cloud.pushsdk.action.NOTIFICATION_CLICKED";
    public static final String ACTION_REGISTER = "com.meizu.cloud.pushsdk.action.REGISTER";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_PUSH_ID = "push_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            onNotificationClicked(context,
                    new MzPushMessage(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT)));
        } else if (ACTION_REGISTER.equals(intent.getAction())) {
            onRegister(context, intent.getStringExtra(EXTRA_PUSH_ID));
        }
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onRegister(Context context, String pushId) {
    }
}
