// Stand-in for the customised EaseCallKit's com.hyphenate.easecallkit.EaseCallKit. Calls need a device and an RTC
// service that are not here: startSingleCall (with the fork's group-id argument) opens a plain call screen that
// shows who is called and can hang up.
package com.hyphenate.easecallkit;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easecallkit.ui.EaseCallActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EaseCallKit {
    private static final EaseCallKit INSTANCE = new EaseCallKit();

    private Context context;

    public static EaseCallKit getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startSingleCall(EaseCallType type, String user, String groupId, Map<String, Object> ext) {
        Intent intent = new Intent(context, EaseCallActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EaseCallActivity.EXTRA_TYPE, type.name())
                .putExtra(EaseCallActivity.EXTRA_USER, user)
                .putExtra(EaseCallActivity.EXTRA_GROUP_ID, groupId)
                .putExtra(EaseCallActivity.EXTRA_EXT, ext == null ? null : (Serializable) new HashMap<>(ext));
        context.startActivity(intent);
    }
}
