/*
 * Shows a list of filter beans inside one filter tab, letting the user pick one row (mode 0) or
 * several rows confirmed with a button (mode 1). setData builds the matching adapter and list
 * choice mode, so the mode must be set before it is called. Picks become a search map and a tab
 * text, which are stored in searchParams and searchTags and reported to the
 * DispatchEventToRootAction given through setChildViewCallback. FilterTabView then reads the map
 * back through getChildSearchParams. dealAntiElection restores picks from outside data, and open
 * re-applies the stored confirmed picks in multiple mode.
 */
package me.sytebex.filterview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.adapter.BaseFilterListAdapter;
import me.sytebex.filterview.adapter.MultipleCheckFilterListAdapter;
import me.sytebex.filterview.adapter.SingleCheckFilterListAdapter;
import me.sytebex.filterview.bean.AntiDataWrapper;
import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.interfaces.DispatchEventToRootAction;
import me.sytebex.filterview.interfaces.TabContainerAction;
import me.sytebex.filterview.interfaces.TabContainerStateListener;
import me.sytebex.filterview.type.FilterInfoType;
import me.sytebex.filterview.util.HandleHashUtils;

public class CommonListView extends LinearLayout implements AdapterView.OnItemClickListener,
        View.OnClickListener, TabContainerAction, TabContainerStateListener {
    // 0: single check, 1: multiple check
    int CURRENT_MODE = 0;
    ListView listView;
    TextView confirmButton;
    TextView clearButton;
    RelativeLayout confirmLayout;
    /**
     * Tab text sent when multiple mode resets to nothing chosen; while it is null,
     * FilterTabView.onFilterSearch shows the tab's initial text instead.
     */
    String multiSelectTabDefaultName = null;
    /**
     * Tab text used when two or more rows are confirmed or restored.
     */
    String multiSelectTabName = "多选";
    String singleSelectTabDefaultName = null;
    BaseFilterListAdapter commonAdapter;
    /**
     * Search map from the latest dispatch or restore. getChildSearchParams returns it by
     * reference, so it is cleared and refilled rather than replaced.
     */
    HashMap<String, Object> searchParams;
    /**
     * Tab texts matching searchParams: one entry after a dispatch, or the tags built from
     * checkedItems after a restore.
     */
    List<String> searchTags;
    /**
     * Receives search and tab-text events; while it is null, onFilterSearch stores nothing and
     * onTabStateUpdate sends nothing.
     */
    DispatchEventToRootAction dispatchEventToRootAction;

    /**
     * The mode is stored after init, and only setData reads it to build an adapter, so a checkMode
     * other than 0 or 1 leaves setData building none.
     */
    public CommonListView(Context context, int checkMode) {
        super(context);
        init(context);
        CURRENT_MODE = checkMode;
    }

    /**
     * The null argument resolves to the AttributeSet constructor, which leaves the mode at 0.
     */
    private CommonListView(Context context) {
        this(context, null);
    }

    public CommonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Binds the inflated layout's views and creates the collections that the other methods expect
     * to be non-null; each public constructor runs it.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_list, this);
        listView = findViewById(R.id.list);
        confirmButton = findViewById(R.id.button_confirm);
        clearButton = findViewById(R.id.button_clear);
        confirmLayout = findViewById(R.id.layout_confirm);
        checkedItems = new ArrayList<BaseFilterConverterBean>();
        searchParams = new HashMap<>();
        searchTags = new ArrayList<>();
    }

    public void setData(List<? extends BaseFilterConverterBean> beans) {
        switch (CURRENT_MODE) {
            case 0:
                singleMode(beans);
                break;
            case 1:
                multipleMode(beans);
                break;
        }
    }

    /**
     * Handles row clicks in both modes. When FilterInfoType.JudgeTypeUtils.isNotClear is true for
     * the row's section type, the selection is reset: the row's search hash is still dispatched,
     * but the tab reverts to the default name with activated false.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseFilterConverterBean bean = (BaseFilterConverterBean) commonAdapter.getItem(position);
        switch (CURRENT_MODE) {
            case 0:
                if (FilterInfoType.JudgeTypeUtils.isNotClear(bean.getSectionType())) {
                    onFilterSearch(bean.getSearchHash(), singleSelectTabDefaultName, false);
                    // Cleared after the dispatch so the reset row is not left shown as chosen.
                    listView.clearChoices();
                } else {
                    // A normal pick dispatches at once with the row's show name, because single
                    // mode has no confirm step.
                    onFilterSearch(bean.getSearchHash(), bean.getShowName(), true);
                }
                break;
            case 1:
                if (FilterInfoType.JudgeTypeUtils.isNotClear(bean.getSectionType())) {
                    onFilterSearch(bean.getSearchHash(), multiSelectTabDefaultName, false);
                    commonAdapter.clearCheckedItems();
                    listView.clearChoices();
                    // Also drops the confirmed picks so that a later open does not restore them.
                    checkedItems.clear();
                } else {
                    // Only flips the adapter's check flag; nothing is searched until the confirm
                    // button runs multipleSearch.
                    commonAdapter.setItemAntiCheckedState(position);
                    commonAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void cancelItemChecked() {
        listView.setItemChecked(0, false);
        commonAdapter.setItemCheckedState(0, false);
    }

    /**
     * Hides the confirm and clear bar, since single picks dispatch on click.
     */
    private void singleMode(List<? extends BaseFilterConverterBean> beans) {
        confirmLayout.setVisibility(GONE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        commonAdapter = new SingleCheckFilterListAdapter(getContext(), beans);
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Shows the confirm and clear bar and wires both buttons to onClick.
     */
    private void multipleMode(List<? extends BaseFilterConverterBean> beans) {
        confirmLayout.setVisibility(VISIBLE);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        commonAdapter = new MultipleCheckFilterListAdapter(getContext(), beans);
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(this);
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * The searchParams parameter hides the field, so this.searchParams is the stored map. Stored
     * values are replaced rather than merged: clearing first drops the keys of an earlier pick
     * before the new map's entries are copied in. tabText may be null, and the root then uses the
     * tab's initial text.
     */
    private void onFilterSearch(final HashMap<String, Object> searchParams, final String tabText, final boolean activated) {
        // tab 的文本状态变化、接口调用以及列表关闭
        if (dispatchEventToRootAction != null) {
            this.searchParams.clear();
            this.searchTags.clear();
            this.searchParams.putAll(searchParams);
            this.searchTags.add(tabText);
            // Called last so the root reads the already updated maps when it collects parameters.
            dispatchEventToRootAction.onFilterSearch(tabText,activated);
        }
    }

    /**
     * Only takes effect for adapters built by a later setData call.
     */
    public void setCheckMode(int mode) {
        this.CURRENT_MODE = mode;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_confirm) {
            multipleSearch();
        }
        // Unchecks every row without dispatching; searchParams and checkedItems keep the last
        // confirmed state until confirm is pressed.
        if (v.getId() == R.id.button_clear) {
            listView.clearChoices();
            commonAdapter.clearCheckedItems();
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Snapshots the adapter's checked rows into checkedItems, the set that open restores later.
     * The count picks the dispatch: 0 sends an empty map with the default name and activated
     * false; 1 sends that bean's own hash and show name; more than 1 merges all hashes with
     * HandleHashUtils.appendMultipleParams under multiSelectTabName. For example, three checked
     * rows give one merged map and the multi-select tab text.
     */
    private void multipleSearch() {
        checkedItems.clear();
        checkedItems.addAll(commonAdapter.getAllCheckedItems());
        if (checkedItems.size() == 0) {
            onFilterSearch(new HashMap<String, Object>(), multiSelectTabDefaultName, false);
        } else if (1 == checkedItems.size()) {
            BaseFilterConverterBean bean = checkedItems.get(0);
            onFilterSearch(bean.getSearchHash(), bean.getShowName(), true);
        } else {
            HashMap<String, Object> params = HandleHashUtils.appendMultipleParams(checkedItems);
            onFilterSearch(params, multiSelectTabName, true);
        }
    }

    /**
     * FilterTabView.clearChoice calls this on every tab; it resets picks and stored parameters but
     * dispatches nothing.
     */
    @Override
    public void clearChoice() {
        if (CURRENT_MODE == 1) {
            commonAdapter.clearCheckedItems();
            checkedItems.clear(); //  多选下需要清空 选中的选项干扰
        }
        searchParams.clear();
        searchTags.clear();
        listView.clearChoices();
    }

    /**
     * FilterTabView calls this each time the panel shows this view. In multiple mode, unconfirmed
     * toggles from an earlier opening are replaced by the confirmed set in checkedItems before the
     * list redraws.
     */
    @Override
    public void open(int tabPosition) {
        if (CURRENT_MODE == 1) {
            resetMultipleCheck();
        }
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * 多选时回复checked状态
     */
    private void resetMultipleCheck() {
        // Starts from an all-unchecked list, then for each confirmed bean checks the first row
        // whose item equals it, in both the adapter and the ListView. Confirmed beans with no
        // equal row are skipped, and the cost is the checked count times the row count.
        listView.clearChoices();
        commonAdapter.clearCheckedItems();
        List<BaseFilterConverterBean> items = commonAdapter.getItems();
        for (BaseFilterConverterBean bean : checkedItems) {
            for (int i = 0; i < commonAdapter.getCount(); i++) {
                BaseFilterConverterBean tBean = items.get(i);
                if (tBean.equals(bean)) {
                    commonAdapter.setItemCheckedState(i, true);
                    listView.setItemChecked(i, true);
                    break;
                }
            }
        }
    }

    /**
     * Last confirmed picks in multiple mode, or restored picks in either mode; resetMultipleCheck
     * and dealAntiElection build on it.
     */
    List<BaseFilterConverterBean> checkedItems;

    /**
     * Closing keeps all state, so reopening shows the last confirmed picks.
     */
    @Override
    public void close(int tabPosition) {

    }

    /**
     * FilterTabView registers itself here for each tab content that implements TabContainerAction.
     */
    public void setChildViewCallback(DispatchEventToRootAction target) {
        this.dispatchEventToRootAction = target;
    }

    /**
     * Restores picks from parsed search data without dispatching a search; tabPosition is this
     * view's tab index and is used to update that tab's text. After the mode-specific match fills
     * checkedItems, searchParams and searchTags are rebuilt from it, so FilterTabView's next
     * collect sees the restored filters. With no match, both are built from an empty list.
     */
    @Override
    public void dealAntiElection(AntiDataWrapper wrapper, int tabPosition) {
        List<BaseFilterConverterBean> antiItems = wrapper.getAntiItems();

        switch (CURRENT_MODE) {
            case 0:
                singleAntiElection(antiItems, commonAdapter, tabPosition);
                break;
            case 1:
                multipleAntiElection(antiItems, commonAdapter, tabPosition);
                break;
        }

        searchParams.clear();
        searchTags.clear();
        searchParams.putAll(HandleHashUtils.appendMultipleParams(checkedItems));
        searchTags.addAll(HandleHashUtils.appendMultipleTags(checkedItems));
    }

    /**
     * Returns the live field, not a copy.
     */
    @Override
    public HashMap<String, Object> getChildSearchParams() {
        return searchParams;
    }

    public List<String> getChildSearchTags() {
        return searchTags;
    };

    /**
     * Restores at most one pick. Elements are tried in list order against each row and match when
     * both uniquelyIdentify and uniquelyIdentifyValue are equal, with TextUtils.equals treating
     * two nulls as equal. The first match checks that row, sets the tab text to its show name,
     * records the adapter's bean and returns. For example, with elements [A, B] where only B
     * matches row 3, A finds no row, and B checks row 3 and stops the search.
     */
    private void singleAntiElection(List<BaseFilterConverterBean> list, BaseFilterListAdapter adapter, int tabPosition) {
        checkedItems.clear();
        listView.clearChoices();
        Iterator<BaseFilterConverterBean> itemIterator = list.iterator();
        while (itemIterator.hasNext()) {
            BaseFilterConverterBean element = itemIterator.next();
            for (int i = 0; i < adapter.getCount(); i++) {
                BaseFilterConverterBean bean = adapter.getItem(i);

                if (TextUtils.equals(bean.uniquelyIdentify(), element.uniquelyIdentify()) &&
                        TextUtils.equals(bean.uniquelyIdentifyValue(), element.uniquelyIdentifyValue())) {
                    listView.setItemChecked(i, true);
                    onTabStateUpdate(bean.getShowName(), tabPosition);
                    checkedItems.add(bean);

                    // Removes the consumed element from the list returned by getAntiItems before
                    // returning.
                    itemIterator.remove();
                    return;
                }
            }
        }
    }

    /**
     * Restores every element that matches a row by the same two identifiers and removes each
     * matched element from the list. Rows are not checked here; open later calls
     * resetMultipleCheck, which finds them because the adapter's own beans are stored rather than
     * the elements.
     */
    private void multipleAntiElection(List<BaseFilterConverterBean> list, BaseFilterListAdapter adapter, int tabPosition) {
        checkedItems.clear();
        listView.clearChoices();
        Iterator<BaseFilterConverterBean> itemIterator = list.iterator();
        while (itemIterator.hasNext()) {
            BaseFilterConverterBean element = itemIterator.next();
            for (int i = 0; i < adapter.getCount(); i++) {
                BaseFilterConverterBean bean = adapter.getItem(i);
                if (TextUtils.equals(bean.uniquelyIdentify(), element.uniquelyIdentify())
                        && TextUtils.equals(bean.uniquelyIdentifyValue(), element.uniquelyIdentifyValue())) {
                    checkedItems.add(bean);
                    itemIterator.remove();
                    break;
                }
            }
        }
        // One restored pick shows its own name, several show multiSelectTabName, and none leaves
        // the tab text unchanged.
        if (checkedItems.size() == 1) {
            onTabStateUpdate(checkedItems.get(0).getShowName(), tabPosition);
        } else if (checkedItems.size() > 1) {
            onTabStateUpdate(multiSelectTabName, tabPosition);
        }
    }

    /**
     * Always reports the tab as activated.
     */
    private void onTabStateUpdate(String listTagText, int tabPosition) {
        // 更新tabText
        if(dispatchEventToRootAction !=null) {
            dispatchEventToRootAction.onTabStateUpdate(listTagText, tabPosition, true);
        }
    }

    public void setMultiSelectTabName(String multiSelectShowName) {
        this.multiSelectTabName = multiSelectShowName;
    }
    public void setMultiSelectTabDefaultName(String multiSelectTabDefaultName) {
        this.multiSelectTabDefaultName = multiSelectTabDefaultName;
    }
    public void setSingleSelectTabDefaultName(String singleTabDefaultName) {
        this.singleSelectTabDefaultName = singleTabDefaultName;
    }

}
