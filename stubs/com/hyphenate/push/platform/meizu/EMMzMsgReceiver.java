// Stand-in for the Easemob chat SDK's com.hyphenate.push.platform.meizu.EMMzMsgReceiver: the Meizu push receiver;
// hands the Meizu push id to EMPushHelper.
package com.hyphenate.push.platform.meizu;

import android.content.Context;

import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

public class EMMzMsgReceiver extends MzPushMessageReceiver {
    @Override
    public void onRegister(Context context, String pushId) {
        EMPushHelper.getInstance().onReceiveToken(EMPushType.MEIZUPUSH, pushId);
    }
}
