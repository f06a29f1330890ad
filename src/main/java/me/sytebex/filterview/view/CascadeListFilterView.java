/*
 * A three-column cascading filter panel: tapping a first-column row loads its next items into the
 * second column, and tapping a second-column row either loads its next items into the multi-select
 * third column or searches at once. The confirm button turns the third column's checked rows into
 * a search. Each column's chosen bean adds its search hash to its own params map, and onSearch
 * merges them into searchParams and searchTags before notifying the DispatchEventToRootAction.
 * firstPosition, secondPosition and thirdPosition remember the last searched selection so open()
 * can replay it. dealAntiElection rebuilds the selection from outside parameters.
 */
package me.sytebex.filterview.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.sytebex.filterview.R;
import me.sytebex.filterview.adapter.BaseFilterListAdapter;
import me.sytebex.filterview.adapter.FirstFilterSectionAdapter;
import me.sytebex.filterview.adapter.MultipleCheckFilterListAdapter;
import me.sytebex.filterview.adapter.SecondFilterSectionAdapter;
import me.sytebex.filterview.bean.AntiDataWrapper;
import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.bean.NotClearInfoBean;
import me.sytebex.filterview.interfaces.CascadeListEventTrackListener;
import me.sytebex.filterview.interfaces.DispatchEventToRootAction;
import me.sytebex.filterview.interfaces.TabContainerAction;
import me.sytebex.filterview.interfaces.TabContainerStateListener;
import me.sytebex.filterview.type.FilterInfoType;
import me.sytebex.filterview.util.HandleHashUtils;

/**
 * Implements the tab-container callbacks (open, close, clearChoice, dealAntiElection,
 * getChildSearchParams) and handles clicks on its own confirm and clear buttons.
 */
public class CascadeListFilterView extends LinearLayout implements TabContainerAction, TabContainerStateListener, View.OnClickListener {

    ListView firstSection;
    ListView secondSection;
    ListView thirdSection;
    TextView confirmButton;
    TextView clearButton;
    //是否展示二级类目
    boolean isShowSecondSection = true;
    //是否展示三级类目
    boolean isShowThirdSection = true;
    /**
     * 是否从未搜索过，可以用来判断是否搜索过
     */
    boolean isNeverSearch = true;

    /**
     * Position sentinels. INVALIDE_POSITION means nothing is remembered for a column, so the reset
     * methods skip it. NOT_CLEAR_POSITION marks that the not-clear entry was chosen or that
     * antiElection found no match. isValid rejects both.
     */
    static final int INVALIDE_POSITION = -1;
    static final int NOT_CLEAR_POSITION = -2;
    /**
     * The second and third adapters are refilled through addAll each time their parent row
     * changes. The third adapter keeps checked states through
     * clearCheckedItems/setItemCheckedState, separate from the ListView's own choices, so the code
     * clears both together.
     */
    BaseFilterListAdapter firstSectionAdapter;
    BaseFilterListAdapter secondSectionAdapter;
    BaseFilterListAdapter thirdSectionAdapter;

    /**
     * These are passed to onSearch as the tab label: firstTabName when no second-level row narrows
     * the search, otherwise secondTabName. secondTabName is set to null when the second column's
     * not-clear row is picked.
     */
    String firstTabName;
    String secondTabName;
    String thirdTabName;

    //一级类目选中的搜索参数
    HashMap<String, Object> firstParams;
    //二级类目选中的搜索参数
    HashMap<String, Object> secondParams;
    //三级类目选中的搜索参数
    HashMap<String, Object> thirdParams;

    /**
     * Built by refreshSearchParams and returned by reference from getChildSearchParams and
     * getChildSearchTags, so holders of these objects see every later clear and rebuild.
     */
    HashMap<String, Object> searchParams;
    List<String> searchTags;
    //多选选中的bean
    List<BaseFilterConverterBean> checkedItems = new ArrayList<>();
    //多选时显示的tab名
    String multiSelectTabName = "多选";


    /**
     * 默认
     */
    int firstPosition = INVALIDE_POSITION;
    /**
     * Stored through setListPositions after each search, clearChoice or reverse selection. open()
     * replays them onto the lists.
     */
    int secondPosition = INVALIDE_POSITION;
    int thirdPosition = INVALIDE_POSITION;



