package com.mitetra.mkllovehome.ease.viewholder;

import android.view.View;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

/**
 * Holder for rows of messages the app cannot show; a bubble tap does nothing.
 */
public class ChatPropertyNoSupportViewHolder extends EaseChatRowViewHolder {

    public ChatPropertyNoSupportViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }
}
