/*
 * Tag grid adapter whose cells are CheckBoxes. A click either moves a single selection or toggles
 * one cell, depending on CURRENT_MODE. It then records the clicked position, rebinds the grid and
 * reports the position to an optional OnSectionItemClickListener. setCheckedItems and setData
 * rebuild the state from outside.
 */
package me.sytebex.filterview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.bean.BaseFilterConverterBean;

/**
 * @Description: 标签adapter（可以单选、多选）默认为单选模式
 */

public class GridSectionAdapter extends BaseSaveStatesAdapter<BaseFilterConverterBean> {

    /**
     * 选择模式
     */
    private int CURRENT_MODE = MODE_SINGLE;

    /**
     * The mode constants are private, so setCurrentCheckMode callers pass the raw values 0 or 1.
     * Any other value takes the switch default, which is single mode.
     */
    private static final int MODE_SINGLE = 0;

    private static final int MODE_MULTIPLE = 1;

    /**
     * -1 means no cell has been clicked yet. Only the single mode reads it, to choose between
     * toggling and replacing the selection.
     */
    private int currentPosition = -1;

    public GridSectionAdapter(Context context, List<BaseFilterConverterBean> tagCodeListBeen) {
        super(context, tagCodeListBeen);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final BaseFilterConverterBean tagCode = items.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_grid, null);
            viewHolder = new ViewHolder();
            viewHolder.tagItem = convertView.findViewById(R.id.checkbox_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tagItem.setText(tagCode.getShowName());

        // The checkbox is reset from the stored state on every bind, because a recycled cell would
        // otherwise show the previous position's check.
        viewHolder.tagItem.setChecked(getCheckStateByPosition(position));
        // A new listener is attached on each bind, capturing this bind's final position and bean.
        viewHolder.tagItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (CURRENT_MODE) {
                    //单选模式
                    case MODE_SINGLE:
                        singleCheckMode(position, tagCode);
                        break;
                    //多选模式
                    case MODE_MULTIPLE:
                        multipleCheckMode(position, tagCode);
                        break;
                    default:
                        //默认单选模式
                        singleCheckMode(position, tagCode);
                        break;
                }
                // Recorded after the mode handling, so singleCheckMode compares against the
                // previous click rather than this one.
                currentPosition = position;
            }
        });
        return convertView;
    }

    /**
     * 单选模式
     *
     * @param clickPosition       点击条目的位置
     * @param clickConverterBean 点击条目对应的bean
     */
    private void singleCheckMode(int clickPosition, BaseFilterConverterBean clickConverterBean) {

        // Clicking 2 and then 2 again toggles 2 off. Clicking 2 and then 5 clears everything and
        // marks only 5. currentPosition is not updated by setCheckedItems, so after that call the
        // comparison still uses the last click.
        if (clickPosition == currentPosition)
            setItemAntiCheckedState(clickPosition);
        else {
            clearCheckedItems();
            setItemCheckedState(clickPosition, true);
        }
        // The grid is refreshed before the listener runs, so the listener sees the updated states.
        notifyDataSetChanged();

        sectionItemClick(clickPosition);
    }

    /**
     * 多选模式
     *
     * @param clickPosition       点击条目的位置
     * @param clickConverterBean 点击条目对应的bean
     */
    private void multipleCheckMode(int clickPosition, BaseFilterConverterBean clickConverterBean) {

        // Only the clicked cell flips; other selections are kept.
        setItemAntiCheckedState(clickPosition);

        notifyDataSetChanged();

        sectionItemClick(clickPosition);
    }

    /**
     * 设置多选模式
     *
     * @param position 位置索引
     */
    public void setMultipleCheckMode(int position) {
        // Toggles the given position, refreshes the grid and notifies the listener, as a
        // multiple-mode click does, but leaves currentPosition unchanged.
        setItemAntiCheckedState(position);
        notifyDataSetChanged();
        sectionItemClick(position);
    }

    /**
     * 设置当前选择模式
     *
     * @param currentCheckMode 模式
     */
    public void setCurrentCheckMode(int currentCheckMode) {
        this.CURRENT_MODE = currentCheckMode;
    }

    /**
     * condition item click listener
     *
     * @param position position
     */
    private void sectionItemClick(int position) {
        if (onSectionItemClickListener != null) {
            onSectionItemClickListener.sectionItemClick(position);
        }
    }

    /**
     * 标签重置数据源
     *
     * @param checkedItems 选中的集合
     */
    public void setCheckedItems(List<BaseFilterConverterBean> checkedItems) {
        // Items are matched with equals, and only the first equal item is marked because of the
        // break. For example, with items [A, B, C] and checkedItems [C, X], only position 2
        // becomes true, and X is ignored.
        clearCheckedItems();
        for (BaseFilterConverterBean convertBean : checkedItems) {
            for (int i = 0; i < items.size(); i++) {
                if (convertBean.equals(items.get(i))) {
                    setItemCheckedState(i, true);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * section adapter change data style.
     */
    public void setData(List<? extends BaseFilterConverterBean> newConverterBeen) {
        // Checked states are cleared on the data swap.
        clearCheckedItems();
        // items is the constructor's list, so the caller's list is replaced as well.
        // currentPosition keeps its old value.
        items.clear();
        items.addAll(newConverterBeen);
        notifyDataSetChanged();
    }

    class ViewHolder {
        CheckBox tagItem;
    }

    public interface OnSectionItemClickListener {
        void sectionItemClick(int position);
    }

    /**
     * Stays null until it is set; sectionItemClick checks for null before calling it.
     */
    private OnSectionItemClickListener onSectionItemClickListener;

    public void setOnSectionItemClickListener(OnSectionItemClickListener onSectionItemClickListener) {
        this.onSectionItemClickListener = onSectionItemClickListener;
    }
}
