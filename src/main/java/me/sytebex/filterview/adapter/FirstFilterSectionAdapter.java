/*
 * First-level filter list built on the raw BaseFilterListAdapter type. After the base class sets
 * the title, each row gets the first-level selector background, and its divider and check view are
 * hidden.
 */
package me.sytebex.filterview.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.bean.BaseFilterConverterBean;

/**
 *  一级分类type adapter
 */

public class FirstFilterSectionAdapter extends BaseFilterListAdapter {


    public FirstFilterSectionAdapter(Context context, List list) {
        super(context, list);

    }

    @Override
    void initView(int position, BaseFilterConverterBean filterConverterBean, ViewHolder viewHolder) {

        // All three views are set on every bind because a recycled row may have been styled
        // differently before.
        viewHolder.itemView.setBackgroundResource(R.drawable.selector_cityinfo_filter_first);
        viewHolder.lineDivider.setVisibility(View.GONE);
        viewHolder.checkItemView.setVisibility(View.GONE);

    }


}
