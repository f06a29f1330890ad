// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.EaseChatExtendMenu: a grid of extra actions (icon and
// name); a tap reports the item id.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.mitetra.mkllovehome.R;

public class EaseChatExtendMenu extends GridLayout implements IChatExtendMenu {

    public interface OnItemClickListener {
        void onChatExtendMenuItemClick(View view, int itemId);
    }

    private OnItemClickListener listener;

    public EaseChatExtendMenu(Context context) {
        this(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void clear() {
        removeAllViews();
    }

    @Override
    public void registerMenuItem(int nameRes, int drawableRes, int itemId) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.ease_chat_menu_item, this, false);
        item.setId(itemId);
        ((ImageView) item.findViewById(R.id.ease_menu_item_image)).setImageResource(drawableRes);
        ((TextView) item.findViewById(R.id.ease_menu_item_name)).setText(nameRes);
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChatExtendMenuItemClick(v, itemId);
            }
        });
        addView(item);
    }
}
