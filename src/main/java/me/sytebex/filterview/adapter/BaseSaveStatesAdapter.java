/*
 * Base adapter that keeps a check flag per position in a SparseBooleanArray beside the item list.
 * Subclasses read flags with getCheckStateByPosition while binding rows and write them with the
 * set and toggle methods. getAllCheckedItems maps every true key back to its item. Flags are keyed
 * by position, so they stay at their positions when the items change unless clearCheckedItems is
 * called.
 */
package me.sytebex.filterview.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import me.sytebex.filterview.bean.BaseFilterConverterBean;

/**
 * @description:  （子分类）（多条目）checkview和checkbox用的
 */

public abstract class BaseSaveStatesAdapter<T extends BaseFilterConverterBean> extends BaseAdapter {

    protected Context context;

    protected List<T> items;

    /**
     * 记录选中的条目
     * key--position
     * true--选中
     * false--未选中
     * 当back位或者隐退的时候需要记得清除
     */
    protected SparseBooleanArray checkStatesMap;

    public BaseSaveStatesAdapter(Context context, List<T> items) {
        this.context = context;
        // Keeps the caller's list reference, so changes made here and by the caller affect the
        // same list.
        this.items = items;
        checkStatesMap = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 清空选中条目
     */
    public void clearCheckedItems() {
        checkStatesMap.clear();
    }

    public SparseBooleanArray getCheckStatesMap() {
        return checkStatesMap;
    }

    /**
     * 根据位置获取点击状态
     *
     * @param position 位置索引
     * @return true-选中
     * false--未选中
     */
    public boolean getCheckStateByPosition(int position) {
        // A position never stored reads as false.
        return checkStatesMap.get(position);
    }

    /**
     * 保存点击索引的状态
     *
     * @param position 位置索引
     * @param checked  是否选中
     */
    public void setItemCheckedState(int position, boolean checked) {
        checkStatesMap.put(position, checked);
    }

    /**
     * 取反点击的状态
     *
     * @param position 位置索引
     */
    public void setItemAntiCheckedState(int position) {
        // An absent key reads as false, so the first toggle of a position stores true.
        checkStatesMap.put(position, !checkStatesMap.get(position));
    }

    /**
     * 获取选中的所有item的转换对象
     *
     * @return List 转换对象
     */
    public List<BaseFilterConverterBean> getAllCheckedItems() {

        List<BaseFilterConverterBean> beans = new ArrayList<>();
        // Walks the stored entries in ascending key order. For example, {0:true, 3:false, 5:true}
        // yields items 0 and 5 in that order.
        for (int i = 0; i < checkStatesMap.size(); i++) {
            int key = checkStatesMap.keyAt(i);
            if (checkStatesMap.valueAt(i)) {
                // Each key is used as an index into items, so it must still be below items.size().
                beans.add(items.get(key));
            }
        }
        return beans;
    }
}
