// Stand-in for EaseIMKit's com.hyphenate.easeui.manager.EaseDingMessageHelper: "ding" messages (flagged by the
// attribute EASE_ATTR_DING) ask group members to acknowledge reading; listeners per message hear who acknowledged.
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EaseDingMessageHelper {
    public static final String EASE_ATTR_DING = "ease_ding_message";
    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();

    private final Map<String, IAckUserUpdateListener> listeners = new HashMap<>();
    private final Map<String, List<String>> ackUsers = new HashMap<>();

    public interface IAckUserUpdateListener {
        void onUpdate(List<String> list);
    }

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    public boolean isDingMessage(EMMessage message) {
        return message.getBooleanAttribute(EASE_ATTR_DING, false);
    }

    public synchronized void setUserUpdateListener(EMMessage message, IAckUserUpdateListener listener) {
        listeners.put(message.getMsgId(), listener);
    }

    /**
     * Records that a member read a ding message and tells that message's listener.
     */
    public void handleAck(EMMessage message, String user) {
        List<String> users;
        IAckUserUpdateListener listener;
        synchronized (this) {
            users = ackUsers.get(message.getMsgId());
            if (users == null) {
                users = new ArrayList<>();
                ackUsers.put(message.getMsgId(), users);
            }
            if (!users.contains(user)) {
                users.add(user);
            }
            message.setGroupAckCount(users.size());
            listener = listeners.get(message.getMsgId());
        }
        if (listener != null) {
            listener.onUpdate(new ArrayList<>(users));
        }
    }
}
