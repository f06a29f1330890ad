// Stand-in for EaseIMKit's notifier: posts a notification for arriving chat messages on the
// "em_message_notification" channel and clears them on reset. Tapping it opens the app's launch screen with the
// extras a push notification carries: f (sender), t (receiver), m (message id), g (group id for group chats).
package com.hyphenate.easeui.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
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

    /**
     * Unlike EaseIMKit, which checks its settings on whether and how to alert, plays a tone or
     * vibrates, and posts only while the app is in the background, this stub posts on every call
     * with a non-empty list.
     */
    public void notify(List<EMMessage> messages) {
        if (messages.isEmpty()) {
            return;
        }
        EMMessage last = messages.get(messages.size() - 1);
        EaseUser user = EaseIM.getInstance().getUserProvider() == null ? null
                : EaseIM.getInstance().getUserProvider().getUser(last.getFrom());
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(user != null ? user.getNickname() : last.getFrom())
                .setContentText(EaseCommonUtils.getMessageDigest(last, context))
                .setNumber(messages.size())
                .setAutoCancel(true);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.putExtra("f", last.getFrom());
            intent.putExtra("t", last.getTo());
            intent.putExtra("m", last.getMsgId());
            if (last.getChatType() == EMMessage.ChatType.GroupChat) {
                intent.putExtra("g", last.getTo());
            }
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    public void reset() {
        manager.cancel(NOTIFY_ID);
    }
}
