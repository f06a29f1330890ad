// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.EaseChatPrimaryMenu: the input row (text field, send
// button, "+" button that opens the extend menu).
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.modules.chat.interfaces.IChatPrimaryMenu;
import com.mitetra.mkllovehome.R;

/**
 * Only a text field, a send button and a "+" button exist here, so setMenuShowType can hide just
 * the whole row or the "+" button; EaseIMKit's input row also has voice-record and emoji controls.
 */
public class EaseChatPrimaryMenu extends LinearLayout implements IChatPrimaryMenu {

    public interface Listener {
        void onSendBtnClicked(String content);

        void onToggleExtendClicked();

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private final EditText editText;
    private final View sendButton;
    private final View moreButton;
    private Listener listener;
    private EaseInputMenuStyle style = EaseInputMenuStyle.All;

    public EaseChatPrimaryMenu(Context context) {
        this(context, null);
    }

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_primary_menu, this);
        editText = findViewById(R.id.et_sendmessage);
        sendButton = findViewById(R.id.btn_send);
        moreButton = findViewById(R.id.btn_more);
        sendButton.setOnClickListener(v -> {
            String content = editText.getText().toString();
            if (listener != null && content.trim().length() > 0) {
                editText.setText("");
                listener.onSendBtnClicked(content);
            }
        });
        moreButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onToggleExtendClicked();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public EaseInputMenuStyle getMenuShowType() {
        return style;
    }

    @Override
    public void setMenuShowType(EaseInputMenuStyle style) {
        this.style = style;
        setVisibility(style == EaseInputMenuStyle.NO_INPUT ? GONE : VISIBLE);
        moreButton.setVisibility(style == EaseInputMenuStyle.All ? VISIBLE : GONE);
    }

    @Override
    public EditText getEditText() {
        return editText;
    }
}
