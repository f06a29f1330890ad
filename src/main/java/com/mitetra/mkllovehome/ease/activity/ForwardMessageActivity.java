/*
 * Screen that re-sends an existing message to another conversation. actionStart passes the message
 * id as an extra, initIntent reads it back, initView finds the conversation list and initData
 * loads it. Tapping a row opens a confirm dialog whose confirm button calls forwardTo. forwardTo
 * copies the stored message's type, body and extension fields into a new outgoing message and
 * sends it to the chosen conversation. It then posts a "message_forward" event carrying a success
 * text on LiveDataBus and closes the screen.
 */
package com.mitetra.mkllovehome.ease.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.modules.conversation.EaseConversationListLayout;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.BaseInitActivity;
import com.mitetra.mkllovehome.common.dialog.DemoDialogFragment;
import com.mitetra.mkllovehome.common.dialog.SimpleDialogFragment;
import com.mitetra.mkllovehome.common.livedatas.LiveDataBus;
import com.mitetra.mkllovehome.util.StatusBarUtil;

/**
 * Forwards one message (extra "msgId") to a conversation picked from the list, after a confirm dialog.
 */
public class ForwardMessageActivity extends BaseInitActivity {
    private static final String EXTRA_MSG_ID = "msgId";

    private String msgId;
    private EaseConversationListLayout listLayout;

    public static void actionStart(Activity activity, String msgId) {
        Intent intent = new Intent(activity, ForwardMessageActivity.class);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_forward_message;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        msgId = intent.getStringExtra(EXTRA_MSG_ID);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setPadding(this, findViewById(R.id.demo_forward_root));
        findViewById(R.id.demo_forward_back).setOnClickListener(v -> finish());
        listLayout = findViewById(R.id.demo_forward_list);
        // This layout is shown when there are no conversations to choose from.
        listLayout.getListAdapter().setEmptyLayoutId(R.layout.ease_layout_default_no_conversation_data);
    }

    @Override
    protected void initListener() {
        super.initListener();
        listLayout.setListener(new EaseConversationListLayout.Listener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's info object is cast to EMConversation, so a row holding anything else
                // would throw ClassCastException.
                confirmForward((EMConversation) listLayout.getItem(position).getInfo());
            }

            // A long press does nothing; only a tap picks a target.
            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the same default list.
                listLayout.loadDefaultData();
            }

            @Override
            public void notifyItemChange(int position) {
                listLayout.notifyItemChanged(position);
            }

            @Override
            public void notifyAllChange() {
                listLayout.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        listLayout.loadDefaultData();
    }

    private void confirmForward(EMConversation conversation) {
        String id = conversation.conversationId();
        // The title shows the provider's nickname when a user provider is set and knows the id.
        // Otherwise it shows the raw conversation id, for example a group id that has no stored
        // profile.
        EaseUser user = EaseIM.getInstance().getUserProvider() == null ? null
                : EaseIM.getInstance().getUserProvider().getUser(id);
        new SimpleDialogFragment.Builder(this)
                .setTitle(getString(R.string.demo_forward_confirm, user != null ? user.getNickname() : id))
                .setOnConfirmClickListener(R.string.demo_confirm, new DemoDialogFragment.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        forwardTo(conversation);
                    }
                })
                .showCancelButton(true)
                .show();
    }

    private void forwardTo(EMConversation conversation) {
        // The message is looked up again at confirm time. If it is no longer in local storage, the
        // screen closes without sending anything.
        EMMessage source = EMClient.getInstance().chatManager().getMessage(msgId);
        if (source == null) {
            finish();
            return;
        }
        // A new send message is built instead of resending the source, so it gets its own
        // identity. It shares the source's body object and receives a copy of its ext entries.
        EMMessage message = EMMessage.createSendMessage(source.getType());
        message.setBody(source.getBody());
        message.ext().putAll(source.ext());
        message.setTo(conversation.conversationId());
        // The chat type comes from the target conversation, not from the source. A one-to-one
        // message forwarded into a group is therefore sent as a group message.
        message.setChatType(EaseCommonUtils.toMessageChatType(EaseCommonUtils.getChatType(conversation)));
        EMClient.getInstance().chatManager().sendMessage(message);
        // The event is posted right after sendMessage returns, without waiting for any send
        // callback.
        LiveDataBus.get().with("message_forward")
                .postValue(EaseEvent.create(getString(R.string.demo_forward_success), EaseEvent.TYPE.MESSAGE));
        finish();
    }
}
