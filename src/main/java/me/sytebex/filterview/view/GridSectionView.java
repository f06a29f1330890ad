/*
 * Shows one titled grid of filter options and tracks which of them are checked. setGridSectionData
 * fills the title and the adapter and makes the view visible. The adapter holds the live checks,
 * while checkedItems caches the last selection taken by getCheckedItems or applied by
 * dealAntiElection. open() rebuilds the adapter's checks from that cache, so taps not followed by
 * a getCheckedItems call are dropped when the section is reopened.
 */
package me.sytebex.filterview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.adapter.GridSectionAdapter;
import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.bean.GridSectionData;
import me.sytebex.filterview.interfaces.IGridSectionAction;

/**
 * Grid form area
 */
public class GridSectionView extends LinearLayout implements IGridSectionAction{
    MeasureHeightGridView sectionGrid;
    TextView sectionTitle;
    GridSectionData gridSectionData;
    GridSectionAdapter sectionAdapter;
    /**
     * Cached selection: dealAntiElection replaces it and getCheckedItems refills it in place. Both
     * return this same list object, so later calls change what callers already hold.
     */
    List<BaseFilterConverterBean> checkedItems;

    public GridSectionView(Context context) {
        this(context,null);
    }

    public GridSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_grid_section,this);
        sectionGrid = findViewById(R.id.gridview_section);
        sectionTitle = findViewById(R.id.text_section_title);
        sectionAdapter = new GridSectionAdapter(getContext(),new ArrayList());
        checkedItems = new ArrayList<>();

        // Stays hidden until setGridSectionData supplies content.
        setVisibility(GONE);
    }

    public void setTitleVisible(int visible){
        if (sectionTitle != null){
            sectionTitle.setVisibility(visible);
        }
    }


    @Override
    public void setGridSectionData(GridSectionData data) {
        gridSectionData = data;
        setVisibility(VISIBLE);
        sectionTitle.setText(data.getSectionTitle());
        sectionAdapter.setData(data.getSectionData());
        sectionAdapter.setCurrentCheckMode(data.getCurrentMode());
        // The adapter is attached to the grid only here, so the grid shows nothing before data is
        // set.
        sectionGrid.setAdapter(sectionAdapter);

    }


    @Override
    public void close() {

    }

    @Override
    public void open() {
        setVisibility(VISIBLE);

        // Resets the adapter to the cached selection and leaves checkedItems itself unchanged.
        sectionAdapter.clearCheckedItems();;
        sectionAdapter.setCheckedItems(checkedItems);
    }

    @Override
    public void clearCheckedItem() {
        // Only the adapter's marks are cleared and the cache survives, so a later open() brings
        // them back unless clearCache also runs.
        sectionAdapter.clearCheckedItems();
        notifyDataSetChanged();
    }

    @Override
    public void clearCache() {
        checkedItems.clear();
    }

    @Override
    public boolean isSearchValid() {
        return true;
    }

    @Override
    public List<BaseFilterConverterBean> dealAntiElection(List<BaseFilterConverterBean> antiElectionBeans) {
        // Each incoming bean is matched against the adapter items by uniquelyIdentifyValue. The
        // adapter's own instance is kept, and the match is removed from the incoming list so later
        // sections never see it. Example: incoming [A, B, X] against a grid holding A and B
        // returns [A, B] and leaves [X].
        checkedItems = new ArrayList<>();
        Iterator<BaseFilterConverterBean> iterator = antiElectionBeans.iterator();

        while (iterator.hasNext()){
            BaseFilterConverterBean ex = iterator.next();
            for (BaseFilterConverterBean bean : sectionAdapter.getItems()){
                if (TextUtils.equals(ex.uniquelyIdentifyValue(),bean.uniquelyIdentifyValue())){
                    checkedItems.add(bean);
                    // The break means each incoming bean claims at most one grid item.
                    iterator.remove();
                    break;
                }
            }
        }

        return checkedItems;
    }

    @Override
    public void refreshCheckedSectionData(List<BaseFilterConverterBean> newData) {

    }


    public void notifyDataSetChanged(){
        sectionAdapter.notifyDataSetChanged();
    }
    @Override
    public List<BaseFilterConverterBean> getCheckedItems() {
        checkedItems.clear();
        checkedItems.addAll(sectionAdapter.getAllCheckedItems());
        return checkedItems;
    }

    public GridSectionData getGridSectionData() {
        return gridSectionData;
    }

    public void setOnSectionItemClickLisener(GridSectionAdapter.OnSectionItemClickListener listener){
        sectionAdapter.setOnSectionItemClickListener(listener);
    }
    /**
     * MoreItemsFilterView.setCheckItem passes an index into the section data, which is the list
     * given to the adapter in setGridSectionData.
     */
    public void setCheckedItem(int position){
        if (sectionAdapter != null){
            sectionAdapter.setMultipleCheckMode(position);
        }
    }
}
