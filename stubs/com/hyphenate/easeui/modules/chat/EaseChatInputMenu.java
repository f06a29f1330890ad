// Stand-in for the customised EaseIMKit's com.hyphenate.easeui.modules.chat.EaseChatInputMenu: the bottom of the chat
// screen: the fork's quick-reply bar (phrases that send at a tap, plus "call" and "send a listing" buttons), the input
// row and the extend menu.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.bean.FastReplyBean;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.IChatPrimaryMenu;
import com.mitetra.mkllovehome.R;

public class EaseChatInputMenu extends LinearLayout {

    public interface OnFastReplyClickListener {
        void onClickVoice();

        void onClickCard();
    }

    /** What the input menu asks the chat layout to do. */
    public interface Listener extends EaseChatExtendMenu.OnItemClickListener {
        void onSendMessage(String content);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private final View fastReplyBar;
    private final ViewGroup fastReplyContainer;
    private final EaseChatPrimaryMenu primaryMenu;
    private final EaseChatExtendMenu extendMenu;
    private OnFastReplyClickListener fastReplyListener;
    private Listener listener;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        fastReplyBar = findViewById(R.id.ease_fast_reply_bar);
        fastReplyContainer = findViewById(R.id.ease_fast_reply_container);
        primaryMenu = findViewById(R.id.primary_menu);
        extendMenu = findViewById(R.id.extend_menu);
        extendMenu.registerMenuItem(R.string.attach_picture, R.drawable.ease_chat_image_selector, R.id.extend_item_picture);
        extendMenu.registerMenuItem(R.string.attach_take_pic, R.drawable.ease_chat_takepic_selector, R.id.extend_item_take_picture);
        extendMenu.setOnItemClickListener((view, itemId) -> {
            extendMenu.setVisibility(GONE);
            if (listener != null) {
                listener.onChatExtendMenuItemClick(view, itemId);
            }
        });
        primaryMenu.setListener(new EaseChatPrimaryMenu.Listener() {
            @Override
            public void onSendBtnClicked(String content) {
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }

            @Override
            public void onToggleExtendClicked() {
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public IChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public IChatExtendMenu getChatExtendMenu() {
        return extendMenu;
    }

    public void setFastReplyListener(OnFastReplyClickListener fastReplyListener) {
        this.fastReplyListener = fastReplyListener;
    }

    /**
     * Shows the quick-reply bar: the call and listing buttons, then one button per phrase.
     */
    public void setFastReplyInfo(FastReplyBean bean) {
        fastReplyContainer.removeAllViews();
        addFastReplyItem(getContext().getString(R.string.ease_fast_reply_voice), v -> {
            if (fastReplyListener != null) {
                fastReplyListener.onClickVoice();
            }
        });
        addFastReplyItem(getContext().getString(R.string.ease_fast_reply_card), v -> {
            if (fastReplyListener != null) {
                fastReplyListener.onClickCard();
            }
        });
        if (bean.getData() != null) {
            for (String phrase : bean.getData()) {
                addFastReplyItem(phrase, v -> {
                    if (listener != null) {
                        listener.onSendMessage(phrase);
                    }
                });
            }
        }
        fastReplyBar.setVisibility(primaryMenu.getMenuShowType() == EaseInputMenuStyle.NO_INPUT ? GONE : VISIBLE);
    }

    private void addFastReplyItem(String text, OnClickListener onClick) {
        TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ease_chat_fast_reply_item,
                fastReplyContainer, false);
        item.setText(text);
        item.setOnClickListener(onClick);
        fastReplyContainer.addView(item);
    }
}
