package me.sytebex.filterview.interfaces;

import java.util.List;

import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.bean.GridSectionData;

/**
 * One grid section of the "more" filter panel.
 */
public interface IGridSectionAction {
    /**
     * Checks the items matching antiElectionBeans, removes the matched entries from that list and
     * returns the checked items.
     */
    List<BaseFilterConverterBean> dealAntiElection(List<BaseFilterConverterBean> antiElectionBeans);

    List<BaseFilterConverterBean> getCheckedItems();

    boolean isSearchValid();

    void clearCache();

    void clearCheckedItem();

    void open();

    void close();

    void refreshCheckedSectionData(List<BaseFilterConverterBean> newData);

    void setGridSectionData(GridSectionData data);
}
