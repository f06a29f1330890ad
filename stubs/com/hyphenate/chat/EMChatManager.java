// Stand-in for the Easemob chat SDK's com.hyphenate.chat.EMChatManager: with no chat server, conversations and messages
// are kept on the device in memory, apart for each signed-in user. Sending stores the message in its conversation with the send time and SUCCESS
// status; receiveMessage is the entry for messages arriving from elsewhere (a host or a test); listeners are told both.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** How long after sending a message may still be recalled (the chat service's rule). */
    public static final long RECALL_TIME_LIMIT = 2 * 60 * 1000;
    public static final int ERROR_RECALL_FAILED = 504;

    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    /** Messages of conversations deleted without their messages, back when the conversation is made again. */
    private final Map<String, List<EMMessage>> keptMessages = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Conversations are already in memory; kept for the callers that load them before reading.
     */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            List<EMMessage> kept = keptMessages.remove(keyOf(id));
            if (kept != null) {
                for (EMMessage message : kept) {
                    conversation.insertMessage(message);
                }
            }
            conversations().put(id, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations().remove(id);
        if (conversation != null && !deleteMessages) {
            keptMessages.put(keyOf(id), conversation.getAllMessages());
        }
        return conversation != null;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations().values()) {
            EMMessage message = conversation.getMessage(msgId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) {
            message.setFrom(EMClient.getInstance().getCurrentUser());
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        message.setMsgTime(System.currentTimeMillis());
        message.setUnread(false);
        conversationOf(message).insertMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        for (EMMessageListener listener : listeners) {
            listener.onMessageSent(message);
        }
    }

    /**
     * Stores messages that arrived for the current user (unread) and tells the listeners.
     */
    public void receiveMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            message.setStatus(EMMessage.Status.SUCCESS);
            conversationOf(message).insertMessage(message);
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(messages);
        }
    }

    public void receiveMessage(EMMessage message) {
        receiveMessages(Collections.singletonList(message));
    }

    /**
     * Recalls one of the current user's own messages within RECALL_TIME_LIMIT of sending; it is removed from its
     * conversation and the listeners are told.
     */
    public void asyncRecallMessage(EMMessage message, EMCallBack callBack) {
        if (message.direct() != EMMessage.Direct.SEND
                || System.currentTimeMillis() - message.getMsgTime() > RECALL_TIME_LIMIT) {
            callBack.onError(ERROR_RECALL_FAILED, "message can no longer be recalled");
            return;
        }
        EMConversation conversation = getConversation(message.conversationId());
        if (conversation != null) {
            conversation.removeMessage(message.getMsgId());
        }
        List<EMMessage> recalled = new ArrayList<>();
        recalled.add(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageRecalled(recalled);
        }
        callBack.onSuccess();
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * The conversations of the signed-in user.
     */
    private Map<String, EMConversation> conversations() {
        String user = String.valueOf(EMClient.getInstance().getCurrentUser());
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(user, store);
        }
        return store;
    }

    private static String keyOf(String conversationId) {
        return EMClient.getInstance().getCurrentUser() + "/" + conversationId;
    }

    private synchronized EMConversation conversationOf(EMMessage message) {
        EMConversation.EMConversationType type;
        switch (message.getChatType()) {
            case GroupChat:
                type = EMConversation.EMConversationType.GroupChat;
                break;
            case ChatRoom:
                type = EMConversation.EMConversationType.ChatRoom;
                break;
            default:
                type = EMConversation.EMConversationType.Chat;
        }
        return getConversation(message.conversationId(), type, true);
    }
}
