// Stand-in for the Easemob chat SDK's com.hyphenate.push.platform.vivo.EMVivoMsgReceiver: the Vivo push receiver;
// hands the Vivo registration id to EMPushHelper.
package com.hyphenate.push.platform.vivo;

import android.content.Context;

import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class EMVivoMsgReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
        EMPushHelper.getInstance().onReceiveToken(EMPushType.VIVOPUSH, regId);
    }
}
