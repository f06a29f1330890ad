// Stand-in for EaseCallKit's multi-party video call screen (extras isComingCall, username, channelName, and the
// fork's isRouter): shows the channel joined; the hang-up button leaves it.
package com.hyphenate.easecallkit.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.router.RouterConstant;

@Route(path = RouterConstant.ROUTER_MEETING, extras = RouterConstant.EXTRA_MEETING)
public class EaseMultipleVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_call);
        ((TextView) findViewById(R.id.ease_call_name)).setText(getIntent().getStringExtra("channelName"));
        ((TextView) findViewById(R.id.ease_call_state)).setText(getIntent().getBooleanExtra("isComingCall", false)
                ? R.string.ease_call_incoming_meeting : R.string.ease_call_meeting);
        findViewById(R.id.ease_call_hangup).setOnClickListener(v -> finish());
    }
}
