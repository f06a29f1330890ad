package com.mitetra.mkllovehome.ease;

import android.content.Context;
import android.util.Log;

/**
 * Huawei push registration. A token comes from Huawei Mobile Services through the HMS push SDK, which this build
 * does not contain, so no Huawei token is handed to the chat client.
 */
public class HMSPushHelper {
    private static final String TAG = "HMSPushHelper";
    private static final HMSPushHelper INSTANCE = new HMSPushHelper();

    public static HMSPushHelper getInstance() {
        return INSTANCE;
    }

    public void getHMSToken(Context context) {
        Log.i(TAG, "Huawei push is not available in this build");
    }
}
