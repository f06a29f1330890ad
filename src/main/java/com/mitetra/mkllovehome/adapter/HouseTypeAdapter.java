/*
 * Shows a list of floor-plan entries as cards, each with a cover image, a room, hall, bath and
 * area title, and an approximate total price. The list is given at construction or replaced by
 * setDataList, which redraws every row. Tapping a card passes the whole list, serialized to a
 * string by GsonUtils, together with the tapped position to IntentTool.startActivityBannerPreview,
 * so the preview screen can open at that entry.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.NewHouseBaseBean;
import com.mitetra.mkllovehome.beans.NewPropertyListItemDTO;
import com.mitetra.mkllovehome.util.GlideImageUtils;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.IntentTool;

import java.util.List;

public class HouseTypeAdapter extends RecyclerView.Adapter<HouseTypeAdapter.Holder> {
    private Context context;

    private List<NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO> mDataList;

    /**
     * The list may be null; getItemCount then reports zero rows, so onBindViewHolder is never
     * reached for it.
     */
    public HouseTypeAdapter(Context context, List<NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    public void setDataList(List<NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_house_type, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO itemData = mDataList.get(position);
        GlideImageUtils.loadImage(context,holder.imgCover,itemData.getImage());
        // Joins the counts and the area directly, so counts 3, 2, 2 and area 89 give 3室2厅2卫
        // followed by two spaces and 89㎡.
        holder.tvTitle.setText(itemData.getCountRoom()+"室"+itemData.getCountHall()+"厅"+itemData.getCountBathroom()+"卫  "+itemData.getConstructionArea()+"㎡");
        holder.tvPrice.setText("约"+itemData.getTotalPrice()+"万/套");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the full list, not only the tapped item, with the fixed tag huxing and the
                // bound position as the starting index.
                IntentTool.startActivityBannerPreview(context, GsonUtils.object2Str(mDataList),"huxing",position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the layout
     * again.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvPrice;
        ImageView imgCover;

        public Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            imgCover = itemView.findViewById(R.id.img_cover);
        }
    }

    public interface OnClickListener{
        void onClick(NewPropertyListItemDTO item);
    }
}
