// Stand-in for the Easemob chat SDK's com.hyphenate.EMMessageListener: told of messages stored in or removed from the
// local chat manager.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onMessageSent(EMMessage message) {
    }

    default void onMessageRecalled(List<EMMessage> messages) {
    }
}
