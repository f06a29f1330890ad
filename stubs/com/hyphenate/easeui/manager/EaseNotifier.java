// Stand-in for EaseIMKit's notifier: posts a notification for arriving chat messages on the
// "em_message_notification" channel and clears them on reset.
package com.hyphenate.easeui.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.mitetra.mkllovehome.R;

import java.util.List;

public class EaseNotifier {
    public static final String CHANNEL_ID = "em_message_notification";
    private static final int NOTIFY_ID = 341;

    private final Context context;
    private final NotificationManager manager;

    public EaseNotifier(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.ease_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void notify(List<EMMessage> messages) {
        if (messages.isEmpty()) {
            return;
        }
        EMMessage last = messages.get(messages.size() - 1);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(last.getFrom())
                .setContentText(EaseCommonUtils.getMessageDigest(last, context))
                .setNumber(messages.size())
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
    }

    public void reset() {
        manager.cancel(NOTIFY_ID);
    }
}
