/*
 * Hosts a vertical stack of filter sections and merges their selections into one map of search
 * parameters and one list of tags. Sections are built from GridSectionData, opened and closed
 * together with the tab, and on confirm each is asked in turn for validity and then for its
 * checked items. The merged result is kept in searchParams and searchTags.
 * dispatchEventToRootAction tells the root which tab name to show and whether a filter is active.
 * dealAntiElection and setCheckItem apply selections from outside through the same sections.
 */
package me.sytebex.filterview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.adapter.GridSectionAdapter;
import me.sytebex.filterview.bean.AntiDataWrapper;
import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.bean.GridSectionData;
import me.sytebex.filterview.interfaces.DispatchEventToRootAction;
import me.sytebex.filterview.interfaces.IGridSectionAction;
import me.sytebex.filterview.interfaces.TabContainerAction;
import me.sytebex.filterview.interfaces.TabContainerStateListener;
import me.sytebex.filterview.util.HandleHashUtils;

/**
 * Multiple conditions container
 */
public class MoreItemsFilterView extends LinearLayout
        implements View.OnClickListener,TabContainerAction,TabContainerStateListener,GridSectionAdapter.OnSectionItemClickListener{
    LinearLayout container;
    TextView confirmButton;
    TextView clearConditionView;
    List<IGridSectionAction> sectionViews;
    DispatchEventToRootAction dispatchEventToRootAction;
    /**
     * Rebuilt by confirm and dealAntiElection. getChildSearchParams hands out this same map, so
     * callers see each rebuild.
     */
    HashMap<String, Object> searchParams;
    /**
     * Tab name sent when no filter is set; it stays null unless setMoreItemTabDefaultName is
     * called.
     */
    String moreItemTabDefaultName = null;
    String moreItemMultiTabName = "更多";
    List<String> searchTags;

    public MoreItemsFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public MoreItemsFilterView(Context context) {
        this(context,null);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_more_items,this);
        container = findViewById(R.id.container);
        confirmButton = findViewById(R.id.button_confirm);
        clearConditionView = findViewById(R.id.button_clear);
        confirmButton.setOnClickListener(this);
        clearConditionView.setOnClickListener(this);
        sectionViews = new ArrayList<>();
        searchParams = new HashMap<>();
        searchTags = new ArrayList<>();

    }

    public void addGridSection(GridSectionData data){
        // Sections with no items are skipped, as is any grid type other than the two below.
        if (data == null || data.getSectionData() == null || data.getSectionData().size() == 0){
            return;
        }
        if (TextUtils.equals(data.getGridType(),"default_section")){   //Default module
            GridSectionView gridSectionView = new GridSectionView(getContext());
            gridSectionView.setGridSectionData(data);
            // Only plain grid sections report item clicks here; custom sections handle clicks on
            // their own inner grid.
            gridSectionView.setOnSectionItemClickLisener(this);
            // Inserting at index 0 puts each new section above the earlier ones, while
            // sectionViews keeps adding order, so processing runs in reverse of display order.
            container.addView(gridSectionView,0);
            sectionViews.add(gridSectionView);
        } else
        if (TextUtils.equals(data.getGridType(),"customize_section")){   //Custom module
            GridSectionWithCustomizeView gridSectionView = new GridSectionWithCustomizeView(getContext());
            gridSectionView.setGridSectionData(data);
            container.addView(gridSectionView,0);
            sectionViews.add(gridSectionView);
        }
    }
    public void addGridSections(List<GridSectionData> sectionsData){
        for (GridSectionData data : sectionsData){
            addGridSection(data);
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.button_confirm == view.getId()){
            // Validation stops at the first section that fails, so later sections are not checked
            // and nothing is submitted.
            for (IGridSectionAction sectionAction : sectionViews){
                boolean valid = sectionAction.isSearchValid();
                if (!valid){
                    return ;
                }
            }
            confirm();

        }else if(R.id.button_clear == view.getId()){
            for (IGridSectionAction sectionAction : sectionViews){
                // Only the shown marks are cleared; cached selections and searchParams keep their
                // values until the next confirm.
                sectionAction.clearCheckedItem();
            }

        }
    }

    private void confirm() {
        searchParams.clear();
        searchTags.clear();
        for (IGridSectionAction sectionAction : sectionViews){
            List<BaseFilterConverterBean> checkedItems = sectionAction.getCheckedItems();
            // putAll lets a later section overwrite a key that an earlier one set.
            searchParams.putAll(HandleHashUtils.appendMultipleParams(checkedItems));
            searchTags.addAll(HandleHashUtils.appendMultipleTags(checkedItems));
        }
        if (dispatchEventToRootAction != null){
            // Example: if every section returns nothing, the map stays empty and the default tab
            // name is sent with false.
            if (searchParams.size() != 0){
                dispatchEventToRootAction.onFilterSearch(moreItemMultiTabName, true);
            }else{
                dispatchEventToRootAction.onFilterSearch(moreItemTabDefaultName, false);
            }
        }
    }

    @Override
    public void clearChoice() {

        for (IGridSectionAction sectionAction : sectionViews){
            // Both calls are needed: clearCheckedItem resets what is shown, and clearCache drops
            // what open() would restore.
            sectionAction.clearCheckedItem();
            sectionAction.clearCache();
        }
        searchParams.clear();
        searchTags.clear();
    }

    /**
     *  options menu callbacks
     */
    @Override
    public void setChildViewCallback(DispatchEventToRootAction dispatchEventToRootAction) {
        this.dispatchEventToRootAction = dispatchEventToRootAction;
    }

    /**
     *  Applies selections supplied from outside to the sections
     */
    @Override
    public void dealAntiElection(AntiDataWrapper antiElectionBeans, int layIndex) {
        List<BaseFilterConverterBean> antiElectionItems = antiElectionBeans.getAntiItems();
        searchParams.clear();
        searchTags.clear();
        for (IGridSectionAction sectionAction : sectionViews){
            // Every section gets the same list and removes what it claims, so an item taken by one
            // section is not offered to the next.
            List<BaseFilterConverterBean> checkedItems = sectionAction.dealAntiElection(antiElectionItems);
            searchParams.putAll(HandleHashUtils.appendMultipleParams(checkedItems));
            searchTags.addAll(HandleHashUtils.appendMultipleTags(checkedItems));
        }
        // Only the tab label is updated and no search is started; an empty result leaves the tab
        // as it was.
        if (searchParams != null && searchParams.size() != 0){
            onTabStateUpdate(moreItemMultiTabName,layIndex);
        }
    }

    @Override
    public HashMap<String, Object> getChildSearchParams() {
        return this.searchParams;
    }

    public List<String> getChildSearchTags() {
        return searchTags;
    }

    private void onTabStateUpdate(String tabName,int position){
        if (dispatchEventToRootAction != null){
            dispatchEventToRootAction.onTabStateUpdate(tabName,position,true);
        }
    }
    @Override
    public void open(int index) {
        for (IGridSectionAction sectionAction : sectionViews){   //show the "more" page region
            // Each section restores its last confirmed selection.
            sectionAction.open();
        }
    }

    @Override
    public void close(int index) {
        for (IGridSectionAction sectionAction : sectionViews){
            // Custom sections hide their keyboards here.
            sectionAction.close();
        }
    }


    public void setMoreItemTabDefaultName(String moreItemTabDefaultName) {
        this.moreItemTabDefaultName = moreItemTabDefaultName;
    }

    public void setMoreItemMultiTabName(String moreItemMultiTabName) {
        this.moreItemMultiTabName = moreItemMultiTabName;
    }

    @Override
    public void sectionItemClick(int position) {
        //Hide the soft keypad when clicking on the region item that contains the custom region
        for (IGridSectionAction action : sectionViews){
            // Only custom sections have text fields, and so keyboards, to hide.
            if (action instanceof GridSectionWithCustomizeView){
                ((GridSectionWithCustomizeView)action).hideAllSoftKeyboard();
            }
        }
    }
    /**
     * Finds the first item whose show name equals showName, searching only plain grid sections in
     * adding order. It marks that item, submits the way confirm() does, and reports the tab state
     * at position 3. showName must not be null, since equals is called on it, and nothing happens
     * if no item matches.
     */
    public void setCheckItem(String showName){
        if (sectionViews != null){
            for (int i = 0; i < sectionViews.size();i++){
                IGridSectionAction iGridSectionAction = sectionViews.get(i);
                if (iGridSectionAction instanceof GridSectionView){
                    GridSectionView sectionView = (GridSectionView)iGridSectionAction;

                    List<? extends BaseFilterConverterBean> sectionData = sectionView.getGridSectionData().getSectionData();
                    for (int p = 0 ;p < sectionData.size() ;p++){
                        BaseFilterConverterBean converterBean = sectionData.get(p);
                        if (showName.equals(converterBean.getShowName())){
                            sectionView.setCheckedItem(p);
                            //Submit the query as if the confirm button was clicked
                            confirm();
                            if (dispatchEventToRootAction != null) {
                                if (searchParams.size() != 0) {
                                    // The tab state is reported with the same active flag that the
                                    // search uses.
                                    dispatchEventToRootAction.onTabStateUpdate(moreItemMultiTabName, 3, true);
                                    dispatchEventToRootAction.onFilterSearch(moreItemMultiTabName, true);

                                } else {
                                    dispatchEventToRootAction.onTabStateUpdate(moreItemMultiTabName, 3, false);
                                    dispatchEventToRootAction.onFilterSearch(moreItemTabDefaultName, false);
                                }
                            }
                            // Returning here stops after the first match, even if later sections
                            // hold an item with the same show name.
                            return;
                        }
                    }
                }
            }
        }
    }
}
