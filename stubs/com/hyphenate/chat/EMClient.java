// Stand-in for the Easemob chat SDK's com.hyphenate.chat.EMClient: the chat client. With no chat server, signing in
// checks the name and password are given and keeps the signed-in user on the device (restored by init, like the
// SDK's auto login); the managers hold the chat data locally.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int INVALID_USER_NAME = 101;
    public static final int USER_AUTHENTICATION_FAILED = 202;

    private static final String PREFS = "em_client";
    private static final String KEY_USER = "current_user";
    private static final EMClient INSTANCE = new EMClient();

    private Context context;
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        currentUser = prefs().getString(KEY_USER, null);
    }

    public Context getContext() {
        return context;
    }

    public void login(String userName, String password, EMCallBack callBack) {
        synchronized (this) {
            if (currentUser != null) {
                callBack.onError(USER_ALREADY_LOGIN, "The user is already logged in");
                return;
            }
            if (TextUtils.isEmpty(userName)) {
                callBack.onError(INVALID_USER_NAME, "Invalid user name");
                return;
            }
            // Any non-empty password signs in here, unlike the SDK, which checks the name and
            // password with the chat server and fails on a wrong pair.
            if (TextUtils.isEmpty(password)) {
                callBack.onError(USER_AUTHENTICATION_FAILED, "User authentication failed");
                return;
            }
            currentUser = userName;
            if (context != null) {
                prefs().edit().putString(KEY_USER, userName).apply();
            }
        }
        callBack.onSuccess();
    }

    /**
     * The unbindToken flag is ignored in this stub, whereas in the SDK passing true also unbinds
     * the device's push token from the server.
     */
    public void logout(boolean unbindToken) {
        synchronized (this) {
            currentUser = null;
            if (context != null) {
                prefs().edit().remove(KEY_USER).apply();
            }
        }
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        logout(unbindToken);
        callBack.onSuccess();
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * Signed in means connected: there is no network link to lose.
     */
    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
