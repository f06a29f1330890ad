/*
 * A price filter panel that combines a single-choice list of preset price ranges with free-form
 * minimum and maximum inputs, plus clear and confirm buttons. Each search goes through
 * onFilterSearch, which replaces the shared searchParams and searchTags and notifies the
 * DispatchEventToRootAction callback; the root reads them back through getChildSearchParams and
 * getChildSearchTags. open restores the visible state from what was last searched, and
 * dealAntiElection rebuilds that state from externally supplied items. setData must run before the
 * first touch, click, open or dealAntiElection because those use priceItemAdapter, and
 * setChildViewCallback must run before searches or no results are stored.
 */
package me.sytebex.filterview.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.adapter.SingleCheckFilterListAdapter;
import me.sytebex.filterview.bean.AntiDataWrapper;
import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.interfaces.DispatchEventToRootAction;
import me.sytebex.filterview.interfaces.TabContainerAction;
import me.sytebex.filterview.interfaces.TabContainerStateListener;
import me.sytebex.filterview.type.FilterInfoType;
import me.sytebex.filterview.type.PriceMode;
import me.sytebex.filterview.util.HandleHashUtils;
import me.sytebex.filterview.util.KeyBoardUtils;
import me.sytebex.filterview.util.StringUtils;

/**
 * Two flags split the state: isTouchCustomizePrice follows which input area is active now, while
 * isSearchByCustomizePrice records whether the last committed search used the custom range.
 */
public class PriceChooseView extends LinearLayout implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, TabContainerAction, TabContainerStateListener, KeyPreImeEditText.OnBackClickListener {
    ListView listView;
    TextView clearButton;
    TextView confirmButton;
    RelativeLayout priceLayout;
    TextView unitView;
    KeyPreImeEditText minPriceView;
    KeyPreImeEditText maxPriceView;
    SingleCheckFilterListAdapter priceItemAdapter;
    List<BaseFilterConverterBean> checkedItems;
    DispatchEventToRootAction dispatchEventToRootAction;
    HashMap<String, Object> searchParams;
    View rlFootContain;
    /**
     * Replaced by the public constructor; it supplies the unit label, the search key and the
     * branch that builds custom-range parameters.
     */
    PriceMode priceMode = PriceMode.SECOND_HAND_PRICE_MODE;
    List<String> searchTags;
    /**
     * Holds the last committed custom range; open parses its uniquelyIdentifyValue to refill the
     * two inputs.
     */
    BaseFilterConverterBean customizeConverterBean;
    boolean isTouchCustomizePrice = false;
    boolean isSearchByCustomizePrice = false;
    String multiSelectTabDefaultName = null;
    String singleSelectTabDefaultName = null;
    String multiSelectTabName = "多选";

    /**
     * Leaves every view field null, so only the PriceMode constructor yields a usable panel.
     */
    private PriceChooseView(Context context) {
        super(context);
    }

