// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.EaseChatLayout: one conversation's screen body (message
// list over input menu). It sends through the local EMChatManager, shows new messages of its conversation, and runs
// the long-press menu (copy, delete, recall, plus the app's items) with its onPreMenu/onMenuItemClick hooks.
package com.hyphenate.easeui.modules.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.modules.chat.interfaces.OnRecallMessageResultListener;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;
import com.hyphenate.easeui.modules.menu.MenuItemBean;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.mitetra.mkllovehome.R;

import java.util.List;

public class EaseChatLayout extends LinearLayout implements EMMessageListener {

    public interface OnChatLayoutListener extends MessageListItemClickListener {
        void onChatExtendMenuItemClick(View view, int itemId);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void onChatError(int code, String errorMsg);

        void onOtherTyping(String action);

        void onPreMenu(EasePopupWindowHelper helper, EMMessage message);

        boolean onMenuItemClick(MenuItemBean item, EMMessage message);
    }

    private final EaseChatMessageListLayout messageListLayout;
    private final EaseChatInputMenu inputMenu;
    private final EasePopupWindowHelper menuHelper = new EasePopupWindowHelper();
    private String conversationId;
    private int chatType;
    private OnChatLayoutListener listener;
    private OnRecallMessageResultListener recallListener;

    public EaseChatLayout(Context context) {
        this(context, null);
    }

    public EaseChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_layout, this);
        messageListLayout = findViewById(R.id.message_list);
        inputMenu = findViewById(R.id.layout_menu);
        menuHelper.addItemMenu(new MenuItemBean(0, R.id.action_chat_copy, 1, context.getString(R.string.ease_action_copy)));
        menuHelper.addItemMenu(new MenuItemBean(0, R.id.action_chat_delete, 2, context.getString(R.string.ease_action_delete)));
        menuHelper.addItemMenu(new MenuItemBean(0, R.id.action_chat_recall, 3, context.getString(R.string.ease_action_recall)));
    }

    public void init(String conversationId, int chatType) {
        this.conversationId = conversationId;
        this.chatType = chatType;
        messageListLayout.init(conversationId, chatType, new MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return listener != null && listener.onBubbleClick(message);
            }

            @Override
            public boolean onBubbleLongClick(View v, EMMessage message) {
                if (listener != null && listener.onBubbleLongClick(v, message)) {
                    return true;
                }
                showItemMenu(v, message);
                return true;
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (listener != null) {
                    listener.onUserAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (listener != null) {
                    listener.onUserAvatarLongClick(username);
                }
            }
        });
        inputMenu.setListener(new EaseChatInputMenu.Listener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void onChatExtendMenuItemClick(View view, int itemId) {
                if (listener != null) {
                    listener.onChatExtendMenuItemClick(view, itemId);
                }
            }
        });
    }

    public void setOnChatLayoutListener(OnChatLayoutListener listener) {
        this.listener = listener;
    }

    public void setOnRecallMessageResultListener(OnRecallMessageResultListener listener) {
        this.recallListener = listener;
    }

    public EaseChatMessageListLayout getChatMessageListLayout() {
        return messageListLayout;
    }

    public EaseChatInputMenu getChatInputMenu() {
        return inputMenu;
    }

    public void addItemMenu(MenuItemBean item) {
        menuHelper.addItemMenu(item);
    }

    /**
     * Typing notices travel through the chat server, which is not there: nothing to turn on.
     */
    public void turnOnTypingMonitor(boolean turnOn) {
    }

    public void sendMessage(EMMessage message) {
        message.setChatType(EaseCommonUtils.toMessageChatType(chatType));
        if (message.getTo() == null) {
            message.setTo(conversationId);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        messageListLayout.refreshToLatest();
    }

    public void sendTextMessage(String content) {
        if (content == null || content.trim().isEmpty()) {
            return;
        }
        sendMessage(EMMessage.createTxtSendMessage(content, conversationId));
    }

    public void sendImageMessage(Uri imageUri) {
        sendMessage(EMMessage.createImageSendMessage(imageUri, conversationId));
    }

    public void sendVideoMessage(Uri videoUri, int duration) {
        sendMessage(EMMessage.createVideoSendMessage(videoUri, duration, conversationId));
    }

    public void inputAtUsername(String username, boolean autoAddAtSymbol) {
        EditText editText = inputMenu.getPrimaryMenu().getEditText();
        editText.getText().insert(editText.getSelectionStart(), (autoAddAtSymbol ? "@" : "") + username + " ");
    }

    public String getInputContent() {
        return inputMenu.getPrimaryMenu().getEditText().getText().toString();
    }

    public void recallMessage(EMMessage message) {
        EMClient.getInstance().chatManager().asyncRecallMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                messageListLayout.refreshMessages();
                if (recallListener != null) {
                    recallListener.recallSuccess(message);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (recallListener != null) {
                    recallListener.recallFail(code, error);
                }
                if (listener != null) {
                    listener.onChatError(code, error);
                }
            }
        });
    }

    public void deleteMessage(EMMessage message) {
        EMConversation conversation = messageListLayout.getConversation();
        conversation.removeMessage(message.getMsgId());
        messageListLayout.refreshMessages();
    }

    private void showItemMenu(View anchor, EMMessage message) {
        menuHelper.showAllItems();
        menuHelper.findItemVisible(R.id.action_chat_copy, message.getType() == EMMessage.Type.TXT);
        menuHelper.findItemVisible(R.id.action_chat_recall, message.direct() == EMMessage.Direct.SEND);
        if (listener != null) {
            listener.onPreMenu(menuHelper, message);
        }
        menuHelper.setOnPopupMenuItemClickListener(item -> {
            if (listener != null && listener.onMenuItemClick(item, message)) {
                return true;
            }
            int id = item.getItemId();
            if (id == R.id.action_chat_copy) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) message.getBody()).getMessage()));
            } else if (id == R.id.action_chat_delete) {
                deleteMessage(message);
            } else if (id == R.id.action_chat_recall) {
                recallMessage(message);
            }
            return true;
        });
        menuHelper.show(anchor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (message.conversationId() != null && message.conversationId().equals(conversationId)) {
                post(messageListLayout::refreshToLatest);
                return;
            }
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        post(messageListLayout::refreshMessages);
    }
}
