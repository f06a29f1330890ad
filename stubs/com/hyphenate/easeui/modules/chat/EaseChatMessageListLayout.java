// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout: the messages of one
// conversation in a RecyclerView, shown through the registered delegates. Loading the list marks the conversation's
// messages read (they are on screen).
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.manager.EaseMessageTypeSetManager;
import com.hyphenate.easeui.modules.chat.model.EaseChatItemStyleHelper;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageListLayout extends FrameLayout {
    private final RecyclerView recyclerView;
    private EaseMessageAdapter adapter;
    private String conversationId;
    private int chatType;

    public EaseChatMessageListLayout(Context context) {
        this(context, null);
    }

    public EaseChatMessageListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(String conversationId, int chatType, MessageListItemClickListener listener) {
        this.conversationId = conversationId;
        this.chatType = chatType;
        adapter = new EaseMessageAdapter(EaseMessageTypeSetManager.getInstance().createDelegates(), listener);
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getListView() {
        return recyclerView;
    }

    public EMConversation getConversation() {
        return EMClient.getInstance().chatManager().getConversation(conversationId,
                EaseCommonUtils.toConversationType(chatType), true);
    }

    public boolean isGroupChat() {
        return chatType == EaseCommonUtils.CHAT_TYPE_GROUP;
    }

    public void setItemSenderBackground(Drawable drawable) {
        EaseChatItemStyleHelper.getInstance().getStyle().setSenderBgDrawable(drawable);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemReceiverBackground(Drawable drawable) {
        EaseChatItemStyleHelper.getInstance().getStyle().setReceiverBgDrawable(drawable);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshMessages() {
        EMConversation conversation = getConversation();
        List<EMMessage> messages = conversation == null ? new ArrayList<>() : conversation.getAllMessages();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        adapter.setData(messages);
    }

    public void refreshToLatest() {
        refreshMessages();
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
