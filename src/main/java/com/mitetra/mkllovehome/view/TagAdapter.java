/*
 * Holds the tag data list and tells one registered layout to rebuild when notifyDataChanged is
 * called.
 */
package com.mitetra.mkllovehome.view;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据适配器；数据变化后调用 notifyDataChanged 重新生成标签
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    /**
     * Package-private, so only layouts in this package can register; a second registration
     * replaces the first.
     */
    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        // A null list counts as zero tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
