/*
 * Filter list whose rows can show a CheckView for picking several options. Each bind hides the
 * divider on the last row. When isNotClear returns true for the section type the check view is
 * hidden; otherwise it is shown and set from the stored state for that position.
 */
package me.sytebex.filterview.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.type.FilterInfoType;

/**
 * 多选checkbox适配器
 */

public class MultipleCheckFilterListAdapter extends BaseFilterListAdapter {

    public MultipleCheckFilterListAdapter(Context context, List<? extends BaseFilterConverterBean> list) {
        super(context, list);
    }

    @Override
    void initView(int position, BaseFilterConverterBean filterConverterBean, ViewHolder viewHolder) {

            // With getCount() equal to 4, only position 3 loses its divider.
            if (position == getCount() - 1)
                viewHolder.lineDivider.setVisibility(View.GONE);
            else
                viewHolder.lineDivider.setVisibility(View.VISIBLE);

            //"清除选项"不用显示多选框
            if (FilterInfoType.JudgeTypeUtils.isNotClear(filterConverterBean.getSectionType())) {
                viewHolder.checkItemView.setVisibility(View.GONE);
            }else {
                viewHolder.checkItemView.setVisibility(View.VISIBLE);

                // The state comes from the position-keyed map, so it follows the position and not
                // the item.
                viewHolder.checkItemView.setChecked(getCheckStateByPosition(position));
            }

            viewHolder.itemView.setBackgroundResource(R.drawable.selector_common_item);

    }


}
