/*
 * Shows a user's saved rental listings in a RecyclerView and lets them un-save a listing, open it,
 * find similar ones, or share it into a chat. Each item in mDataList becomes either a listing row
 * or an empty-state row, chosen in getItemViewType from the item's isEmptyData flag.
 * onBindViewHolder fills a listing row from its collectDetail, using getEstateName,
 * getSquareYearStr and getTag to build the text and tags. Un-saving goes from the heart icon
 * through a confirm dialog to dealPropertyCollect, which posts to the server and removes the row
 * from the shared list only after the server confirms. When channel is "share", the host Activity
 * is finished with the chosen listing as its result instead of opening detail pages.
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

import androidx.annotation.NonNull;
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
import com.mitetra.mkllovehome.activitys.CommonKindActivity;
import com.mitetra.mkllovehome.activitys.RentDetailsActivity;
import com.mitetra.mkllovehome.beans.CollectErshouFangData;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.beans.SharePropertyCardInfo;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.dialog.NormalDialog;
import com.mitetra.mkllovehome.enums.FangYuanTypeEnum;
import com.mitetra.mkllovehome.enums.FloorLevelEnum;
import com.mitetra.mkllovehome.enums.PropertyDirectionEnum;
import com.mitetra.mkllovehome.enums.PropertyTagEnum;
import com.mitetra.mkllovehome.module.secondhandler.PropertyCommonInfo;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.IntentTool;
import com.mitetra.mkllovehome.util.Trace;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectRentHandlerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cast to Activity for the confirm dialog and for the share result, so this adapter must be
     * built with an Activity context.
     */
    private Context context;
    /**
     * Tag layout params, created when a listing holder is inflated and shared by every tag view
     * that getTag makes.
     */
    private LinearLayout.LayoutParams params;
    /**
     * The same list object the caller passes in; removals after un-saving change the caller's list
     * too.
     */
    private List<CollectErshouFangData> mDataList = new ArrayList<>();
    /**
     * Compared with "share" to switch between picking a listing for chat and normal browsing.
     */
    private String channel;

    /**
     * View types: 0 inflates a listing row; any other value, including -1, inflates the
     * empty-state row.
     */
    private static final int HAS_VIEW = 0;
    private static final int EMPTY_VIEW = -1;


    public CollectRentHandlerAdapter(Context context, List<CollectErshouFangData> mDataList, String channel) {
        this.context = context;
        this.mDataList = mDataList;
        this.channel = channel;
    }

    /**
     * Replaces the list reference and redraws every row, because no item-level change is known.
     */
    public void setDataList(List<CollectErshouFangData> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == HAS_VIEW) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_collect_rent_item, parent, false);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//定义LinearLayout布局宽高
            params.setMargins(0, 10, 10, 0);
            return new HasDataHolder(view);
        }
        view = LayoutInflater.from(context).inflate(R.layout.empty_view, parent, false);
        return new NoItemHoldView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder customerHolder, final int position) {
        if (customerHolder instanceof HasDataHolder) {
            HasDataHolder holder = (HasDataHolder) customerHolder;
            if (mDataList != null && mDataList.size() > 0) {
                final PubPropertyListItemDTO pubPropertyListItemDTO = mDataList.get(position).collectDetail;
                // A row without collectDetail is cleared and has no click actions, so a recycled
                // holder does not keep the previous row's content.
                if (pubPropertyListItemDTO == null) {
                    holder.estateNameText.setText("");
                    holder.squareYearText.setText("");
                    holder.priceText.setText("");
                    holder.tagLayout.removeAllViews();
                    holder.imageView.setImageResource(R.mipmap.fylb_collect);
                    holder.itemView.setOnClickListener(null);
                    holder.imgFav.setOnClickListener(null);
                    holder.tvMore.setOnClickListener(null);
                    return;
                }
                // The title prefers publicTitle; otherwise it is built from the estate name, the
                // room and hall counts, and the direction.
                String estateName = getEstateName(pubPropertyListItemDTO);
                holder.estateNameText.setText(estateName);

                // Clearing Glide first cancels a load still pending for a recycled view, so it
                // cannot later replace the default image.
                if (TextUtils.isEmpty(pubPropertyListItemDTO.getPhotoUrl())) {
                    Glide.with(context).clear(holder.imageView);
                    holder.imageView.setImageResource(R.mipmap.fylb_collect);
                } else {
                    Glide.with(context).load(pubPropertyListItemDTO.getPhotoUrl()).placeholder(R.mipmap.fylb_jzt).centerCrop().into(holder.imageView);
                }

                // For example, 89.50 square metres on a floor with 18 total floors and no year
                // gives "89.5平 | <floor label>(共18层)".
                String squareYearStr = getSquareYearStr(pubPropertyListItemDTO);
                holder.squareYearText.setText(squareYearStr);
                String buyTimeTypeCfgUuid = pubPropertyListItemDTO.getBuyTimeTypeCfgUuid();
                // Tags are rebuilt from scratch on every bind, because the holder may still carry
                // tags from a previous listing.
                holder.tagLayout.removeAllViews();
                // A tag is added only when buyTimeTypeCfgUuid is non-empty and maps to a non-empty
                // label. getOnlyHouse is read only when the UUID is empty, and it never adds a tag
                // itself.
                if (TextUtils.isEmpty(buyTimeTypeCfgUuid) && !pubPropertyListItemDTO.getOnlyHouse()) {

                } else {
                    if (!TextUtils.isEmpty(buyTimeTypeCfgUuid)) {
                        String shoppingPurposeLabel = PropertyTagEnum.getLabel(buyTimeTypeCfgUuid);
                        if (!TextUtils.isEmpty(shoppingPurposeLabel)) {
                            holder.tagLayout.addView(getTag(shoppingPurposeLabel));
                        }
                    }
                }

                // A price of 3500 shows "3500". A null, zero or negative price shows "-".
                Integer rentPrice = pubPropertyListItemDTO.getRentPrice();
                if (rentPrice != null && rentPrice > 0) {
                    holder.priceText.setText("" + rentPrice);
                } else {
                    holder.priceText.setText("-");
                }
                holder.imgFav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("previewType", "rent");
                        UmUtils.eventTj(context, "Collection_Cancel", params);
                        // position is the index at bind time; after the server confirms, the row
                        // is looked up again by propertyNo before removal.
                        showCollectDialog(pubPropertyListItemDTO.getPropertyNo(), position);
                    }
                });

                holder.tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("previewType", "rent");
                        UmUtils.eventTj(context, "Collection_FindSame", params);
                        Intent intent = new Intent(context, CommonKindActivity.class);
                        intent.putExtra("propertyNo", pubPropertyListItemDTO.getPropertyNo());
                        intent.putExtra("searchType", "rent");
                        context.startActivity(intent);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isShangjiaFlag marks a listing still on the market. Only those can be
                        // opened or shared; off-market ones only show a toast, and its wording
                        // depends on the channel.
                        if (pubPropertyListItemDTO.isShangjiaFlag()) {
                            if (channel.equals("share")) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("previewType", "rent");
                                //获取Umeng统计的标签上报-新增分享
                                UmUtils.eventTj(context, "Message_HouseShare", map);
                                // The card info is serialized to JSON, returned to the caller with
                                // SHARE_RESULT_CODE, and the picker Activity then closes itself.
                                SharePropertyCardInfo info = PropertyCommonInfo.propertyRentCardInfo(pubPropertyListItemDTO);
                                Intent intent = new Intent(context, ChatActivity.class);
                                intent.putExtra("propertyCardInfo", GsonUtils.object2Str(info));
                                Activity activity = (Activity) context;
                                activity.setResult(ChatFragment.SHARE_RESULT_CODE, intent);
                                activity.finish();
                            } else {
                                Intent intent = new Intent(context, RentDetailsActivity.class);
                                intent.putExtra("propertyNo", pubPropertyListItemDTO.getPropertyNo());
                                context.startActivity(intent);
                            }
                        } else {
                            if (channel.equals("share")) {
                                ToastUtils.show("该房源已下架");
                            } else {
                                ToastUtils.show("该房源已下架，看看其他相似房源吧");
                            }
                        }
                    }
                });
                // Off-market listings show the overlay image and status view; both are hidden
                // again for on-market rows, because holders are reused.
                if (pubPropertyListItemDTO.isShangjiaFlag()) {
                    holder.imgNoPublic.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.GONE);
                } else {
                    holder.imgNoPublic.setVisibility(View.VISIBLE);
                    holder.statusView.setVisibility(View.VISIBLE);
                }
                // In share mode, the row offers no un-save or find-similar actions; only tapping
                // the row itself remains.
                if (channel.equals("share")) {
                    holder.tvMore.setVisibility(View.GONE);
                    holder.imgFav.setVisibility(View.GONE);
                } else {
                    holder.tvMore.setVisibility(View.VISIBLE);
                    holder.imgFav.setVisibility(View.VISIBLE);
                }
            }
        } else if (customerHolder instanceof NoItemHoldView) {
            // The empty-state row always gets the no-saved-listings message. Its button opens the
            // rental listing screen but is hidden in share mode.
            NoItemHoldView view = (NoItemHoldView) customerHolder;
            view.rlContain.setVisibility(View.VISIBLE);
            view.emptyViewTV.setText("你还没有收藏的房源");
            view.startActivityTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentTool.startActivityRent(context);
                }
            });
            if ("share".equals(channel)) {
                view.startActivityTV.setVisibility(View.GONE);
            } else {
                view.startActivityTV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 取消收藏房源dialog
     *
     * @param propertyNo
     * @param position
     */
    private void showCollectDialog(final String propertyNo, int position) {
        String messageTv = "确定要取消收藏吗？";
        String leftBtnTv = "取消";
        String rightBtnTv = "确定";
        NormalDialog dialog = new NormalDialog((Activity) context, messageTv, "", leftBtnTv, rightBtnTv, new NormalDialog.OnBtnOnclickListener() {
            @Override
            public void left(View view) {
            }

            @Override
            public void right(View view) {
                dealPropertyCollect(propertyNo, position);
            }
        });
        dialog.show();
    }

    /**
     * 取消收藏
     *
     * @param propertyNo
     * @param position
     */
    public void dealPropertyCollect(final String propertyNo, final int position) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("collectId", propertyNo);

            jsonObject.put("collectType", FangYuanTypeEnum.ZU_FANG.getValue());
            // Network failures go to the base error listener first, then are logged. The list is
            // left unchanged.
            Response.ErrorListener errorListener = new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Log.e("CollectInfo error", error.getMessage(), error);
                }
            };
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("CollectInfo success", response.toString());
                    if (response.has("code")) {
                        // A non-integer code or a missing or non-boolean data field raises
                        // JSONException. It is only printed, so the row stays.
                        try {
                            int code = response.getInt("code");
                            if (200 == code) {
                                boolean flag = response.getBoolean("data");
                                if (flag) {
                                    ToastUtils.show("取消收藏");
                                    // The row is found by propertyNo in the current list, removed,
                                    // then the whole list is redrawn.
                                    int index = CollectErshouFangData.indexOfProperty(mDataList, propertyNo);
                                    if (index >= 0) {
                                        mDataList.remove(index);
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    ToastUtils.show("取消收藏失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            };

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.UNCOLLECTPROPERTY, jsonObject, listener, errorListener) {
                @Override
                public HashMap<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
                    } catch (Exception e) {
                        Trace.e(e.toString());
                    }
                    return headers;
                }
            };
            VolleySingletonUtil.getInstance(context).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter carries display text, not a UUID; from onBindViewHolder it is the label
     * already looked up. Text size 10 is in sp. The shared params field must already exist, and it
     * does once a listing holder has been created.
     */
    private TextView getTag(String buyTimeTypeCfgUuid) {
        TextView textView = new TextView(context);
        textView.setTextSize(10);//设置字体大小
        textView.setBackgroundResource(R.drawable.tag_selected);//设置背景
        textView.setTextColor(context.getResources().getColor(R.color.color_969799));
        textView.setText(buyTimeTypeCfgUuid);
        textView.setLayoutParams(params);
        return textView;
    }


    /**
     * 拿小区名
     *
     * @param pubPropertyListItemDTO
     * @return
     */
    public String getEstateName(PubPropertyListItemDTO pubPropertyListItemDTO) {
        if (!TextUtils.isEmpty(pubPropertyListItemDTO.getPublicTitle())) {
            return pubPropertyListItemDTO.getPublicTitle();
        }
        StringBuilder builder = new StringBuilder();
        if (pubPropertyListItemDTO != null) {
            String estateName = pubPropertyListItemDTO.getEstateName();
            builder.append(estateName);
            String countRoom = pubPropertyListItemDTO.getCountRoom();
            Integer countHall = pubPropertyListItemDTO.getCountHall();
            if (!TextUtils.isEmpty(countRoom)) {
                builder.append(" " + countRoom + "室");
            }
            if (countHall != null && countHall > 0) {
                builder.append(countHall + "厅");
            }
            String directionCfgUuid = pubPropertyListItemDTO.getDirectionCfgUuid();
            if (!TextUtils.isEmpty(directionCfgUuid)) {
                String label = PropertyDirectionEnum.getLabel(directionCfgUuid);
                builder.append(" " + label);
            }
        }
        return builder.toString();
    }

    /**
     * 面积、楼层等信息拼(“|”连接)接起来
     *
     * @param pubPropertyListItemDTO
     * @return
     */
    public String getSquareYearStr(PubPropertyListItemDTO pubPropertyListItemDTO) {
        StringBuilder builder = new StringBuilder();
        if (pubPropertyListItemDTO != null) {
            BigDecimal square = pubPropertyListItemDTO.getSquare();
            // longValue truncates, so an area under 1, such as 0.5, is left out.
            // stripTrailingZeros with toPlainString turns 120.00 into "120" instead of "1.2E+2".
            if (square != null && square.longValue() > 0) {
                String s = square.stripTrailingZeros().toPlainString();//去0处理
                builder.append(s + "平");
            }
            String floorLevel = pubPropertyListItemDTO.getFloorLevel();
            if (!TextUtils.isEmpty(floorLevel)) {
                String floorLevelLabel = FloorLevelEnum.getLabel(floorLevel);
                builder.append(" | " + floorLevelLabel);
                // The total floor count is only appended after a floor level label, never on its
                // own.
                Integer totalFloor = pubPropertyListItemDTO.getTotalFloor();
                if (totalFloor != null && totalFloor > 0) {
                    builder.append("(共" + totalFloor + "层)");
                }
            }
            String completeYear = pubPropertyListItemDTO.getCompleteYear();
            if (!TextUtils.isEmpty(completeYear)) {
                builder.append(" | " + completeYear + "年");
            }
        }
        return builder.toString();
    }

    @Override
    public int getItemViewType(int position) {
        //当有数据时
        if (mDataList != null && mDataList.size() > 0 && position >= 0 && position < mDataList.size()) {
            CollectErshouFangData merchantItem = mDataList.get(position);
            if (merchantItem != null && merchantItem.isEmptyData) {
                return EMPTY_VIEW;
            }
            return HAS_VIEW;
        } else {
            //当无数据时
            return position;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the listing row's child views once per inflated row, so each bind only sets their
     * content.
     */
    class HasDataHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView estateNameText;
        TextView squareYearText;
        LinearLayout tagLayout;
        TextView priceText;
        ImageView imgNoPublic;
        TextView avgPriceText;
        ImageView imgFav;
        TextView tvMore;
        View statusView;

        public HasDataHolder(@NonNull View itemView) {
            super(itemView);
            estateNameText = itemView.findViewById(R.id.estate_name_tv);
            imageView = itemView.findViewById(R.id.image);
            squareYearText = itemView.findViewById(R.id.tv_square_year);
            tagLayout = itemView.findViewById(R.id.ll_tag_container);
            priceText = itemView.findViewById(R.id.tv_price);
            avgPriceText = itemView.findViewById(R.id.tv_avg_price);
            statusView = itemView.findViewById(R.id.view_no_public);
            imgFav = itemView.findViewById(R.id.img_fav);
            imgNoPublic = itemView.findViewById(R.id.img_left);
            tvMore = itemView.findViewById(R.id.tv_more);
        }
    }

    /**
     * Looks up the empty-state row's container, message and action button once per inflated row.
     */
    class NoItemHoldView extends RecyclerView.ViewHolder {
        TextView emptyViewTV;
        TextView startActivityTV;
        RelativeLayout rlContain;

        public NoItemHoldView(@NonNull View itemView) {
            super(itemView);
            rlContain = itemView.findViewById(R.id.rl_contain);
            emptyViewTV = itemView.findViewById(R.id.empty_view_message);
            startActivityTV = itemView.findViewById(R.id.tv_start_activity);
        }
    }
}
