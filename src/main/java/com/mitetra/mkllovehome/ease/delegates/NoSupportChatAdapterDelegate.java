/*
 * Supplies a catch-all row for chat messages: isForViewType accepts every message, getEaseChatRow
 * builds a NoSupportChatRow, and createViewHolder wraps it in a ChatPropertyNoSupportViewHolder.
 * The style, view-holder creation and click-listener overrides only forward to the base class, so
 * they keep its behaviour.
 */
package com.mitetra.mkllovehome.ease.delegates;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.model.styles.EaseMessageListItemStyle;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.mitetra.mkllovehome.ease.viewholder.ChatPropertyNoSupportViewHolder;
import com.mitetra.mkllovehome.ease.views.NoSupportChatRow;

public class NoSupportChatAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {

    @Override
    public EaseMessageListItemStyle createDefaultItemStyle() {
        return super.createDefaultItemStyle();
    }

    @Override
    public EaseChatRowViewHolder onCreateViewHolder(ViewGroup parent, String tag) {
        return super.onCreateViewHolder(parent, tag);
    }

    @Override
    public void setListItemClickListener(MessageListItemClickListener itemClickListener) {
        super.setListItemClickListener(itemClickListener);
    }

    @Override
    protected EaseChatRow getEaseChatRow(@NonNull ViewGroup parent, boolean isSender) {
        // isSender is passed through so the row is built for the sending or receiving side.
        return new NoSupportChatRow(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new ChatPropertyNoSupportViewHolder(view, itemClickListener);
    }

    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // Returns true for any message type and position without looking at the body, so it
        // matches every item, including those that a more specific delegate such as the house-card
        // one would also accept.
        return true;
    }
}
