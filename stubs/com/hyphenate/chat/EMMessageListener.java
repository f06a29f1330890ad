// Stand-in for the Easemob chat SDK's com.hyphenate.EMMessageListener (here in com.hyphenate.chat): told of messages
// stored in or removed from the local chat manager.
package com.hyphenate.chat;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onMessageSent(EMMessage message) {
    }

    default void onMessageRecalled(List<EMMessage> messages) {
    }
}
