/*
 * Renders property listings (PubPropertyListItemDTO) as rows of item_help_house. Each row has a
 * title line with an optional badge, a cover image, a line for size, floor and build year, up to
 * four tag chips, the total and unit price, and VR and video marks. getEstateName and
 * getSquareYearStr build the two text lines from the item at a position, and isDijia decides the
 * second badge. getTag builds chips using the shared params that onCreateViewHolder sets up.
 * Tapping a row opens ErShouFangDetailsActivity with the row position and property number.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.beans.TagBean;
import com.mitetra.mkllovehome.enums.FloorLevelEnum;
import com.mitetra.mkllovehome.enums.PropertyDirectionEnum;
import com.mitetra.mkllovehome.util.GlideImageUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 功能：找房子adapter
 */

public class HelpHouseAdapter extends RecyclerView.Adapter<HelpHouseAdapter.Holder> {
    private Context context;
    /**
     * Held by reference from the constructor; null gives zero rows.
     */
    private List<PubPropertyListItemDTO> mDataList;
    public OnClickListener listener;
    /**
     * Created in onCreateViewHolder, so it exists before any getTag call made during binding;
     * every chip receives this same object.
     */
    private LinearLayout.LayoutParams params;


    public HelpHouseAdapter(Context context, List<PubPropertyListItemDTO> dataList) {
        this.context = context;
        this.mDataList = dataList;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // setMargins takes pixels, so chips get 10px of top and right spacing whatever the screen
        // density.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 10, 0);
        View inflate = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_help_house, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final Context context = holder.itemView.getContext();
        final PubPropertyListItemDTO pubPropertyListItemDTO = mDataList.get(position);
        // The recommended flag takes precedence over isDijia. The title is padded with twelve
        // leading spaces for the recommend badge, eight for the other badge, and none when the
        // badge is hidden.
        if (pubPropertyListItemDTO.isTuijianFlag()) {
            holder.imgRecommend.setImageResource(R.mipmap.icon_recommend);
            holder.imgRecommend.setVisibility(View.VISIBLE);
            holder.estateNameText.setText("            "+ getEstateName(position));
        } else if (isDijia(pubPropertyListItemDTO)) {
            holder.imgRecommend.setImageResource(R.mipmap.icon_dijia_tag);
            holder.imgRecommend.setVisibility(View.VISIBLE);
            holder.estateNameText.setText("        " + getEstateName(position));
        } else {
            holder.imgRecommend.setVisibility(View.GONE);
            holder.estateNameText.setText(getEstateName(position));
        }
        String imageUrl = pubPropertyListItemDTO.getPhotoUrl();
        // An empty URL loads the local placeholder with a corner radius of 2. URLs containing
        // qfstatic are loaded without the OSS resize suffix; others are resized to a longer side
        // of 375 in fill mode.
        if (TextUtils.isEmpty(imageUrl)) {
            GlideImageUtils.loadLocalImageWhitRadius(context, holder.imageView, R.mipmap.fylb_wt, 2);
        } else {
            if (!imageUrl.contains("qfstatic")) {
                imageUrl += "?x-oss-process=image/resize,l_375,m_fill";
            }
            GlideImageUtils.loadImageWhitRadius(context, holder.imageView, imageUrl, R.mipmap.fylb_jzt, 2);
        }


        //设置面积、楼层、年份
        holder.squareYearText.setText(getSquareYearStr(position));
        List<String> propertyTagStrList = pubPropertyListItemDTO.getPropertyTagStrList();
        // Cleared before adding because the row may be recycled; at most four chips are shown, so
        // six tags give four.
        holder.tagLayout.removeAllViews();
        if (propertyTagStrList != null) {
            int tagNum = propertyTagStrList.size() < 4 ? propertyTagStrList.size() : 4;
            for (int i = 0; i < tagNum; i++) {
                holder.tagLayout.addView(getTag(propertyTagStrList.get(i)));
            }
        }
        //设置总价
        Integer finalPrice;
        Integer price1 = pubPropertyListItemDTO.getGovernmentSellPrice();
        Integer price2 = pubPropertyListItemDTO.getSellPrice();
        // The government price is used whenever it is non-null, even when it is zero; a zero then
        // shows as - rather than falling back to the sell price.
        finalPrice = price1 != null ? price1 : price2;
        if (finalPrice != null && finalPrice > 0) {
            // Integer division truncates, so 2,359,999 shows as 235.
            holder.priceText.setText(finalPrice / 10000 + "");
        } else {
            holder.priceText.setText("-");
        }

        if (pubPropertyListItemDTO.isHas3d()) {
            holder.tagVr.setVisibility(View.VISIBLE);
        } else {
            holder.tagVr.setVisibility(View.GONE);
        }
        if (pubPropertyListItemDTO.isHasVideo()) {
            holder.tagVideo.setVisibility(View.VISIBLE);
        } else {
            holder.tagVideo.setVisibility(View.GONE);
        }
        //设置单价
        BigDecimal bigDecimal1 = pubPropertyListItemDTO.getGovernmentSellUnitPrice();
        BigDecimal bigDecimal2 = pubPropertyListItemDTO.getSellUnitPrice();
        // Same precedence as the total price: a non-null government unit price is used even when
        // the sell unit price is set.
        bigDecimal1 = bigDecimal1 != null ? bigDecimal1 : bigDecimal2;
        // longValue drops the fraction, so 23456.78 shows as 23456元/平, and values below 1 count as
        // missing.
        if (bigDecimal1 != null && bigDecimal1.longValue() > 0L) {
            holder.avgPriceText.setText(bigDecimal1.longValue() + "元/平");
        } else {
            holder.avgPriceText.setText("-元/平");
        }
        // The click uses the position and item captured at bind time, and the holder's context, to
        // start the detail activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转ErShouFangDetailsActivity
                Intent intentDetail = new Intent(context, ErShouFangDetailsActivity.class);
                intentDetail.putExtra("position", position);
                intentDetail.putExtra("propertyNo", pubPropertyListItemDTO.getPropertyNo());
                context.startActivity(intentDetail);
            }
        });
    }


    /**
     * Builds a 10sp chip with the tag_selected background; it relies on params having been set in
     * onCreateViewHolder.
     */
    private TextView getTag(String s) {
        TextView textView = new TextView(context);
        textView.setTextSize(10);
        textView.setBackgroundResource(R.drawable.tag_selected);
        textView.setTextColor(context.getResources().getColor(R.color.color_969799));
        textView.setText(s);
        textView.setLayoutParams(params);
        return textView;
    }

    public interface OnClickListener {
        void clickItem(int itemPosition);
    }


    class Holder extends RecyclerView.ViewHolder {

        TextView estateNameText, squareYearText, priceText, avgPriceText;
        ImageView imageView, tagVr, tagVideo, imgRecommend;
        LinearLayout tagLayout;

        public Holder(View itemView) {
            super(itemView);
            estateNameText = itemView.findViewById(R.id.estate_name_tv);
            imageView = itemView.findViewById(R.id.image);
            squareYearText = itemView.findViewById(R.id.tv_square_year);
            tagLayout = itemView.findViewById(R.id.ll_tag_container);
            priceText = itemView.findViewById(R.id.tv_price);
            avgPriceText = itemView.findViewById(R.id.tv_avg_price);
            tagVr = itemView.findViewById(R.id.image_tag_vr);
            tagVideo = itemView.findViewById(R.id.image_tag_video);
            imgRecommend = itemView.findViewById(R.id.img_recommend);
        }
    }

    /**
     * Returns true when any entry in the color tag list has a key equal to the literal checked
     * below; a null or empty list gives false.
     */
    private boolean isDijia(PubPropertyListItemDTO bean) {
        List<TagBean> property_tag_color = bean.getPropertyTagColorList();
        if (property_tag_color != null && !property_tag_color.isEmpty()) {
            for (int i = 0; i < property_tag_color.size(); i++) {
                if (property_tag_color.get(i).getTagKey().equals("低价")) {
                    return true;
                }
            }
        }
        return false;
    }

    //设置组合信息
    public String getEstateName(int itemPosition) {
        PubPropertyListItemDTO bean = mDataList.get(itemPosition);

        String title = bean.getPublicTitle();
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        StringBuilder builder = new StringBuilder();
        if (bean != null) {

            String roomEstateName = bean.getEstateName();
            builder.append(roomEstateName);

            //roomName、roomHall、direction
            String roomName = bean.getCountRoom();
            Integer roomHall = bean.getCountHall();
            if (!TextUtils.isEmpty(roomName)) {
                builder.append(" " + roomName + "室");
            }
            if (roomHall != null && roomHall > 0) {
                builder.append(roomHall + "厅");
            }
            String direction = bean.getDirectionCfgUuid();
            if (!TextUtils.isEmpty(direction)) {
                builder.append(" " + PropertyDirectionEnum.getLabel(direction));
            }
        }
        return builder.toString();
    }

    //设置square、楼层、年份
    public String getSquareYearStr(int itemPosition) {
        PubPropertyListItemDTO bean = mDataList.get(itemPosition);
        StringBuilder builder = new StringBuilder();
        if (bean != null) {
            BigDecimal square = bean.getSquare();
            if (square != null && square.longValue() > 0L) {
                builder.append(square.stripTrailingZeros().toPlainString() + "平");
            }
            String floorLevel = bean.getFloorLevel();
            if (!TextUtils.isEmpty(floorLevel)) {
                builder.append(" | " + FloorLevelEnum.getLabel(floorLevel));
                Integer totalLayer = bean.getTotalFloor();
                if (totalLayer != null && totalLayer > 0) {
                    builder.append("(共" + totalLayer + "层)");
                }
            }
            String completeYear = bean.getCompleteYear();
            if (!TextUtils.isEmpty(completeYear)) {
                builder.append(" | " + completeYear + "年");
            }
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }


}
