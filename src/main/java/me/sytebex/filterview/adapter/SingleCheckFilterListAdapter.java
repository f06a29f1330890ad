/*
 * Single-choice filter list. Each bind shows the divider on every row except the last and applies
 * the common item selector. It leaves the check view as inflated or recycled.
 */
package me.sytebex.filterview.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.bean.BaseFilterConverterBean;

/**
 * Function:   单选checkbox适配器
 */

public class SingleCheckFilterListAdapter extends BaseFilterListAdapter {

    public SingleCheckFilterListAdapter(Context context, List<? extends BaseFilterConverterBean> list) {
        super(context, list);
    }

    @Override
    void initView(int position, BaseFilterConverterBean filterConverterBean, ViewHolder viewHolder) {

            // With getCount() equal to 3, positions 0 and 1 show the divider and position 2 does
            // not.
            if (position == getCount() - 1)
                viewHolder.lineDivider.setVisibility(View.GONE);
            else
                viewHolder.lineDivider.setVisibility(View.VISIBLE);

            viewHolder.itemView.setBackgroundResource(R.drawable.selector_common_item);

    }


}
