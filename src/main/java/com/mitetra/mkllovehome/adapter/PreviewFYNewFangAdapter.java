/*
 * Binds a RecyclerView list of browsed new-house listings, showing either a listing card or an
 * empty-state prompt for each item. getItemViewType picks the view type from each item's
 * isEmptyData flag, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * the card from the item's previewDetail. Cards that share a previewTime are grouped under one
 * visible date header, which is tracked in dateTimeMap. That map survives setDataList and is reset
 * only by clearMap. Tag views are built on the fly by getTag and share one LayoutParams object,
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
import com.mitetra.mkllovehome.activitys.NewHouseActivity;
import com.mitetra.mkllovehome.beans.NewPropertyListItemDTO;
import com.mitetra.mkllovehome.beans.PreviewNewFangData;
import com.mitetra.mkllovehome.enums.NewFangFeatureEnum;
import com.mitetra.mkllovehome.enums.PropertyUsageTypeEnum;
import com.mitetra.mkllovehome.util.IntentTool;
import com.mitetra.mkllovehome.view.FlowLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 浏览过的房源新房
 *
 */

public class PreviewFYNewFangAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder inflates the empty layout
     * for any type other than HAS_VIEW.
     */
    private static final int EMPTY_VIEW = -1;
    private static final int HAS_VIEW = 0;
    private Context context;
    private List<PreviewNewFangData> mDataList;
    /**
     * Maps each preview time to the previewId of the first item bound with that time, so only that
     * item shows the date header. Binding order decides the owner, which is usually the topmost
     * item.
     */
    private HashMap<String,String> dateTimeMap = new HashMap<>();
    /**
     * Shared by every tag view; it stays null until a card holder is created, which always happens
     * before getTag is called for a card.
     */
    private LinearLayout.LayoutParams params;

    public PreviewFYNewFangAdapter(Context context, List<PreviewNewFangData> dataList) {
        this.context = context;
        this.mDataList = dataList;
    }
    /**
     * Replaces the list reference and redraws every row. dateTimeMap is not touched, so call
     * clearMap first when the new list should assign its date headers afresh.
     */
    public void setDataList(List<PreviewNewFangData> dataList) {
        this.mDataList = dataList;
        this.notifyDataSetChanged();
    }

    /**
     * Forgets which item owns each date header. Without it, a reloaded list whose items carry new
     * previewIds for an already seen time would show no header for that time.
     */
    public void clearMap(){
        dateTimeMap.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == HAS_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_preview_newfang_item, viewGroup, false);
            // Margins are in pixels: 10 on top and 10 on the right between tags. The field is
            // reassigned for each new card holder, and tags created earlier keep the object they
            // were given.
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 10, 0);
            return new HasDataHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_view, viewGroup, false);
            return new NoItemHoldView(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder customerHolder, final int position) {
        if (customerHolder instanceof HasDataHolder) {
            final HasDataHolder holder = (HasDataHolder) customerHolder;
            // The card's data comes from previewDetail; the outer item only carries the preview
            // time and id used for the header.
            final PreviewNewFangData data = mDataList.get(position);
            final NewPropertyListItemDTO newPropertyListItemDTO = data.previewDetail;

            String previewTime = data.previewTime;
            if (!TextUtils.isEmpty(previewTime)) {
                // Example: items A and B were both viewed at time T. Binding A first stores T→A's
                // id and shows the header. Binding B finds T owned by A and hides it. Rebinding A
                // after scrolling matches its own id and shows the header again.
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
                // GONE is set explicitly because a recycled holder may still show the previous
                // item's header.
                holder.dateTimeText.setVisibility(View.GONE);
            }
            holder.estateNameText.setText(newPropertyListItemDTO.promotionName);
            // Clearing the Glide request before setting the fallback image stops an earlier load
            // for this recycled view from overwriting it.
            if (TextUtils.isEmpty(newPropertyListItemDTO.photoUrl)) {
                Glide.with(context).clear(holder.imageView);
                holder.imageView.setImageResource(R.mipmap.fylb_wt);
            } else {
                Glide.with(context).load(newPropertyListItemDTO.photoUrl).placeholder(R.mipmap.fylb_jzt).centerCrop().into(holder.imageView);
            }
            holder.areaSquareFangNumTV.setText(getAreaSquareFangNumStr(newPropertyListItemDTO));

            String saleStatusCode = newPropertyListItemDTO.saleStatusCode;
            // Both tag containers are emptied first, since recycled holders keep the tags of the
            // item they showed before.
            holder.tagLayout.removeAllViews();
            holder.useTagLayout.removeAllViews();
            //房屋用途
            List<String> houseUseAge = newPropertyListItemDTO.houseUseAge;
            if (houseUseAge != null && houseUseAge.size() > 0) {
                for (int i = 0; i < houseUseAge.size(); i++) {
                    // Only the first two usage codes are considered (indices 0 and 1). Codes
                    // without a name are skipped rather than replaced.
                    if (i > 1) {
                        break;
                    }
                    String name = PropertyUsageTypeEnum.getName(houseUseAge.get(i));
                    if (!TextUtils.isEmpty(name)) {
                        holder.useTagLayout.addView(getTag(name, R.color.color_323233, R.drawable.tag_stroke_323233));
                    }
                }
            }
            //销售状态
            if (!TextUtils.isEmpty(saleStatusCode)) {
                // Sale status codes are matched ignoring case; any other code adds no status tag.
                if ("previewSale".equalsIgnoreCase(saleStatusCode)) {
                    holder.tagLayout.addView(getTag("预售", R.color.white, R.drawable.tag_selected_red));
                } else if ("selling".equalsIgnoreCase(saleStatusCode)) {
                    holder.tagLayout.addView(getTag("在售", R.color.white, R.drawable.tag_selected_blue));
                } else if ("soldOut".equalsIgnoreCase(saleStatusCode)) {
                    holder.tagLayout.addView(getTag("售罄", R.color.white, R.drawable.tag_selected_gray));
                }
            }
            //房源特色
            List<String> featureList = newPropertyListItemDTO.featureList;
            if (featureList != null && featureList.size() > 0) {
                for (int i = 0; i < featureList.size(); i++) {
                    String tag = NewFangFeatureEnum.getLabel(featureList.get(i));
                    if (!TextUtils.isEmpty(tag)) {
                        // Every feature with a known label is added after the status tag, using
                        // the shared params.
                        holder.tagLayout.addView(getTag(tag, R.color.color_969799, R.drawable.tag_selected), params);
                    }
                }
            }
            //总价最小值
            holder.priceText.setText(newPropertyListItemDTO.minTotalPrice + "万/套");
            //均价
            double minAveragePrice = newPropertyListItemDTO.minAveragePrice;
            // A zero or negative average clears the text instead of showing 0; e.g. 25000.0 prints
            // as 25000.
            if (minAveragePrice > 0) {
                holder.avgPriceText.setText(stripZeroFraction(minAveragePrice) + "");
            } else {
                holder.avgPriceText.setText("");
            }
            // A new listener is set on each bind so the click opens the estate of the item now
            // shown, by its newHouseEstateUuid.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentTool.startActivityNewHoseDetail(context, newPropertyListItemDTO.newHouseEstateUuid);
                }
            });
        } else if (customerHolder instanceof NoItemHoldView) {
            NoItemHoldView view = (NoItemHoldView) customerHolder;
            // The empty row shows its message and offers a shortcut to NewHouseActivity.
            view.rlContain.setVisibility(View.VISIBLE);
            view.emptyViewTV.setText("你还没有浏览的房源");
            view.startActivityTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewHouseActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }
    /**
     * Builds the district, area and construction-area line. For example, district D, area A, min
     * 89.0 and max 120.5 give "D A | 89-120.5平". An equal min and max print once, a zero min falls
     * back to the max alone, and two zeros omit the area part. A null DTO gives an empty string.
     */
    public String getAreaSquareFangNumStr(NewPropertyListItemDTO newPropertyListItemDTO) {
        StringBuilder sb = new StringBuilder();
        if (newPropertyListItemDTO != null) {
            sb.append(newPropertyListItemDTO.district);
            sb.append(" "+newPropertyListItemDTO.area);
            //建筑面积
            double minConstructionArea = newPropertyListItemDTO.minConstructionArea;
            double maxConstructionArea = newPropertyListItemDTO.maxConstructionArea;
            if (minConstructionArea > 0) {
                sb.append(" | "+stripZeroFraction(minConstructionArea));
                if (maxConstructionArea > 0 && minConstructionArea != maxConstructionArea) {
                    sb.append("-"+stripZeroFraction(maxConstructionArea));
                }
                sb.append("平");
            } else if (maxConstructionArea > 0) {
                sb.append(" | "+stripZeroFraction(maxConstructionArea) + "平");
            }
        }
        return sb.toString();
    }

    /**
     * Drops a zero fraction: 89.0 becomes "89", while 89.5 stays "89.5". The int cast truncates,
     * so a value with a fraction, or one too large for an int, fails the equality check and is
     * printed as a double.
     */
    public String stripZeroFraction(double kil) {
        int i = (int) kil;
        if (kil == i) {
            return String.valueOf(i);
        } else {
            return String.valueOf(kil);
        }
    }

    /**
     * Creates a 10sp tag with the given background drawable and text color resource, laid out with
     * the shared params.
     */
    private TextView getTag(String tag, int colorId, int drawableId) {
        TextView tagTextView = new TextView(context);
        tagTextView.setTextSize(10);
        tagTextView.setBackgroundResource(drawableId);
        tagTextView.setTextColor(context.getResources().getColor(colorId));
        tagTextView.setText(tag);
        tagTextView.setLayoutParams(params);
        return tagTextView;
    }

    @Override
    public int getItemViewType(int position) {
        // In-range items flagged isEmptyData get EMPTY_VIEW and other in-range items get HAS_VIEW.
        // An out-of-range position returns the position itself, which onCreateViewHolder inflates
        // as the empty layout unless it equals 0.
        return (mDataList != null && mDataList.size() > 0 && position >= 0 && position < mDataList.size()) ? (
                mDataList.get(position) != null && mDataList.get(position).isEmptyData) ? EMPTY_VIEW : HAS_VIEW : position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }
    /**
     * Looks up the card's child views once per inflated layout so that binding can reuse them.
     */
    class HasDataHolder extends RecyclerView.ViewHolder {
        TextView estateNameText;
        ImageView imageView;
        TextView areaSquareFangNumTV;
        LinearLayout useTagLayout;
        FlowLayout tagLayout;
        TextView priceText;
        TextView avgPriceText;
        TextView dateTimeText;

        public HasDataHolder(View itemView) {
            super(itemView);
            estateNameText = itemView.findViewById(R.id.estate_name_tv);
            imageView = itemView.findViewById(R.id.image);
            areaSquareFangNumTV = itemView.findViewById(R.id.tv_area_square_fangnum);
            useTagLayout = itemView.findViewById(R.id.ll_use_tag_container);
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
