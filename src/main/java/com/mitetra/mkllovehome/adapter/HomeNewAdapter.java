/*
 * Feeds a RecyclerView with a home page list in which position 0 is always drawn as a fixed banner
 * entrance and every later position as a new-property card built from a NewPropertyListItemDTO.
 * onCreateViewHolder picks the layout by the view type from getItemViewType and also rebuilds the
 * shared tag layout params, which the tag factories attach to every chip, so binding depends on at
 * least one holder having been created first. onBindViewHolder fills the card text through the
 * string helpers below, rebuilds the tag chips and loads the cover with Glide. It routes a banner
 * tap to an analytics event plus a web page, and a card tap to the caller's listener. Because the
 * banner occupies index 0, the list's first element is never shown as a card.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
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
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.beans.NewPropertyListItemDTO;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.enums.NewFangFeatureEnum;
import com.mitetra.mkllovehome.enums.PropertyUsageTypeEnum;
import com.mitetra.mkllovehome.util.CommonUtils;
import com.mitetra.mkllovehome.util.GlideRoundTransform;
import com.mitetra.mkllovehome.util.UIUtils;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<NewPropertyListItemDTO> mDataList;
    /**
     * Rebuilt in every onCreateViewHolder call and shared by every tag chip of every row;
     * setMargins takes pixels, so the 10 values are raw pixels, not dp.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Called with the bound DTO when a card is tapped; the tap handler does not check it for null,
     * so a non-null listener must be supplied.
     */
    public OnClickListener onClickListener;

    public HomeNewAdapter(Context context, List<NewPropertyListItemDTO> mDataList,OnClickListener onClickListener){
        super();
        this.context = context;
        this.mDataList = mDataList;
        this.onClickListener = onClickListener;
    }

    /**
     * Swaps in the new list reference and redraws everything; index 0 of the new list is again
     * taken by the banner.
     */
    public void setDataList(List<NewPropertyListItemDTO> mData) {
        this.mDataList = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        params  = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,10,10,0);

        View view;
        // -1 is the banner type, which getItemViewType returns only for position 0; every other
        // position is inflated as a property card.
        if (viewType == -1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, parent, false);
            return new BannerHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_new, parent, false);
            return new Holder(view);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is mapped to the banner; super returns 0 for the rest, which
        // onCreateViewHolder treats as a property card.
        switch (position) {
            case 0:
                return -1;
            default:
                return super.getItemViewType(position);
        }
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Fetched for every position, including the banner slot, so an out-of-range index or a
            // null list throws here and lands in the catch below.
            final NewPropertyListItemDTO newPropertyListItemDTO = mDataList.get(position);
            if (holder instanceof BannerHolder) {
                BannerHolder bannerHolder = (BannerHolder) holder;
                // The banner image is a fixed resource: it is set directly first, then reloaded
                // through Glide with center crop and the single-argument 6dp rounding transform.
                bannerHolder.convenientBanner.setImageResource(R.mipmap.icon_home_dzsj);
                MultiTransformation<Bitmap> multi =new MultiTransformation<>(new CenterCrop(), new GlideRoundTransform(UIUtils.dip2px(6)));
                Glide.with(context).load(R.mipmap.icon_home_dzsj)
                        .centerCrop()
                        .transform(multi)
                        .into(bannerHolder.convenientBanner);

                bannerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics event is sent before the web page opens, tagged with the
                        // entrance name.
                        Map<String, Object> eMap = new HashMap<>();
                        eMap.put("entranceName", "天工设计");
                        UmUtils.eventTj(context,"Home_Entrance",eMap);//埋点
                        CommonWebViewActivity.start(context, URLConstant.H5_TGSJ);

                    }
                });



            } else if (holder instanceof Holder) {
                Holder estateHolder = (Holder) holder;

                if (TextUtils.isEmpty(newPropertyListItemDTO.photoUrl)) {
                    // Clearing first cancels any Glide load still pending on this recycled view,
                    // so an earlier row's cover cannot arrive later and replace the empty
                    // placeholder.
                    Glide.with(context).clear(estateHolder.imageView);
                    estateHolder.imageView.setImageResource(R.mipmap.icon_cover_empty_1x1);
                } else {
                    // Same center crop as the banner, but the rounding transform gets two 6dp
                    // values and two zeros instead of one value.
                    MultiTransformation<Bitmap> multi =new MultiTransformation<>(
                            new CenterCrop(),
                            new GlideRoundTransform(UIUtils.dip2px(6),UIUtils.dip2px(6),0,0));

                    Glide.with(context)
                            .load(newPropertyListItemDTO.photoUrl)
                            .centerCrop()
                            .placeholder(R.mipmap.icon_cover_default_1x1)
                            .transform(multi)
                            .into(estateHolder.imageView);
                }
                estateHolder.areaSquareFangNumTV.setText(getAreaSquareFangNumStr(position));

                // A null houseUseAge gives no usage tags.
                List<String> houseUseAge = newPropertyListItemDTO.houseUseAge;
                List<String> tagsList = new ArrayList<>();
                // Usage codes that PropertyUsageTypeEnum cannot name give an empty name and are
                // dropped; for example codes [a, b] where only a maps give one chip.
                for (int i = 0; houseUseAge != null && i < houseUseAge.size(); i++) {
                    String name = PropertyUsageTypeEnum.getName(houseUseAge.get(i));
                    if (!TextUtils.isEmpty(name)) {
                        tagsList.add(name);
                    }
                }


                estateHolder.estateNameText.setText(newPropertyListItemDTO.promotionName);

                // Recycled holders still carry the chips of the previous row, so both containers
                // are emptied before new chips are added; without this, chips would pile up while
                // scrolling.
                estateHolder.tagLayout.removeAllViews();
                estateHolder.useTagLayout.removeAllViews();

                if (tagsList.size() > 0) {
                    for (int i = 0; i < tagsList.size(); i++) {
                        String s = tagsList.get(i);
                        if(TextUtils.isEmpty(s)){
                            continue;
                        }
                        // Usage chips go first, then feature chips, into the same FlowLayout, all
                        // with the shared params.
                        estateHolder.tagLayout.addView(getTagPad(s,R.color.color_969799,R.drawable.bg_tab_stroke), params);

                    }
                }
                List<String> tags = newPropertyListItemDTO.featureList;
                if(tags != null && tags.size() > 0){
                    for (int i = 0; i < tags.size(); i++) {
                        // Feature codes without a label are skipped the same way as unknown usage
                        // codes.
                        String featureLabel = NewFangFeatureEnum.getLabel(tags.get(i));
                        if(TextUtils.isEmpty(featureLabel)){
                            continue;
                        }
                        estateHolder.tagLayout.addView(getTagPad(featureLabel,R.color.color_969799,R.drawable.bg_tab_stroke), params);
                    }
                }


                estateHolder.priceText.setText(newPropertyListItemDTO.minTotalPrice + "万/套");

                // A zero or negative average price shows an empty text; otherwise 23500.0 shows as
                // 23500 and 23500.5 stays 23500.5.
                if (newPropertyListItemDTO.minAveragePrice > 0) {
                    estateHolder.avgPriceText.setText("" + stripZeroFraction(newPropertyListItemDTO.minAveragePrice));
                } else {
                    estateHolder.avgPriceText.setText("");
                }

                estateHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Captures the DTO bound at this moment, so a recycled view reports the
                        // row it currently shows.
                        onClickListener.onClick(newPropertyListItemDTO);
                    }
                });
            }


        } catch (Exception e) {
            // An exception while binding leaves the row without a click handler, so a half-filled
            // row cannot send a stale DTO to the listener.
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Builds the district, area and size line: with min 80 and max 120 the result is "D A ·
     * 80-120平", with both 80 it is "D A · 80平", with only max 120 it is "D A · 120平", and with
     * neither positive nothing follows the area.
     */
    public String getAreaSquareFangNumStr(int position) {
        NewPropertyListItemDTO item = mDataList.get(position);
        StringBuilder stringBuilder = new StringBuilder();
        if (item != null) {
            stringBuilder.append(item.district);
            stringBuilder.append(" " + item.area);

            final double minConstructionArea = item.minConstructionArea;
            final double maxConstructionArea = item.maxConstructionArea;
            if (minConstructionArea > 0) {
                stringBuilder.append(" · " +  stripZeroFraction(minConstructionArea));
                // The upper bound is added only when it is positive and differs from the lower
                // one, so a single-size project does not show "80-80".
                if (maxConstructionArea > 0 && minConstructionArea != maxConstructionArea) {
                    stringBuilder.append("-" + stripZeroFraction(maxConstructionArea));
                }
                stringBuilder.append("平");
            } else if (maxConstructionArea > 0) {
                stringBuilder.append(" · " + stripZeroFraction(maxConstructionArea) + "平");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Drops a fraction that is exactly zero: 89.0 gives "89" while 89.5 gives "89.5", because the
     * int cast equals the double only when there is no fraction.
     */
    public String stripZeroFraction(double f) {
        int i = (int) f;
        if (f == i) {
            return String.valueOf(i);
        }
        return String.valueOf(f);

    }



    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the banner is not shown either until data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Chip factory without padding; it reads the shared params field, so it must run after
     * onCreateViewHolder, and setTextSize(10) is in sp.
     */
    private TextView getTag(String tag, int color, int bg) {
        TextView textView = new TextView(context);
        textView.setTextSize(10);
        textView.setBackgroundResource(bg);
        textView.setTextColor(context.getResources().getColor(color));
        textView.setText(tag);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Same as getTag but with 2dp horizontal and no vertical padding; this is the variant used for
     * every chip on the card.
     */
    private TextView getTagPad(String tag, int color, int bg) {
        TextView textView = new TextView(context);
        textView.setTextSize(10);
        textView.setPadding(CommonUtils.dip2px(context, 2), CommonUtils.dip2px(context, 0), CommonUtils.dip2px(context, 2), CommonUtils.dip2px(context, 0));

        textView.setBackgroundResource(bg);
        textView.setTextColor(context.getResources().getColor(color));
        textView.setText(tag);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Holds the view lookups of one property card, so binding does not search the view tree again.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView estateNameText;
        ImageView imageView;
        TextView areaSquareFangNumTV;
        LinearLayout useTagLayout;
        FlowLayout tagLayout;
        TextView priceText;
        TextView avgPriceText;

        public Holder(View view) {
            super(view);
            estateNameText = view.findViewById(R.id.estate_name_tv);
            imageView = view.findViewById(R.id.image);
            areaSquareFangNumTV = view.findViewById(R.id.tv_area_square_fangnum);
            useTagLayout = view.findViewById(R.id.ll_use_tag_container);
            tagLayout = view.findViewById(R.id.ll_tag_container);
            priceText = view.findViewById(R.id.tv_price);
            avgPriceText = view.findViewById(R.id.tv_avg_price);
        }
    }
    /**
     * Holds the single image view of the banner row.
     */
    class BannerHolder extends RecyclerView.ViewHolder {
        ImageView convenientBanner;

        public BannerHolder(View view) {
            super(view);
            convenientBanner = view.findViewById(R.id.banner);
        }
    }


    /**
     * Receives the DTO of a tapped property card.
     */
    public interface  OnClickListener{
        void onClick(NewPropertyListItemDTO newPropertyListItemDTO);//点击事件
    }

}
