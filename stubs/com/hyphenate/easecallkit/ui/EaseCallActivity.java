// Stand-in for EaseCallKit's one-to-one call screen: shows who is called (nickname from EaseIM's user provider) and
// the kind of call; the hang-up button ends it.
package com.hyphenate.easecallkit.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.mitetra.mkllovehome.R;

/**
 * Shows the callee and call kind but carries no audio or video, unlike EaseCallKit's screen;
 * hang-up only closes it.
 */
public class EaseCallActivity extends Activity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_USER = "username";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_EXT = "ext";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_call);
        String user = getIntent().getStringExtra(EXTRA_USER);
        EaseUser easeUser = EaseIM.getInstance().getUserProvider() == null ? null
                : EaseIM.getInstance().getUserProvider().getUser(user);
        ((TextView) findViewById(R.id.ease_call_name)).setText(easeUser != null ? easeUser.getNickname() : user);
        boolean video = EaseCallType.SINGLE_VIDEO_CALL.name().equals(getIntent().getStringExtra(EXTRA_TYPE));
        ((TextView) findViewById(R.id.ease_call_state)).setText(video ? R.string.ease_call_video : R.string.ease_call_voice);
        findViewById(R.id.ease_call_hangup).setOnClickListener(v -> finish());
    }
}
