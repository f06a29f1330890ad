/*
 * Shows a user's saved new-home listings in a RecyclerView, or a placeholder row when an item is
 * flagged as empty data. Each data row shows the listing's name, photo, district, area and
 * floor-area range, up to two usage tags and a starting average price, all read from the item's
 * collectDetail. Tapping a valid row does one of two things: in the share channel it hands a share
 * card back to the hosting Activity and closes it, and otherwise it opens the listing's detail
 * page. Tapping the favourite icon asks for confirmation, then posts an un-save request, and the
 * row is removed only after the server confirms. The tag LayoutParams are created in
 * onCreateViewHolder and read when tags are built during binding.
 */
package com.mitetra.mkllovehome.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.fragment.ChatFragment;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.ChatActivity;
import com.mitetra.mkllovehome.activitys.NewHouseActivity;
import com.mitetra.mkllovehome.beans.CollectNewFangListData;
import com.mitetra.mkllovehome.beans.NewPropertyListItemDTO;
import com.mitetra.mkllovehome.beans.SharePropertyCardInfo;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.dialog.NormalDialog;
import com.mitetra.mkllovehome.enums.FangYuanTypeEnum;
import com.mitetra.mkllovehome.enums.PropertyUsageTypeEnum;
import com.mitetra.mkllovehome.module.secondhandler.PropertyCommonInfo;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.IntentTool;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 新房适配器
 */
