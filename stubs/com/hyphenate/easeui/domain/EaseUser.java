// Stand-in for EaseIMKit's com.hyphenate.easeui.domain.EaseUser: a chat user's display profile.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    /**
     * The nickname, or the user name when there is none.
     */
    public String getNickname() {
        return nickname == null || nickname.isEmpty() ? username : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Nothing here reads the contact kind: it is not kept.
     */
    public void setContact(int contact) {
    }
}
