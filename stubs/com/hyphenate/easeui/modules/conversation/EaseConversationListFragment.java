// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.conversation.EaseConversationListFragment: the conversation
// list screen (root llRoot holding conversationListLayout). Subclasses hook into initView/initListener/initData,
// refresh, item taps, the long-press menu (pin, unpin, delete) and the change notices.
package com.hyphenate.easeui.modules.conversation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.mitetra.mkllovehome.R;

public class EaseConversationListFragment extends Fragment implements EaseConversationListLayout.Listener {
    protected LinearLayout llRoot;
    protected EaseConversationListLayout conversationListLayout;
    protected Activity mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversations, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initListener();
        initData();
    }

    public void initView(Bundle savedInstanceState) {
        llRoot = getView().findViewById(R.id.ll_root);
        conversationListLayout = getView().findViewById(R.id.list_conversation);
    }

    public void initListener() {
        conversationListLayout.setListener(this);
    }

    public void initData() {
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void onResume() {
        super.onResume();
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void onRefresh() {
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
        EaseConversationInfo info = conversationListLayout.getItem(position);
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        if (info.isTop()) {
            popupMenu.getMenu().add(0, R.id.action_con_cancel_top, 0, R.string.ease_action_cancel_top);
        } else {
            popupMenu.getMenu().add(0, R.id.action_con_make_top, 0, R.string.ease_action_make_top);
        }
        popupMenu.getMenu().add(0, R.id.action_con_delete, 1, R.string.ease_action_delete);
        popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(item, position));
        popupMenu.show();
    }

    public boolean onMenuItemClick(MenuItem item, int position) {
        EaseConversationInfo info = conversationListLayout.getItem(position);
        int id = item.getItemId();
        if (id == R.id.action_con_make_top) {
            conversationListLayout.makeConversationTop(position, info);
            return true;
        } else if (id == R.id.action_con_cancel_top) {
            conversationListLayout.cancelConversationTop(position, info);
            return true;
        } else if (id == R.id.action_con_delete) {
            conversationListLayout.deleteConversation(position, info);
            return true;
        }
        return false;
    }

    @Override
    public void notifyItemChange(int position) {
        conversationListLayout.notifyItemChanged(position);
    }

    @Override
    public void notifyAllChange() {
        conversationListLayout.notifyDataSetChanged();
    }
}
