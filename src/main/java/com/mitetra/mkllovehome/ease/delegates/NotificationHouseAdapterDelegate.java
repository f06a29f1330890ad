/*
 * Plugs notification house-card messages into the EaseUI message list. Custom messages whose event
 * is notificationHouseCard are claimed, drawn with a NotificationHouseChatRow and given a
 * NotificationHouseViewHolder, whose bubble tap opens a house detail screen.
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
import com.mitetra.mkllovehome.ease.viewholder.NotificationHouseViewHolder;
import com.mitetra.mkllovehome.ease.views.NotificationHouseChatRow;

public class NotificationHouseAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // Checking the type first guards the cast below; a text or image message returns false
        // without its body being touched.
        if(item.getType() == EMMessage.Type.CUSTOM){
            EMCustomMessageBody emCustomMessageBody = (EMCustomMessageBody) item.getBody();
            // Exact, case-sensitive match, so a houseCard event is not matched here, and a null
            // event returns false.
            if("notificationHouseCard".equals(emCustomMessageBody.event())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void setListItemClickListener(MessageListItemClickListener itemClickListener) {
        super.setListItemClickListener(itemClickListener);
    }

    @Override
    protected EaseChatRow getEaseChatRow(@NonNull ViewGroup parent, boolean isSender) {
        // The row is built for the sender or receiver side according to isSender.
        return new NotificationHouseChatRow(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new NotificationHouseViewHolder(view, itemClickListener);
    }
}
