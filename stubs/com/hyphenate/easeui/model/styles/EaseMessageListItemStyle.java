// Stand-in for EaseIMKit's com.hyphenate.easeui.model.styles.EaseMessageListItemStyle: whether message rows show
// the avatar and the nickname.
package com.hyphenate.easeui.model.styles;

public class EaseMessageListItemStyle {
    private boolean showAvatar = true;
    private boolean showUserNick;

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public boolean isShowUserNick() {
        return showUserNick;
    }
}
