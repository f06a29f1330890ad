/*
 * Feeds a RecyclerView with rental listing cards, one per PubPropertyListItemDTO, all using the
 * same layout. Binding picks an optional badge, with recommended taking precedence over low price.
 * It composes the title and the district, area and size line with getEstateName and
 * getSquareYearStr, loads a resized cover with Glide and redraws up to four tag chips using the
 * params that onCreateViewHolder rebuilds. A tap opens RentDetailsActivity with the whole current
 * list, the tapped position and the property number, then notifies the optional
 * OnItemClickListener.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.RentDetailsActivity;
import com.mitetra.mkllovehome.beans.PubPropertyListData;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.beans.TagBean;
import com.mitetra.mkllovehome.enums.PropertyDirectionEnum;
import com.mitetra.mkllovehome.util.CommonUtils;
import com.mitetra.mkllovehome.util.GlideRoundTransform;
import com.mitetra.mkllovehome.util.UIUtils;
import com.mitetra.mkllovehome.view.FlowLayout;

import java.math.BigDecimal;
import java.util.List;

public class HomeRentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PubPropertyListItemDTO> mDataList;
    /**
     * Rebuilt each time a holder is created and shared by every tag chip; the margins are raw
     * pixels.
     */
    private LinearLayout.LayoutParams params;

    /**
     * Optional; it stays null unless setOnItemClickListener is called, and the tap handler checks
     * for null.
     */
    private OnItemClickListener onItemClickListener;

    public HomeRentAdapter(Context context, List<PubPropertyListItemDTO> mDataList){
        super();
        this.context = context;
        this.mDataList = mDataList;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        params  = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,10,10,0);

        View view = LayoutInflater.from(context).inflate(R.layout.item_home_rent, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // There is no view type switch: every row is a Holder, so the cast holds for holders this
        // adapter created.
        PubPropertyListItemDTO pubPropertyListItemDTO = mDataList.get(position);
        Holder estateHolder = (Holder) holder;

        // The recommended flag wins over the low-price tag; each badge prefixes the title with a
        // run of spaces (twelve and eight), while with no badge the icon is hidden and the title
        // has no prefix.
        if(pubPropertyListItemDTO.isTuijianFlag()){
            //推荐
            estateHolder.imgRecommend.setImageResource(R.mipmap.icon_recommend);
            estateHolder.imgRecommend.setVisibility(View.VISIBLE);
            estateHolder.estateNameText.setText("            " + getEstateName(position));
        }else  if(isDijia(pubPropertyListItemDTO)){
            //低价
            estateHolder.imgRecommend.setImageResource(R.mipmap.icon_dijia_tag);
            estateHolder.imgRecommend.setVisibility(View.VISIBLE);
            estateHolder.estateNameText.setText("        " + getEstateName(position));
        }else{
            // Hiding is needed because a recycled holder may still show the badge of a previous
            // row.
            estateHolder.imgRecommend.setVisibility(View.GONE);
            estateHolder.estateNameText.setText(getEstateName(position));
        }


        String imgUrl = pubPropertyListItemDTO.getPhotoUrl();
        if(TextUtils.isEmpty(imgUrl)){
            // Cancels a pending load on the recycled view before the empty cover is set, so an
            // older image cannot overwrite it.
            Glide.with(context).clear(estateHolder.imageView);
            estateHolder.imageView.setImageResource(R.mipmap.icon_cover_empty_1x1);
        }else{
            // URLs that do not contain qfstatic get a resize query appended; URLs that do are
            // loaded unchanged.
            if (!imgUrl.contains("qfstatic")) {
                imgUrl = imgUrl + "?x-oss-process=image/resize,l_375,m_fill";
            }
            MultiTransformation<Bitmap> multi =new MultiTransformation<>(
                    new CenterCrop(),
                    new GlideRoundTransform(UIUtils.dip2px(6),UIUtils.dip2px(6),0,0));
            Glide.with(context).load(imgUrl)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_cover_default_1x1)
                    .transform(multi)
                    .into(estateHolder.imageView);
        }
        estateHolder.squareYearText.setText(getSquareYearStr(position));



        List<String> tagsList = pubPropertyListItemDTO.getPropertyTagStrList();

        // Clears chips left from the previous row bound to this recycled holder.
        estateHolder.tagLayout.removeAllViews();

        //标签 最多显示前四个
        final int size = tagsList == null ? 0 : (tagsList.size() < 4 ? tagsList.size() : 4);

        if (tagsList != null) {
            for (int i = 0; i < size ; i++) {
                String s = tagsList.get(i);
                if(TextUtils.isEmpty(s)){
                    continue;
                }
                estateHolder.tagLayout.addView(getTag(s), params);

            }
        }

        Integer rentPrice = pubPropertyListItemDTO.getRentPrice();
        // A null, zero or negative rent shows a dash instead of a number.
        if (rentPrice != null && rentPrice > 0) {
            estateHolder.priceText.setText(rentPrice + "");
        } else {
            estateHolder.priceText.setText("-");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the whole list wrapped in PubPropertyListData,
                // together with the tapped index and property number; the index is the position
                // captured when this row was bound.
                Intent intent = new Intent(context, RentDetailsActivity.class);
                intent.putExtra("position", position);
                PubPropertyListData data = new PubPropertyListData();
                data.data = mDataList;
                intent.putExtra("dataList", data);
                intent.putExtra("propertyNo", pubPropertyListItemDTO.getPropertyNo());
                context.startActivity(intent);

                // The activity is started first; the optional listener is only told that some item
                // was tapped, with no item passed.
                if (onItemClickListener!= null) {
                    onItemClickListener.onClickItem();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list given to the constructor must not be null.
        return mDataList.size();
    }

    /**
     * Builds one chip with 2dp horizontal padding, 10sp text and the shared params, so it relies
     * on onCreateViewHolder having run.
     */
    private TextView getTag(String tag) {
        TextView textView = new TextView(context);
        textView.setTextSize(10);
        textView.setPadding(CommonUtils.dip2px(context, 2), CommonUtils.dip2px(context, 0), CommonUtils.dip2px(context, 2), CommonUtils.dip2px(context, 0));

        textView.setBackgroundResource(R.drawable.bg_tab_stroke);
        textView.setTextColor(context.getResources().getColor(R.color.color_969799));
        textView.setText(tag);
        textView.setLayoutParams(params);
        return textView;
    }




    /**
     * Caches the view lookups of one rental card.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView estateNameText;
        ImageView imageView;
        TextView squareYearText;
        FlowLayout tagLayout;
        TextView priceText;
        TextView avgPriceText;
        ImageView imgRecommend;

        public Holder(View view) {
            super(view);
            estateNameText = view.findViewById(R.id.estate_name_tv);
            imageView = view.findViewById(R.id.img_cover);
            squareYearText = view.findViewById(R.id.tv_square_year);
            tagLayout = view.findViewById(R.id.ll_tag_container);
            priceText = view.findViewById(R.id.tv_price);
            avgPriceText = view.findViewById(R.id.tv_avg_price);
            imgRecommend = view.findViewById(R.id.img_recommend);
        }
    }

    /**
     * True when any colored tag's key equals the low-price label; a null or empty tag list gives
     * false.
     */
    private boolean isDijia(PubPropertyListItemDTO pubPropertyListItemDTO) {
        List<TagBean> tagsList = pubPropertyListItemDTO.getPropertyTagColorList();
        if (tagsList != null && !tagsList.isEmpty()) {
            for(int i = 0; i < tagsList.size(); i++) {
                String s = tagsList.get(i).getTagKey();
                if(s.equals("低价")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A non-empty public title is returned as is. Otherwise the title is built from the estate
     * name, the room count with 室, the hall count with 厅 and a direction label: estate X, rooms
     * "3" and halls 2 give "X 3室2厅", plus the label when a direction id is set. A null or zero
     * hall count omits the hall part.
     */
    public String getEstateName(int position) {
        PubPropertyListItemDTO item = mDataList.get(position);
        if (!TextUtils.isEmpty(item.getPublicTitle())) {
            return item.getPublicTitle();
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (item != null) {
            stringBuilder.append(item.getEstateName());

            String countRoom = item.getCountRoom();
            Integer countHall = item.getCountHall();
            if (!TextUtils.isEmpty(countRoom)) {
                stringBuilder.append(" " + countRoom  + "室");
            }
            if (countHall != null && countHall > 0) {
                stringBuilder.append(countHall + "厅");
            }
            String directionCfgUuid = item.getDirectionCfgUuid();
            if (!TextUtils.isEmpty(directionCfgUuid)) {
                stringBuilder.append(" " +  PropertyDirectionEnum.getLabel(directionCfgUuid));
            }

        }
        return stringBuilder.toString();
    }

    /**
     * Builds the district, area and size line. The size is added only when its whole part is
     * positive, so 0.5 is dropped. stripTrailingZeros with toPlainString turns 89.50 into 89.5 and
     * 100.00 into 100 rather than 1E+2.
     */
    public String getSquareYearStr(int position) {
        PubPropertyListItemDTO item = mDataList.get(position);
        final StringBuilder stringBuilder = new StringBuilder();
        if (item != null) {
            stringBuilder.append(item.getDistrictName());
            stringBuilder.append(" " + item.getAreaName());
            BigDecimal square = item.getSquare();
            if (square != null && square.longValue() > 0) {
                stringBuilder.append(" · " + square.stripTrailingZeros().toPlainString() + "平");
            }
        }
        return stringBuilder.toString();
    }

    public interface OnClickListener{
        void onClearClick();
    }

    /**
     * Signals that an item was tapped, after the detail screen has been started.
     */
    public interface OnItemClickListener {
        void onClickItem();
    }
}
