/*
 * Binds a RecyclerView of the user's collected second-hand properties. Each CollectErshouFangData
 * is either a placeholder flagged isEmptyData, drawn with the empty-view layout and a prompt, or
 * carries a collectDetail whose title, photo, area and floor line, tag, prices and listed state
 * are written into the row. The channel string switches behaviour: "share" hides the uncollect and
 * find-similar buttons and turns a tap into returning a share card to the calling activity, while
 * any other value opens the detail page. Uncollecting goes from a confirm dialog to a Volley POST,
 * and on a true result the row is found again by property number, removed from mDataList and the
 * list redrawn.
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
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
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

/**
 * 二手房收藏列表适配器
 */
public class CollectErHandlerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * View-type codes produced by getItemViewType; onCreateViewHolder builds the data row only for
   * HAS_VIEW and the empty layout for every other value.
   */
  private static final int EMPTY_VIEW = -1;
  private static final int HAS_VIEW = 0;
  /**
   * Set directly from the constructor and setDataList, and shrunk in place when an uncollect
   * succeeds, so the caller's list object loses that entry too.
   */
  private List<CollectErshouFangData> mDataList = new ArrayList<>();
  private Context context;
  /**
   * Shared by every tag TextView built in getTag; it is created in onCreateViewHolder, so tags can
   * only be built after a data row holder exists.
   */
  private LinearLayout.LayoutParams params;
  /**
   * Compared with "share" to choose between the share flow and the normal collection flow.
   */
  private String channel;

  public CollectErHandlerAdapter(Context context, List<CollectErshouFangData> dataList, String channel) {
    this.context = context;
    this.mDataList = dataList;
    this.channel = channel;
  }

  /**
   * Replaces the list reference and redraws every row; no item-level change is computed.
   */
  public void setDataList(List<CollectErshouFangData> dataList) {
    this.mDataList = dataList;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    if (viewType == HAS_VIEW) {
      View itemView = LayoutInflater.from(context).inflate(R.layout.activity_collect_ershou_item, viewGroup, false);
      // Margins are 0 left, 10 top, 10 right, 0 bottom, in pixels.
      params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setMargins(0, 10, 10, 0);
      return new HasDataHolder(itemView);
    } else {
      View noItemView = LayoutInflater.from(context).inflate(R.layout.empty_view, viewGroup, false);
      return new NoItemHoldView(noItemView);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder customerHolder, final int position) {
    if (customerHolder instanceof HasDataHolder) {
      HasDataHolder holder = (HasDataHolder) customerHolder;
      // collectDetail holds the property shown in this row.
      if (mDataList != null && mDataList.size() > 0) {
        // A null collectDetail clears the row's texts, image, tags and listeners, then returns.
        final PubPropertyListItemDTO pubPropertyListItemDTO = mDataList.get(position).collectDetail;
        if (pubPropertyListItemDTO == null) {
          holder.estateNameText.setText("");
          holder.imageView.setImageResource(R.mipmap.fylb_collect);
          holder.squareYearText.setText("");
          holder.tagLayout.removeAllViews();
          holder.priceText.setText("");
          holder.avgPriceText.setText("");
          holder.imgFav.setOnClickListener(null);
          holder.tvMore.setOnClickListener(null);
          holder.itemView.setOnClickListener(null);
          return;
        }
        holder.estateNameText.setText(getEstateName(pubPropertyListItemDTO));
        // Clearing Glide first stops an earlier load for this recycled view from later replacing
        // the fallback image.
        if (TextUtils.isEmpty(pubPropertyListItemDTO.getPhotoUrl())) {
          Glide.with(context).clear(holder.imageView);
          holder.imageView.setImageResource(R.mipmap.fylb_collect);
        } else {
          Glide.with(context).load(pubPropertyListItemDTO.getPhotoUrl())
                  .placeholder(R.mipmap.fylb_jzt)
                  .centerCrop()
                  .into(holder.imageView);
        }
        holder.squareYearText.setText(getSquareYearStr(pubPropertyListItemDTO));
        //标签
        String buyTimeTypeCfgUuid = pubPropertyListItemDTO.getBuyTimeTypeCfgUuid(); //购买年代
        // Recycled rows still hold the previous row's tags, so they are removed before any new tag
        // is added.
        holder.tagLayout.removeAllViews();
        if ((!TextUtils.isEmpty(buyTimeTypeCfgUuid) || pubPropertyListItemDTO.getOnlyHouse())) {
          // A tag view is added only when the purchase-age uuid maps to a non-empty label in
          // PropertyTagEnum.
          if (!TextUtils.isEmpty(buyTimeTypeCfgUuid) && !TextUtils.isEmpty(PropertyTagEnum.getLabel(buyTimeTypeCfgUuid))) {
            holder.tagLayout.addView(getTag(PropertyTagEnum.getLabel(buyTimeTypeCfgUuid)));
          }
        }
        //处理价格显示
        Integer sellPrice = pubPropertyListItemDTO.getSellPrice(); //售价，单位元
        // Integer division turns yuan into units of ten thousand and drops the remainder, so
        // 3,456,789 shows as "345"; a null or non-positive price shows "-".
        if (sellPrice != null && sellPrice > 0) {
          holder.priceText.setText(sellPrice / 10000 + "");
        } else {
          holder.priceText.setText("-");
        }
        // 均价
        BigDecimal sellUnitPrice = pubPropertyListItemDTO.getSellUnitPrice(); //单价，单位元/平
        // longValue truncates the fraction, so 25678.9 shows as "25678元/平". Without a unit
        // price the text is cleared.
        if (sellUnitPrice != null && sellUnitPrice.longValue() > 0) {
          holder.avgPriceText.setText(pubPropertyListItemDTO.getSellUnitPrice().longValue() + "元/平");
        } else {
          holder.avgPriceText.setText("");
        }
        //取消收藏
        holder.imgFav.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Map<String, Object> map = new HashMap<>();
            map.put("previewType", "secondhand");
            UmUtils.eventTj(context, "Collection_Cancel", map);
            // position is captured at bind time; after the server confirms, the row is looked up
            // again by propertyNo before removal.
            showCollectDialog(pubPropertyListItemDTO.getPropertyNo(), position);
          }
        });
        //找相似
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Map<String, Object> map = new HashMap<>();
            map.put("previewType", "secondhand");
            UmUtils.eventTj(context, "Collection_FindSame", map);
            Intent intent = new Intent(context, CommonKindActivity.class);
            intent.putExtra("propertyNo", pubPropertyListItemDTO.getPropertyNo());
            intent.putExtra("searchType", "secondhand");
            context.startActivity(intent);
          }
        });
        //点击条目
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // A listed property either returns a share card or opens the details page, depending
            // on channel; an unlisted one only shows a toast, with shorter text in the share
            // channel.
            if (pubPropertyListItemDTO.isShangjiaFlag()) {
              if (channel.equals("share")) {
                //分享
                Map<String, Object> map = new HashMap<>();
                map.put("previewType", "secondhand");
                UmUtils.eventTj(context, "Message_HouseShare", map);
                //转换数据
                SharePropertyCardInfo sharePropertyCardInfo = PropertyCommonInfo.propertyCardInfo(pubPropertyListItemDTO);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("propertyCardInfo", GsonUtils.object2Str(sharePropertyCardInfo));
                Activity activity = (Activity) context;
                activity.setResult(ChatFragment.SHARE_RESULT_CODE, intent);
                activity.finish();
              } else {
                //进入二手房详情
                Intent intent = new Intent(context, ErShouFangDetailsActivity.class);
                intent.putExtra("propertyNo", pubPropertyListItemDTO.getPropertyNo());
                context.startActivity(intent);
              }
            } else {
              //房源没上架
              if (channel.equals("share")) {
                ToastUtils.show("该房源已下架");
              } else {
                ToastUtils.show("该房源已下架，看看其他相似房源吧");
              }
            }
          }
        });
        //房源没发布
        if (pubPropertyListItemDTO.isShangjiaFlag()) {
          holder.imgNoPublic.setVisibility(View.GONE);
          holder.statusView.setVisibility(View.GONE);
        } else {
          holder.imgNoPublic.setVisibility(View.VISIBLE);
          holder.statusView.setVisibility(View.VISIBLE);
        }

        // Set both ways for the same reason: recycled rows keep the last visibility they were
        // given.
        if (channel.equals("share")) { //分享房源，隐藏收藏和找相似
          holder.tvMore.setVisibility(View.GONE);
          holder.imgFav.setVisibility(View.GONE);
        } else {
          holder.tvMore.setVisibility(View.VISIBLE);
          holder.imgFav.setVisibility(View.VISIBLE);
        }
      }
    } else if (customerHolder instanceof NoItemHoldView) {
      NoItemHoldView customerItemViewHolder = (NoItemHoldView) customerHolder;
      // Empty placeholder rows show a fixed prompt, and their button opens the second-hand listing
      // screen.
      customerItemViewHolder.rlContain.setVisibility(View.VISIBLE);
      customerItemViewHolder.emptyViewTV.setText("你还没有收藏的房源");
      customerItemViewHolder.startActivityTV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          //跳转
          IntentTool.startActivityErShouFang(context);
        }
      });
      // Written as "share".equals so a null channel simply keeps the button visible.
      if ("share".equals(channel)) {
        customerItemViewHolder.startActivityTV.setVisibility(View.GONE);
      } else {
        customerItemViewHolder.startActivityTV.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Only the right-hand "确定" button sends the request; the left button just dismisses. The context
   * is cast to Activity, so the adapter must be created with one.
   */
  private void showCollectDialog(final String propertyNo, final int position) {
    NormalDialog normalDialog = new NormalDialog((Activity) context, "确定要取消收藏吗？", "", "取消", "确定", new NormalDialog.OnBtnOnclickListener() {
      @Override
      public void left(View v) {
      }

      @Override
      public void right(View v) {
        dealPropertyCollect(propertyNo, position);
      }
    });
    normalDialog.show();
  }

  //取消房源收藏
  public void dealPropertyCollect(final String propertyNo, final int position) {
    try {
      JSONObject json = new JSONObject();
      json.put("collectId", propertyNo);
      json.put("collectType", FangYuanTypeEnum.ER_SHOU_FANG.getValue());
      JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLConstant.UNCOLLECTPROPERTY, json, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          Log.e("CollectInfo success", response.toString());
          // Only code 200 with data true changes the list; other codes are ignored, and a missing
          // or non-boolean data field throws a JSONException that is caught and printed.
          if (response.has("code")) {
            try {
              int code = response.getInt("code");
              if (200 == code) {
                boolean isSuccess = response.getBoolean("data");
                if (isSuccess) {
                  ToastUtils.show("取消收藏");
                  // Looking the row up by propertyNo rather than the bound position keeps an
                  // earlier removal, which shifts later rows, from deleting the wrong item; -1
                  // means the row is already gone and nothing is removed.
                  int index = CollectErshouFangData.indexOfProperty(mDataList, propertyNo);
                  if (index >= 0) {
                    mDataList.remove(index); //删除一项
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
      }, new BaseResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          // Runs the shared base error handling before logging the failure.
          super.onErrorResponse(error);
          Log.e("CollectInfo error", error.getMessage(), error);
        }
      }) {
        @Override
        public HashMap<String, String> getHeaders() throws AuthFailureError {
          HashMap<String, String> headers = new HashMap<String, String>();
          try {
            headers.put("Authorization", ConstantValue.ACCESS_TOKEN);
          } catch (Exception e) {
            Trace.e(e.toString());
          }
          return headers;
        }
      };
      // The request goes onto the app-wide Volley queue, and its listeners run after the response
      // arrives; any exception while building the JSON body or request is only printed.
      VolleySingletonUtil.getInstance(context).getRequestQueue().add(jsonObjectRequest);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds one tag chip: 10sp text in the tag colour on the selected-tag background, laid out with
   * the shared params.
   */
  private TextView getTag(String tagName) {
    TextView textView = new TextView(context);
    textView.setTextSize(10);
    textView.setBackgroundResource(R.drawable.tag_selected);
    textView.setTextColor(context.getResources().getColor(R.color.color_969799));
    textView.setText(tagName);
    textView.setLayoutParams(params);
    return textView;
  }

  //房源名称
  public String getEstateName(PubPropertyListItemDTO pubPropertyListItemDTO) {
    if (!TextUtils.isEmpty(pubPropertyListItemDTO.getPublicTitle())) {
      return pubPropertyListItemDTO.getPublicTitle();
    } else {
      StringBuilder builder = new StringBuilder();
      if (pubPropertyListItemDTO != null) {
        builder.append(pubPropertyListItemDTO.getEstateName());
        String countRoom = pubPropertyListItemDTO.getCountRoom(); //几房
        Integer countHall = pubPropertyListItemDTO.getCountHall(); //几厅
        if (!TextUtils.isEmpty(countRoom)) {
          builder.append(" " + countRoom + "室");
        }
        if (countHall != null && countHall > 0) {
          builder.append(countHall + "厅");
        }
        String directionCfgUuid = pubPropertyListItemDTO.getDirectionCfgUuid(); //朝向
        if (!TextUtils.isEmpty(directionCfgUuid)) {
          builder.append(" " + PropertyDirectionEnum.getLabel(directionCfgUuid));
        }
      }
      return builder.toString();
    }
  }

  /**
   * Joins area, floor and completion year with " | " separators. Area 89.50 becomes "89.5平" after
   * stripTrailingZeros; an area below 1 has longValue 0 and is left out. The total floor count is
   * appended only when a floor level is present, as "(共18层)" for 18 floors, and a completion year
   * Y adds " | Y年".
   */
  public String getSquareYearStr(PubPropertyListItemDTO pubPropertyListItemDTO) {
    StringBuilder builder = new StringBuilder();
    if (pubPropertyListItemDTO != null) {
      BigDecimal square = pubPropertyListItemDTO.getSquare(); //面积
      if (square != null && square.longValue() > 0) {
        builder.append(square.stripTrailingZeros().toPlainString() + "平");
      }
      String floorLevel = pubPropertyListItemDTO.getFloorLevel(); //楼层
      if (!TextUtils.isEmpty(floorLevel)) {
        builder.append(" | " + FloorLevelEnum.getLabel(floorLevel));
        Integer totalFloor = pubPropertyListItemDTO.getTotalFloor(); // 总楼层
        if (totalFloor != null && totalFloor > 0) {
          builder.append("(共" + totalFloor + "层)");
        }
      }
      String completeYear = pubPropertyListItemDTO.getCompleteYear(); //竣工年份
      if (!TextUtils.isEmpty(completeYear)) {
        builder.append(" | " + completeYear + "年");
      }
    }
    return builder.toString();
  }

  /**
   * A placeholder entry flagged isEmptyData maps to EMPTY_VIEW (-1), any other entry, including
   * null, to HAS_VIEW (0); for an empty list or an out-of-range position the position itself is
   * returned.
   */
  @Override
  public int getItemViewType(int position) {
    if (mDataList == null || mDataList.size() <= 0) {
      return position;
    }
    if (position >= 0 & position < mDataList.size()) {
      CollectErshouFangData collectErshouFangData = mDataList.get(position);
      if (collectErshouFangData != null && collectErshouFangData.isEmptyData) {
        return EMPTY_VIEW;
      } else {
        return HAS_VIEW;
      }
    }
    return position;
  }

  @Override
  public int getItemCount() {
    // The count includes placeholder entries, each drawn as an empty-view row.
    return mDataList.size();
  }

  /**
   * Caches one data row's child views; statusView and imgNoPublic are overlays made visible only
   * for properties that are not listed.
   */
  class HasDataHolder extends RecyclerView.ViewHolder {
    TextView estateNameText;
    ImageView imageView;
    TextView squareYearText;
    LinearLayout tagLayout;
    TextView priceText;
    TextView avgPriceText;
    View statusView;
    ImageView imgFav;
    ImageView imgNoPublic;
    TextView tvMore;

    public HasDataHolder(@NonNull View itemView) {
      super(itemView);
      estateNameText = itemView.findViewById(R.id.estate_name_tv); //名称
      imageView = itemView.findViewById(R.id.image); //图
      squareYearText = itemView.findViewById(R.id.tv_square_year); //面积楼层
      tagLayout = itemView.findViewById(R.id.ll_tag_container); //标签
      priceText = itemView.findViewById(R.id.tv_price);
      avgPriceText = itemView.findViewById(R.id.tv_avg_price);
      statusView = itemView.findViewById(R.id.view_no_public); //房源没公开
      imgFav = itemView.findViewById(R.id.img_fav);
      imgNoPublic = itemView.findViewById(R.id.img_left); //房源没发布
      tvMore = itemView.findViewById(R.id.tv_more);
    }
  }

  /**
   * Caches the empty layout's container, its message text and the button that opens the
   * second-hand listing.
   */
  class NoItemHoldView extends RecyclerView.ViewHolder {
    RelativeLayout rlContain;
    TextView emptyViewTV;
    TextView startActivityTV;

    public NoItemHoldView(@NonNull View itemView) {
      super(itemView);
      rlContain = itemView.findViewById(R.id.rl_contain);
      emptyViewTV = itemView.findViewById(R.id.empty_view_message);
      startActivityTV = itemView.findViewById(R.id.tv_start_activity);
    }
  }
}
