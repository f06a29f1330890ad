// Stand-in for EaseIMKit's com.hyphenate.easeui.viewholder.EaseChatRowViewHolder: holds one EaseChatRow; bubble
// taps the item click listener leaves unhandled come to onBubbleClick.
package com.hyphenate.easeui.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.model.styles.EaseMessageListItemStyle;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowViewHolder extends RecyclerView.ViewHolder {
    private final MessageListItemClickListener itemClickListener;

    public EaseChatRowViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public EaseChatRow getChatRow() {
        return (EaseChatRow) itemView;
    }

    public void setData(EMMessage message, int position, boolean showTime, EaseMessageListItemStyle itemStyle) {
        getChatRow().setUpView(message, position, showTime, itemClickListener, this::onBubbleClick, itemStyle);
    }

    public void onBubbleClick(EMMessage message) {
    }
}
