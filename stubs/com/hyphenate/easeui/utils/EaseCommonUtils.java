// Stand-in for EaseIMKit's com.hyphenate.easeui.utils.EaseCommonUtils: the chat type number the chat screen takes
// (1 single, 2 group, 3 chat room) for a conversation, and message digests for lists.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.mitetra.mkllovehome.R;

public class EaseCommonUtils {
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;
    public static final int CHAT_TYPE_ROOM = 3;

    public static int getChatType(EMConversation conversation) {
        switch (conversation.getType()) {
            case GroupChat:
                return CHAT_TYPE_GROUP;
            case ChatRoom:
                return CHAT_TYPE_ROOM;
            default:
                return CHAT_TYPE_SINGLE;
        }
    }

    public static EMMessage.ChatType toMessageChatType(int chatType) {
        if (chatType == CHAT_TYPE_GROUP) {
            return EMMessage.ChatType.GroupChat;
        } else if (chatType == CHAT_TYPE_ROOM) {
            return EMMessage.ChatType.ChatRoom;
        }
        return EMMessage.ChatType.Chat;
    }

    public static EMConversation.EMConversationType toConversationType(int chatType) {
        if (chatType == CHAT_TYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == CHAT_TYPE_ROOM) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /**
     * One line describing a message, as conversation lists show it.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return context.getString(R.string.ease_digest_picture);
            case VIDEO:
                return context.getString(R.string.ease_digest_video);
            // Only text, image and video get their own digest here, and every other type is taken
            // as a custom body whose optional "title" follows the custom label; EaseIMKit's method
            // also has separate digests for voice, file and location messages.
            default:
                EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                String title = body.getParams().get("title");
                return context.getString(R.string.ease_digest_custom) + (title == null ? "" : title);
        }
    }
}
