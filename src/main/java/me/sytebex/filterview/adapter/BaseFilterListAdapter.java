/*
 * Base list adapter for filter rows. getView inflates item_filter_list only when no recycled view
 * is offered, caches the child views in a ViewHolder stored as the view's tag, and sets the title
 * from getShowName. It then hands the row to the subclass's initView for the rest of the styling.
 * addAll replaces the shared items list in place and refreshes the list.
 */
package me.sytebex.filterview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.view.CheckView;

/**
 * 筛选listView基类
 */

public abstract class BaseFilterListAdapter<T extends BaseFilterConverterBean> extends BaseSaveStatesAdapter<T> {

    public BaseFilterListAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BaseFilterConverterBean filterConverterBean = items.get(position);

        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run once per inflated view.
        if (convertView != null)
            viewHolder = (ViewHolder) convertView.getTag();
        else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_list, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = convertView.findViewById(R.id.text_title);
            viewHolder.imageView = convertView.findViewById(R.id.image_status);
            viewHolder.itemView = convertView.findViewById(R.id.rl_item);
            viewHolder.checkItemView = convertView.findViewById(R.id.multiple_check);
            viewHolder.lineDivider = convertView.findViewById(R.id.line_divider);

            convertView.setTag(viewHolder);
        }

        viewHolder.titleView.setText(items.get(position).getShowName());

        // The unchecked cast relies on items holding the adapter's T.
        initView(position, (T) filterConverterBean, viewHolder);

        return convertView;
    }

    /**
     * Package-private and abstract, so subclasses in this package must set every view they change,
     * because rows are reused across positions.
     */
    abstract void initView(int position, T filterConverterBean, ViewHolder viewHolder);

    /**
     * 清除原有数据 添加新的数据
     *
     * @param converterBeen 数据集合
     */
    public void addAll(List<T> converterBeen) {
        // items is the list given to the constructor, so the caller's list is emptied too. The
        // check states kept by the parent are not touched here.
        items.clear();
        items.addAll(converterBeen);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView titleView;
        ImageView imageView;
        RelativeLayout itemView;
        CheckView checkItemView;
        View lineDivider;
    }
}
