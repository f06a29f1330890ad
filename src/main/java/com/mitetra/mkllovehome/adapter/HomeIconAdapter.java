/*
 * Shows homepage function shortcuts, each with an icon loaded through GlideImageUtils and a title.
 * A tap hands that item's bean to the OnClickListener given at construction. The type passed to
 * the constructor fixes which item layout every row uses. Both layouts must provide tv_title and
 * img_icon views.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.HomeIconBean;
import com.mitetra.mkllovehome.util.GlideImageUtils;

import java.util.List;

public class HomeIconAdapter extends RecyclerView.Adapter<HomeIconAdapter.Holder> {

    public Context context;
    public List<HomeIconBean.DataDTO.HomepageDTO> mDataList;//数据集合
    public OnClickListener onClickListener;
    private int type;//1.列表布局 其他.首页布局

    public interface OnClickListener {      //自定义一个点击的回调接口
        void onClickIcon(HomeIconBean.DataDTO.HomepageDTO bean); //自定义的点击事件方法
    }

    public HomeIconAdapter(Context context, List<HomeIconBean.DataDTO.HomepageDTO> mDataList, OnClickListener onClickListener, int type) {
        this.type = type;
        this.context = context;
        this.mDataList = mDataList;
        this.onClickListener = onClickListener;
    }

    @Override
    public HomeIconAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        //为条目绑定布局
        View view;
        // The choice comes from the fixed type field rather than viewType, so all rows in one
        // adapter share the same layout.
        if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_icon_list, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_page, parent, false);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HomeIconBean.DataDTO.HomepageDTO bean = mDataList.get(position);
        holder.textTitle.setText(bean.getFunctionTitle());
        GlideImageUtils.loadImage(context, holder.imageIcon, bean.getFunctionIcon());
        // A new click listener is set on each bind so the recycled view reports this position's
        // bean. A null callback makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickIcon(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mDataList == null ? 0 : mDataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView textTitle;
        ImageView imageIcon;

        public Holder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.tv_title);
            imageIcon = itemView.findViewById(R.id.img_icon);
        }

    }
}
