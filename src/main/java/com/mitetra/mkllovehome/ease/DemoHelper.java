/*
 * Process-wide singleton that connects the chat SDKs to the app. init runs once per application
 * context: it starts the chat client, UI kit and call kit, registers getUserInfo as the kit's user
 * provider, registers the custom chat-row delegates and adds a message listener. That listener
 * raises notifications for incoming messages. For received, sent or recalled messages it also
 * posts a "message_change" event on LiveDataBus so that screens can refresh. Settings such as the
 * first-install flag live in the DemoModel that init creates, so getModel returns null and
 * isFirstInstall throws before init.
 */
package com.mitetra.mkllovehome.ease;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.manager.EaseMessageTypeSetManager;
import com.hyphenate.easeui.model.EaseEvent;
import com.mitetra.mkllovehome.beans.EMUserInfoBean;
import com.mitetra.mkllovehome.beans.EmGroupInfoBean;
import com.mitetra.mkllovehome.common.livedatas.LiveDataBus;
import com.mitetra.mkllovehome.common.model.DemoModel;
import com.mitetra.mkllovehome.ease.delegates.ChatPropertyCardAdapterDelegate;
import com.mitetra.mkllovehome.ease.delegates.NoSupportChatAdapterDelegate;
import com.mitetra.mkllovehome.ease.delegates.NotificationHouseAdapterDelegate;
import com.mitetra.mkllovehome.util.DBManager;

import java.util.List;

/**
 * Starts the IM parts (chat client, UI kit, call kit), supplies user profiles from the local database, registers
 * the app's chat rows, and turns message traffic into "message_change" notices and notifications.
 */
public class DemoHelper {
    private static DemoHelper instance;

    private Context context;
    private DemoModel demoModel;

    /**
     * The instance is created lazily, and the method is synchronized so that two threads cannot
     * create two instances.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // All contexts of a process share one application context, so any later call returns here.
        // This keeps the SDKs from being initialized twice and the message listener from being
        // added again.
        if (this.context == context.getApplicationContext()) {
            return;
        }
        this.context = context.getApplicationContext();
        demoModel = new DemoModel(this.context);
        EMClient.getInstance().init(this.context);
        EaseIM.getInstance().init(this.context);
        // The UI kit asks getUserInfo for nicknames and avatars. That method needs the context,
        // which is already set above.
        EaseIM.getInstance().setUserProvider(this::getUserInfo);
        EaseCallKit.getInstance().init(this.context);
        // The property card and house notification rows, and the "not supported" row for any other custom message.
        EaseMessageTypeSetManager.getInstance()
                .addMessageType(ChatPropertyCardAdapterDelegate.class)
                .addMessageType(NotificationHouseAdapterDelegate.class)
                .setDefaultDelegate(NoSupportChatAdapterDelegate.class);
        // postMessageChange uses postValue, so the event can be posted from whatever thread these
        // callbacks run on.
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Only received messages raise a notification. Sent and recalled messages only
                // trigger the refresh event.
                EaseIM.getInstance().getNotifier().notify(messages);
                postMessageChange();
            }

            @Override
            public void onMessageSent(EMMessage message) {
                postMessageChange();
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
                postMessageChange();
            }
        });
    }

    private void postMessageChange() {
        // Observers subscribe under the key "message_change", and the event name carries the same
        // string.
        LiveDataBus.get().with("message_change").postValue(EaseEvent.create("message_change", EaseEvent.TYPE.MESSAGE));
    }

    public EMClient getEMClient() {
        return EMClient.getInstance();
    }

    public DemoModel getModel() {
        return demoModel;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public String getCurrentUser() {
        return EMClient.getInstance().getCurrentUser();
    }

    /**
     * The stored profile of an IM user (for a group, of its agent), or null when the app has none.
     */
    public EaseUser getUserInfo(String username) {
        // Example: for name "g1" with no user row but a group row whose getImBzUserName is "a7",
        // the method returns a user named "g1" with a7's nickname and avatar.
        EMUserInfoBean bean = DBManager.getInstance(context).queryEMUserInfo(username);
        EmGroupInfoBean group = bean == null ? DBManager.getInstance(context).queryEMGroupInfo(username) : null;
        if (group != null) {
            bean = DBManager.getInstance(context).queryEMUserInfo(group.getImBzUserName());
        }
        if (bean == null) {
            return null;
        }
        // The returned user keeps the requested username, even when the profile came from the
        // group's user.
        EaseUser user = new EaseUser(username);
        user.setNickname(bean.getNickName());
        user.setAvatar(bean.getAvatar());
        return user;
    }

    public boolean isFirstInstall() {
        return demoModel.isFirstInstall();
    }
}
