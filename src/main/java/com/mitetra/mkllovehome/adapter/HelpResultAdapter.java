/*
 * Lists recommended estate plans in a RecyclerView. Each row shows one estate's name, cover, unit
 * price and district-area line. It also holds a nested vertical list of houses, built by
 * HelpHouseAdapter from the same bean. Rows are bound straight from the list passed to the
 * constructor. Tapping a row's top section opens a web page for that estate.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.beans.FindHouseBean;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.util.GlideImageUtils;

import java.util.List;

public class HelpResultAdapter extends RecyclerView.Adapter<HelpResultAdapter.ViewHolder> {

    /**
     * Stored as given by the constructor. getItemCount treats a null list as empty, while
     * onBindViewHolder reads it by position.
     */
    private List<FindHouseBean.DataDTO.ToSellEstatePreferenceDTODTO> dataList;

    public interface OnClickListener {

        void clickItem(int position);

    }

    public HelpResultAdapter(List<FindHouseBean.DataDTO.ToSellEstatePreferenceDTODTO> dataList) {
        this.dataList = dataList;
    }

    public OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        FindHouseBean.DataDTO.ToSellEstatePreferenceDTODTO bean = dataList.get(position);
        // The plan number is 1-based, so position 0 shows 方案1 and position 2 shows 方案3.
        holder.mTitle.setText("方案" + (position + 1) + ":综合匹配度");
        holder.mName.setText(bean.getEstateInfo().getEstateName());

        // An empty photo URL skips the load and clears the cover.
        if (!TextUtils.isEmpty(bean.getEstateInfo().getPhotoUrl())) {
            GlideImageUtils.loadImage(context,holder.imgCover,bean.getEstateInfo().getPhotoUrl());
        } else {
            // Clearing through Glide cancels any load still pending for this recycled view, so an
            // earlier row's image cannot land on it after the drawable is set to null.
            Glide.with(context).clear(holder.imgCover);
            holder.imgCover.setImageDrawable(null);
        }
        holder.tvPrice.setText(bean.getEstateInfo().getAverageSellUnitPrice()+"元/平");
        holder.tvInfo.setText(bean.getEstateInfo().getDistrictName()+"-"+bean.getEstateInfo().getAreaName()+" ");


        // A new layout manager and HelpHouseAdapter are made on every bind, so a recycled row's
        // inner list reflects this bean's getToSellPreferenceDTO() list, not the previous row's.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.rvContent.setLayoutManager(linearLayoutManager);
        HelpHouseAdapter helpHouseAdapter = new HelpHouseAdapter(context,bean.getToSellPreferenceDTO());
        holder.rvContent.setAdapter(helpHouseAdapter);

        holder.linTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is the URL constant with the estate id appended directly, with
                // no separator added here.
                CommonWebViewActivity.start(context, URLConstant.H5_XIAOQU_INFO + bean.getEstateInfo().getId());
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mName;
        public TextView tvInfo;
        public TextView tvPrice;
        public RecyclerView rvContent;

        public ImageView imgCover;
        private LinearLayout linTop;

        ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.tv_title);
            mName = view.findViewById(R.id.tv_name);
            tvInfo = view.findViewById(R.id.tv_info);
            tvPrice = view.findViewById(R.id.tv_price);
            imgCover = view.findViewById(R.id.img_cover);

            rvContent = view.findViewById(R.id.rv_house);
            linTop = view.findViewById(R.id.lin_top);
        }
    }
}
