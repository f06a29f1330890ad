/*
 * Binds a list of sale listings to horizontal cards, each showing a cover image, a title built
 * from the layout and size, a total price in units of ten thousand yuan, and a price per square
 * metre. onCreateViewHolder inflates a card, and Holder finds its four views once.
 * onBindViewHolder then fills them from the item at that position and gets the title from
 * getEstateName. A tap sends an analytics event and a click report, then opens the detail screen
 * with the item's property number. A null entry in the list shows as a blank card with the
 * placeholder image and no tap action.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.enums.PropertyDirectionEnum;
import com.mitetra.mkllovehome.util.GlideImageUtils;
import com.mitetra.mkllovehome.util.ReportUtils;
import com.mitetra.mkllovehome.util.UmUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows same-estate sale listings in a horizontal list, and each card opens ErShouFangDetailsActivity with its
 * property number. The list is kept by reference, not copied. It must not be null because
 * getItemCount calls size() on it.
 */
public class FYHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate cards, load images, send the analytics events and start the detail screen.
     */
    private Context context;
    private List<PubPropertyListItemDTO> mDataList;

    public FYHorizontalAdapter(Context context, List<PubPropertyListItemDTO> dataList) {
        this.context = context;
        mDataList = dataList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, and passing the parent
        // keeps the layout's size params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_ershou_horizontal, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        PubPropertyListItemDTO pubPropertyListItemDTO = mDataList.get(position);
        Holder holder = (Holder) holders;
        // Holders are reused, so a null item must clear every field and remove the old listener,
        // or the previous item's text and tap target would remain.
        if (pubPropertyListItemDTO == null){
            holder.estateNameText.setText("");
            holder.priceText.setText("");
            holder.avgPriceText.setText("");
            GlideImageUtils.loadLocalImageWhitRadius(context ,holder.imageView, R.mipmap.fylb_wt,2);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.estateNameText.setText(getEstateName(position));
        String photoUrl = pubPropertyListItemDTO.getPhotoUrl();

        if(TextUtils.isEmpty(photoUrl)){
            GlideImageUtils.loadLocalImageWhitRadius(context ,holder.imageView, R.mipmap.fylb_wt,2);
        }else {
            // URLs containing this substring are used as they are, and any other URL gets an image
            // resize parameter appended.
            if(!photoUrl.contains("qfstatic")){
                photoUrl += "?x-oss-process=image/resize,l_375,m_fill";
            }
            // The second image resource is shown while the remote image loads, and 2 is the corner
            // radius passed for both the local and remote paths.
            GlideImageUtils.loadImageWhitRadius(context ,holder.imageView, photoUrl, R.mipmap.fylb_jzt,2);
        }
        Integer sellPrice = pubPropertyListItemDTO.getSellPrice();
        // Sale prices are in yuan: 2,580,000 shows as "258万". Missing or zero shows "-".
        if (sellPrice != null && sellPrice > 0) {
            holder.priceText.setText(sellPrice / 10000 + "万");
        } else {
            holder.priceText.setText("-");
        }
        BigDecimal sellUnitPrice = pubPropertyListItemDTO.getSellUnitPrice();
        // longValue drops the fraction, so 35,123.8 shows "35123元/平", and any value below 1 falls
        // into the "-元/平" branch.
        if (sellUnitPrice != null && sellUnitPrice.longValue() > 0) {
            holder.avgPriceText.setText(sellUnitPrice.longValue() + "元/平");
        } else {
            holder.avgPriceText.setText("-元/平");
        }
        // The listener is set again on every bind so that a reused view always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "二手房");
                UmUtils.eventTj(context, "HouseDetail_House_Community", map);
                // The same property number goes into the report and into the "propertyNo" extra of
                // the launch intent.
                ReportUtils.reportClick(context, "房源详情", "同小区其他在售", pubPropertyListItemDTO.getPropertyNo(), 1, 3);
                Intent intent = new Intent(context, ErShouFangDetailsActivity.class);
                intent.putExtra("propertyNo", pubPropertyListItemDTO.getPropertyNo());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Each part is appended only when present. A room count "3", 2 halls, an area of 89.50 and a
     * facing give "3室2厅 89.5平 " followed by the facing label, and a null item gives an empty
     * string.
     */
    public String getEstateName(int position){
        PubPropertyListItemDTO pubPropertyListItemDTO = mDataList.get(position);
        StringBuilder estateNameStr = new StringBuilder();
        if (pubPropertyListItemDTO != null){

            String ewType = pubPropertyListItemDTO.getCountRoom();//几室(2室2厅)
            Integer countHall = pubPropertyListItemDTO.getCountHall();
            if (!TextUtils.isEmpty(ewType)){
                estateNameStr.append(ewType + "室");
            }
            if (countHall != null && countHall > 0){
                estateNameStr.append(countHall + "厅");
            }
            BigDecimal square = pubPropertyListItemDTO.getSquare();
            // The check uses the whole-number part, so an area of 0.5 is left out. If there are no
            // rooms or halls, the title starts with a space, as in " 89.5平".
            if (square != null && square.longValue() > 0){
                // toPlainString after stripTrailingZeros turns 100.00 into "100" rather than
                // "1E+2".
                estateNameStr.append(" " + square.stripTrailingZeros().toPlainString()+"平");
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
        // Changes to the shared list only appear after the caller sends a notify call.
        return mDataList.size();
    }
    class Holder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView estateNameText;
        TextView priceText;
        TextView avgPriceText;
        public Holder(View itemView) {
            super(itemView);
            estateNameText = itemView.findViewById(R.id.tv_title);
            imageView = itemView.findViewById(R.id.iv_cover);
            priceText = itemView.findViewById(R.id.tv_total_price);
            avgPriceText = itemView.findViewById(R.id.tv_avg_price);
        }
    }
}
