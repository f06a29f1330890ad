/*
 * Third-level filter list built on the raw BaseFilterListAdapter type. Each row gets a white
 * background, and its divider and check view are hidden.
 */
package me.sytebex.filterview.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.bean.BaseFilterConverterBean;

/**
 * Function: 三级分类type adapter
 */

public class ThirdFilterSectionAdapter extends BaseFilterListAdapter {


    public ThirdFilterSectionAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    void initView(int position, BaseFilterConverterBean filterConverterBean, ViewHolder viewHolder) {

            // A color resource is passed to setBackgroundResource, which loads it as the
            // background drawable.
            viewHolder.itemView.setBackgroundResource(R.color.white);
            viewHolder.lineDivider.setVisibility(View.GONE);
            viewHolder.checkItemView.setVisibility(View.GONE);

    }


}
