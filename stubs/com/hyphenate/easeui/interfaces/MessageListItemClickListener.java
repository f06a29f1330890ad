// Stand-in for EaseIMKit's com.hyphenate.easeui.interfaces.MessageListItemClickListener: taps on message rows.
// The boolean methods return true when they handled the tap themselves.
package com.hyphenate.easeui.interfaces;

import android.view.View;

import com.hyphenate.chat.EMMessage;

public interface MessageListItemClickListener {
    boolean onBubbleClick(EMMessage message);

    boolean onBubbleLongClick(View v, EMMessage message);

    void onUserAvatarClick(String username);

    void onUserAvatarLongClick(String username);
}
