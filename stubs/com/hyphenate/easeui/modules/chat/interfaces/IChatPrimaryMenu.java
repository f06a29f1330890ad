// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.interfaces.IChatPrimaryMenu: the text input row.
package com.hyphenate.easeui.modules.chat.interfaces;

import android.widget.EditText;

import com.hyphenate.easeui.modules.chat.EaseInputMenuStyle;

public interface IChatPrimaryMenu {
    void setMenuShowType(EaseInputMenuStyle style);

    EditText getEditText();
}
