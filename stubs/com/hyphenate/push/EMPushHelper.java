// Stand-in for the Easemob chat SDK's com.hyphenate.push.EMPushHelper: takes the push token a device push channel
// hands over; the chat server it would be bound to is not there, so it is not kept.
package com.hyphenate.push;

public class EMPushHelper {
    private static final EMPushHelper INSTANCE = new EMPushHelper();

    public static EMPushHelper getInstance() {
        return INSTANCE;
    }

    public void onReceiveToken(EMPushType type, String token) {
    }
}
