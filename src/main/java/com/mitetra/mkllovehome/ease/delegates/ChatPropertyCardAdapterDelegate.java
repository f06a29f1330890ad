/*
 * Plugs house-card chat messages into the EaseUI message list. isForViewType claims custom
 * messages whose event is houseCard, getEaseChatRow builds a chatRowPropertyCard row for the
 * sender or receiver side, and createViewHolder wraps that row in a ChatPropertyCardViewHolder
 * that handles taps.
 */
package com.mitetra.mkllovehome.ease.delegates;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.mitetra.mkllovehome.ease.viewholder.ChatPropertyCardViewHolder;
import com.mitetra.mkllovehome.ease.views.chatRowPropertyCard;

public class ChatPropertyCardAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // The type check must come first, because the cast to EMCustomMessageBody is only valid
        // for custom messages.
        if(item.getType() == EMMessage.Type.CUSTOM){
            EMCustomMessageBody emCustomMessageBody = (EMCustomMessageBody) item.getBody();
            // The constant is on the left, so a null event yields false rather than throwing.
            if("houseCard".equals(emCustomMessageBody.event())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void setListItemClickListener(MessageListItemClickListener itemClickListener) {
        // Pass-through, so behaviour is the same as the base class.
        super.setListItemClickListener(itemClickListener);
    }

    @Override
    protected EaseChatRow getEaseChatRow(@NonNull ViewGroup parent, boolean isSender) {
        return new chatRowPropertyCard(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new ChatPropertyCardViewHolder(view, itemClickListener);
    }
}
