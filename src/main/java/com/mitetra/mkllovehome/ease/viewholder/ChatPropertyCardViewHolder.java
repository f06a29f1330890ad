/*
 * Handles taps on house-card chat bubbles. After the base click handling, it reads the houseCode
 * and houseType params of a houseCard custom message and opens the matching detail screen through
 * IntentTool. The static create method builds a chatRowPropertyCard itself and wraps it, as an
 * alternative to the delegate's path.
 */
package com.mitetra.mkllovehome.ease.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.mitetra.mkllovehome.ease.views.chatRowPropertyCard;
import com.mitetra.mkllovehome.util.IntentTool;

import java.util.Map;

public class ChatPropertyCardViewHolder extends EaseChatRowViewHolder {


    public ChatPropertyCardViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }
    /**
     * Builds the row view directly from the parent's context, so the holder can be made without
     * going through the adapter delegate.
     */
    public static ChatPropertyCardViewHolder create(ViewGroup parent, boolean isSender,
                                                    MessageListItemClickListener itemClickListener) {
        chatRowPropertyCard chatRow = new chatRowPropertyCard(parent.getContext(), isSender);
        return new ChatPropertyCardViewHolder(chatRow, itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        if(message.getType() == EMMessage.Type.CUSTOM){
            EMCustomMessageBody messageBody = (EMCustomMessageBody) message.getBody();
            if(messageBody.event().equals("houseCard")){
                Map<String, String> stringStringMap = messageBody.getParams();
                // An empty param map does nothing; a missing houseCode key is passed on as null.
                if(stringStringMap.size()>0){
                    String houseCode = stringStringMap.get("houseCode");
                    String houseType = stringStringMap.get("houseType");
                    // Matching ignores case, so Rent opens the rent detail; any other houseType,
                    // or none at all, leaves the tap with no navigation.
                    if("secondhand".equalsIgnoreCase(houseType)){
                        IntentTool.startActivityErShouDetail(getContext(), houseCode);
                    }else if("newhouse".equalsIgnoreCase(houseType)){
                        IntentTool.startActivityNewHoseDetail(getContext(), houseCode);
                    }else if("rent".equalsIgnoreCase(houseType)){
                        IntentTool.startActivityRentDetail(getContext(), houseCode);
                    }
                }
            }
        }
    }
}
