/*
 * Presents a cascading area filter: a first list of top-level groups (hidden at start), a second
 * list of the chosen group's children and a multi-check third list of the chosen child's children,
 * with confirm and clear buttons. A click on one list loads the next list from the item's next
 * items and stores that level's search hash in firstParams, secondParams or thirdParams.
 * Third-list check states are kept per second-list position in statusMap. onSearch rebuilds
 * searchParams as a single "buyIntentAreas" list and then notifies the DispatchEventToRootAction.
 * Saved positions let open restore the lists, close wipes choices while no search has happened,
 * and dealAntiElection selects items back from an external bean.
 */
package com.mitetra.mkllovehome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitetra.mkllovehome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
 * 3级列表控件
 */
public class TwoListFilterView extends LinearLayout implements TabContainerAction,
    TabContainerStateListener, View.OnClickListener {


  /**
   * The first column starts GONE, and its checked position decides which tracking callback fires.
   */
  ListView firstSection;
  ListView secondSection;
  ListView thirdSection;
  TextView confirmButton;
  TextView clearButton;
  /**
   * 标记是否显示2级section,false时不显示2级section
   */
  boolean isShowSecondSection = true;
  /**
   * 标记是否显示3级section
   */
  boolean isShowThirdSection = true;
  /**
   * Adapters are created once in init and reused; later steps refill them through addAll rather
   * than replacing them.
   */
  BaseFilterListAdapter firstSectionAdapter;
  BaseFilterListAdapter secondSectionAdapter;
  BaseFilterListAdapter thirdSectionAdapter;
  /**
   * Search hashes of the current pick per level; each click handler clears its own level and the
   * levels below it before refilling.
   */
  HashMap<String, Object> firstParams;
  HashMap<String, Object> secondParams;
  HashMap<String, Object> thirdParams;
  /**
   * 与真实搜索的参数一致
   */
  HashMap<String, Object> searchParams;
  /**
   * 本次搜索结果的标签
   */
  List<String> searchTags;
  /**
   * 第一层选中的名称
   */
  String firstTabName;
  /**
   * Becomes null when the picked second item is a "not limited" type.
   */
  String secondTabName;
  String thirdTabName;
  /**
   * 外部提供的点击事件分发器
   */
  DispatchEventToRootAction dispatchEventToRootAction;
  /**
   * 初始进来时是否从未搜索过
   */
  boolean isNeverSearch = true;
  /**
   * 表示无效的position
   */
  static final int INVALIDE_POSITION = -1;
  /**
   * 表示搜索“不限”,这个动作只限上面的列表框有此动作，和下面的“不限”无关
   */
  static final int NOT_CLEAR_POSITION = -2;
  /**
   * 第一层列表选中position
   */
  int firstPosition = INVALIDE_POSITION;
  /**
   * 第二层列表选中position
   */
  int secondPosition = INVALIDE_POSITION;
  /**
   * 第三层列表选中position
   */
  int thirdPosition = INVALIDE_POSITION;
  /**
   * 按2级列表position保存第三层列表的选中状态
   */
  Map<Integer, SparseBooleanArray> statusMap = new HashMap<>();
  /**
   * 标记外界埋点监听
   */
  CascadeListEventTrackListener cascadeListEventTrackListener;
  /**
   * 当前选中的第二条position
   */
  int lastPosition = 0;

  /**
   * Third-list items captured at the last confirm; refreshSearchParams turns them into tags, and
   * resetThirdSection re-checks them on open.
   */
  List<BaseFilterConverterBean> checkedItems = new ArrayList<>();
  /**
   * Label sent to the dispatcher when two or more third items are confirmed.
   */
  String multiSelectTabName = "多选";

  private TwoListFilterView(Context context) {
    super(context);
  }

  /**
   * Builds the whole panel at once; initSection reads item 0 of initDatas, so the list must not be
   * empty.
   */
  public TwoListFilterView(Context context, List initDatas) {
    super(context);
    init(context, initDatas);
  }

  /**
   * With false, a first-list tap searches directly instead of loading the second column.
   */
  public TwoListFilterView(Context context, List initDatas, boolean isShowSecondSection) {
    super(context);
    this.isShowSecondSection = isShowSecondSection;
    init(context, initDatas);
  }

  private void init(Context context, List initDatas) {
    //设置默认列表
    firstSectionAdapter = new FirstFilterSectionAdapter(context, initDatas);
    secondSectionAdapter = new SecondFilterSectionAdapter(context, new ArrayList<>());
    thirdSectionAdapter = new MultipleCheckFilterListAdapter(getContext(),
        new ArrayList<>());
    // Inflating into this view must come before the findViewById calls below, which look up the
    // lists and buttons in that layout.
    LayoutInflater.from(context).inflate(R.layout.layout_cityinfo_filter, this);
    firstSection = ((ListView) findViewById(R.id.lv_first_section));
    //初期先隐藏第一层列表
    firstSection.setVisibility(View.GONE);
    secondSection = ((ListView) findViewById(R.id.lv_second_section));
    thirdSection = ((ListView) findViewById(R.id.lv_third_section));
    confirmButton = findViewById(R.id.button_confirm);
    confirmButton.setOnClickListener(this);
    clearButton = findViewById(R.id.button_clear);
    clearButton.setOnClickListener(this);
    // initValue must run before initSection, because initSection writes into firstParams.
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

  /**
   * Checks item 0 in the first and second lists and loads the second list from item 0's children.
   * setThirdSectionAdapter then simulates a click on second item 0, which fills or hides the third
   * list.
   */
  private void initSection() {
    setFirstSectionAdapter();
    BaseFilterConverterBean item = firstSectionAdapter.getItem(0);
    firstTabName = item.getShowName();
    firstParams.putAll(item.getSearchHash());
    firstSection.setItemChecked(0, true);
    secondSection.setVisibility(View.VISIBLE);
    List<BaseFilterConverterBean> secondItems = getNextItems(item);
    setSecondSectionAdapter(secondItems);
    secondSection.setItemChecked(0, true);
    setThirdSectionAdapter();
  }

  /**
   * Routes first-list taps into clickFirstSectionByPosition.
   */
  private void setFirstSectionAdapter() {
    firstSection.setAdapter(firstSectionAdapter);
    firstSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        clickFirstSectionByPosition(position);
      }
    });
  }

  /**
   * Loads the item's children into the second adapter, checks second item 0 with the third list
   * hidden, and reports the second list to the tracking listener.
   */
  private void switchFirstSection(BaseFilterConverterBean item) {
    secondSectionAdapter.addAll(getNextItems(item));
    showSecondSection();
    onRefreshTrackEvent(null, secondSection, null);
  }

  /**
   * A first-list tap wipes every level's params, the third-list checks and the per-position
   * memory, then either searches at once or loads the second list.
   */
  public void clickFirstSectionByPosition(int position) {
    firstSection.setItemChecked(position, true);
    BaseFilterConverterBean item = firstSectionAdapter.getItem(position);
    firstParams.clear();
    secondParams.clear();
    thirdParams.clear();
    thirdSection.clearChoices();
    thirdSectionAdapter.clearCheckedItems();
    statusMap.clear();
    lastPosition = 0;
    // A "not limited" first item searches at once with a null tab name and inactive state. It
    // records NOT_CLEAR_POSITION, so resetFirstSection skips it on the next open.
    if (FilterInfoType.JudgeTypeUtils.isNotClear(item.getSectionType())) {
      onSearch(null, false);
      setListPositions(NOT_CLEAR_POSITION, INVALIDE_POSITION, INVALIDE_POSITION);
      firstSection.clearChoices();
    } else {
      firstTabName = item.getShowName();
      firstParams.putAll(item.getSearchHash());
      // Without a second column the first item alone is the filter, so the search fires here and
      // the position is saved for open.
      if (isShowSecondSection) {
        switchFirstSection(item);
      } else {
        onSearch(firstTabName, true);
        setListPositions(position, INVALIDE_POSITION, INVALIDE_POSITION);
      }
    }
  }

  /**
   * Used both at init and by clearChoice, and re-attaches the adapter and listener each time.
   */
  private void setSecondSectionAdapter(List<BaseFilterConverterBean> secondItems) {
    secondSectionAdapter.addAll(secondItems);
    secondSection.setAdapter(secondSectionAdapter);
    secondSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        clickSecondSectionByPosition(position);
      }
    });
  }

  /**
   * Fills the third adapter from the second item's children, or with one "not limited" entry if
   * they are null, and shows both lists.
   */
  private void switchSecondSection(BaseFilterConverterBean item) {
    List<BaseFilterConverterBean> thirdItems = getNextItems(item);
    thirdSectionAdapter.addAll(thirdItems);
    showThirdSection();
    onRefreshTrackEvent(null, null, thirdSection);
  }

  /**
   * Each second position keeps its own set of third-list checks, so ticks made under one item
   * survive a visit to another. Example: tick third items 1 and 3 under second item 2, tap second
   * item 5, then tap 2 again. The stored entry {1:true, 3:true} is replayed into both the ListView
   * and the adapter.
   */
  private void clickSecondSectionByPosition(int position) {
    //保存上一个二级项对应的第三层选中状态
    SparseBooleanArray saveStatus = new SparseBooleanArray();
    // A fresh array is stored, so the saved entry does not share the adapter's array.
    SparseBooleanArray map = thirdSectionAdapter.getCheckStatesMap();
    for (int i = 0; i < map.size(); i++) {
      int key = map.keyAt(i);
      saveStatus.put(key, map.get(key));
    }
    statusMap.put(lastPosition, saveStatus);
    BaseFilterConverterBean item = secondSectionAdapter.getItem(position);
    secondParams.clear();
    thirdParams.clear();
    thirdSection.clearChoices();
    thirdSectionAdapter.clearCheckedItems();
    //恢复状态
    if (statusMap.get(position) != null && statusMap.get(position).size() > 0) {
      SparseBooleanArray saved = statusMap.get(position);
      for (int i = 0; i < saved.size(); i++) {
        int k = saved.keyAt(i);
        boolean v = saved.get(k);
        thirdSection.setItemChecked(k, v);
        thirdSectionAdapter.setItemCheckedState(k, v);
      }
      thirdSectionAdapter.notifyDataSetChanged();
    }
    lastPosition = position;
    // Items of the nearby type add no search hash of their own.
    if (!FilterInfoType.JudgeTypeUtils.isNearBy(item.getSectionType())) {
      secondParams.putAll(item.getSearchHash());
    }
    // A "not limited" second item checks second row 0, hides the third list and clears third
    // checks without searching.
    if (FilterInfoType.JudgeTypeUtils.isNotClear(item.getSectionType())) {
      showSecondSection();
      // 不搜索了
      thirdSectionAdapter.clearCheckedItems();
      secondTabName = null;
    } else {
      secondTabName = item.getShowName();
      // When the third column is disabled or the item has null or empty children, the second item
      // is final and the search fires at once. Otherwise the third list is loaded and the search
      // waits for the confirm button.
      if (!isShowThirdSection || item.getNextItems() == null
          || item.getNextItems().size() == 0) {
        onSearch(secondTabName, true);
      } else {
        switchSecondSection(item);
      }
    }
  }

  /**
   * The closing click on second item 0 saves an empty state under position 0 and loads item 0's
   * children into the third list.
   */
  private void setThirdSectionAdapter() {
    thirdSection.setAdapter(thirdSectionAdapter);
    thirdSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        clickThirdSectionByPosition(position);
      }
    });
    //初始化显示自己
    clickSecondSectionByPosition(0);
  }

  /**
   * Position 0 is treated as the "not limited" entry, which excludes every other choice. Example:
   * with items 2 and 4 checked, tapping 0 clears both and checks 0, and tapping 0 again unchecks
   * it. Tapping any other item first unchecks row 0 and then passes the position to
   * setItemAntiCheckedState.
   */
  private void clickThirdSectionByPosition(int position) {
    BaseFilterConverterBean item = thirdSectionAdapter.getItem(position);
    thirdParams.clear();
    if (FilterInfoType.JudgeTypeUtils.isNotClear(item.getSectionType())) {
      //先选这个
      boolean checkStateByPosition = thirdSectionAdapter.getCheckStateByPosition(position);
      thirdSectionAdapter.clearCheckedItems();
      thirdSection.clearChoices();
      thirdSectionAdapter.setItemCheckedState(position, !checkStateByPosition);
      if (!checkStateByPosition) {//需要变成选中
        thirdSection.setItemChecked(0, true);
      } else {
        thirdSection.setItemChecked(0, false);
      }
      thirdSectionAdapter.notifyDataSetChanged();
    } else {
      //取消
      thirdSection.setItemChecked(0, false);
      thirdSectionAdapter.setItemCheckedState(0, false);
      thirdSectionAdapter.setItemAntiCheckedState(position);
      thirdSectionAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 设置是否显示第三层列表框，默认是显示的。
   */
  public void setShowThirdSection(boolean show) {
    this.isShowThirdSection = show;
  }

  /**
   * 设置是否显示第二层列表框，默认是显示的。
   */
  public void setShowSecondSection(boolean show) {
    this.isShowSecondSection = show;
  }

  /**
   * Resets the second list to row 0 checked and scrolled to the top, and hides the third list;
   * callers that need the third list must call showThirdSection afterwards.
   */
  private void showSecondSection() {
    secondSection.setVisibility(View.VISIBLE);
    secondSection.clearChoices();
    secondSection.setItemChecked(0, true);
    secondSection.setSelectionAfterHeaderView();
    thirdSection.setVisibility(View.GONE);
  }

  private void showThirdSection() {
    secondSection.setVisibility(View.VISIBLE);
    thirdSection.setVisibility(View.VISIBLE);
    thirdSection.setSelectionAfterHeaderView();
  }

  /**
   * Until setChildViewCallback supplies a dispatcher, nothing happens here, not even a refresh of
   * searchParams.
   */
  private void onSearch(String tabName, boolean isActivate) {
    if (dispatchEventToRootAction != null) {
      refreshSearchParams();
      isNeverSearch = false;
      dispatchEventToRootAction.onFilterSearch(tabName, isActivate);
    }
  }

  /**
   * The first part gathers level params and multi-select tags, but searchParams is then cleared,
   * so only searchTags keep that work and the map ends with the single key "buyIntentAreas". The
   * live third state is stored under lastPosition first, so getParams also sees the ticks of the
   * current second item.
   */
  private void refreshSearchParams() {
    searchTags.clear();
    searchParams.clear();
    searchParams.putAll(firstParams);
    searchParams.putAll(secondParams);
    //如果是多选
    HashMap<String, Object> multipleParams = HandleHashUtils.appendMultipleParams(checkedItems);
    if (multipleParams.size() > 0) {
      searchParams.putAll(multipleParams);
      searchTags.addAll(HandleHashUtils.appendMultipleTags(checkedItems));
    }

    /**只返回"buyIntentAreas" key*/
    searchParams.clear();
    statusMap.put(lastPosition, thirdSectionAdapter.getCheckStatesMap());
    searchParams.put("buyIntentAreas", getParams());
  }

  /**
   * Turns every saved true check into a label: third row 0 stands for the whole second item, and
   * any other row k stands for the second item's child k. Example: {3: {0:true}, 5: {2:true,
   * 4:false}}, with second items A at 3 and B at 5, gives "A" and "B-" plus the name of B's child
   * 2. Output order follows HashMap key iteration, not list order.
   */
  private List<String> getParams() {
    Set<Integer> positions = statusMap.keySet();
    List<String> params = new ArrayList<>();
    for (Integer position : positions) {
      SparseBooleanArray saved = statusMap.get(position);
      for (int i = 0; i < saved.size(); i++) {
        int k = saved.keyAt(i);
        if (saved.get(k)) {
          String prefix = secondSectionAdapter.getItem(position).getShowName();
          if (k != 0) {
            // Row k of the third list equals index k of the child list, because getNextItems
            // copies the children in order.
            String midfix = ((BaseFilterConverterBean) secondSectionAdapter.getItem(position)
                .getNextItems().get(k)).getShowName();
            params.add(prefix + "-" + midfix);
          } else {
            //第三层第一项表示整个二级
            params.add(prefix);
          }
        }
      }
    }
    return params;
  }

  /**
   * Picks the tracking callback from the first list's checked position: row 1 reports subway,
   * while any other row, or a hidden second column, reports area.
   */
  private void onRefreshTrackEvent(View first, View second, View third) {
    int firstCheckedPosition = firstSection.getCheckedItemPosition();
    if (isShowSecondSection) {
      if (firstCheckedPosition == 0) {
        onRefreshAreaTrackEvent(first, second, third);
      } else if (1 == firstCheckedPosition) {
        onRefreshSubwayTrackEvent(first, second, third);
      } else {
        onRefreshAreaTrackEvent(first, second, third);
      }
    } else {
      onRefreshAreaTrackEvent(first, second, third);
    }
  }

  private void onRefreshAreaTrackEvent(View first, View second, View third) {
    if (cascadeListEventTrackListener != null) {
      cascadeListEventTrackListener.onRefreshAreaTrackEvent(first, second, third);
    }
  }

  private void onRefreshSubwayTrackEvent(View first, View second, View third) {
    if (cascadeListEventTrackListener != null) {
      cascadeListEventTrackListener.onRefreshSubwayTrackEvent(first, second, third);
    }
  }

  /**
   * Reports all three lists once, as soon as the listener is attached.
   */
  public void setCascadeListEventTrackListener(
      CascadeListEventTrackListener cascadeListEventTrackListener) {
    this.cascadeListEventTrackListener = cascadeListEventTrackListener;
    onRefreshTrackEvent(firstSection, secondSection, thirdSection);
  }

  /**
   * Returns a new list, so adapter changes do not alter the bean's own list. A null child list
   * becomes one NotClearInfoBean, while an empty list stays empty.
   */
  private List<BaseFilterConverterBean> getNextItems(BaseFilterConverterBean item) {
    List<BaseFilterConverterBean> returnItems;
    List<BaseFilterConverterBean> rawItems = item.getNextItems();
    if (rawItems == null) {
      //如果没有子项目,则添加个"不限"
      BaseFilterConverterBean notClear = new NotClearInfoBean();
      rawItems = new ArrayList<>();
      rawItems.add(notClear);
    }
    //返回新建的列表,不直接使用原数据列表
    returnItems = new ArrayList<>(rawItems);
    return returnItems;
  }

  /**
   * 清除选择
   */
  @Override
  public void clearChoice() {
    // With a second column the panel returns to its init layout: the second list is reloaded from
    // first item 0, and 0 is recorded as the first position.
    if (isShowSecondSection) {
      secondSection.clearChoices();
      setSecondSectionAdapter(getNextItems(firstSectionAdapter.getItem(0)));
      showSecondSection();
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
    thirdSection.clearChoices();
    thirdSectionAdapter.clearCheckedItems();
    statusMap.clear();
    lastPosition = 0;
  }


  /**
   * 每次打开搜索框时候调用,用于标记此次操作前选中的数据
   */
  @Override
  public void open(int position) {
    // Order matters: resetFirstSection reloads the second list and hides the third,
    // resetSecondSection re-checks the saved second item and shows the third again, and
    // resetThirdSection then re-applies the confirmed checks.
    resetFirstSection();
    resetSecondSection();
    resetThirdSection();
    firstSectionAdapter.notifyDataSetChanged();
    if (isShowSecondSection) {
      secondSectionAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 恢复第一层级列表状态
   */
  private void resetFirstSection() {
    // Nothing is restored when no position was recorded or the last search was "not limited".
    if (firstPosition == INVALIDE_POSITION) {
      return;
    }
    if (firstPosition == NOT_CLEAR_POSITION) {
      return;
    }
    firstSection.setItemChecked(firstPosition, true);
    firstSection.smoothScrollToPosition(firstPosition);
    if (isShowSecondSection) {
      //根据第一列选中项重置第二列数据
      BaseFilterConverterBean item = firstSectionAdapter.getItem(firstPosition);
      List<BaseFilterConverterBean> secondItems = getNextItems(item);
      secondSectionAdapter.addAll(secondItems);
      showSecondSection();
      onRefreshTrackEvent(null, secondSection, null);
    }
  }

  /**
   * 恢复第二层级列表状态
   */
  private void resetSecondSection() {
    if (secondPosition == INVALIDE_POSITION) {
      return;
    }
    if (secondPosition == NOT_CLEAR_POSITION) {
      return;
    }
    secondSection.setItemChecked(secondPosition, true);
    secondSection.smoothScrollToPosition(secondPosition);
    // Stops after checking the second item when the third column is disabled or the item has no
    // children, matching the final-item rule in clickSecondSectionByPosition.
    if (!isShowThirdSection) {
      return;
    }
    BaseFilterConverterBean item = secondSectionAdapter.getItem(secondPosition);
    if (item.getNextItems() == null || item.getNextItems().size() == 0) {
      return;
    }
    List<BaseFilterConverterBean> thirdItems = getNextItems(item);
    thirdSectionAdapter.addAll(thirdItems);
    showThirdSection();
    onRefreshTrackEvent(null, null, thirdSection);
  }

  /**
   * 恢复第三层级列表状态
   */
  private void resetThirdSection() {
    //不限情况只选中第一项
    if (thirdPosition == NOT_CLEAR_POSITION) {
      // A confirm with no third checks saved NOT_CLEAR_POSITION, which restores as row 0 alone.
      thirdSection.setItemChecked(0, true);
      return;
    }
    // Also runs when thirdPosition is INVALIDE_POSITION; rows are matched with equals against
    // checkedItems from the last confirm.
    thirdSection.clearChoices();
    thirdSectionAdapter.clearCheckedItems();
    List<BaseFilterConverterBean> items = thirdSectionAdapter.getItems();
    //记录第一个匹配上的position
    int notClearPosition = INVALIDE_POSITION;
    for (BaseFilterConverterBean selItem : checkedItems) {
      for (int i = 0; i < thirdSectionAdapter.getCount(); i++) {
        BaseFilterConverterBean converterBean = items.get(i);
        if (converterBean.equals(selItem)) {
          thirdSectionAdapter.setItemCheckedState(i, true);
          thirdSection.setItemChecked(i, true);
          // Holds the row of the first checkedItems entry that matched, which is not necessarily
          // the smallest row.
          if (notClearPosition == INVALIDE_POSITION) {
            notClearPosition = i;
          }
          break;
        }
      }
    }
    // Only a match beyond row 0 triggers a scroll.
    if (notClearPosition > 0) {
      thirdSection.smoothScrollToPosition(notClearPosition);
    }
  }

  /**
   * 初始化时设置第一层级列表选中position
   *
   * @param position 第一层级列表选中position
   */
  public void setFirstSectionPosition(int position) {
    // Marks the panel as searched so close keeps this selection; the position must be a valid
    // index into the first adapter.
    isNeverSearch = false;
    this.firstPosition = position;
    firstTabName = firstSectionAdapter.getItem(position).getShowName();
  }

  private void setListPositions(int firstPosition, int secondPosition, int thirdPosition) {
    this.firstPosition = firstPosition;
    this.secondPosition = secondPosition;
    this.thirdPosition = thirdPosition;
  }

  @Override
  public void close(int position) {
    //关闭搜索框时清除没有搜索过的选择
    if (isNeverSearch) {
      // isNeverSearch is only ever set to false in this class, so after the first search close
      // clears nothing.
      clearChoice();
    }
  }

  @Override
  public void setChildViewCallback(DispatchEventToRootAction action) {
    this.dispatchEventToRootAction = action;
  }

  /**
   * Selects items back from an external city-info bean: its hash is matched against each level in
   * turn, each matched item's search hash is added to that level's params, and searchParams is
   * rebuilt without dispatching a search. With a second column, the bean must carry
   * "districtSpelling" or "lineId", or nothing changes.
   */
  @Override
  public void dealAntiElection(AntiDataWrapper wrapper, int position) {
    HashMap<String, Object> cityInfoParams = wrapper.getAntiCityInfoBean().toHash();
    if (isShowSecondSection) {
      if (cityInfoParams.containsKey("districtSpelling")) {
        cityInfoParams.put("infoType", "district");
      } else if (cityInfoParams.containsKey("lineId")) {
        cityInfoParams.put("infoType", "subway");
      } else {
        return;
      }
      // antiElection returns either a matching row or NOT_CLEAR_POSITION, so a miss on the first
      // level records NOT_CLEAR_POSITION and stops.
      firstPosition = antiElection(cityInfoParams, firstSectionAdapter, position);
      setAntiCheckedParams(firstParams, firstPosition, firstSectionAdapter);
      if (!isValid(firstPosition)) {
        setListPositions(firstPosition, INVALIDE_POSITION, INVALIDE_POSITION);
        refreshSearchParams();
        return;
      }
      switchFirstSection(firstSectionAdapter.getItem(firstPosition));
      secondPosition = antiElection(cityInfoParams, secondSectionAdapter, position);
      setAntiCheckedParams(secondParams, secondPosition, secondSectionAdapter);
      // The third level is matched only when the third column is enabled and the second level
      // matched.
      if (isShowThirdSection && isValid(secondPosition)) {
        switchSecondSection(secondSectionAdapter.getItem(secondPosition));
        thirdPosition = antiElection(cityInfoParams, thirdSectionAdapter, position);
        setAntiCheckedParams(thirdParams, thirdPosition, thirdSectionAdapter);
      }
    } else {
      firstPosition = antiElection(cityInfoParams, firstSectionAdapter, position);
      setAntiCheckedParams(firstParams, firstPosition, firstSectionAdapter);
    }
    refreshSearchParams();
  }

  /**
   * Adds the item's hash only for a valid, in-range row; a null hash adds nothing.
   */
  private void setAntiCheckedParams(HashMap<String, Object> params, int currentPosition,
                                    BaseFilterListAdapter adapter) {
    if (isValid(currentPosition) && currentPosition < adapter.getCount()) {
      HashMap<String, Object> searchHash = adapter.getItem(currentPosition).getSearchHash();
      if (searchHash != null) {
        params.putAll(searchHash);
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
   * 执行反选
   */
  private int antiElection(HashMap<String, Object> params, BaseFilterListAdapter filterListAdapter,
                           int position) {
    // Walks the param keys in HashMap order and returns the first item whose identifying key and
    // value both match, so when several keys match different items the winner depends on iteration
    // order. Each hit also sends the item's name to the dispatcher as the label for the given tab
    // position. The value is cast to String, so a non-String value under a matching key throws
    // ClassCastException.
    Set<String> keys = params.keySet();
    for (String key : keys) {
      for (int i = 0; i < filterListAdapter.getCount(); i++) {
        BaseFilterConverterBean item = filterListAdapter.getItem(i);
        if (TextUtils.equals(item.uniquelyIdentify(), key)) {
          if (TextUtils.equals(item.uniquelyIdentifyValue(), (String) params.get(key))) {
            onTabStateUpdate(item.getShowName(), position);
            return i;
          }
        }
      }
    }
    return NOT_CLEAR_POSITION;
  }

  private boolean isValid(int position) {
    return position != INVALIDE_POSITION && position != NOT_CLEAR_POSITION;
  }

  /**
   * Does nothing without a dispatcher; a sent update counts as a search for close.
   */
  private void onTabStateUpdate(String tabName, int position) {
    if (dispatchEventToRootAction != null) {
      isNeverSearch = false;
      dispatchEventToRootAction.onTabStateUpdate(tabName, position, true);
    }
  }

  /**
   * Confirm runs multipleSearch. Clear empties params and list choices but keeps checkedItems and
   * searchTags, and resets saved positions only when the second column is hidden.
   */
  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.button_confirm) {
      multipleSearch();
    }
    if (view.getId() == R.id.button_clear) {
      if (isShowSecondSection) {
        secondSection.clearChoices();
        statusMap.clear();
        lastPosition = 0;
        showSecondSection();
      } else {
        firstSection.clearChoices();
        setListPositions(INVALIDE_POSITION, INVALIDE_POSITION, INVALIDE_POSITION);
      }
      thirdSectionAdapter.clearCheckedItems();
      thirdSection.clearChoices();
      firstParams.clear();
      secondParams.clear();
      thirdParams.clear();
      searchParams.clear();
    }
  }

  public void setCheckItem(String searchStr) {
  }

  /**
   * checkedItems is filled before onSearch so refreshSearchParams can build tags from it, and the
   * label depends on how many third items are checked. Example: none checked with second row 0
   * gives the first name, inactive; none with row 3 gives the second name, active, with the third
   * saved as NOT_CLEAR_POSITION. One item named X gives "X", and three items give
   * multiSelectTabName.
   */
  private void multipleSearch() {
    checkedItems.clear();
    checkedItems.addAll(thirdSectionAdapter.getAllCheckedItems());
    if (checkedItems.size() == 0) {
      //如果二级列表选中是第一个,表示只需要一级列表项即可搜索
      if (secondSection.getCheckedItemPosition() == 0) {
        onSearch(firstTabName, false);
      } else {
        onSearch(secondTabName, true);
      }
      setListPositions(firstSection.getCheckedItemPosition(),
          secondSection.getCheckedItemPosition(), NOT_CLEAR_POSITION);
    } else if (1 == checkedItems.size()) {
      onSearch(checkedItems.get(0).getShowName(), true);
      setListPositions(firstSection.getCheckedItemPosition(),
          secondSection.getCheckedItemPosition(), thirdSection.getCheckedItemPosition());
    } else {
      onSearch(multiSelectTabName, true);
      setListPositions(firstSection.getCheckedItemPosition(),
          secondSection.getCheckedItemPosition(), thirdSection.getCheckedItemPosition());
    }
  }

}
