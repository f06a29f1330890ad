// Stand-in for EaseIMKit's com.hyphenate.easeui.manager.EaseDingMessageHelper: "ding" messages (flagged by the
// attribute EASE_ATTR_DING) ask group members to acknowledge reading. Acknowledgements come through the chat server,
// which is not there, so no listener is ever told of one.
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public class EaseDingMessageHelper {
    public static final String EASE_ATTR_DING = "ease_ding_message";
    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();

    public interface IAckUserUpdateListener {
        void onUpdate(List<String> list);
    }

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    public boolean isDingMessage(EMMessage message) {
        return message.getBooleanAttribute(EASE_ATTR_DING, false);
    }

    public void setUserUpdateListener(EMMessage message, IAckUserUpdateListener listener) {
    }
}
