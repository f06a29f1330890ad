/*
 * Wraps the chat client's chat manager for listing, deleting and marking conversations read. The
 * list is a sorted copy of the manager's conversations, so adding or removing entries leaves the
 * manager's own map alone.
 */
package com.mitetra.mkllovehome.common.model.repositories;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conversation access on the chat client's chat manager.
 */
public class EMChatManagerRepository {

    public EMChatManager getChatManager() {
        return EMClient.getInstance().chatManager();
    }

    /**
     * The stored conversations, latest message first.
     */
    public List<Object> loadConversationListFromCache() {
        List<EMConversation> conversations = new ArrayList<>(getChatManager().getAllConversations().values());
        // Compares b to a for newest first: last messages at 200 and 500 put the 500 one ahead;
        // conversations without messages count as 0 and sink to the end.
        Collections.sort(conversations, (a, b) -> Long.compare(lastTime(b), lastTime(a)));
        return new ArrayList<>(conversations);
    }

    public boolean deleteConversationById(String conversationId) {
        return getChatManager().deleteConversation(conversationId, true);
    }

    public void makeConversationRead(String conversationId) {
        EMConversation conversation = getChatManager().getConversation(conversationId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    private static long lastTime(EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }
}