    /**
     * Receives onFilterSearch and onTabStateUpdate. While it is null, onSearch neither rebuilds
     * searchParams nor clears isNeverSearch.
     */
    DispatchEventToRootAction dispatchEventToRootAction;

    CascadeListEventTrackListener cascadeListEventTrackListener;

    /**
     * Leaves the adapters and lists unset; the public constructors go through init instead.
     */
    private CascadeListFilterView(Context context) {
        super(context);
    }

    /**
     * firstItems must hold at least one bean while the second column is shown, because initSection
     * reads item 0.
     */
    public CascadeListFilterView(Context context, List firstItems) {
        super(context);
        init(context, firstItems);
    }

    /**
     * 可指定是否展示第二列
     *
     * @param context
     * @param firstItems
     * @param isShowSecondSection
     */
    public CascadeListFilterView(Context context, List firstItems, boolean isShowSecondSection) {
        super(context);
        // Assigned before init because initSection reads it to decide whether to preselect and
        // build the second column; calling setShowSecondSection later does not rebuild the panel.
        this.isShowSecondSection = isShowSecondSection;
        init(context, firstItems);
    }

    /**
     * initValue must run before initSection, since initSection writes the preselected row's hash
     * into firstParams.
     */
    private void init(Context context, List firstItems) {
        firstSectionAdapter = new FirstFilterSectionAdapter(context, firstItems);
        secondSectionAdapter = new SecondFilterSectionAdapter(context, new ArrayList());
        //第三列采用多选
        thirdSectionAdapter = new MultipleCheckFilterListAdapter(getContext(), new ArrayList());
        LayoutInflater.from(context).inflate(R.layout.layout_cityinfo_filter, this);
        firstSection = findViewById(R.id.lv_first_section);
        secondSection = findViewById(R.id.lv_second_section);
        thirdSection = findViewById(R.id.lv_third_section);
        confirmButton = findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);
        clearButton = findViewById(R.id.button_clear);
        clearButton.setOnClickListener(this);
        initValue();
        initSection();
    }

    private void initValue() {
        firstParams = new HashMap<>();
        secondParams = new HashMap<>();
        thirdParams = new HashMap<>();
        searchParams = new HashMap<>();
        searchTags = new ArrayList<>();
    }


    private void initSection() {
        setFirstSectionAdapter();
        // Preselects first row 0 and second row 0 without searching. firstParams keeps row 0's
        // hash, so a confirm with no further taps still searches with it.
        if (isShowSecondSection) {
            //默认选中第一个分类，并将默认的搜索参数放在parms，不进行搜索
            BaseFilterConverterBean componentSecond = firstSectionAdapter.getItem(0);
            firstTabName = componentSecond.getShowName();
            firstParams.putAll(componentSecond.getSearchHash());
            firstSection.setItemChecked(0, true);
            secondSection.setVisibility(View.VISIBLE);
            setSecondSectionAdapter(getNextItems(componentSecond));
            secondSection.setItemChecked(0, true);
            // Because init runs inside the constructor, isShowThirdSection still holds its default
            // here. The third list only gets its adapter and click listener in this branch.
            if (isShowThirdSection) {
                setThirdSectionAdapter();
            }
        }
    }


    //=============== 第一列的item的点击事件（初始化点击事件）
    private void setFirstSectionAdapter() {
        firstSection.setAdapter(firstSectionAdapter);
        firstSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickFirstSectionByPosition(position);
            }
        });
    }

    /**
     * 点击第一级列表(区域，地铁），进行switch切换第二列表数据
     */
    private void switchFirstSection(BaseFilterConverterBean firstBean) {
        // Replaces the second column's items, then showSecondSection checks row 0 and hides the
        // third column.
        secondSectionAdapter.addAll(getNextItems(firstBean));
        showSecondSection();
        // Only the second list is passed, which tells the tracker that this column was refreshed.
        onRefreshTrackEvent(null, secondSection, null);
    }

    /**
     * A first-column tap first drops all three column params and the third column's checks. A
     * not-clear bean searches at once with no tab name and isActivated false. With no second
     * column, the tap searches at once under the row's name. Otherwise the second column is
     * refilled and the search waits for a later tap or confirm.
     */
    public void clickFirstSectionByPosition(int position) {
        firstSection.setItemChecked(position, true);
        BaseFilterConverterBean firstBean = firstSectionAdapter.getItem(position);
        firstParams.clear();
        secondParams.clear();
        thirdParams.clear();
        thirdSection.clearChoices();
        thirdSectionAdapter.clearCheckedItems();
        if (FilterInfoType.JudgeTypeUtils.isNotClear(firstBean.getSectionType())) {
            checkedItems.clear();
            onSearch(null, false);
            // NOT_CLEAR_POSITION makes resetFirstSection skip restoring a row on the next open().
            setListPositions(NOT_CLEAR_POSITION, INVALIDE_POSITION, INVALIDE_POSITION);
            // Runs after the setItemChecked call at the top, so no first-column row stays
            // highlighted.
            firstSection.clearChoices();
            return;
        }

        //用于显示和tag的name字段
        firstTabName = firstBean.getShowName();
        // After the clear above, firstParams holds only this bean's hash.
        firstParams.putAll(firstBean.getSearchHash());

        if (isShowSecondSection) {
            //list第二个的联动都放在这里面来显示
            switchFirstSection(firstBean);
        } else {
            // Emptied so refreshSearchParams adds no multi-select params left over from an earlier
            // confirm.
            checkedItems.clear();
            onSearch(firstTabName, true);
            setListPositions(position, INVALIDE_POSITION, INVALIDE_POSITION);
        }
    }
    //=============== end 第一列的item的点击事件（初始化点击事件）


    //=============== 第二列的item的点击事件（初始化点击事件）
    private void setSecondSectionAdapter(List data) {
        secondSectionAdapter.addAll(data);//里面是要实现clear的，不能放数据直接用add方法
        // clearChoice calls this method again with the first row's next items, which sets the same
        // adapter and listener once more.
        secondSection.setAdapter(secondSectionAdapter);
        secondSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickSecondSectionByPosition(position);
            }
        });
    }


    private void switchSecondSection(BaseFilterConverterBean secondBean) {
        // Refills the third column from the chosen second-level bean; getNextItems supplies a
        // copy.
        thirdSectionAdapter.addAll(getNextItems(secondBean));
        //重新显示三级类目的list,刷新事件
        showThirdSection();
        onRefreshTrackEvent(null, null, thirdSection);
    }

    /**
     * A second-column tap drops the second and third params and the third column's checks, then
     * takes the bean's hash unless the bean is nearby-type. A not-clear bean resets the column and
     * stops without searching. A bean with next items opens the third column and waits for
     * confirm. Any other bean searches at once, for example a bean whose next items are null or of
     * size 0.
     */
    private void clickSecondSectionByPosition(int position) {
        BaseFilterConverterBean secondBean = secondSectionAdapter.getItem(position);
        secondParams.clear();
        thirdParams.clear();
        thirdSection.clearChoices();
        thirdSectionAdapter.clearCheckedItems();
        //附近类型不保留搜索参数
        if (!FilterInfoType.JudgeTypeUtils.isNearBy(secondBean.getSectionType())) {
            secondParams.putAll(secondBean.getSearchHash());
        }
        if (FilterInfoType.JudgeTypeUtils.isNotClear(secondBean.getSectionType())) {
            //选中“不限”：重置第二列并隐藏第三列
            showSecondSection();
            thirdSectionAdapter.clearCheckedItems();
            secondTabName = null;
            return;
        }
        secondTabName = secondBean.getShowName();
        // The third column opens only when it is enabled and the bean has at least one next item;
        // an empty list falls through to an immediate search.
        if (isShowThirdSection && secondBean.getNextItems() != null && secondBean.getNextItems().size() != 0) {
            switchSecondSection(secondBean);
        } else {
            //不展示第三列表或者第三列表没有数据
            checkedItems.clear();
            onSearch(secondTabName, true);
        }
    }
    //=============== end 第二列的item的点击事件（初始化点击事件）


    //=============== 第三列的item的点击事件（初始化点击事件）
    private void setThirdSectionAdapter() {
        thirdSection.setAdapter(thirdSectionAdapter);
        thirdSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickThirdSectionByPosition(position);
            }
        });
    }

    /**
     * Toggles a third-column row without searching; multipleSearch reads the checks later. Row 0
     * is the exclusive entry. Picking a not-clear bean wipes all checks and checks only row 0.
     * Picking any other row unchecks row 0 and flips that row's adapter state, so tapping row 2
     * twice leaves it unchecked.
     */
    private void clickThirdSectionByPosition(int position) {
        BaseFilterConverterBean thirdBean = thirdSectionAdapter.getItem(position);
        // thirdParams is not refilled here; the third column reaches the search only through
        // checkedItems.
        thirdParams.clear();
        //判断是否有“不限”
        if (FilterInfoType.JudgeTypeUtils.isNotClear(thirdBean.getSectionType())) {
            //如果有第一个“不限”需要排他
            thirdSectionAdapter.clearCheckedItems();
            thirdSection.clearChoices();
            thirdSection.setItemChecked(0, true);
            // Makes the rows redraw their checked state from the adapter.
            thirdSectionAdapter.notifyDataSetChanged();
            return;
        }
        //选中其他项时，第一个“不限”取消选中
        thirdSection.setItemChecked(0, false);
        //切换选中状态
        thirdSectionAdapter.setItemAntiCheckedState(position);
        thirdSectionAdapter.notifyDataSetChanged();
    }

    /**
     * 是否展示第三列
     *
     * @param showThirdSection
     */
    public void setShowThirdSection(boolean showThirdSection) {
        // Read on later second-column taps and in resetSecondSection and dealAntiElection; it does
        // not change the layout that is already built.
        isShowThirdSection = showThirdSection;
    }

    /**
     * 是否展示第二列
     *
     * @param isShowSecondSection
     */
    public void setShowSecondSection(boolean isShowSecondSection) {
        // Read by later taps, clearChoice, open and onClick; init has already run with the value
        // given to the constructor.
        this.isShowSecondSection = isShowSecondSection;
    }

    /**
     * Returns to two-column mode: the second column is visible with only row 0 checked and
     * scrolled to the top, and the third column is gone.
     */
    private void showSecondSection() {
        firstSection.setVisibility(View.VISIBLE);
        secondSection.setVisibility(View.VISIBLE);
        secondSection.clearChoices();
        secondSection.setItemChecked(0, true);
        secondSection.setSelectionAfterHeaderView();//跳转到数据部分的开始
        thirdSection.setVisibility(View.GONE);
    }

    /**
     * Shows all three columns and resets the third column to row 0 checked at the top.
     */
    private void showThirdSection() {
        firstSection.setVisibility(View.VISIBLE);
        secondSection.setVisibility(View.VISIBLE);
        thirdSection.setVisibility(View.VISIBLE);
        thirdSection.clearChoices();
        thirdSection.setItemChecked(0, true);
        thirdSection.setSelectionAfterHeaderView();
    }

    //=============== end 第三列的item的点击事件（初始化点击事件）

    private void onSearch(final String tabName, boolean isActivated) {
        // A search is dispatched only when a root callback is set. refreshSearchParams runs first,
        // so getChildSearchParams already returns the new merge when onFilterSearch is called.
        // isActivated is false for the not-clear case and for the default-first-row case.
        if (dispatchEventToRootAction != null) {
            refreshSearchParams();
            isNeverSearch = false;
            dispatchEventToRootAction.onFilterSearch(tabName, isActivated);
        }
    }

    /**
     * Rebuilds searchParams from firstParams and then secondParams, so a second-level key replaces
     * a first-level key with the same name. The third column contributes only through
     * HandleHashUtils applied to checkedItems.
     */
    private void refreshSearchParams() {
        searchTags.clear();
        searchParams.clear();
        searchParams.putAll(firstParams);
        searchParams.putAll(secondParams);
        HashMap<String, Object> multiSearchParam = HandleHashUtils.appendMultipleParams(checkedItems);
        // Tags are added only when the multi-select hash is non-empty; with no checked items,
        // searchTags stays empty.
        if (multiSearchParam.size() > 0) {
            searchParams.putAll(multiSearchParam);
            searchTags.addAll(HandleHashUtils.appendMultipleTags(checkedItems));
        }

    }

    /**
     * 目前点击，关闭，通过埋点添加选中状态来刷新埋点
     */
    private void onRefreshTrackEvent(View firstSection, View secondSection, View thirdSection) {
        // Picks the tracking callback from the first list's checked row. Row 1 goes to the subway
        // callback. Every other row, including -1 when nothing is checked, and the single-column
        // mode go to the area callback. Each non-null View argument names a column that was
        // refreshed.
        int position = this.firstSection.getCheckedItemPosition();
        if (isShowSecondSection) {
            if (position == 0) {
                onRefreshAreaTrackEvent(firstSection, secondSection, thirdSection);
            } else if (1 == position) {
                onRefreshSubwayTrackEvent(firstSection, secondSection, thirdSection);
            } else {
                onRefreshAreaTrackEvent(firstSection, secondSection, thirdSection);
            }
        } else {
            onRefreshAreaTrackEvent(firstSection, secondSection, thirdSection);
        }
    }

    private void onRefreshAreaTrackEvent(View firstSection, View secondSection, View thirdSection) {
        if (cascadeListEventTrackListener != null) {
            cascadeListEventTrackListener.onRefreshAreaTrackEvent(firstSection, secondSection, thirdSection);
        }
    }

    private void onRefreshSubwayTrackEvent(View firstSection, View secondSection, View thirdSection) {
        if (cascadeListEventTrackListener != null) {
            cascadeListEventTrackListener.onRefreshSubwayTrackEvent(firstSection, secondSection, thirdSection);
        }
    }


    /**
     * Fires a refresh with all three lists at once, so the listener receives the current state as
     * soon as it is attached.
     */
    public void setCascadeListEventTrackListener(CascadeListEventTrackListener cascadeListEventTrackListener) {
        this.cascadeListEventTrackListener = cascadeListEventTrackListener;
        onRefreshTrackEvent(firstSection, secondSection, thirdSection);
    }


    public void setCheckItem(String selectContent) {
    }

    //=============== 所有数据源的处理（装载）
    private List<BaseFilterConverterBean> getNextItems(BaseFilterConverterBean converterBean) {
        // A null list becomes a single NotClearInfoBean row. An empty list stays empty.
        List<BaseFilterConverterBean> nextItems = converterBean.getNextItems();
        if (nextItems == null) {
            nextItems = new ArrayList<>();
            //没有数据的情况下显示不限
            NotClearInfoBean notClearInfoBean = new NotClearInfoBean();
            nextItems.add(notClearInfoBean);
        }
        // Returns a fresh copy, so an adapter clearing its list does not touch the bean's own next
        // items.
        return new ArrayList<>(nextItems);
    }
    //=============== end 所有数据源的处理（装载）


    /**
     * 说明：选中状态（默认选中十那一行），点击清空显示的内容
     */
    @Override
    public void clearChoice() {
        // Returns to the initial state. With a second column, first row 0 is remembered and the
        // second column is refilled from that row's next items. Without one, no position is kept.
        // All column params, searchParams and searchTags are emptied.
        if (isShowSecondSection) {
            secondSection.clearChoices();
            setSecondSectionAdapter(getNextItems(firstSectionAdapter.getItem(0)));
            showSecondSection();
            // firstPosition 0 makes the next open() re-check the first row and reload its second
            // column.
            setListPositions(0, INVALIDE_POSITION, INVALIDE_POSITION);
        } else {
            firstSection.clearChoices();
            setListPositions(INVALIDE_POSITION, INVALIDE_POSITION, INVALIDE_POSITION);
        }
        firstParams.clear();
        secondParams.clear();
        thirdParams.clear();
        searchParams.clear();
        searchTags.clear();
    }

    /**
     * Replays the remembered positions in the order first, second, third, because each reset
     * refills the next column from the row it restores. The notify calls then redraw the rows. The
     * position argument is not used.
     */
    @Override
    public void open(int position) {
        resetFirstSection();
        resetSecondSection();
        resetThirdSection();
        firstSectionAdapter.notifyDataSetChanged();
        if (isShowSecondSection) {
            secondSectionAdapter.notifyDataSetChanged();
        }
    }

    private void resetFirstSection() {
        if (firstPosition == INVALIDE_POSITION) {
            return;
        }
        if (firstPosition == NOT_CLEAR_POSITION) {
            return;
        }
        // Re-checks and scrolls to the remembered row; firstPosition must be within the adapter's
        // range.
        firstSection.setItemChecked(firstPosition, true);
        firstSection.smoothScrollToPosition(firstPosition);
        if (isShowSecondSection) {
            BaseFilterConverterBean converterBean = firstSectionAdapter.getItem(firstPosition);
            secondSectionAdapter.addAll(getNextItems(converterBean));
            showSecondSection();
            onRefreshTrackEvent(null, secondSection, null);
        }
    }

    private void resetSecondSection() {
        // A second column with no remembered row keeps whatever showSecondSection left checked.
        if (secondPosition == INVALIDE_POSITION || secondPosition == NOT_CLEAR_POSITION) {
            return;
        }
        secondSection.setItemChecked(secondPosition, true);
        secondSection.smoothScrollToPosition(secondPosition);
        if (isShowThirdSection) {
            BaseFilterConverterBean converterBean = secondSectionAdapter.getItem(secondPosition);
            // With no next items, the third column is left as it is.
            if (converterBean.getNextItems() == null || converterBean.getNextItems().size() == 0) {
                return;
            }
            thirdSectionAdapter.addAll(getNextItems(converterBean));
            showThirdSection();
            onRefreshTrackEvent(null, null, thirdSection);
        }
    }

    //按多选结果恢复第三列的选中状态
    private void resetThirdSection() {
        // NOT_CLEAR_POSITION, stored when confirm found no checks, only re-checks row 0. Any other
        // value rebuilds the checks from checkedItems by equality against the third adapter's
        // current rows, taking the first equal row for each checked bean. For example, beans equal
        // to rows 2 and 5 check both rows.
        if (thirdPosition == NOT_CLEAR_POSITION) {
            thirdSection.setItemChecked(0, true);
        } else {
            thirdSection.clearChoices();
            thirdSectionAdapter.clearCheckedItems();
            List<BaseFilterConverterBean> thirdItems = thirdSectionAdapter.getItems();
            int selectPosition = -1;
            //查找可以保存的multiple选择的
            for (BaseFilterConverterBean checkedItem : checkedItems) {
                for (int i = 0; i < thirdSectionAdapter.getCount(); i++) {
                    //！！！当两个有状态切相同的item可以会导致误判
                    BaseFilterConverterBean itemBean = thirdItems.get(i);
                    if (itemBean.equals(checkedItem)) {
                        thirdSectionAdapter.setItemCheckedState(i, true);
                        thirdSection.setItemChecked(i, true);
                        if (selectPosition == -1) {
                            selectPosition = i;
                        }
                        break;
                    }
                }
            }
            // selectPosition is the row matched for the first checked bean found. Row 0 is already
            // at the top, and -1 means nothing matched.
            if (selectPosition > 0) {
                thirdSection.smoothScrollToPosition(selectPosition);
            }
        }

    }

    /**
     * 对外打开相应的第一列类目
     *
     * @param position
     */
    public void setFirstSectionPosition(int position) {
        // Remembers a first-column row for the next open() and takes its name as firstTabName. It
        // also marks the view as searched, so close() will not reset it. secondPosition and
        // thirdPosition keep their values.
        isNeverSearch = false;
        firstPosition = position;
        firstTabName = firstSectionAdapter.getItem(position).getShowName();
    }

    private void setListPositions(int firstPos, int secondPos, int thirdPos) {
        firstPosition = firstPos;
        secondPosition = secondPos;
        thirdPosition = thirdPos;
    }

    /**
     * Only a panel that was never searched is reset on close, so a searched selection survives
     * until open() replays it. The position argument is not used.
     */
    @Override
    public void close(int position) {
        //关闭如果从未搜索过，归位选中到初始位置
        if (isNeverSearch) {
            clearChoice();
        }
    }


    //=============== dispatchEvent to root
    /**
     * 只做本分类内存储数据的使用
     *
     * @param dispatchEventToRootAction
     */
    @Override
    public void setChildViewCallback(DispatchEventToRootAction dispatchEventToRootAction) {
        this.dispatchEventToRootAction = dispatchEventToRootAction;
    }
    //=============== end dispatchEvent to root

    /**
     * 反选：根据传入的参数恢复各列的选中位置和搜索参数，并更新相应tab的状态
     *
     * @param antiDataWrapper
     * @param tabPositioin
     */
    @Override
    public void dealAntiElection(AntiDataWrapper antiDataWrapper, int tabPositioin) {
        // Restores the panel from an outside params hash. In two-column mode, districtSpelling or
        // lineId decides the added infoType entry, and any other hash leaves the panel untouched.
        // Each column is then matched in turn by antiElection, its bean hash is copied into that
        // column's params, and the next column is refilled from the match. A miss stops the
        // cascade at that level. searchParams is rebuilt without calling onFilterSearch.
        HashMap<String, Object> params = antiDataWrapper.getAntiCityInfoBean().toHash();

        if (isShowSecondSection) {
            // The added infoType key is scanned by antiElection like any other key in params.
            if (params.containsKey("districtSpelling")) {
                params.put("infoType", "district");
            } else if (params.containsKey("lineId")) {
                params.put("infoType", "subway");
            } else {
                return;
            }
            firstParams.clear();
            secondParams.clear();
            thirdParams.clear();
            checkedItems.clear();
            firstPosition = antiElection(params, firstSectionAdapter, tabPositioin);
            setAntiCheckedParams(firstParams, firstPosition, firstSectionAdapter);
            // A miss stores NOT_CLEAR_POSITION as firstPosition, so open() restores no row.
            if (!isValid(firstPosition)) {
                setListPositions(firstPosition, INVALIDE_POSITION, INVALIDE_POSITION);
                refreshSearchParams();
                return;
            }
            // The second column is refilled before matching, so antiElection searches the new
            // rows.
            switchFirstSection(firstSectionAdapter.getItem(firstPosition));

            secondPosition = antiElection(params, secondSectionAdapter, tabPositioin);
            setAntiCheckedParams(secondParams, secondPosition, secondSectionAdapter);
            if (isShowThirdSection && isValid(secondPosition)) {
                switchSecondSection(secondSectionAdapter.getItem(secondPosition));
                thirdPosition = antiElection(params, thirdSectionAdapter, tabPositioin);

                setAntiCheckedParams(thirdParams, thirdPosition, thirdSectionAdapter);
                if (isValid(thirdPosition)) {
                    // The matched bean goes into checkedItems, so refreshSearchParams below adds
                    // it as multi-select params and tags. Row 0 is unchecked to keep it exclusive
                    // with real rows.
                    checkedItems.add(thirdSectionAdapter.getItem(thirdPosition));
                    thirdSection.setItemChecked(0, false);
                    thirdSectionAdapter.setItemCheckedState(thirdPosition, true);
                    thirdSection.setItemChecked(thirdPosition, true);
                    thirdSectionAdapter.notifyDataSetChanged();
                }
            }
        } else {
            firstParams.clear();
            secondParams.clear();
            thirdParams.clear();
            checkedItems.clear();
            firstPosition = antiElection(params, firstSectionAdapter, tabPositioin);
            setAntiCheckedParams(firstParams, firstPosition, firstSectionAdapter);

        }
        refreshSearchParams();
    }

    /**
     * Copies the matched bean's hash into a column's params. Misses, out-of-range positions and
     * null hashes add nothing.
     */
    private void setAntiCheckedParams(HashMap<String, Object> destParams, int resultPosition, BaseFilterListAdapter antiAdapter) {
        if (isValid(resultPosition) && resultPosition < antiAdapter.getCount()) {
            HashMap<String, Object> checkParams = antiAdapter.getItem(resultPosition).getSearchHash();
            if (checkParams != null) {
                destParams.putAll(checkParams);
            }
        }
    }

    @Override
    public HashMap<String, Object> getChildSearchParams() {
        return searchParams;
    }

    public List<String> getChildSearchTags() {
        return searchTags;
    }

    /**
     * Finds the first row whose uniquelyIdentify equals a key and whose uniquelyIdentifyValue
     * equals that key's value. Keys are tried in HashMap order, so when several keys match, the
     * winner is not fixed. A hit updates the tab label with the row's show name; no hit returns
     * NOT_CLEAR_POSITION. A non-String value throws ClassCastException once its key matches.
     */
    private int antiElection(HashMap<String, Object> params, BaseFilterListAdapter antiAdapter, int tabPositioin) {
        Set<String> keys = params.keySet();
        for (String key : keys) {
            for (int i = 0; i < antiAdapter.getCount(); i++) {
                BaseFilterConverterBean infoBean = antiAdapter.getItem(i);
                if (TextUtils.equals(infoBean.uniquelyIdentify(), key) && TextUtils.equals(infoBean.uniquelyIdentifyValue(), (String) params.get(key))) {
                    onTabStateUpdate(infoBean.getShowName(), tabPositioin);
                    return i;
                }
            }
        }
        return NOT_CLEAR_POSITION;
    }

    /**
     * Reports the tab as activated and marks the view as searched, but only when a root callback
     * exists.
     */
    private void onTabStateUpdate(String tabName, int tabPositioin) {
        if (dispatchEventToRootAction != null) {
            isNeverSearch = false;
            dispatchEventToRootAction.onTabStateUpdate(tabName, tabPositioin, true);
        }

    }

    @Override
    public void onClick(View v) {
        // Confirm searches with the third column's checks.
        if (v.getId() == R.id.button_confirm) {
            multipleSearch();
        }

        // Clear resets the columns and all params without searching. In single-column mode, the
        // remembered positions are also dropped.
        if (v.getId() == R.id.button_clear) {
            if (isShowSecondSection) {
                secondSection.clearChoices();
                showSecondSection();
            } else {
                firstSection.clearChoices();
                setListPositions(INVALIDE_POSITION, INVALIDE_POSITION, INVALIDE_POSITION);
            }
            thirdSectionAdapter.clearCheckedItems();
            thirdSection.clearChoices();
            checkedItems.clear();
            firstParams.clear();
            secondParams.clear();
            thirdParams.clear();
            searchParams.clear();
        }
    }

    /**
     * Rebuilds checkedItems from the third adapter, then picks the label. With no checks, second
     * row 0 searches inactive under firstTabName, and any other second row searches under
     * secondTabName. One check uses that bean's name. Two or more use multiSelectTabName.
     */
    private void multipleSearch() {
        //按第三列多选的数量决定搜索时显示的tab名
        checkedItems.clear();
        checkedItems.addAll(thirdSectionAdapter.getAllCheckedItems());
        if (checkedItems.size() == 0) {
            if (secondSection.getCheckedItemPosition() == 0) {
                //二级没有选中而且，第一个被标记为选中
                onSearch(firstTabName, false);
            } else {
                onSearch(secondTabName, true);
            }
            // With nothing checked, the third position is stored as NOT_CLEAR_POSITION, so
            // resetThirdSection only re-checks row 0.
            setListPositions(firstSection.getCheckedItemPosition(), secondSection.getCheckedItemPosition(), NOT_CLEAR_POSITION);
            return;
        }
        if (1 == checkedItems.size()) {
            //只有一个选到的也当做一般情况
            onSearch(checkedItems.get(0).getShowName(), true);
            setListPositions(firstSection.getCheckedItemPosition(), secondSection.getCheckedItemPosition(), thirdSection.getCheckedItemPosition());
        } else {
            //只有有多个选项
            onSearch(multiSelectTabName, true);
            setListPositions(firstSection.getCheckedItemPosition(), secondSection.getCheckedItemPosition(), thirdSection.getCheckedItemPosition());
        }
    }


    private boolean isValid(int position) {
        return position != NOT_CLEAR_POSITION && position != INVALIDE_POSITION;
    }

}
