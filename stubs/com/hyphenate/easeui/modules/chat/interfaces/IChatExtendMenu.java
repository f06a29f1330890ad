// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu: the grid of extra actions
// ("+" panel) under the input row.
package com.hyphenate.easeui.modules.chat.interfaces;

public interface IChatExtendMenu {
    void clear();

    void registerMenuItem(int nameRes, int drawableRes, int itemId);
}
