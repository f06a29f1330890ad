/*
 * Binds new-development listings into rows with a cover image, a size line, usage tags, status and
 * feature tags, and prices. Tag views are built on each bind by getTag, which shares the
 * LayoutParams object created in onCreateViewHolder. RecyclerView always creates a holder before
 * binding it, so params is set before getTag runs. Because holders are reused, each bind clears
 * both tag containers and replaces or clears the image before it adds new content. Clicks are
 * passed, with the bound item, to the listener given at construction.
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

import com.bumptech.glide.Glide;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.NewPropertyListItemDTO;
import com.mitetra.mkllovehome.enums.NewFangFeatureEnum;
import com.mitetra.mkllovehome.enums.PropertyUsageTypeEnum;
import com.mitetra.mkllovehome.module.secondhandler.PropertyCommonInfo;
import com.mitetra.mkllovehome.view.FlowLayout;

import java.util.List;

/**
 * 新房列表。点击一行交给调用方的 OnClickListener 处理（打开详情、埋点等）。
 * 列表按引用保存，调用方修改后需 notifyDataSetChanged；null 列表显示为空。
 */
public class FYNewFangAdapter extends RecyclerView.Adapter<FYNewFangAdapter.Holder> {

    private Context context;
    private List<NewPropertyListItemDTO> mDataList;
    private OnClickListener onClickListener;
    /**
     * Every tag view shares one instance. Each onCreateViewHolder replaces it, and tags that
     * already exist keep the older instance.
     */
    private LinearLayout.LayoutParams params;

    public FYNewFangAdapter(Context context, List<NewPropertyListItemDTO> dataList, OnClickListener onClickListener) {
        this.context = context;
        this.mDataList = dataList;
        this.onClickListener = onClickListener;
    }

    public void setDataList(List<NewPropertyListItemDTO> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fy_newfang_list, parent, false);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels: 10 above and 10 to the right of each tag, and none on the
        // left or below.
        params.setMargins(0, 10, 10, 0);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final NewPropertyListItemDTO item = mDataList.get(position);
        if (item == null) {
            return;
        }
        holder.estateNameText.setText(item.promotionName);
        if (TextUtils.isEmpty(item.photoUrl)) {
            // Clearing cancels any Glide load still pending for this view, so an earlier row's
            // image cannot land after the fallback image is set.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.mipmap.fylb_wt);
        } else {
            Glide.with(context).load(item.photoUrl).placeholder(R.mipmap.fylb_jzt).centerCrop().into(holder.imageView);
        }
        holder.areaSquareFangNumTV.setText(PropertyCommonInfo.getAreaSquareFangNumStr(item));

        // Without these two removals, tags from earlier binds of a recycled holder would pile up.
        holder.useTagLayout.removeAllViews();
        holder.tagLayout.removeAllViews();
        //房屋用途，最多两个
        List<String> houseUseAge = item.houseUseAge;
        if (houseUseAge != null) {
            // Only the first two codes are looked up. A code with no name is skipped without
            // looking further, so ["x","b","c"] with "x" unknown shows just b's tag.
            for (int i = 0; i < houseUseAge.size() && i < 2; i++) {
                String name = PropertyUsageTypeEnum.getName(houseUseAge.get(i));
                if (!TextUtils.isEmpty(name)) {
                    holder.useTagLayout.addView(getTag(name, R.color.color_323233, R.drawable.tag_stroke_323233));
                }
            }
        }
        //销售状态
        String saleStatusCode = item.saleStatusCode;
        // Matching ignores case. A null or unlisted status adds no status tag, and any status tag
        // is added before the feature tags.
        if ("previewSale".equalsIgnoreCase(saleStatusCode)) {
            holder.tagLayout.addView(getTag("预售", R.color.white, R.drawable.tag_selected_red));
        } else if ("selling".equalsIgnoreCase(saleStatusCode)) {
            holder.tagLayout.addView(getTag("在售", R.color.white, R.drawable.tag_selected_blue));
        } else if ("soldOut".equalsIgnoreCase(saleStatusCode)) {
            holder.tagLayout.addView(getTag("售罄", R.color.white, R.drawable.tag_selected_gray));
        }
        //房源特色
        List<String> featureList = item.featureList;
        if (featureList != null) {
            // Unlike the usage tags, all features are shown, and codes with no label are skipped.
            for (int i = 0; i < featureList.size(); i++) {
                String tag = NewFangFeatureEnum.getLabel(featureList.get(i));
                if (!TextUtils.isEmpty(tag)) {
                    holder.tagLayout.addView(getTag(tag, R.color.color_969799, R.drawable.tag_selected));
                }
            }
        }
        //总价最小值
        if (item.minTotalPrice > 0) {
            holder.priceText.setText(PropertyCommonInfo.stripZeroFraction(item.minTotalPrice) + "万/套");
        } else {
            holder.priceText.setText("-万/套");
        }
        //均价
        if (item.minAveragePrice > 0) {
            holder.avgPriceText.setText(PropertyCommonInfo.stripZeroFraction(item.minAveragePrice) + "元/平");
        } else {
            holder.avgPriceText.setText("-元/平");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the row click do nothing.
                if (onClickListener != null) {
                    onClickListener.onClick(item);
                }
            }
        });
    }

    private TextView getTag(String tag, int colorId, int drawableId) {
        TextView tagTextView = new TextView(context);
        // The size is in sp.
        tagTextView.setTextSize(10);
        tagTextView.setBackgroundResource(drawableId);
        tagTextView.setTextColor(context.getResources().getColor(colorId));
        tagTextView.setText(tag);
        tagTextView.setLayoutParams(params);
        return tagTextView;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never indexes it.
        return mDataList == null ? 0 : mDataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView estateNameText;
        ImageView imageView;
        TextView areaSquareFangNumTV;
        LinearLayout useTagLayout;
        FlowLayout tagLayout;
        TextView priceText;
        TextView avgPriceText;

        public Holder(View itemView) {
            super(itemView);
            estateNameText = itemView.findViewById(R.id.estate_name_tv);
            imageView = itemView.findViewById(R.id.image);
            areaSquareFangNumTV = itemView.findViewById(R.id.tv_area_square_fangnum);
            useTagLayout = itemView.findViewById(R.id.ll_use_tag_container);
            tagLayout = itemView.findViewById(R.id.ll_tag_container);
            priceText = itemView.findViewById(R.id.tv_price);
            avgPriceText = itemView.findViewById(R.id.tv_avg_price);
        }
    }

    /**
     * Receives the item that was bound to the clicked row, captured at bind time.
     */
    public interface OnClickListener {
        void onClick(NewPropertyListItemDTO newPropertyListItemDTO);
    }
}
