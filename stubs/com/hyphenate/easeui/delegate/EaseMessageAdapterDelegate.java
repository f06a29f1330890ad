// Stand-in for EaseIMKit's com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate: decides which messages it shows
// (isForViewType) and makes their rows and view holders; the message list asks each registered delegate in turn.
// The tag of onCreateViewHolder is DIRECT_SEND or DIRECT_RECEIVE.
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.model.styles.EaseMessageListItemStyle;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public abstract class EaseMessageAdapterDelegate<T extends EMMessage, VH extends EaseChatRowViewHolder> {
    public static final String DIRECT_SEND = "send";
    public static final String DIRECT_RECEIVE = "receive";

    private MessageListItemClickListener itemClickListener;
    private EaseMessageListItemStyle itemStyle;

    public abstract boolean isForViewType(T item, int position);

    public EaseMessageListItemStyle createDefaultItemStyle() {
        return new EaseMessageListItemStyle();
    }

    public void setListItemClickListener(MessageListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public VH onCreateViewHolder(ViewGroup parent, String tag) {
        EaseChatRow row = getEaseChatRow(parent, DIRECT_SEND.equals(tag));
        return createViewHolder(row, itemClickListener);
    }

    public void onBindViewHolder(VH holder, int position, T item, boolean showTime) {
        if (itemStyle == null) {
            itemStyle = createDefaultItemStyle();
        }
        holder.setData(item, position, showTime, itemStyle);
    }

    protected abstract EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender);

    protected abstract VH createViewHolder(View view, MessageListItemClickListener itemClickListener);
}
