/*
 * Handles taps on notification house-card bubbles. After the base click handling, it reads
 * houseCode from a notificationHouseCard custom message and opens a detail screen through
 * IntentTool, with no houseType switch.
 */
package com.mitetra.mkllovehome.ease.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.mitetra.mkllovehome.ease.views.NotificationHouseChatRow;
import com.mitetra.mkllovehome.util.IntentTool;

import java.util.Map;

public class NotificationHouseViewHolder extends EaseChatRowViewHolder {



    public NotificationHouseViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }
    public static ChatPropertyCardViewHolder create(ViewGroup parent, boolean isSender,
                                                    MessageListItemClickListener itemClickListener) {
        NotificationHouseChatRow chatRow = new NotificationHouseChatRow(parent.getContext(), isSender);
        return new ChatPropertyCardViewHolder(chatRow, itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        // The type check guards the cast to EMCustomMessageBody below.
        if(message.getType() == EMMessage.Type.CUSTOM){
            EMCustomMessageBody messageBody = (EMCustomMessageBody) message.getBody();
            if(messageBody.event().equals("notificationHouseCard")){
                Map<String, String> stringStringMap = messageBody.getParams();
                // An empty param map skips navigation; without a houseCode key, null is passed to
                // IntentTool.
                if(stringStringMap.size()>0){
                    String houseCode = stringStringMap.get("houseCode");
                    // Every notification card opens the same detail screen that a secondhand house
                    // card opens in ChatPropertyCardViewHolder.
                    IntentTool.startActivityErShouDetail(getContext(), houseCode);
                }
            }
        }
    }
}
