// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.model.EaseChatItemStyleHelper: holds the row style
// the message list applies.
package com.hyphenate.easeui.modules.chat.model;

public class EaseChatItemStyleHelper {
    private static final EaseChatItemStyleHelper INSTANCE = new EaseChatItemStyleHelper();
    private final EaseChatSetStyle style = new EaseChatSetStyle();

    public static EaseChatItemStyleHelper getInstance() {
        return INSTANCE;
    }

    public EaseChatSetStyle getStyle() {
        return style;
    }
}