    public PriceChooseView(Context context, PriceMode priceMode) {
        super(context);
        this.priceMode = priceMode;
        // initView must come first because init registers listeners on the views it looks up.
        initView(context);
        init();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_price_list, this);
        listView = findViewById(R.id.list);
        clearButton = findViewById(R.id.button_clear);
        confirmButton = findViewById(R.id.button_confirm);
        priceLayout = findViewById(R.id.rl);
        unitView = findViewById(R.id.text_price_unit);
        minPriceView = findViewById(R.id.edit_min_price);
        maxPriceView = findViewById(R.id.edit_max_price);
    }

    private void init() {
        checkedItems = new ArrayList<>();
        searchParams = new HashMap<>();
        searchTags = new ArrayList<>();

        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        minPriceView.setOnTouchListener(this);
        minPriceView.setOnBackClickListener(this);
        maxPriceView.setOnTouchListener(this);
        maxPriceView.setOnBackClickListener(this);
        unitView.setText(priceMode.getUnitType());
    }

    /**
     * Single choice mode on the ListView matches onItemClick, which never keeps more than one row
     * checked.
     */
    public void setData(List<? extends BaseFilterConverterBean> data) {
        priceItemAdapter = new SingleCheckFilterListAdapter(getContext(), data);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(priceItemAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Leaving custom mode hides the keyboard and greys the inputs before the row is handled.
        switchCustomizePrice(false);
        final BaseFilterConverterBean baseFilterConverterBean = priceItemAdapter.getItem(position);
        // In this branch the row's own hash is dispatched with the default name and unchecked
        // state, and clearChoice then empties searchParams again, so the root only sees those
        // parameters during the callback.
        if (FilterInfoType.JudgeTypeUtils.isNotClear(baseFilterConverterBean.getSectionType())) {
            onFilterSearch(baseFilterConverterBean.getSearchHash(), singleSelectTabDefaultName, false);
            clearChoice();
        } else {
            // Clearing before marking keeps checkedItems at exactly the tapped item.
            priceItemAdapter.clearCheckedItems();
            priceItemAdapter.setItemCheckedState(position, true);
            checkedItems.clear();
            checkedItems.addAll(priceItemAdapter.getAllCheckedItems());
            onFilterSearch(baseFilterConverterBean.getSearchHash(), baseFilterConverterBean.getShowName(), true);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.button_clear) {
            resetAllStatus();
        } else if (viewId == R.id.button_confirm) { // 确认按钮点击
            // The confirm path follows whichever area the user last touched, not whether the
            // inputs contain text.
            if (isTouchCustomizePrice) {
                searchByCustomizePrice();
            } else {
                searchByItemChoose();
            }
        }
    }

    //多选的方式搜索
    private void searchByItemChoose() {
        isSearchByCustomizePrice = false;
        checkedItems.clear();
        // A fresh empty bean discards any earlier custom range, so a later open will not restore
        // it.
        customizeConverterBean = new BaseFilterConverterBean();
        checkedItems.addAll(priceItemAdapter.getAllCheckedItems());

        // Zero checked rows search with an empty map, one row uses its own hash and name, and
        // several rows are merged by appendMultipleParams under multiSelectTabName.
        if (checkedItems.size() == 0) {
            onFilterSearch(new HashMap<>(), multiSelectTabDefaultName, false);
        } else if (1 == checkedItems.size()) {
            final BaseFilterConverterBean bean = checkedItems.get(0);
            onFilterSearch(bean.getSearchHash(), bean.getShowName(), true);
        } else {
            onFilterSearch(HandleHashUtils.appendMultipleParams(checkedItems), multiSelectTabName, true);
        }
    }

    //自定义价格搜索
    private void searchByCustomizePrice() {
        isSearchByCustomizePrice = true;
        checkedItems.clear();
        customizeConverterBean = new BaseFilterConverterBean();
        String minPriceText = minPriceView.getEditableText().toString().trim();
        String maxPriceText = maxPriceView.getEditableText().toString().trim();
        String showName = StringUtils.getShowNameRules(priceMode.getUnitType(), minPriceText, maxPriceText);
        String uniquelyIdentifyValue = StringUtils.getSearchValueRules(priceMode.getSearchKey(), minPriceText, maxPriceText);
        //验证失败
        if (TextUtils.isEmpty(uniquelyIdentifyValue)) {
            Toast.makeText(getContext(), "您输入的价格区间有误", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // A valid range with an empty display name is dispatched with empty parameters as
        // unchecked.
        if (TextUtils.isEmpty(showName)) {
            onFilterSearch(params, showName, false);
        } else {
            // The mode is chosen by enum name; second-hand scales both ends by 10000, so inputs 2
            // and 5 give "20000&50000", rent keeps "2&5", and any other mode adds no parameter.
            if (priceMode.name().equalsIgnoreCase("SECOND_HAND_PRICE_MODE")) {
                params.put("price", Integer.parseInt(minPriceText) * 10000 + "&" + Integer.parseInt(maxPriceText) * 10000);
            } else if (priceMode.name().equalsIgnoreCase("RENT_PRICE_MODE")) {
                params.put("rentPrice", Integer.parseInt(minPriceText) + "&" + Integer.parseInt(maxPriceText));
            }
            customizeConverterBean.setHashMap(params);
            // Tagging the bean with the validated value lets open and later comparisons parse the
            // range back.
            customizeConverterBean.setUniquelyIdentify("urldata");
            customizeConverterBean.setUniquelyIdentifyValue(uniquelyIdentifyValue);
            onFilterSearch(params, showName, true);
        }
    }

    /**
     * A show name carried by the incoming bean wins; otherwise it is rebuilt from the two price
     * strings.
     */
    private String getAntiShowNameRules(BaseFilterConverterBean customizeConverterBean, String minPriceText, String maxPriceText) {
        if (!TextUtils.isEmpty(customizeConverterBean.getShowName())) {
            return customizeConverterBean.getShowName();
        } else {
            return StringUtils.getShowNameRules(priceMode.getUnitType(), minPriceText, maxPriceText);
        }
    }

    /**
     * Parameters and tags are replaced, not merged; with no callback set, nothing is stored or
     * sent.
     */
    private void onFilterSearch(final HashMap<String, Object> params, final String tabName, final boolean isChecked) {
        if (dispatchEventToRootAction != null) {
            searchParams.clear();
            searchTags.clear();
            searchParams.putAll(params);
            searchTags.add(tabName);
            dispatchEventToRootAction.onFilterSearch(tabName, isChecked);
        }
    }

    @Override
    public void clearChoice() {
        resetAllStatus();
    }

    @Override
    public void open(int position) {
        switchCustomizePrice(isSearchByCustomizePrice);
        // A custom range restores the inputs instead of the list; the value is read by removing
        // the search key and splitting on "to", so with key "p" the value "p2to5" yields 2 and 5.
        if (isSearchByCustomizePrice) {
            if (customizeConverterBean != null) {
                String uniquelyIdentifyValue = customizeConverterBean.uniquelyIdentifyValue();
                if (!TextUtils.isEmpty(uniquelyIdentifyValue) && uniquelyIdentifyValue.contains(priceMode.getSearchKey()) && uniquelyIdentifyValue.contains("to")) {
                    String[] prices = uniquelyIdentifyValue.replace(priceMode.getSearchKey(), "").split("to");
                    String minPrice = prices[0];
                    // A second part equal to 1000000000 is shown as an empty maximum field.
                    String maxPrice = TextUtils.equals(prices[1], String.valueOf(1000000000)) ? "" : prices[1];
                    minPriceView.setText(minPrice);
                    maxPriceView.setText(maxPrice);
                }
                // Returning here leaves the list cleared, since switchCustomizePrice(true) already
                // removed its checks.
                return;
            }
        }
        // Re-checks only rows matching checkedItems, discarding taps made since the last search.
        resetMultipleCheck();
        priceItemAdapter.notifyDataSetChanged();
    }

    /**
     * Rows are matched with equals, and only the first matching row per checked item is marked.
     */
    private void resetMultipleCheck() {
        listView.clearChoices();
        priceItemAdapter.clearCheckedItems();
        List<? extends BaseFilterConverterBean> customizationItemList = priceItemAdapter.getItems();
        for (BaseFilterConverterBean baseFilterConverterBean : checkedItems) {
            for (int i = 0; i < priceItemAdapter.getCount(); i++) {
                if (customizationItemList.get(i).equals(baseFilterConverterBean)) {
                    priceItemAdapter.setItemCheckedState(i, true);
                    listView.setItemChecked(i, true);
                    break;
                }
            }
        }
    }

    @Override
    public void close(int position) {
        hideAllSoftKeyboard();
    }

    @Override
    public void setChildViewCallback(DispatchEventToRootAction dispatchEventToRootAction) {
        this.dispatchEventToRootAction = dispatchEventToRootAction;
    }

    @Override
    public void dealAntiElection(AntiDataWrapper antiDataWrapper, int preSelectedPosition) {
        // Each incoming item is compared with list rows sharing its uniquelyIdentify: an equal
        // value checks that row, while a value containing the search key and "to" becomes a custom
        // range; matched items are removed from the wrapper's list, so the caller is left with
        // unmatched ones.
        resetAllStatus();
        isTouchCustomizePrice = false;
        for (Iterator<BaseFilterConverterBean> it = antiDataWrapper.getAntiItems().iterator(); it.hasNext(); ) {
            final BaseFilterConverterBean anti = it.next();
            for (int i = 0; i < priceItemAdapter.getCount(); i++) {
                final BaseFilterConverterBean baseFilterConverterBean = priceItemAdapter.getItem(i);
                if (TextUtils.equals(baseFilterConverterBean.uniquelyIdentify(), anti.uniquelyIdentify())) {
                    if (TextUtils.equals(baseFilterConverterBean.uniquelyIdentifyValue(), anti.uniquelyIdentifyValue())) {
                        checkedItems.add(baseFilterConverterBean);
                        it.remove();
                        break;
                    } else if (anti.uniquelyIdentifyValue().contains(priceMode.getSearchKey()) && anti.uniquelyIdentifyValue().contains("to")) {
                        //自定义价格
                        isTouchCustomizePrice = true;
                        isSearchByCustomizePrice = true;
                        customizeConverterBean = anti;
                        String uniquelyIdentifyValue = anti.uniquelyIdentifyValue();
                        String[] prices = uniquelyIdentifyValue.replace(priceMode.getSearchKey(), "").split("to");
                        String showName = getAntiShowNameRules(anti, prices[0], prices[1]);
                        onTabStateUpdate(showName, preSelectedPosition);
                        // The raw identify value is stored under the mode's search key, and only
                        // onTabStateUpdate is sent, not onFilterSearch.
                        searchParams.put(priceMode.getSearchKey(), anti.uniquelyIdentifyValue());
                        it.remove();
                        break;
                    }
                }
            }
        }
        // List rows apply only when no custom range was found; one row shows its own name, several
        // show multiSelectTabName.
        if (!isTouchCustomizePrice && checkedItems.size() > 0) {
            if (1 == checkedItems.size()) {
                onTabStateUpdate(checkedItems.get(0).getShowName(), preSelectedPosition);
            } else {
                onTabStateUpdate(multiSelectTabName, preSelectedPosition);
                switchCustomizePrice(false);
            }
            isTouchCustomizePrice = false;
            isSearchByCustomizePrice = false;
            // Added after the reset above, so the map holds only the merged row parameters.
            searchParams.putAll(HandleHashUtils.appendMultipleParams(checkedItems));
            searchTags.addAll(HandleHashUtils.appendMultipleTags(checkedItems));
        }
    }

    @Override
    public HashMap<String, Object> getChildSearchParams() {
        return searchParams;
    }

    public List<String> getChildSearchTags() {
        return searchTags;
    }

    private void onTabStateUpdate(String tabName, int preSelectedPosition) {
        if (dispatchEventToRootAction != null) {
            dispatchEventToRootAction.onTabStateUpdate(tabName, preSelectedPosition, true);
        }
    }

    /**
     * Returning false lets the text field still handle the touch itself after custom mode is
     * enabled.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switchCustomizePrice(true);
        openKeyboard(view);
        return false;
    }

    /**
     * Enabling custom mode clears every list check so the list and the inputs are never active
     * together; disabling it hides the keyboard.
     */
    private void switchCustomizePrice(boolean isCustomizePrice) {
        int textColor = getResources().getColor(isCustomizePrice ? R.color.black_33 : R.color.black_99);
        if (isCustomizePrice) {
            listView.clearChoices();
            priceItemAdapter.clearCheckedItems();
            priceItemAdapter.notifyDataSetChanged();
        } else {
            hideAllSoftKeyboard();
        }
        minPriceView.setTextColor(textColor);
        maxPriceView.setTextColor(textColor);
        isTouchCustomizePrice = isCustomizePrice;

    }

    @Override
    public void backClick() {
        hideAllSoftKeyboard();
    }

    public void hideAllSoftKeyboard() {
        KeyBoardUtils.hideSoftKeyboard(minPriceView);
        KeyBoardUtils.hideSoftKeyboard(maxPriceView);
    }

    public void openKeyboard(View view) {
        // The view is made focusable before requestFocus so the request can succeed, then the
        // keyboard is requested for priceLayout.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(priceLayout, 0);
    }

    //重置所有状态--清空按钮
    private void resetAllStatus() {
        // The two mode flags are left unchanged, and no callback is fired, so the root is not told
        // about the reset.
        listView.clearChoices();
        checkedItems.clear();
        customizeConverterBean = null;
        searchParams.clear();
        searchTags.clear();
        priceItemAdapter.clearCheckedItems();
        minPriceView.setText("");
        maxPriceView.setText("");
        priceItemAdapter.notifyDataSetChanged();
    }
}
