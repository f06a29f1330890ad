/*
 * Shows a history of previewed second-hand homes, each row with a date header, a title, a photo,
 * an area, floor and year line, tags and prices, and uses a separate empty-state row for an entry
 * flagged isEmptyData. getItemViewType picks the row type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. The date header is shown only on the first entry
 * bound for each date; the map of dates already seen lives across binds and is emptied only by
 * clearMap. Tapping a home row opens its detail screen, and the empty row's button opens the
 * second-hand home list.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.beans.PreviewErshouFangData;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.enums.FloorLevelEnum;
import com.mitetra.mkllovehome.enums.PropertyDirectionEnum;
import com.mitetra.mkllovehome.enums.PropertyTagEnum;
import com.mitetra.mkllovehome.util.IntentTool;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class PreviewErHandlerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Margins for the tag views, created when a home row is inflated; getTag relies on it, which
     * holds because tags are only added while binding a home row. All tags share this one
     * instance.
     */
    private LinearLayout.LayoutParams params;

    private List<PreviewErshouFangData> mDataList;

    private final static int HAS_VIEW=0;
    private final static int EMPTY_VIEW=-1;

    /**
     * Maps a preview date to the previewId of the first entry bound under it. Example: entries A
     * and B share a date; binding A stores A's id and shows the date, binding B finds A's id and
     * hides it, and rebinding A later shows it again.
     */
    private HashMap<String,String> dateTimeMap=new HashMap<>();

    public PreviewErHandlerAdapter(Context context, List<PreviewErshouFangData> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    /**
     * Call before showing a fresh list; dates kept from the old list would otherwise keep hiding
     * headers whose first entry is no longer shown.
     */
    public void clearMap(){
        dateTimeMap.clear();
    }

    public void setDataList(List<PreviewErshouFangData> mDataList) {
        this.mDataList = mDataList;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than HAS_VIEW, including EMPTY_VIEW, gets the empty-state layout.
        if (viewType==HAS_VIEW){
            View inflate = LayoutInflater.from(context).inflate(R.layout.activity_preview_ershou_item, parent, false);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 10 spacing on top and right does not scale with
            // screen density.
            params.setMargins(0, 10, 10, 0);
            return new HasDataHolder(inflate);
        }else{
            View inflate = LayoutInflater.from(context).inflate(R.layout.empty_view, parent, false);

            return new NoItemHoldView(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder customerHolder, int position) {
        if (customerHolder instanceof HasDataHolder){
            HasDataHolder holder = (HasDataHolder) customerHolder;
            PreviewErshouFangData data = mDataList.get(position);
            final PubPropertyListItemDTO pubPropertyListItemDTO = data.previewDetail;
            // An entry without detail resets every field, since the holder may still show a
            // previous entry, and removes the click listener so a tap does nothing.
            if (pubPropertyListItemDTO==null){
                holder.dateTimeText.setVisibility(View.GONE);
                holder.estateNameText.setText("");
                Glide.with(context).load(R.mipmap.fylb_wt).into(holder.imageView);
                holder.squareYearText.setText("");
                holder.tagLayout.removeAllViews();
                holder.priceText.setText("-");
                holder.avgPriceText.setText("");
                holder.itemView.setOnClickListener(null);
                return;
            }
            String previewTime = data.previewTime;
            if (!TextUtils.isEmpty(previewTime)){
                if (!dateTimeMap.containsKey(previewTime)){
                    dateTimeMap.put(previewTime,data.previewId);
                    holder.dateTimeText.setVisibility(View.VISIBLE);
                    holder.dateTimeText.setText(previewTime);
                }else{
                    String s = dateTimeMap.get(previewTime);
                    // Shows the date again only when this is the same entry that first claimed it,
                    // such as after scrolling back to it.
                    if (!TextUtils.isEmpty(s)&&s.equals(data.previewId)){
                        //重复的日期
                        holder.dateTimeText.setVisibility(View.VISIBLE);
                        holder.dateTimeText.setText(previewTime);
                    }else{
                        holder.dateTimeText.setVisibility(View.GONE);
                    }

                }
            }else{
                //隐藏previewTime布局
                holder.dateTimeText.setVisibility(View.GONE);
            }

            //房源描述
            holder.estateNameText.setText(getEstateName(pubPropertyListItemDTO));


            String photoUrl = pubPropertyListItemDTO.getPhotoUrl();

            if (TextUtils.isEmpty(photoUrl)){
                // Clearing first cancels any load still running for a previous entry's URL, which
                // could otherwise replace the fallback image when it finishes.
                Glide.with(context).clear(holder.imageView);
                holder.imageView.setImageResource(R.mipmap.fylb_wt);
            }else{
                Glide.with(context).load(pubPropertyListItemDTO.getPhotoUrl()).placeholder(R.mipmap.fylb_jzt).centerCrop().into(holder.imageView);
            }

            holder.squareYearText.setText(getSquareYearStr(pubPropertyListItemDTO));

            String buyTimeTypeCfgUuid = pubPropertyListItemDTO.getBuyTimeTypeCfgUuid();

            holder.tagLayout.removeAllViews();

            // The block runs when there is a buy-time id or the home is the only home; with no id
            // and onlyHouse false no tag is added. A tag for the id is added only when
            // PropertyTagEnum has a non-empty label for it.
            if (!(TextUtils.isEmpty(buyTimeTypeCfgUuid)&&!pubPropertyListItemDTO.getOnlyHouse())){
                if (!TextUtils.isEmpty(buyTimeTypeCfgUuid)&&!TextUtils.isEmpty(PropertyTagEnum.getLabel(buyTimeTypeCfgUuid))){
                    holder.tagLayout.addView(getTag(PropertyTagEnum.getLabel(buyTimeTypeCfgUuid)));
                }
                //是否唯一住房
                if (pubPropertyListItemDTO.getOnlyHouse()){
                    holder.tagLayout.addView(getTag("唯一住房"));
                }
            }
            Integer sellPrice = pubPropertyListItemDTO.getSellPrice();
            if (sellPrice!=null&&sellPrice>0){
                // Integer division by 10000 truncates, so 1,259,999 shows as 125.
                holder.priceText.setText(sellPrice / 10000 + "");
            }
            else {
                holder.priceText.setText("-");
            }

            BigDecimal sellUnitPrice = pubPropertyListItemDTO.getSellUnitPrice();
            if (sellUnitPrice!=null&&sellUnitPrice.longValue()>0){
                // longValue drops the fraction, so 12345.67 shows as 12345元/平; a value below 1
                // fails the check above and shows nothing.
                holder.avgPriceText.setText(pubPropertyListItemDTO.getSellUnitPrice().longValue() + "元/平");
            }
            else {
                holder.avgPriceText.setText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, ErShouFangDetailsActivity.class);
                    // Only the property number is passed to the detail screen, under the key
                    // propertyNo.
                    intent.putExtra("propertyNo", pubPropertyListItemDTO.getPropertyNo());
                    context.startActivity(intent);
                }
            });
        }else{
            NoItemHoldView view= (NoItemHoldView) customerHolder;
            view.rlContain.setVisibility(View.VISIBLE);
            view.emptyViewTV.setText("你还没有浏览的房源");
            view.startActivityTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开启二手房界面
                    IntentTool.startActivityErShouFang(context);
                }
            });
        }

    }

    /**
     * 设置标签
     */
    private TextView getTag(String text) {
        // Creates a new 10sp label on the tag background for each call, using the shared params
        // for its margins.
        TextView textView = new TextView(context);
        textView.setTextSize(10);
        textView.setBackgroundResource(R.drawable.tag_selected);
        textView.setTextColor(context.getResources().getColor(R.color.color_969799));
        textView.setText(text);
        textView.setLayoutParams(params);
        return textView;
    }
    /**
     * Prefers the public title; otherwise joins the estate name, room count, hall count and
     * direction label, so estate X with 3 rooms, 2 halls and a direction id gives X 3室2厅, a space
     * and the direction label. A hall count of zero or null is left out, and a null item gives an
     * empty string.
     */
    public String  getEstateName(PubPropertyListItemDTO item){

        if (item!=null&&!TextUtils.isEmpty(item.getPublicTitle())){
            return item.getPublicTitle();
        }

        StringBuilder centerSb = new StringBuilder();
        if (item!=null){
            centerSb.append(item.getEstateName());
            String countRoom = item.getCountRoom();
            Integer countHall = item.getCountHall();

            if (!TextUtils.isEmpty(countRoom)){
                centerSb.append(" "+countRoom+"室");
            }

            if (countHall!=null&&countHall>0){
                centerSb.append(countHall+"厅");
            }
            String directionCfgUuid = item.getDirectionCfgUuid();

            if (!TextUtils.isEmpty(directionCfgUuid)){
                centerSb.append(" "+ PropertyDirectionEnum.getLabel(directionCfgUuid));
            }
        }
        return centerSb.toString();
    }

    /**
     * Joins area, floor level with total floors, and completion year with | separators, so 89.50,
     * a floor id, 18 and 2010 give 89.5平 | label(共18层) | 2010年. The area is skipped when its whole
     * part is 0, and the text then begins with a separator; the floor count appears only with a
     * floor level.
     */
    public  String getSquareYearStr(PubPropertyListItemDTO item){
        StringBuilder bottomSb = new StringBuilder();
        if (item!=null){
            BigDecimal square = item.getSquare();

            if (square!=null&&square.longValue()>0){
                bottomSb.append(square.stripTrailingZeros().toPlainString()+"平");
            }
            String floorLevel = item.getFloorLevel();

            if (!TextUtils.isEmpty(floorLevel)){
                bottomSb.append(" | "+FloorLevelEnum.getLabel(floorLevel));
                Integer totalFloor = item.getTotalFloor();
                if (totalFloor!=null&&totalFloor>0){
                    bottomSb.append("(共"+totalFloor+"层)");
                }
            }
            String completeYear = item.getCompleteYear();
            if (!TextUtils.isEmpty(completeYear)){
                bottomSb.append(" | "+completeYear+"年");
            }
        }
        return bottomSb.toString();
    }

    @Override
    public int getItemViewType(int position) {
        // List entries flagged isEmptyData become empty-state rows; every other entry in range
        // becomes a home row.
        if (mDataList!=null&&mDataList.size()>0&&position>=0&&position<mDataList.size()){
            //有数据
            PreviewErshouFangData previewErshouFangData = mDataList.get(position);
            if (previewErshouFangData!=null&&previewErshouFangData.isEmptyData){
                return EMPTY_VIEW;
            }else{
                return HAS_VIEW;
            }
        }else{
            //无数据
            return position;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Holds the views of a home row, looked up once per inflated layout.
     */
    class HasDataHolder extends RecyclerView.ViewHolder {
        TextView estateNameText,squareYearText, priceText, avgPriceText, dateTimeText;
        ImageView imageView;
        LinearLayout tagLayout;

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
     * Holds the empty-state container, its message and the button that opens the second-hand list.
     */
    class NoItemHoldView extends RecyclerView.ViewHolder {
        RelativeLayout rlContain;
        TextView emptyViewTV;
        TextView startActivityTV;
        public NoItemHoldView(View itemView) {
            super(itemView);
            rlContain=itemView.findViewById(R.id.rl_contain);
            emptyViewTV=itemView.findViewById(R.id.empty_view_message);
            startActivityTV=itemView.findViewById(R.id.tv_start_activity);
        }
    }
}