public class CollectFYNewFangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds both real listings and empty-marker items. The view type of each row is chosen from
     * the item's isEmptyData flag, not from whether the list is empty.
     */
    private List<CollectNewFangListData> mDataList = new ArrayList<>(); // 普通类型数据集合（房源数据）
    private HashMap<String, String> dateTimeMap = new HashMap<>();
    private Context context;

    /**
     * Returned by getItemViewType and tested in onCreateViewHolder to choose the row layout. Any
     * viewType other than HAS_VIEW gets the empty layout.
     */
    private final static int HAS_VIEW = 0;//有房源，正常类型
    private final static int EMPTY_VIEW = -1;//没房源，特殊类型
    /**
     * Compared against "share" to decide whether a row tap returns a share card or opens a detail
     * page, and whether the empty row shows its browse button.
     */
    private String channel;

    public CollectFYNewFangAdapter(Context context, List<CollectNewFangListData> collectNewFangListData, String channel) {
        this.context = context;
        // The list passed in is stored as given, so removals made after an un-save also change the
        // caller's list.
        mDataList = collectNewFangListData;
        this.channel = channel;
    }

    /**
     * Redraws every row, because the new list may differ in length and in which items are empty
     * markers.
     */
    public void setDataList(List<CollectNewFangListData> collectNewFangListData) {
        this.mDataList = collectNewFangListData;
        notifyDataSetChanged();
    }

    public void clearMap(){
        dateTimeMap.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HAS_VIEW) {
            final View view = LayoutInflater.from(context).inflate(R.layout.activity_collect_newfang_item, parent, false);
            // A new params object is built for each data-row holder, and getTag attaches it to
            // every tag it creates. Tags therefore share it. setMargins takes pixels, so each tag
            // gets 10px of top and right spacing.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 10, 0);
            return new HasDataHolder(view);
        } else {
            View empty_view = LayoutInflater.from(context).inflate(R.layout.empty_view, parent, false);
            return new NoItemHoldView(empty_view);
        }
    }


    LinearLayout.LayoutParams params;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder customerHolder, int position) {

        if (customerHolder instanceof HasDataHolder) {
            HasDataHolder holder = (HasDataHolder) customerHolder;
            // The item is looked up by the bound position. The same captured position is passed to
            // the dialog, but the removal itself finds the row again by property number.
            final CollectNewFangListData collectNewFangListData = mDataList.get(position);
            final NewPropertyListItemDTO newPropertyListItemDTO = collectNewFangListData.collectDetail;
            holder.estateNameText.setText(newPropertyListItemDTO.promotionName);
            if (TextUtils.isEmpty(newPropertyListItemDTO.photoUrl)) {
                // Recycled holders may still have a Glide load pending for another listing.
                // Clearing it stops that load from replacing the fallback image set next.
                Glide.with(context).clear(holder.imageView);
                holder.imageView.setImageResource(R.mipmap.fylb_collect);
            } else {
                Glide.with(context).load(newPropertyListItemDTO.photoUrl).placeholder(R.mipmap.fylb_jzt).centerCrop().into(holder.imageView);
            }
            holder.areaSquareFangNumTV.setText(getAreaSquareFangNumStr(newPropertyListItemDTO));
            // Holders are reused, so tags from the row bound before are removed before new ones
            // are added.
            holder.useTagLayout.removeAllViews();
            List<String> houseUseAge = newPropertyListItemDTO.houseUseAge;
            if (houseUseAge != null && houseUseAge.size() > 0) {
                // When tags will be shown, the name is capped at 165dp to leave room for them. On
                // a density of 3.0, dip2px gives 495px.
                holder.estateNameText.setMaxWidth(dip2px(165));
                for (int i = 0; i < houseUseAge.size(); i++) {
                    // At most indexes 0 and 1 are looked at. A code that PropertyUsageTypeEnum
                    // cannot name is skipped but still uses up one of the two slots, so a row can
                    // show fewer than two tags.
                    if (i > 1) {
                        break;
                    } else {
                        String name = PropertyUsageTypeEnum.getName(houseUseAge.get(i));
                        if(!TextUtils.isEmpty(name)) {
                            holder.useTagLayout.addView(getTag(name, R.color.color_323233, R.drawable.tag_stroke_323233));
                        }
                    }
                }
            }
            double minAveragePrice = newPropertyListItemDTO.minAveragePrice;
            // A price of zero or less is shown as blank text rather than "0". For example, 12000.0
            // is shown as "12000" and 12000.5 as "12000.5".
            if (minAveragePrice > 0) {
                holder.avgPriceText.setText("" + stripZeroFraction(minAveragePrice));
            } else {
                holder.avgPriceText.setText("");
            }
            holder.imgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("previewType", "newhouse");
                    UmUtils.eventTj(context, "Collection_Cancel",map);

                    showCollectDialog(collectNewFangListData.collectDetail.xinfangNo, position);
                }
            });


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (collectNewFangListData.collectDetail.valid) {

                        // In the share channel the row does not navigate. It records the share
                        // event, puts the card as JSON on a result Intent, sets
                        // ChatFragment.SHARE_RESULT_CODE on the hosting Activity and finishes it,
                        // so context must be an Activity here.
                        if (channel.equals("share")) {

                            Map<String, Object> map = new HashMap<>();
                            map.put("previewType", "newhouse");
                            UmUtils.eventTj(context, "Message_HouseShare",map);

                            SharePropertyCardInfo propertyCardInfo = PropertyCommonInfo.propertyCardInfo(newPropertyListItemDTO);
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("propertyCardInfo", GsonUtils.object2Str(propertyCardInfo));
                            Activity activity = (Activity) context;
                            activity.setResult(ChatFragment.SHARE_RESULT_CODE, intent);
                            activity.finish();
                        } else {
                            IntentTool.startActivityNewHoseDetail(context, newPropertyListItemDTO.newHouseEstateUuid);
                        }
                    } else {
                        // Rows whose detail is not valid still bind and can be tapped, but they
                        // only show a notice that the listing is off the market.
                        ToastUtils.show("该房源已下架");
                    }
                }
            });
            // The two overlay views follow the same valid flag as the tap handling, so a row
            // greyed out here is also one whose tap only shows the notice.
            if (collectNewFangListData.collectDetail.valid) {
                holder.imgNoPublic.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.imgNoPublic.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.VISIBLE);
            }

        } else if (customerHolder instanceof NoItemHoldView) {
            NoItemHoldView holder = (NoItemHoldView) customerHolder;

            holder.rlContain.setVisibility(View.VISIBLE);
            holder.emptyViewTV.setText("你还没有收藏的房源");
            holder.startActivityTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NewHouseActivity.class);
                    context.startActivity(intent);
                }
            });

            // A share picker has no use for a button that leaves to browse new homes, so the
            // button is hidden in that channel.
            if ("share".equals(channel)) {
                holder.startActivityTV.setVisibility(View.GONE);
            }else {
                holder.startActivityTV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The context is cast to Activity for the dialog. The left button does nothing in its
     * callback, and only the right ("确定") button sends the un-save request.
     */
    private void showCollectDialog(final String propertyNo, final int position) {
        new NormalDialog((Activity) context, "确定要取消收藏吗？", "", "取消","确定" , new NormalDialog.OnBtnOnclickListener() {
            @Override
            public void left(View difDialog) {
            }

            @Override
            public void right(View comDialog) {
                dealPropertyCollect(propertyNo, position);
            }
        }).show();
    }

    /**
     * Linear scan that skips null items and items without detail. TextUtils.equals treats two
     * nulls as equal. Returns the first match, or -1 when the number is no longer in the list.
     */
    private int indexOfProperty(String propertyNo) {
        for (int i = 0; i < mDataList.size(); i++) {
            CollectNewFangListData item = mDataList.get(i);
            if (item != null && item.collectDetail != null && TextUtils.equals(propertyNo, item.collectDetail.xinfangNo)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The position argument is not used for removal. The reply may arrive after the list has been
     * replaced or shortened, so the row is found again by propertyNo when the reply comes in.
     */
    public void dealPropertyCollect(final String propertyNo, int position) {

        try {
            JSONObject jsonBody = new JSONObject();
            // The request body has collectId, set to the listing number, and collectType, set to
            // the new-home value from FangYuanTypeEnum.
            jsonBody.put("collectId", propertyNo);
            jsonBody.put("collectType", FangYuanTypeEnum.XIN_FANG.getValue());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.UNCOLLECTPROPERTY, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("CollectInfo success", response.toString());
                    if (response.has("code")) {
                        try {
                            int code1 = response.getInt("code");
                            // Only code 200 together with data true removes the row. Code 200 with
                            // data false shows a failure toast. Any other code, or a reply without
                            // "code", changes nothing and shows nothing.
                            if (200 == code1) {
                                boolean data = response.getBoolean("data");
                                if (data) {
                                    ToastUtils.show("取消收藏");
                                    // The item is looked up by its property number when the reply
                                    // arrives. The whole list is then redrawn instead of
                                    // notifying a single removal.
                                    int index = indexOfProperty(propertyNo);
                                    if (index >= 0) {
                                        mDataList.remove(index);
                                    }
                                    // Called even when the index is -1, which simply redraws the
                                    // list unchanged.
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtils.show("取消收藏失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The shared error handling runs first, and then the error is logged here.
                    super.onErrorResponse(error);
                    Log.e("CollectInfo error", error.getMessage(), error);
                }
            }) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> map = new HashMap();
                    try {
                        // Every un-save request carries the current access token in the
                        // Authorization header, read at the time the request is sent.
                        map.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return map;
                }
            };
            // The outer try also catches a JSONException thrown while building the body, in which
            // case no request is queued.
            VolleySingletonUtil.getInstance(context).getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int dip2px(int dpValue) {
        float v = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * v + 0.5f);
    }

    // 区域、板块和建筑面积范围字符串
    public String getAreaSquareFangNumStr(NewPropertyListItemDTO newPropertyListDTO) {
        // Examples: district "A", area "B", 89 to 120 gives "A B | 89-120平"; a min and max of 89.5
        // gives "A B | 89.5平"; min 0 and max 120 gives "A B | 120平"; both 0 gives "A B". A null
        // DTO yields "".
        StringBuilder sb = new StringBuilder();
        if (newPropertyListDTO != null) {
            sb.append(newPropertyListDTO.district);
            sb.append(" "+newPropertyListDTO.area);
            double minConstructionArea = newPropertyListDTO.minConstructionArea;
            double maxConstructionArea = newPropertyListDTO.maxConstructionArea;
            if (minConstructionArea > 0) {
                sb.append(" | "+stripZeroFraction(minConstructionArea));
                if (maxConstructionArea > 0 && minConstructionArea != maxConstructionArea) {
                    sb.append("-" + stripZeroFraction(maxConstructionArea));
                }
                sb.append("平");
            } else if (maxConstructionArea > 0) {
                sb.append(" | "+stripZeroFraction(maxConstructionArea)+"平");
            }
        }
        return sb.toString();
    }

    public String stripZeroFraction(double value) {
        // The check holds only for whole numbers within int range. 120.0 becomes "120" and 89.5
        // stays "89.5". A value too large for int is clamped by the cast, so the check fails and
        // it is printed in double form, such as "3.0E9".
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }

    /**
     * 各种tag布局
     *
     * @param tagStr     tag的文字说明
     * @param colorId    文字颜色
     * @param resourceId 背景资源id
     */
    private TextView getTag(String tagStr, int colorId, int resourceId) {
        // setTextSize(10) is in sp. The tag takes its layout from the shared params field, which
        // is null until onCreateViewHolder has made a data-row holder.
        TextView textView = new TextView(context);
        textView.setTextSize(10);
        textView.setBackgroundResource(resourceId);
        textView.setTextColor(context.getResources().getColor(colorId));
        textView.setText(tagStr);
        textView.setLayoutParams(params);
        return textView;
    }

    @Override
    public int getItemViewType(int position) {
        // In range, a null item is treated as a data row, not an empty one.
        if (mDataList != null && mDataList.size() > 0 && position >= 0 & position < mDataList.size()) {
            CollectNewFangListData temp = mDataList.get(position);
            return (temp != null && temp.isEmptyData) ? EMPTY_VIEW : HAS_VIEW;
        }
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built with null shows nothing, not even
        // the empty row.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Holds the views of the empty_view layout. Its message and browse button are filled in during
     * binding.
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

    /**
     * Caches the views of one saved-listing row, so binding does not need to look them up again.
     */
    class HasDataHolder extends RecyclerView.ViewHolder {
        TextView estateNameText;
        ImageView imageView;
        TextView areaSquareFangNumTV;
        LinearLayout useTagLayout;
        TextView avgPriceText;
        TextView dateTimeText;
        View statusView;
        ImageView imgFav;
        ImageView imgNoPublic;

        public HasDataHolder(View itemView) {
            super(itemView);
            estateNameText = itemView.findViewById(R.id.estate_name_tv);
            imageView = itemView.findViewById(R.id.image);
            areaSquareFangNumTV = itemView.findViewById(R.id.tv_area_square_fangnum);
            useTagLayout = itemView.findViewById(R.id.ll_use_tag_container);
            avgPriceText = itemView.findViewById(R.id.tv_avg_price);
            dateTimeText = itemView.findViewById(R.id.tv_datetime);
            statusView = itemView.findViewById(R.id.view_no_public);
            imgFav = itemView.findViewById(R.id.img_fav);
            imgNoPublic = itemView.findViewById(R.id.img_left);
        }
    }

}
