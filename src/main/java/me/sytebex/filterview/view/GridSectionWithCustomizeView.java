/*
 * Combines a grid of preset ranges with two text fields for a custom min–max range, and treats the
 * two as mutually exclusive. Touching a field clears the grid marks and switches to custom mode,
 * while clicking a grid item switches back. isTouchCustomizeArea tracks which mode is active now.
 * isSearchByCustomize records whether the last result from getCheckedItems or dealAntiElection was
 * custom. On confirm the container calls isSearchValid, which builds customizeConverterBean from
 * the fields, then getCheckedItems, and open() later restores either the fields or the grid from
 * that stored state.
 */
package me.sytebex.filterview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.adapter.GridSectionAdapter;
import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.bean.GridSectionData;
import me.sytebex.filterview.interfaces.IGridSectionAction;
import me.sytebex.filterview.type.SolrCodeType;
import me.sytebex.filterview.util.KeyBoardUtils;
import me.sytebex.filterview.util.StringUtils;

/**
 * Grid form zone, custom zone
 */
public class GridSectionWithCustomizeView extends LinearLayout implements IGridSectionAction,
        View.OnTouchListener, GridSectionAdapter.OnSectionItemClickListener, KeyPreImeEditText.OnBackClickListener {
    GridSectionView sectionView;
    KeyPreImeEditText minAreaView;
    KeyPreImeEditText maxAreaView;
    boolean isTouchCustomizeArea = false;            //Is select customizeArea
    BaseFilterConverterBean customizeConverterBean;  //The custom range entered by the user

    boolean isSearchByCustomize = false;            //The result is stored in the parameters, the default is false

    public GridSectionWithCustomizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridSectionWithCustomizeView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_grid_section_with_customize, this);
        sectionView = findViewById(R.id.grid_section_view);
        minAreaView = findViewById(R.id.edit_min_area);
        maxAreaView = findViewById(R.id.edit_max_area);
        minAreaView.setOnTouchListener(this);
        minAreaView.setOnBackClickListener(this);
        maxAreaView.setOnTouchListener(this);
        maxAreaView.setOnBackClickListener(this);
        // Grid item clicks come back here so that choosing a preset leaves custom mode.
        sectionView.setOnSectionItemClickLisener(this);
        customizeConverterBean = new BaseFilterConverterBean<>();
        setVisibility(GONE);

    }

    @Override
    public List<BaseFilterConverterBean> dealAntiElection(List<BaseFilterConverterBean> antiElectionBeans) {
        Iterator<BaseFilterConverterBean> iterator = antiElectionBeans.iterator();

        while(iterator.hasNext()){
            BaseFilterConverterBean antiElectionBean = iterator.next();
            String customizeValue = antiElectionBean.uniquelyIdentifyValue();
            // The first bean whose value holds the custom-area key and "to" is taken as the custom
            // range. It is removed from the list and returned alone without consulting the grid,
            // so any remaining beans stay in the list for later sections.
            if (!TextUtils.isEmpty(customizeValue) &&
                    customizeValue.contains(SolrCodeType.CUSTOMIZE_AREA.getKey()) &&
                    customizeValue.contains("to")){
                isTouchCustomizeArea = true;
                isSearchByCustomize = true;
                customizeConverterBean = antiElectionBean;
                List<BaseFilterConverterBean> customizeAreaConverterBean = new ArrayList();
                customizeAreaConverterBean.add(antiElectionBean);
                iterator.remove();

                return customizeAreaConverterBean;
            }
        }

        // No custom range was found, so the grid decides the selection.
        isTouchCustomizeArea = false;
        isSearchByCustomize = false;

        return sectionView.dealAntiElection(antiElectionBeans);
    }

    @Override
    public void clearCheckedItem() {
        // Leaving custom mode also hides the keyboard and recolours the fields.
        switchCustomizePrice(false);
        minAreaView.setText("");
        maxAreaView.setText("");
        sectionView.clearCheckedItem();
    }

    @Override
    public void clearCache() {
        // isTouchCustomizeArea is not reset here. MoreItemsFilterView.clearChoice runs
        // clearCheckedItem first, and that turns it off.
        customizeConverterBean = new BaseFilterConverterBean<>();
        isSearchByCustomize = false;
        sectionView.clearCache();
    }

    @Override
    public List<BaseFilterConverterBean> getCheckedItems() {
        if (isTouchCustomizeArea) {
            // Called on confirm, so this records which mode produced the confirmed result for the
            // next open().
            isSearchByCustomize = true;
            return getCustomizeData();
        } else {
            isSearchByCustomize = false;
            return sectionView.getCheckedItems();
        }

    }
    private List<BaseFilterConverterBean> getCustomizeData() {

        List<BaseFilterConverterBean> customizeData = new ArrayList<>();
        // Holds the bean last set by isSearchValid or dealAntiElection; after empty fields it is a
        // freshly created bean with nothing set on it.
        customizeData.add(customizeConverterBean);

        return customizeData;
    }

    @Override
    public void setGridSectionData(GridSectionData data) {
        setVisibility(VISIBLE);
        sectionView.setGridSectionData(data);
    }

    @Override
    public void refreshCheckedSectionData(List<BaseFilterConverterBean> newData) {

    }

    @Override
    public void open() {
        // Colours the fields for the stored mode and brings isTouchCustomizeArea in line with it.
        switchCustomizePrice(isSearchByCustomize);

        if (isSearchByCustomize && customizeConverterBean != null) {

            String customizeValue = customizeConverterBean.uniquelyIdentifyValue();
            if (!TextUtils.isEmpty(customizeValue) &&
                    customizeValue.contains(SolrCodeType.CUSTOMIZE_AREA.getKey()) &&
                    customizeValue.contains("to")) {

                // Strips the key and splits on "to", so a remainder of "50to120" gives min 50 and
                // max 120.
                String noExtraSymbolValue = customizeValue.replace(SolrCodeType.CUSTOMIZE_AREA.getKey(), "");
                String[] split = noExtraSymbolValue.split("to");
                String min = split[0];
                String max = "";
                if (!TextUtils.equals(split[1], String.valueOf(1000000000))) {   //默认上限1000000000显示为空
                    max = split[1];
                }

                minAreaView.setText(min);
                maxAreaView.setText(max);

            }
            // The custom range is the confirmed choice, so no grid item stays marked.
            sectionView.clearCheckedItem();
        } else {
            // Otherwise the grid restores its cached selection.
            sectionView.open();
        }
    }

    @Override
    public void close() {
        hideAllSoftKeyboard();
        sectionView.close();

    }

    @Override
    public boolean isSearchValid() {
        // The fields are read only in custom mode; in grid mode any typed text is ignored and the
        // check passes.
        if (isTouchCustomizeArea) {
            String min = minAreaView.getText().toString().trim();
            String max = maxAreaView.getText().toString().trim();
            String checkStatus = StringUtils.getShowNameRules("平", min, max);
            String checkValue = StringUtils.getSearchValueRules(SolrCodeType.CUSTOMIZE_AREA.getKey(), min, max);   //key+min-to-max
            if (TextUtils.isEmpty(checkStatus)) {
                customizeConverterBean = new BaseFilterConverterBean<>();
                return true;    //表示没有写具体的就不需要做处理了，直接成功
            } else if (!TextUtils.isEmpty(checkValue)){
                // On success customizeConverterBean becomes a bean keyed by the custom-area key
                // with checkValue as its unique value, which is the form that dealAntiElection and
                // open() parse back.
                HashMap hashMap = new HashMap<>();
                hashMap.put(SolrCodeType.CUSTOMIZE_AREA.getKey(),checkValue);
                customizeConverterBean = new BaseFilterConverterBean<>();
                customizeConverterBean.setHashMap(hashMap);
                customizeConverterBean.setUniquelyIdentify("urldata");
                customizeConverterBean.setUniquelyIdentifyValue(checkValue);
                return true;
            } else {
                // Returning false makes MoreItemsFilterView stop before confirm.
                Toast.makeText(getContext(), "您输入的面积区间有误", Toast.LENGTH_SHORT).show();
                return false;
            }

        }
        return true;
    }

    //点击了自定义面积文本，默认将普通选项的当前状态清除
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Runs on every touch event of either field.
        sectionView.clearCheckedItem();
        switchCustomizePrice(true);

        // Returning false lets the field still handle the touch, taking focus and opening the
        // keyboard.
        return false;
    }

    @Override
    public void sectionItemClick(int position) {
        switchCustomizePrice(false);
    }

    private void switchCustomizePrice(boolean isCustomizePrice) {
        // The text colour of both fields shows whether custom mode is active.
        int textColor = getResources().getColor(isCustomizePrice ? R.color.black_33 : R.color.black_99);
        if (!isCustomizePrice){
            hideAllSoftKeyboard();
        }
        minAreaView.setTextColor(textColor);
        maxAreaView.setTextColor(textColor);
        isTouchCustomizeArea = isCustomizePrice;
    }

    @Override
    public void backClick() {
        // The back key from a field only hides the keyboard, and custom mode stays on.
        hideAllSoftKeyboard();
    }
    public void hideAllSoftKeyboard(){
        KeyBoardUtils.hideSoftKeyboard(minAreaView);
        KeyBoardUtils.hideSoftKeyboard(maxAreaView);
    }
}
