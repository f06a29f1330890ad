/*
 * Declares what a filter tab's content view supports: a callback to the root, applying restored
 * selections for a tab index, reporting search parameters and clearing choices.
 */
package me.sytebex.filterview.interfaces;

import java.util.HashMap;

import me.sytebex.filterview.bean.AntiDataWrapper;

public interface TabContainerAction {
    void setChildViewCallback(DispatchEventToRootAction callback);
    void dealAntiElection(AntiDataWrapper antiDataWrapper, int curFilterTabIndex);
    HashMap<String,Object> getChildSearchParams();
    /**
     * 清空当前选择的item
     */
    void clearChoice();
}
