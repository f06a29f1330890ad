// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.conversation.EaseConversationListLayout: the client's
// conversations, pinned ones first, then by latest message; pin / unpin (kept in the conversation's ext field) and
// delete; a downward pull at the top of the list asks for a refresh.
package com.hyphenate.easeui.modules.conversation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.adapter.EaseConversationListAdapter;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EaseConversationListLayout extends FrameLayout {
    private static final String KEY_TOP = "is_top";

    public interface Listener extends EaseConversationListAdapter.OnItemListener {
        void onRefresh();

        void notifyItemChange(int position);

        void notifyAllChange();
    }

    private final RecyclerView recyclerView;
    private final EaseConversationListAdapter adapter = new EaseConversationListAdapter();
    private Listener listener;
    private float downY;

    public EaseConversationListLayout(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public EaseConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float pullDistance = 80 * getResources().getDisplayMetrics().density;
        // A drag of more than 80dp downward, released while the list is already at its top, calls
        // onRefresh with no spinner; EaseIMKit's layout gets its refresh from a SwipeRefreshLayout
        // instead.
        recyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP && listener != null
                    && !recyclerView.canScrollVertically(-1) && event.getY() - downY > pullDistance) {
                listener.onRefresh();
            }
            return false;
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        adapter.setOnItemListener(listener);
    }

    public EaseConversationListAdapter getListAdapter() {
        return adapter;
    }

    public RecyclerView getListView() {
        return recyclerView;
    }

    public EaseConversationInfo getItem(int position) {
        return adapter.getItem(position);
    }

    /**
     * Lists the client's conversations.
     */
    public void loadDefaultData() {
        List<EaseConversationInfo> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            EaseConversationInfo info = new EaseConversationInfo();
            info.setInfo(conversation);
            info.setTop(isTop(conversation));
            EMMessage last = conversation.getLastMessage();
            info.setTimestamp(last == null ? 0 : last.getMsgTime());
            list.add(info);
        }
        setData(list);
    }

    public void setData(List<EaseConversationInfo> list) {
        List<EaseConversationInfo> sorted = new ArrayList<>(list);
        Collections.sort(sorted, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getTimestamp(), a.getTimestamp());
        });
        adapter.setData(sorted);
    }

    public void makeConversationTop(int position, EaseConversationInfo info) {
        setTop(info, true);
    }

    public void cancelConversationTop(int position, EaseConversationInfo info) {
        setTop(info, false);
    }

    public void deleteConversation(int position, EaseConversationInfo info) {
        if (info.getInfo() instanceof EMConversation) {
            EMClient.getInstance().chatManager().deleteConversation(((EMConversation) info.getInfo()).conversationId(), true);
        }
        List<EaseConversationInfo> list = new ArrayList<>(adapter.getData());
        list.remove(info);
        adapter.setData(list);
        if (listener != null) {
            listener.notifyAllChange();
        }
    }

    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    private void setTop(EaseConversationInfo info, boolean top) {
        if (info.getInfo() instanceof EMConversation) {
            EMConversation conversation = (EMConversation) info.getInfo();
            JSONObject ext;
            try {
                ext = new JSONObject(conversation.getExtField());
            } catch (JSONException e) {
                ext = new JSONObject();
            }
            try {
                ext.put(KEY_TOP, top);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            conversation.setExtField(ext.toString());
        }
        info.setTop(top);
        setData(new ArrayList<>(adapter.getData()));
        if (listener != null) {
            listener.notifyAllChange();
        }
    }

    public static boolean isTop(EMConversation conversation) {
        try {
            return !conversation.getExtField().isEmpty() && new JSONObject(conversation.getExtField()).optBoolean(KEY_TOP);
        } catch (JSONException e) {
            return false;
        }
    }
}
