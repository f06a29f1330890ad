package me.sytebex.filterview.interfaces;

/**
 * A tab's content reports back to the root FilterTabView through this callback.
 */
public interface DispatchEventToRootAction {
    /**
     * The content made a choice: the tab shows tagText (null means its default text) and the
     * root collects every tab's params and searches.
     */
    void onFilterSearch(String tagText, boolean activated);

    /**
     * Only the label and activated state of tab position change; no search is run.
     */
    void onTabStateUpdate(String tagText, int position, boolean activated);
}
