package me.sytebex.filterview.interfaces;

import java.util.HashMap;

/**
 * The screen holding a FilterTabView gets the merged params of all tabs here.
 */
public interface OnFilterSearchAction {
    void onFilterSearch(HashMap<String, Object> params, String tagText, boolean activated);
}
