// Stand-in for EaseIMKit's conversation list adapter: name (from the user-profile provider), latest message, its
// time and the unread count per conversation; the empty layout (setEmptyLayoutId) when there are none.
package com.hyphenate.easeui.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.mitetra.mkllovehome.R;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_ITEM = 0;

    public interface OnItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final List<EaseConversationInfo> data = new ArrayList<>();
    private int emptyLayoutId;
    private OnItemListener itemListener;

    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setData(List<EaseConversationInfo> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public List<EaseConversationInfo> getData() {
        return data;
    }

    public EaseConversationInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.isEmpty() && emptyLayoutId != 0 ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_EMPTY ? emptyLayoutId : R.layout.ease_item_row_conversation;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (data.isEmpty()) {
            return;
        }
        View view = holder.itemView;
        EaseConversationInfo info = data.get(position);
        TextView name = view.findViewById(R.id.ease_conversation_name);
        TextView message = view.findViewById(R.id.ease_conversation_message);
        TextView time = view.findViewById(R.id.ease_conversation_time);
        TextView unread = view.findViewById(R.id.ease_conversation_unread);
        View top = view.findViewById(R.id.ease_conversation_top);
        top.setVisibility(info.isTop() ? View.VISIBLE : View.GONE);
        if (info.getInfo() instanceof EMConversation) {
            EMConversation conversation = (EMConversation) info.getInfo();
            String id = conversation.conversationId();
            EaseUser user = EaseIM.getInstance().getUserProvider() == null ? null
                    : EaseIM.getInstance().getUserProvider().getUser(id);
            name.setText(user != null ? user.getNickname() : id);
            Glide.with(view).load(user != null ? user.getAvatar() : null).placeholder(R.drawable.ease_default_avatar)
                    .circleCrop().into((ImageView) view.findViewById(R.id.ease_conversation_avatar));
            EMMessage last = conversation.getLastMessage();
            message.setText(last == null ? "" : EaseCommonUtils.getMessageDigest(last, view.getContext()));
            time.setText(last == null ? "" : DateUtils.formatDateTime(view.getContext(), last.getMsgTime(),
                    DateUtils.isToday(last.getMsgTime()) ? DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_SHOW_DATE));
            int count = conversation.getUnreadMsgCount();
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
        }
        view.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        view.setOnLongClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemLongClick(v, holder.getBindingAdapterPosition());
            }
            return true;
        });
    }
}
