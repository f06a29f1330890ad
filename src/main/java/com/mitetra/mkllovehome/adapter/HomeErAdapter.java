/*
 * Shows second-hand property listings as cards. Each bind picks a badge, with recommended taking
 * priority over low price, and builds the title and the district, area and size line. It also
 * loads a rounded, centre-cropped cover, fills up to four tags and shows total and unit prices,
 * preferring the government reference values. Tapping a card starts ErShouFangDetailsActivity with
 * the whole list, the tapped position and the property number, then notifies the optional
 * OnItemClickListener. The shared tag LayoutParams is built in onCreateViewHolder, which
 * RecyclerView always runs before binding a holder.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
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

public class HomeErAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PubPropertyListItemDTO> mDataList;//数据集合
    private OnItemClickListener onItemClickListener;
    /**
     * Shared by every tag view in every row. The margins are raw pixels (0 left, 10 top, 10 right,
     * 0 bottom), not dp, and the object is replaced each time a holder is created.
     */
    private LinearLayout.LayoutParams params;

    public interface OnClickListener {      //自定义一个点击的回调接口
         void onClearClick();            //自定义的点击事件方法
    }

    public interface OnItemClickListener {
        void onClickItem();//自定义点击事件
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }




    public HomeErAdapter(Context context, List<PubPropertyListItemDTO> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //为条目绑定布局
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 10, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_ershou, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PubPropertyListItemDTO item = mDataList.get(position);
        Holder h = (Holder) holder;
        // Recommendation wins over low price, so an item with both shows only the recommend icon.
        // The name is pushed right with leading spaces: twelve for the recommend icon, eight for
        // the low-price one, and none when the badge is hidden.
        if (item.isTuijianFlag()) {
            h.imgRecommend.setImageResource(R.mipmap.icon_recommend);
            h.imgRecommend.setVisibility(View.VISIBLE);
            h.estateNameText.setText("            " + getEstateName(position));
        } else if (isDijia(item)) {
            h.imgRecommend.setImageResource(R.mipmap.icon_dijia_tag);
            h.imgRecommend.setVisibility(View.VISIBLE);
            h.estateNameText.setText("        " + getEstateName(position));
        } else {
            h.imgRecommend.setVisibility(View.GONE);
            h.estateNameText.setText(getEstateName(position));
        }

        String photoUrl = item.getPhotoUrl();
        // With no URL, any pending Glide request for this recycled view is cleared and the
        // empty-cover image is shown instead.
        if (TextUtils.isEmpty(photoUrl)) {
            Glide.with(context).clear(h.imageView);
            h.imageView.setImageResource(R.mipmap.icon_cover_empty_1x1);
        } else {
            // URLs without the "qfstatic" marker get a resize query appended; URLs containing it
            // are loaded unchanged.
            if (!photoUrl.contains("qfstatic")) {
                photoUrl = photoUrl + "?x-oss-process=image/resize,l_375,m_fill";
            }
            // Centre crop runs first, then GlideRoundTransform with 6dp for the first two radii
            // and 0 for the last two, converted to pixels by UIUtils.dip2px.
            MultiTransformation multi = new MultiTransformation(new CenterCrop(), new GlideRoundTransform(UIUtils.dip2px(6), UIUtils.dip2px(6), 0, 0));
            Glide.with(context).load(photoUrl).centerCrop()
                    .placeholder(R.mipmap.icon_cover_default_1x1)
                    .transform(multi)
                    .into(h.imageView);
        }
        h.squareYearText.setText(getSquareYearStr(position));

        List<String> tagList = item.getPropertyTagStrList();
        // Cleared first because the holder is recycled and would otherwise keep the previous
        // item's tags.
        h.tagLayout.removeAllViews();
        if (tagList != null) {
            // Caps the tags at four: a list of 6 adds only indices 0 to 3. Empty strings inside
            // that range are skipped without being replaced, so fewer than four may show.
            int max = tagList.size();
            if (max < 4) {
                max = tagList.size();
            } else {
                max = 4;
            }
            for (int i = 0; i < max; i++) {
                String tags = tagList.get(i);
                if (!TextUtils.isEmpty(tags)) {
                    h.tagLayout.addView(getTag(tags), params);
                }
            }
        }

        Integer sellPrice = item.getGovernmentSellPrice();
        // 政府参考价优先显示
        if (sellPrice == null) {
            sellPrice = item.getSellPrice();
        }
        // Integer division drops the remainder, so 2,985,000 shows as "298" and any price under
        // 10,000 shows "0". Null, zero or negative prices show "-".
        if (sellPrice != null && sellPrice > 0) {
            h.priceText.setText(sellPrice / 10000 + "");
        } else {
            h.priceText.setText("-");
        }

        BigDecimal sellUnitPrice = item.getGovernmentSellUnitPrice();
        // 政府参考价优先显示
        if (sellUnitPrice == null) {
            sellUnitPrice = item.getSellUnitPrice();
        }
        // longValue truncates decimals, so 45678.9 shows as 45678元/平. A value between 0 and 1
        // truncates to 0 and shows the dash form.
        if (sellUnitPrice != null && sellUnitPrice.longValue() > 0) {
            h.avgPriceText.setText(sellUnitPrice.longValue() + "元/平");
        } else {
            h.avgPriceText.setText("-元/平");
        }

        // The listener captures the position and item from this bind.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ErShouFangDetailsActivity.class);
                // The details screen receives the whole list wrapped in PubPropertyListData, the
                // tapped index within it, and the item's property number.
                intent.putExtra("position", position);
                PubPropertyListData data = new PubPropertyListData();
                data.data = mDataList;
                intent.putExtra("dataList", data);
                intent.putExtra("propertyNo", item.getPropertyNo());
                context.startActivity(intent);
                // The optional callback fires only after the activity has been started.
                if (onItemClickListener != null) {
                    onItemClickListener.onClickItem();
                }
            }
        });
    }

    /**
     * Builds one tag chip with 10sp text, 2dp horizontal and 0dp vertical padding, a stroked
     * background and grey text. It uses the shared params field, which onBindViewHolder also
     * passes to addView.
     */
    private TextView getTag(String str) {
        TextView textView = new TextView(context);
        textView.setTextSize(10);  //设置字体大小
        textView.setPadding(CommonUtils.dip2px(context, 2), CommonUtils.dip2px(context, 0), CommonUtils.dip2px(context, 2), CommonUtils.dip2px(context, 0)); //设置四个方向的内边距
        textView.setBackgroundResource(R.drawable.bg_tab_stroke);
        textView.setTextColor(context.getResources().getColor(R.color.color_969799));
        textView.setText(str);
        textView.setLayoutParams(params);
        return textView;
    }


    /**
     * Returns true as soon as any colour tag's key equals 低价; a null or empty tag list gives
     * false. Each checked tag's getTagKey() must be non-null, since equals is called on it.
     */
    private boolean isDijia(PubPropertyListItemDTO bean) {
        List<TagBean> labelList = bean.getPropertyTagColorList();
        if (labelList != null && !labelList.isEmpty()) {

            for (int i = 0; i < labelList.size(); i++) {
                if (labelList.get(i).getTagKey().equals("低价")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 二手房小区名称
     * 规则：有发布标题时用标题，否则为 楼盘名称 + 三室一厅 + 朝向
     */
    public String getEstateName(int position) {
        PubPropertyListItemDTO bean = mDataList.get(position);
        if (!TextUtils.isEmpty(bean.getPublicTitle())) {
            return bean.getPublicTitle();
        }

        // Example: no title, estate "X", rooms "3", halls 2 and a direction uuid give "X 3室2厅"
        // followed by a space and the PropertyDirectionEnum label. A null or 0 hall count drops 厅,
        // and an empty room string drops 室.
        StringBuilder sb = new StringBuilder();
        if (bean != null) {
            // StringBuilder appends a null estate name as the text "null".
            sb.append(bean.getEstateName());
            String countRoom = bean.getCountRoom(); // 室
            Integer countHall = bean.getCountHall(); // 厅
            if (!TextUtils.isEmpty(countRoom)) {
                sb.append(" " + countRoom + "室");
            }
            if (countHall != null && countHall > 0) {
                sb.append(countHall + "厅");
            }
            String directionUuid = bean.getDirectionCfgUuid();
            if (!TextUtils.isEmpty(directionUuid)) {
                sb.append(" " + PropertyDirectionEnum.getLabel(directionUuid));
            }
        }
        return sb.toString();
    }

    /**
     * 二手房区域及面积
     * 规则：区域名称 + 板块名称 + 面积
     */
    public String getSquareYearStr(int position) {
        PubPropertyListItemDTO bean = mDataList.get(position);
        StringBuilder sb = new StringBuilder();
        if (bean != null) {
            // Example: district "A", area "B" and square 89.50 give "A B · 89.5平".
            // stripTrailingZeros with toPlainString turns 100.00 into "100" rather than "1E+2",
            // and 0.5 truncates to 0, so the size part is left off.
            sb.append(bean.getDistrictName());
            sb.append(" " + bean.getAreaName());
            BigDecimal square = bean.getSquare(); // 面积
            if (square != null && square.longValue() > 0) {
                sb.append(" · " + square.stripTrailingZeros().toPlainString() + "平");
            }
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView estateNameText, avgPriceText, priceText, squareYearText;//小区名称
        FlowLayout tagLayout;
        ImageView imageView, imgRecommend;

        public Holder(View itemView) {
            super(itemView);
            estateNameText = itemView.findViewById(R.id.estate_name_tv);
            imageView = itemView.findViewById(R.id.img_cover);
            squareYearText = itemView.findViewById(R.id.tv_square_year);
            tagLayout = itemView.findViewById(R.id.ll_tag_container);
            priceText = itemView.findViewById(R.id.tv_price);
            avgPriceText = itemView.findViewById(R.id.tv_avg_price);
            imgRecommend = itemView.findViewById(R.id.img_recommend);
        }
    }
}
