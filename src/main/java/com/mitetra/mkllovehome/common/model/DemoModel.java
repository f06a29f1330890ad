package com.mitetra.mkllovehome.common.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitetra.mkllovehome.util.DBManager;

/**
 * IM settings and per-conversation drafts kept in SharedPreferences.
 */
public class DemoModel {
    private static final String PREFS = "em_demo_model";
    private static final String KEY_MSG_ROAMING = "msg_roaming";
    private static final String KEY_SHOW_MSG_TYPING = "show_msg_typing";
    private static final String KEY_FIRST_INSTALL = "first_install";
    private static final String KEY_UNSEND_PREFIX = "unsend_msg_";

    private final Context context;
    private final SharedPreferences preferences;

    public DemoModel(Context context) {
        this.context = context.getApplicationContext();
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Whether chats load older messages from the server; there is no message history on a server here.
     */
    public boolean isMsgRoaming() {
        return preferences.getBoolean(KEY_MSG_ROAMING, false);
    }

    public boolean isShowMsgTyping() {
        return preferences.getBoolean(KEY_SHOW_MSG_TYPING, false);
    }

    /**
     * A contact is an IM user whose profile the app has stored.
     */
    public boolean isContact(String username) {
        return DBManager.getInstance(context).queryEMUserInfo(username) != null;
    }

    public void saveUnSendMsg(String conversationId, String msg) {
        preferences.edit().putString(KEY_UNSEND_PREFIX + conversationId, msg).apply();
    }

    public String getUnSendMsg(String conversationId) {
        return preferences.getString(KEY_UNSEND_PREFIX + conversationId, "");
    }

    public boolean isFirstInstall() {
        return preferences.getBoolean(KEY_FIRST_INSTALL, true);
    }

    public void setFirstInstall(boolean firstInstall) {
        preferences.edit().putBoolean(KEY_FIRST_INSTALL, firstInstall).apply();
    }
}
