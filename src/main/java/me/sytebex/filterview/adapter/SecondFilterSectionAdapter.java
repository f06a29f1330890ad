/*
 * Second-level filter list built on the raw BaseFilterListAdapter type. Rows for which isNotClear
 * returns true get a plain black_fa background; the others get the second-level selector. The
 * divider and check view are always hidden.
 */
package me.sytebex.filterview.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.type.FilterInfoType;

/**
 * Function:  二级分类type
 */

public class SecondFilterSectionAdapter extends BaseFilterListAdapter {

    public SecondFilterSectionAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    void initView(int position, BaseFilterConverterBean filterConverterBean, ViewHolder viewHolder) {

            // Both branches set a background so a recycled row does not keep the other kind.
            if (FilterInfoType.JudgeTypeUtils.isNotClear(filterConverterBean.getSectionType())) {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.black_fa));
            }else {
                viewHolder.itemView.setBackgroundResource(R.drawable.selector_cityinfo_filter_second);
            }

            viewHolder.lineDivider.setVisibility(View.GONE);
            viewHolder.checkItemView.setVisibility(View.GONE);

    }


}
