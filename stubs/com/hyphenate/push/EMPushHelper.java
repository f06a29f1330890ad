// Stand-in for the Easemob chat SDK's com.hyphenate.push.EMPushHelper: keeps the push token a device push channel
// handed over (the chat server it would be bound to is not there).
package com.hyphenate.push;

public class EMPushHelper {
    private static final EMPushHelper INSTANCE = new EMPushHelper();

    private EMPushType pushType = EMPushType.NORMAL;
    private String pushToken;

    public static EMPushHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void onReceiveToken(EMPushType type, String token) {
        pushType = type;
        pushToken = token;
    }

    public synchronized EMPushType getPushType() {
        return pushType;
    }

    public synchronized String getPushToken() {
        return pushToken;
    }
}
