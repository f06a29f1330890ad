// Stand-in for EaseIMKit's com.hyphenate.easeui.adapter.EaseMessageAdapter: the message list's adapter; each message
// goes to the first delegate that takes it (the last delegate is the default) in its sent or received form.
package com.hyphenate.easeui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class EaseMessageAdapter extends RecyclerView.Adapter<EaseChatRowViewHolder> {
    /** A timestamp shows above a message sent this long after the one before it. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private final List<EaseMessageAdapterDelegate<?, ?>> delegates;
    private final List<EMMessage> data = new ArrayList<>();

    public EaseMessageAdapter(List<EaseMessageAdapterDelegate<?, ?>> delegates, MessageListItemClickListener listener) {
        this.delegates = delegates;
        for (EaseMessageAdapterDelegate<?, ?> delegate : delegates) {
            delegate.setListItemClickListener(listener);
        }
    }

    public void setData(List<EMMessage> messages) {
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    public List<EMMessage> getData() {
        return data;
    }

    public EMMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = data.get(position);
        int index = delegates.size() - 1;
        for (int i = 0; i < delegates.size() - 1; i++) {
            if (((EaseMessageAdapterDelegate) delegates.get(i)).isForViewType(message, position)) {
                index = i;
                break;
            }
        }
        return index * 2 + (message.direct() == EMMessage.Direct.SEND ? 0 : 1);
    }

    @Override
    public EaseChatRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EaseMessageAdapterDelegate delegate = delegates.get(viewType / 2);
        return delegate.onCreateViewHolder(parent, viewType % 2 == 0
                ? EaseMessageAdapterDelegate.DIRECT_SEND : EaseMessageAdapterDelegate.DIRECT_RECEIVE);
    }

    @Override
    public void onBindViewHolder(EaseChatRowViewHolder holder, int position) {
        EaseMessageAdapterDelegate delegate = delegates.get(getItemViewType(position) / 2);
        boolean showTime = position == 0 || data.get(position).getMsgTime() - data.get(position - 1).getMsgTime() > TIME_GAP;
        delegate.onBindViewHolder(holder, position, data.get(position), showTime);
    }
}
