/*
 * Binds a RecyclerView list of browsed rental listings, showing either a listing card or an
 * empty-state prompt for each item. getItemViewType chooses the type from each item's isEmptyData
 * flag, onCreateViewHolder inflates the layout, and onBindViewHolder fills the card from
 * previewDetail. It uses getEstateName and getSquareYearStr for the card's two text lines.
 * dateTimeMap lets only one card per preview time show the date header, and it persists across
 * setDataList until clearMap is called. Tag views from getTag share one LayoutParams object,
 * created when a card holder is inflated.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.RentDetailsActivity;
import com.mitetra.mkllovehome.beans.PreviewErshouFangData;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.enums.FloorLevelEnum;
import com.mitetra.mkllovehome.enums.PropertyDirectionEnum;
import com.mitetra.mkllovehome.enums.PropertyTagEnum;
import com.mitetra.mkllovehome.util.IntentTool;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 出租
 */
public class PreviewRentHandlerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes from getItemViewType; onCreateViewHolder inflates the empty layout for anything
     * other than HAS_VIEW.
     */
    private static final int EMPTY_VIEW = -1;
    private static final int HAS_VIEW = 0;
    private Context context;
    private List<PreviewErshouFangData> mDataList;
    /**
     * Maps each preview time to the previewId of the first item bound with that time; only that
     * item shows the date header.
     */
    private HashMap<String,String> dateTimeMap = new HashMap<>();
    /**
     * Shared by all tag views; it is created in onCreateViewHolder for card holders, before any
     * card is bound.
     */
    private LinearLayout.LayoutParams params;

    public PreviewRentHandlerAdapter(Context context, List<PreviewErshouFangData> dataList) {
        this.context = context;
        this.mDataList = dataList;
    }

    /**
     * Resets header ownership. This is needed before reloading when new items reuse seen times
     * with different previewIds; otherwise those times show no header.
     */
    public void clearMap(){
        dateTimeMap.clear();
    }

    /**
     * Swaps the list and redraws all rows without clearing dateTimeMap.
     */
    public void setDataList(List<PreviewErshouFangData> dataList) {
        this.mDataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == HAS_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_preview_rent_item, viewGroup, false);
            // Pixel margins of 10 on the top and right separate the tags.
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 10, 0);
            return new HasDataHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_view, viewGroup, false);
            return new NoItemHoldView(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder customerHolder, int position) {
        if (customerHolder instanceof HasDataHolder) {
            final HasDataHolder holder = (HasDataHolder) customerHolder;
            final PreviewErshouFangData data = mDataList.get(position);
            final PubPropertyListItemDTO pubPropertyListItemDTO = data.previewDetail;
            // A missing detail resets every field a recycled holder could still show, removes the
            // old click listener and returns early. dateTimeMap is left unchanged for this item.
            if(pubPropertyListItemDTO==null) {
                holder.dateTimeText.setVisibility(View.GONE);
                holder.estateNameText.setText("");
                Glide.with(context).load(R.mipmap.fylb_wt).into(holder.imageView);
                holder.squareYearText.setText("");
                holder.tagLayout.removeAllViews();
                holder.priceText.setText("-");
                holder.itemView.setOnClickListener(null);
                return;
            }
            String previewTime = data.previewTime;
            if (!TextUtils.isEmpty(previewTime)) {
                // The first item bound with a time claims the header. Later items with the same
                // time hide it, and the owner shows it again when it is rebound.
                if (!dateTimeMap.containsKey(previewTime)){
                    dateTimeMap.put(previewTime,data.previewId);
                    holder.dateTimeText.setVisibility(View.VISIBLE);
                    holder.dateTimeText.setText(previewTime);
                }else{
                    String value = dateTimeMap.get(previewTime);
                    if (!TextUtils.isEmpty(value) && value.equals(data.previewId)){
                        holder.dateTimeText.setVisibility(View.VISIBLE);
                        holder.dateTimeText.setText(previewTime);
                    }else{
                        holder.dateTimeText.setVisibility(View.GONE);
                    }
                }
            }else{
                holder.dateTimeText.setVisibility(View.GONE);
            }
            holder.estateNameText.setText(getEstateName(pubPropertyListItemDTO));
            // Clearing the pending Glide load first keeps an earlier request for this recycled
            // view from replacing the fallback image.
            if (TextUtils.isEmpty(pubPropertyListItemDTO.getPhotoUrl())) {
                Glide.with(context).clear(holder.imageView);
                holder.imageView.setImageResource(R.mipmap.fylb_wt);
            } else {
                Glide.with(context).load(pubPropertyListItemDTO.getPhotoUrl()).placeholder(R.mipmap.fylb_jzt).centerCrop().into(holder.imageView);
            }
            //面积 楼层 建成年份
            holder.squareYearText.setText(getSquareYearStr(pubPropertyListItemDTO));
            String buyTimeTypeCfgUuid = pubPropertyListItemDTO.getBuyTimeTypeCfgUuid();
            // The container is emptied on each bind because recycled holders keep their previous
            // tags.
            holder.tagLayout.removeAllViews();
            // Tags appear in this order: a buy-time code with a known label, then the only-house
            // flag. An unknown code adds nothing.
            if (!TextUtils.isEmpty(buyTimeTypeCfgUuid) || pubPropertyListItemDTO.getOnlyHouse()){
                //购房年限
                if (!TextUtils.isEmpty(buyTimeTypeCfgUuid) && !TextUtils.isEmpty(PropertyTagEnum.getLabel(buyTimeTypeCfgUuid))) {
                    holder.tagLayout.addView(getTag(PropertyTagEnum.getLabel(buyTimeTypeCfgUuid)));
                }
                //唯一住房
                if (pubPropertyListItemDTO.getOnlyHouse()) {
                    holder.tagLayout.addView(getTag("唯一住房"));
                }
            }
            //租金
            Integer rentPrice = pubPropertyListItemDTO.getRentPrice();

            // A null or non-positive rent shows "-" instead of 0.
            if (rentPrice != null && rentPrice >0) {
                    holder.priceText.setText(rentPrice + "");
            }else{
                    holder.priceText.setText("-");
            }
            // Opens RentDetailsActivity with the listing's number passed under the "propertyNo"
            // extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RentDetailsActivity.class);
                    intent.putExtra("propertyNo", pubPropertyListItemDTO.getPropertyNo());
                    context.startActivity(intent);
                }
            });
        } else {
            // Any holder that is not a card is treated as the empty row, which links to the rental
            // list through IntentTool.
            NoItemHoldView view = (NoItemHoldView) customerHolder;
            view.rlContain.setVisibility(View.VISIBLE);
            view.emptyViewTV.setText("你还没有浏览的房源");
            view.startActivityTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentTool.startActivityRent(context);
                }
            });
        }
    }
    /**
     * Gives every rent tag the same grey 10sp style, laid out with the shared params.
     */
    private TextView getTag(String tag) {
        TextView tagTextView = new TextView(context);
        tagTextView.setTextSize(10);
        tagTextView.setBackgroundResource(R.drawable.tag_selected);
        tagTextView.setTextColor(context.getResources().getColor(R.color.color_969799));
        tagTextView.setText(tag);
        tagTextView.setLayoutParams(params);
        return tagTextView;
    }
    /**
     * 小区名称
     */

    public String getEstateName(PubPropertyListItemDTO pubPropertyListItemDTO) {
        //优先取公开标题
        if (!TextUtils.isEmpty(pubPropertyListItemDTO.getPublicTitle())) {
            return pubPropertyListItemDTO.getPublicTitle();
        }
        // Without a public title, the name is composed from parts. For example, estate E, rooms
        // "3", halls 2 and a direction code give "E 3室2厅 " followed by the direction label. An
        // empty room count or zero halls leaves that part out.
        StringBuilder sb = new StringBuilder();
        if (pubPropertyListItemDTO != null) {
            sb.append(pubPropertyListItemDTO.getEstateName());
            String countRoom = pubPropertyListItemDTO.getCountRoom(); //室
            Integer countHall = pubPropertyListItemDTO.getCountHall();//厅
            if (!TextUtils.isEmpty(countRoom)) {
                sb.append(" " + countRoom + "室");
            }
            if (countHall != null && countHall >0) {
                sb.append(countHall + "厅");
            }
            String directionCfgUuid = pubPropertyListItemDTO.getDirectionCfgUuid();
            if (!TextUtils.isEmpty(directionCfgUuid)) {
                sb.append(" " + PropertyDirectionEnum.getLabel(directionCfgUuid));
            }
        }
        return sb.toString();
    }

    /**
     * 面积   楼层  建成年份
     */
    public String getSquareYearStr(PubPropertyListItemDTO pubPropertyListItemDTO) {
        // Joins area, floor and completion year with " | ". A missing area leaves the line
        // starting with the separator.
        StringBuilder sb = new StringBuilder();
        if (pubPropertyListItemDTO != null) {
            //面积
            BigDecimal square = pubPropertyListItemDTO.getSquare();
            // longValue truncates, so an area below 1, such as 0.5, is omitted. stripTrailingZeros
            // with toPlainString turns 89.50 into "89.5" and 100 into "100" rather than "1E+2".
            if (square != null && square.longValue() >0) {
                sb.append(square.stripTrailingZeros().toPlainString() + "平");
            }
            //楼层
            String floorLevel = pubPropertyListItemDTO.getFloorLevel();
            if (!TextUtils.isEmpty(floorLevel)) {
                // The floor label is followed by "(共N层)" only when the total is positive; e.g.
                // label L with 18 floors gives " | L(共18层)". The total floor count is never shown
                // without a floor level.
                sb.append(" | " + FloorLevelEnum.getLabel(floorLevel));
                Integer totalFloor = pubPropertyListItemDTO.getTotalFloor();
                if (totalFloor != null && totalFloor >0) {
                    sb.append("(共" + totalFloor + "层)");
                }
            }
            String completeYear = pubPropertyListItemDTO.getCompleteYear();
            if (!TextUtils.isEmpty(completeYear)) {
                sb.append(" | " + completeYear + "年");
            }
        }
        return sb.toString();
    }

    @Override
    public int getItemViewType(int position) {
        // In-range flagged items get EMPTY_VIEW and other in-range items get HAS_VIEW. An
        // out-of-range position returns itself, so it inflates the empty layout unless it equals
        // 0.
        return (mDataList != null && mDataList.size() > 0 && position >= 0 && position < mDataList.size()) ? ((
                mDataList.get(position) != null && mDataList.get(position).isEmptyData) ? EMPTY_VIEW : HAS_VIEW) : position;
    }

    @Override
    public int getItemCount() {
        // Unlike getItemViewType, this requires a non-null list.
        return mDataList.size();
    }

    /**
     * Looks up the card's child views once per inflated layout.
     */
    class HasDataHolder extends RecyclerView.ViewHolder {
        TextView estateNameText;
        ImageView imageView;
        TextView squareYearText;
        LinearLayout tagLayout;
        TextView priceText;
        TextView avgPriceText;
        TextView dateTimeText;

        public HasDataHolder(View itemView) {
            super(itemView);
            estateNameText = itemView.findViewById(R.id.estate_name_tv);
            imageView = itemView.findViewById(R.id.image);
            squareYearText = itemView.findViewById(R.id.tv_square_year);
            tagLayout = itemView.findViewById(R.id.ll_tag_container);
            priceText = itemView.findViewById(R.id.tv_price);
            avgPriceText = itemView.findViewById(R.id.tv_avg_price);
            dateTimeText = itemView.findViewById(R.id.tv_datetime);
        }
    }

    /**
     * Holds the views of the shared empty_view layout.
     */
    class NoItemHoldView extends RecyclerView.ViewHolder {
        RelativeLayout rlContain;
        TextView emptyViewTV;
        TextView startActivityTV;

        public NoItemHoldView(View itemView) {
            super(itemView);
            rlContain = itemView.findViewById(R.id.rl_contain);
            emptyViewTV = itemView.findViewById(R.id.empty_view_message);
            startActivityTV = itemView.findViewById(R.id.tv_start_activity);
        }
    }
}
