// Stand-in for the customised EaseIMKit's com.hyphenate.easeui.modules.chat.EaseInputMenuStyle: which parts of the
// input row show; NO_INPUT (the fork's addition) hides the input row altogether.
package com.hyphenate.easeui.modules.chat;

public enum EaseInputMenuStyle {
    All, ONLY_TEXT, NO_INPUT
}
