// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.menu.EasePopupWindowHelper: the long-press menu of a message,
// shown as a PopupMenu with the visible items in their order.
package com.hyphenate.easeui.modules.menu;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EasePopupWindowHelper {

    public interface OnPopupWindowItemClickListener {
        boolean onMenuItemClick(MenuItemBean item);
    }

    private final List<MenuItemBean> items = new ArrayList<>();
    private OnPopupWindowItemClickListener itemClickListener;
    private PopupMenu popupMenu;

    public void addItemMenu(MenuItemBean item) {
        if (findItem(item.getItemId()) == null) {
            items.add(item);
        }
    }

    public MenuItemBean findItem(int id) {
        for (MenuItemBean item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    public void findItemVisible(int id, boolean visible) {
        MenuItemBean item = findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public void showAllItems() {
        for (MenuItemBean item : items) {
            item.setVisible(true);
        }
    }

    public void setOnPopupMenuItemClickListener(OnPopupWindowItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public List<MenuItemBean> getVisibleItems() {
        List<MenuItemBean> visible = new ArrayList<>();
        for (MenuItemBean item : items) {
            if (item.isVisible()) {
                visible.add(item);
            }
        }
        Collections.sort(visible, new Comparator<MenuItemBean>() {
            @Override
            public int compare(MenuItemBean a, MenuItemBean b) {
                return Integer.compare(a.getOrder(), b.getOrder());
            }
        });
        return visible;
    }

    /**
     * Builds a plain PopupMenu from titles, so an item's resourceId icon is never shown;
     * EaseIMKit's helper draws its own PopupWindow with an icon for each item.
     */
    public void show(View anchor) {
        popupMenu = new PopupMenu(anchor.getContext(), anchor);
        Menu menu = popupMenu.getMenu();
        for (MenuItemBean item : getVisibleItems()) {
            menu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle());
        }
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            MenuItemBean item = findItem(menuItem.getItemId());
            return item != null && itemClickListener != null && itemClickListener.onMenuItemClick(item);
        });
        popupMenu.show();
    }

    public void dismiss() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }
}
