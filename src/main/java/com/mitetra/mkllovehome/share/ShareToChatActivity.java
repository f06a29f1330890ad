/*
 * Hosts the conversation list used to send a listing card to a chat. start stores the ShareModle
 * in the intent under "shareBean". onCreate copies that same extra into a MessageFragment's
 * arguments under the same key, and the fragment puts itself into share mode from that key.
 */
package com.mitetra.mkllovehome.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.BaseActivity;
import com.mitetra.mkllovehome.fragment.MessageFragment;
import com.mitetra.mkllovehome.util.StatusBarUtil;

/**
 * 分享面板"房源卡片"：在会话列表（MessageFragment 的分享模式，参数 shareBean）中选一个会话，
 * 确认后把房源卡片发到该聊天，本页随之关闭。
 */
public class ShareToChatActivity extends BaseActivity {

    public static void start(Context context, ShareModle shareModle) {
        Intent intent = new Intent(context, ShareToChatActivity.class);
        intent.putExtra("shareBean", shareModle);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_chat);
        StatusBarUtil.setPadding(this, findViewById(R.id.fatherContain));
        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText("选择聊天");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding again would stack a second list on top.
        if (savedInstanceState == null) {
            MessageFragment fragment = new MessageFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("shareBean", getIntent().getSerializableExtra("shareBean"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_share_chat, fragment).commit();
        }
    }
}
