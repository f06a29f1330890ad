/*
 * Inflates listing rows and caches their child views in Holder, with the row count taken from a
 * list that may be null. Two helpers work alongside the rows. getTag builds a small grey chip
 * TextView that uses layout params created in onCreateViewHolder, so it must run after at least
 * one holder has been created. getEstateName gives the row title: the item's public title if it
 * has one, otherwise a string built from the estate name, rooms, halls and orientation.
 * onBindViewHolder writes nothing into the holder's views.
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

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.enums.PropertyDirectionEnum;

import java.util.List;

public class SYErHandlerAdapter extends RecyclerView.Adapter<SYErHandlerAdapter.Holder> {
    private Context context;
    private List<PubPropertyListItemDTO> mDataList;

    /**
     * Shared by every chip from getTag; each onCreateViewHolder replaces it with an equal object
     * with wrap-content size, a 10 px top margin and a 10 px right margin.
     */
    private LinearLayout.LayoutParams params;

    public void setDataList(List<PubPropertyListItemDTO> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public SYErHandlerAdapter(Context context, List<PubPropertyListItemDTO> dataList) {
        this.context = context;
        mDataList = dataList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_ershou_list_item, parent, false);
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 10, 0);
        return new Holder(itemView);
    }

    /**
     * Text size 10 is in sp, the unit TextView.setTextSize uses by default; the background and
     * colour come from app resources.
     */
    private TextView getTag(String tag) {
        TextView tv = new TextView(context);
        tv.setTextSize(10);
        tv.setBackgroundResource(R.drawable.tag_selected);     //标签背景
        tv.setTextColor(context.getResources().getColor(R.color.color_969799));
        tv.setText(tag);
        tv.setLayoutParams(params);
        return tv;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
    }
    /**
     * A non-empty public title wins outright; otherwise, e.g. estate "A", rooms "3", hall 2 and a
     * direction id give "A 3室2厅 " plus the direction label. Unlike the horizontal card, the area
     * is not included.
     */
    public String getEstateName(int position){
        PubPropertyListItemDTO pubPropertyListItemDTO = mDataList.get(position);
        StringBuilder estateNameStr = new StringBuilder();
        // Reads the title only for a non-null item, so a null entry skips both the early return
        // and the builder block and yields "".
        String title = pubPropertyListItemDTO != null ? pubPropertyListItemDTO.getPublicTitle() : null;
        if (!TextUtils.isEmpty(title)){
            return pubPropertyListItemDTO.getPublicTitle();
        }
        if (pubPropertyListItemDTO != null){
            estateNameStr.append(pubPropertyListItemDTO.getEstateName());
            String ewType = pubPropertyListItemDTO.getCountRoom();//几室(2室2厅)
            Integer countHall = pubPropertyListItemDTO.getCountHall();
            if (!TextUtils.isEmpty(ewType)){
                estateNameStr.append(" " + ewType + "室");
            }
            if (countHall != null && countHall > 0){
                estateNameStr.append(countHall + "厅");
            }
            String directionCfgUuid = pubPropertyListItemDTO.getDirectionCfgUuid();//房屋朝向
            if (!TextUtils.isEmpty(directionCfgUuid)){
                estateNameStr.append(" " + PropertyDirectionEnum.getLabel(directionCfgUuid));
            }
        }
        return estateNameStr.toString();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }
    class Holder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView estateNameText;
        TextView priceText;
        TextView avgPriceText;
        TextView squareYearText;
        LinearLayout tagLayout;
        public Holder(View itemView) {
            super(itemView);
            estateNameText = itemView.findViewById(R.id.estate_name_tv);
            imageView = itemView.findViewById(R.id.image);
            squareYearText = itemView.findViewById(R.id.tv_square_year);
            tagLayout = itemView.findViewById(R.id.ll_tag_container);
            priceText = itemView.findViewById(R.id.tv_price);
            avgPriceText = itemView.findViewById(R.id.tv_avg_price);
        }
    }
}
