/*
 * Binds a mixed list of second-hand property items to a RecyclerView, choosing one of four row
 * layouts from each item's own item type: an empty search header, a swipeable agent-recommendation
 * banner, a community card with its first agent, and the ordinary listing row. Each bind
 * re-attaches click listeners that send analytics events and then open chats, phone lookups, web
 * pages or the detail activity. The adapter keeps the caller's list by reference, plus shared
 * state set from outside: the chat message used by the agent banner and a flag position that
 * splits the list into a main section and a trailing section when a listing row is tapped. The
 * layout params for tag chips are created in onCreateViewHolder and reused by every later getTag
 * call, so tags can only be built after at least one holder exists.
 */
package com.mitetra.mkllovehome.adapter;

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
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.ErShouFangDetailsActivity;
import com.mitetra.mkllovehome.beans.AgentBean;
import com.mitetra.mkllovehome.beans.PubPropertyListData;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.beans.TagBean;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.enums.FloorLevelEnum;
import com.mitetra.mkllovehome.enums.PropertyDirectionEnum;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.FYJumpUtils;
import com.mitetra.mkllovehome.util.GlideImageUtils;
import com.mitetra.mkllovehome.util.GlideRoundTransform;
import com.mitetra.mkllovehome.util.ReportUtils;
import com.mitetra.mkllovehome.util.UIUtils;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.view.AgentHolderView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class FYErHandlerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating layouts, building tag views, loading images, reporting events and
     * starting activities from click handlers.
     */
    private Context context;
    /**
     * The caller's list itself, not a copy: any change the caller makes shows here, and the caller
     * must notify the adapter for RecyclerView to rebind.
     */
    private List<PubPropertyListItemDTO> mDataList;
    private OnClickListener onClickListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Shared by every tag TextView built in getTag; replaced with a fresh object on each
     * onCreateViewHolder call, and stays null until the first one.
     */
    private LinearLayout.LayoutParams params;

    /**
     * Set through setChatMessage and passed as the opening chat text only by the agent banner's
     * chat button; the community card builds its own message instead.
     */
    private String chatMessage;
    /**
     * Boundary index used when a listing row is tapped; -1 means no boundary, so the whole list is
     * handed to the detail screen.
     */
    private int flagPosition = -1;

    public FYErHandlerAdapter(Context context, List<PubPropertyListItemDTO> beans) {
        this.context = context;
        mDataList = beans;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Margins are in pixels: 10 px on the right and top of each tag chip, none on the left and
        // bottom.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 10, 0);
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {  //搜索头部
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_header, parent, false);
            holder = new HolderHeader(view);
        } else if (viewType == 2) { //经纪人推荐
            View view = LayoutInflater.from(context).inflate(R.layout.item_agent_recommend, parent, false);
            holder = new HolderAgentHeader(view);
        } else if (viewType == 3) { //小区卡片
            View view = LayoutInflater.from(context).inflate(R.layout.item_community_show, parent, false);
            holder = new HolderCommunityHeader(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_fy_ershou_list, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    /**
     * Prefers the agent index as the boundary and falls back to the search index only when
     * agentIndex is -1; for example (agentIndex -1, searchIndex 6) gives 6 and (4, 6) gives 4.
     * Passing -1 for both turns the boundary off.
     */
    public void setFlagPosition(int agentIndex, int searchIndex) {
        if (agentIndex == -1) {
            flagPosition = searchIndex;
        } else {
            flagPosition = agentIndex;
        }
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;

    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list, or a null list, fall back to the base type 0, which
        // onCreateViewHolder handles as an ordinary listing row because only 1, 2 and 3 are
        // special-cased.
        if (position > -1 && mDataList != null && mDataList.size() > position) {
            return mDataList.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Holders are recycled, so every branch below re-sets every view it touches and
        // re-attaches its listeners, replacing whatever a previous item left on the same views.
        PubPropertyListItemDTO pubPropertyListItemDTO = mDataList.get(position);
        if (pubPropertyListItemDTO == null) return;
        // The search header carries no data, so nothing is bound here.
        if (viewHolder instanceof FYErHandlerAdapter.HolderHeader) {  //搜索头部


        } else if (viewHolder instanceof FYErHandlerAdapter.HolderAgentHeader) {  //经纪人推荐
            HolderAgentHeader holderAgentHeader = (HolderAgentHeader) viewHolder;
            holderAgentHeader.clearText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onClearClick();
                    }
                }
            });
            // The title and clear row appear only when the banner item is the first row in the
            // list; a banner further down shows just the banner pages.
            if (position == 0) {
                holderAgentHeader.titleText.setVisibility(View.VISIBLE);
                holderAgentHeader.clearLin.setVisibility(View.VISIBLE);
            } else {
                holderAgentHeader.titleText.setVisibility(View.GONE);
                holderAgentHeader.clearLin.setVisibility(View.GONE);
            }
            holderAgentHeader.convenientBanner.setPageIndicator(new int[]{R.mipmap.icon_agent_banner_normal, R.mipmap.icon_agent_banner_selected});
            // The banner pages come from the item's agent list; each page is an AgentHolderView
            // whose three callbacks each report an event and then open a chat, look up a phone
            // number, or open the agent's web profile.
            holderAgentHeader.convenientBanner.setPages(new CBViewHolderCreator<AgentHolderView>() {
                @Override
                public AgentHolderView createHolder() {
                    return new AgentHolderView(new AgentHolderView.OnClickListener() {
                        @Override
                        public void onClickWL(AgentBean.DataDTO.ZhuanjiaDTOListDTO zhuanjiaDTOListDTO) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("type", "二手房");
                            map.put("position", "帮我找房");
                            UmUtils.eventTj(context, "HouseList_Message", map);
                            ReportUtils.reportClick(context,
                                    "二手房列表页",
                                    "帮我找房经纪人微聊", zhuanjiaDTOListDTO.getUserCode(), 1, 5);
                            // The chat opens only when checkUserAndLogin returns true; the
                            // analytics events above are sent either way.
                            if (UserLoginManager.getInstance().checkUserAndLogin(context)) {
                                Log.d("chat", chatMessage);
                                FYJumpUtils.getWorkUserName(zhuanjiaDTOListDTO.getUserCode(), context, "secondhand",
                                        null, chatMessage);
                            }
                        }

                        @Override
                        public void onClickCall(AgentBean.DataDTO.ZhuanjiaDTOListDTO zhuanjiaDTOListDTO) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("type", "二手房");
                            map.put("position", "帮我找房");
                            UmUtils.eventTj(context, "HouseList_Tel", map);
                            ReportUtils.reportClick(context,
                                    "二手房列表页",
                                    "帮我找房经纪人电话", zhuanjiaDTOListDTO.getUserCode(), 1, 5);
                            FYJumpUtils.getPhoneNumber(context, zhuanjiaDTOListDTO.getUserCode(),zhuanjiaDTOListDTO.getZhuanjiehao());
                        }

                        @Override
                        public void onClickIcon(AgentBean.DataDTO.ZhuanjiaDTOListDTO zhuanjiaDTOListDTO) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("type", "二手房");
                            map.put("position", "帮我找房");
                            UmUtils.eventTj(context, "HouseList_Agent", map);
                            ReportUtils.reportClick(context,
                                    "二手房列表页",
                                    "帮我找房经纪人头像", zhuanjiaDTOListDTO.getUserCode(), 1, 5);
                            CommonWebViewActivity.start(context, URLConstant.H5_USER_INFO + zhuanjiaDTOListDTO.getUserCode());
                        }
                    });
                }
            }, pubPropertyListItemDTO.getAgentBean().getData().getZhuanjiaDTOList());
            holderAgentHeader.convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "二手房");
                    // The banner reports pages counted from 1, so the first page selected is sent
                    // as position 1.
                    map.put("position", i + 1);
                    UmUtils.eventTj(context, "HouseList_AgentChange", map);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            holderAgentHeader.convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        } else if (viewHolder instanceof FYErHandlerAdapter.HolderCommunityHeader) {

            // The card shows the community plus only the first agent of the list, so the item must
            // carry at least one agent for get(0) to succeed.
            AgentBean.DataDTO.SimpleEstateDTODTO simpleEstateDTODTO = pubPropertyListItemDTO.getAgentBean().getData().getSimpleEstateDTO();
            AgentBean.DataDTO.ZhuanjiaDTOListDTO agentDTO = pubPropertyListItemDTO.getAgentBean().getData().getZhuanjiaDTOList().get(0);
            HolderCommunityHeader holderCommunityHeader = (HolderCommunityHeader) viewHolder;
            holderCommunityHeader.tvName.setText(simpleEstateDTODTO.getEstateName());
            String infoStr;
            if (!TextUtils.isEmpty(simpleEstateDTODTO.getCompleteYears())) {
                // With a completion year the text reads area-district | year followed by 年建成, for
                // example an area A, district B and year 2008 give A-B | 2008年建成; without it only
                // A-B is shown.
                infoStr = simpleEstateDTODTO.getAreaName() + "-" + simpleEstateDTODTO.getDistrictName() + " | " + simpleEstateDTODTO.getCompleteYears() + "年建成";
            } else {
                infoStr = simpleEstateDTODTO.getAreaName() + "-" + simpleEstateDTODTO.getDistrictName();
            }
            holderCommunityHeader.tvInfo.setText(infoStr);
            List<String> communityTags = simpleEstateDTODTO.getEstateTagListStr();
            // Clearing first keeps chips from a previously bound item from piling up on the reused
            // layout.
            holderCommunityHeader.linTag.removeAllViews();
            if (communityTags != null) {
                // At most five community tags are shown: a list of 8 shows the first 5, a list of
                // 3 shows all 3.
                int size = communityTags.size() < 5 ? communityTags.size() : 5;
                for (int i = 0; i < size; i++) {
                    holderCommunityHeader.linTag.addView(getTag(communityTags.get(i)));
                }
            }
            holderCommunityHeader.textName.setText(agentDTO.getUserName());
            holderCommunityHeader.ratingBar.setRating(agentDTO.getStarCount());
            holderCommunityHeader.tvRating.setText(String.valueOf(agentDTO.getStarCount()));
            holderCommunityHeader.relCommunity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "二手房");
                    UmUtils.eventTj(context, "HouseList_Community", map);
                    CommonWebViewActivity.start(context, URLConstant.H5_XIAOQU_INFO + simpleEstateDTODTO.getEstateId());
                }
            });
            // The avatar is fitted to the view and then given rounded corners with a radius of 46
            // dp converted to pixels.
            MultiTransformation multi = new MultiTransformation(new FitCenter(), new GlideRoundTransform(UIUtils.dip2px(46)));
            String photoUrl = agentDTO.getPhotoUrl();
            // The resize parameters are appended only to a non-empty URL, so an empty or null
            // photo URL reaches the image loader unchanged.
            if (!TextUtils.isEmpty(photoUrl)) {
                photoUrl += "?x-oss-process=image/resize,m_fill,w_200,h_200";
            }
            GlideImageUtils.loadImageWithTransform(context, holderCommunityHeader.imageIcon, photoUrl, multi);
            holderCommunityHeader.imageCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "二手房");
                    map.put("position", "小区卡片");
                    UmUtils.eventTj(context, "HouseList_Tel", map);
                    ReportUtils.reportClick(context,
                            "二手房列表页",
                            "小区卡片经纪人电话", agentDTO.getUserCode(), 1, 5);
                    FYJumpUtils.getPhoneNumber(context, agentDTO.getUserCode(),agentDTO.getZhuanjiehao());
                }
            });
            // The video marker follows the agent's getFengcaiTag flag; the sales tag is hidden
            // when its text is empty and otherwise shown with that text.
            if (agentDTO.getFengcaiTag()) {
                holderCommunityHeader.tvVideo.setVisibility(View.VISIBLE);
            } else {
                holderCommunityHeader.tvVideo.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(agentDTO.getXiaoshouguoyiStr())) {
                holderCommunityHeader.tvImageTag.setVisibility(View.GONE);
            } else {
                holderCommunityHeader.tvImageTag.setText(agentDTO.getXiaoshouguoyiStr());
                holderCommunityHeader.tvImageTag.setVisibility(View.VISIBLE);
            }

            List<String> agentTags = agentDTO.getEmployeeTags();
            holderCommunityHeader.linAgentTag.removeAllViews();
            if (agentTags != null) {
                // Agent tags are capped at three, the same way community tags are capped at five
                // above.
                int size1 = agentTags.size() <= 3 ? agentTags.size() : 3;
                for (int i = 0; i < size1; i++) {
                    holderCommunityHeader.linAgentTag.addView(getTag(agentTags.get(i)));
                }
            }
            holderCommunityHeader.imageWl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "二手房");
                    map.put("position", "小区卡片");
                    UmUtils.eventTj(context, "HouseList_Message", map);
                    ReportUtils.reportClick(context,
                            "二手房列表页",
                            "小区卡片经纪人微聊", agentDTO.getUserCode(), 1, 5);
                    if (UserLoginManager.getInstance().checkUserAndLogin(context)) {
                        Log.d("chat", chatMessage);
                        // The community card's chat opens with a question built from the estate
                        // name, not with the chatMessage field, which is only written to the log
                        // here.
                        String message = "你好，请问" + simpleEstateDTODTO.getEstateName() + "还有待上架的二手房源吗?";
                        FYJumpUtils.getWorkUserName(agentDTO.getUserCode(), context, "secondhand",
                                null, message);
                    }
                }
            });
            holderCommunityHeader.imageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "二手房");
                    map.put("position", "小区卡片");
                    UmUtils.eventTj(context, "HouseList_Agent", map);
                    ReportUtils.reportClick(context,
                            "二手房列表页",
                            "小区卡片经纪人头像", agentDTO.getUserCode(), 1, 5);
                    CommonWebViewActivity.start(context, URLConstant.H5_USER_INFO + agentDTO.getUserCode());
                }
            });


        } else {
            Holder holder = (Holder) viewHolder;
            // The icon shown takes priority in this order: the recommend flag first, then the 低价
            // tag from isDijia, then none. Leading spaces are added to the title only while an
            // icon is visible, twelve with the recommend icon and eight with the 低价 icon.
            if (pubPropertyListItemDTO.isTuijianFlag()) {
                holder.imgRecommend.setImageResource(R.mipmap.icon_recommend);
                holder.imgRecommend.setVisibility(View.VISIBLE);
                holder.estateNameText.setText("            " + getEstateName(position));
            } else {
                if (isDijia(pubPropertyListItemDTO)) {
                    holder.imgRecommend.setImageResource(R.mipmap.icon_dijia_tag);
                    holder.imgRecommend.setVisibility(View.VISIBLE);
                    holder.estateNameText.setText("        " + getEstateName(position));
                } else {
                    holder.imgRecommend.setVisibility(View.GONE);
                    holder.estateNameText.setText(getEstateName(position));
                }
            }
            String url = pubPropertyListItemDTO.getPhotoUrl();
            // Items with no photo show a local placeholder image; others load the URL with a
            // loading placeholder, both with a corner radius of 2.
            if (TextUtils.isEmpty(url))
                GlideImageUtils.loadLocalImageWhitRadius(context, holder.imageView, R.mipmap.fylb_wt, 2);
            else {

                // URLs that contain qfstatic are loaded as they are; all others get a resize query
                // appended.
                if (!url.contains("qfstatic")) {
                    url += "?x-oss-process=image/resize,l_375,m_fill";
                }
                GlideImageUtils.loadImageWhitRadius(context, holder.imageView, url, R.mipmap.fylb_jzt, 2);
            }

            // 显示VR标签
            if (pubPropertyListItemDTO.isHas3d()) {
                holder.tagVr.setVisibility(View.VISIBLE);
            } else {
                holder.tagVr.setVisibility(View.GONE);
            }
            // 显示视频标签
            if (pubPropertyListItemDTO.isHasVideo()) {
                holder.tagVideo.setVisibility(View.VISIBLE);
            } else {
                holder.tagVideo.setVisibility(View.GONE);
            }

            String squareYear = getSquareYearStr(position);
            holder.squareYearText.setText(squareYear);
            List<String> propertyTagStrList = pubPropertyListItemDTO.getPropertyTagStrList();
            holder.tagLayout.removeAllViews();
            if (propertyTagStrList != null) {
                // Unlike the community card, listing tags are not capped: every tag in the list
                // becomes a chip.
                for (int i = 0; i < propertyTagStrList.size(); i++) {
                    holder.tagLayout.addView(getTag(propertyTagStrList.get(i)));
                }
            }

            // 政府参考价优先显示
            Integer sellPrice = pubPropertyListItemDTO.getGovernmentSellPrice();
            if (sellPrice == null) {
                sellPrice = pubPropertyListItemDTO.getSellPrice();
            }
            // Sale prices are in yuan and shown in units of 10,000 (truncated).
            if (sellPrice != null && sellPrice > 0) {
                // For example a sell price of 2,359,999 displays as 235; a missing or non-positive
                // price shows a dash.
                holder.priceText.setText(sellPrice / 10000 + "");
            } else {
                holder.priceText.setText("-");
            }
            BigDecimal sellUnitPrice = pubPropertyListItemDTO.getGovernmentSellUnitPrice();
            if (sellUnitPrice == null) {
                sellUnitPrice = pubPropertyListItemDTO.getSellUnitPrice();
            }
            // longValue drops any fraction, so a unit price of 18500.75 shows as 18500元/平, and one
            // below 1, such as 0.5, becomes 0 and shows -元/平.
            if (sellUnitPrice != null && sellUnitPrice.longValue() > 0) {
                holder.avgPriceText.setText(sellUnitPrice.longValue() + "元/平");
            } else {
                holder.avgPriceText.setText("-元/平");
            }
            // The handler uses the position captured when this row was bound. With flagPosition 5,
            // tapping row 2 sends position 2 and a list of rows 0 to 4; tapping row 7 sends
            // neither a position nor a list, only the property number, and is reported under a
            // different label.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ErShouFangDetailsActivity.class);

                    if (flagPosition == -1) {
                        intent.putExtra("position", position);
                        PubPropertyListData dataList = new PubPropertyListData();
                        dataList.data = mDataList;
                        intent.putExtra("dataList", dataList);
                        // A registered item listener replaces the click report in this branch
                        // only; the detail activity is started in every branch regardless.
                        if (onItemClickListener != null) {
                            onItemClickListener.onClickItem(pubPropertyListItemDTO);
                        } else {
                            ReportUtils.reportClick(context,
                                    "二手房列表页",
                                    "列表", pubPropertyListItemDTO.getPropertyNo(), 1, 3);
                        }
                    } else if (position < flagPosition) {
                        intent.putExtra("position", position);
                        PubPropertyListData dataList = new PubPropertyListData();
                        List<PubPropertyListItemDTO> data = new ArrayList<>();
                        // Copies rows 0 to flagPosition - 1 into a new list, so the detail screen
                        // receives only the section before the boundary and never the rows after
                        // it.
                        for (int i = 0; i < flagPosition; i++) {
                            data.add(mDataList.get(i));
                        }
                        dataList.data = data;
                        intent.putExtra("dataList", dataList);

                        ReportUtils.reportClick(context,
                                "二手房列表页",
                                "列表", pubPropertyListItemDTO.getPropertyNo(), 1, 3);
                    } else {
                        ReportUtils.reportClick(context,
                                "二手房列表页",
                                "猜你喜欢", pubPropertyListItemDTO.getPropertyNo(), 1, 3);
                    }
                    intent.putExtra("propertyNo", pubPropertyListItemDTO.getPropertyNo());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds one tag chip with 10 sp text, the selected-tag background and a grey text colour; it
     * reuses the shared params field, so chips made before any holder has been created would get
     * null layout params.
     */
    private TextView getTag(String s) {
        TextView textView = new TextView(context);
        textView.setTextSize(10);
        textView.setBackgroundResource(R.drawable.tag_selected);
        textView.setTextColor(context.getResources().getColor(R.color.color_969799));
        textView.setText(s);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Holds the views of an ordinary listing row, looked up once when the holder is created and
     * reused on every bind.
     */
    class Holder extends RecyclerView.ViewHolder {

        TextView estateNameText;
        ImageView imageView;
        TextView squareYearText;
        LinearLayout tagLayout;
        TextView priceText;
        TextView avgPriceText;
        ImageView tagVr;
        ImageView tagVideo;
        ImageView imgRecommend;

        public Holder(View itemView) {
            super(itemView);
            estateNameText = itemView.findViewById(R.id.estate_name_tv);
            imageView = itemView.findViewById(R.id.image);
            squareYearText = itemView.findViewById(R.id.tv_square_year);
            tagLayout = itemView.findViewById(R.id.ll_tag_container);
            priceText = itemView.findViewById(R.id.tv_price);
            avgPriceText = itemView.findViewById(R.id.tv_avg_price);
            tagVr = itemView.findViewById(R.id.image_tag_vr);
            tagVideo = itemView.findViewById(R.id.image_tag_video);
            imgRecommend = itemView.findViewById(R.id.img_recommend);
        }
    }

    /**
     * Holds the agent-recommendation row: the clear button, the title, the clear row and the
     * banner of agent pages.
     */
    class HolderAgentHeader extends RecyclerView.ViewHolder {
        TextView clearText;
        TextView titleText;
        LinearLayout clearLin;
        ConvenientBanner convenientBanner;

        public HolderAgentHeader(View itemView) {
            super(itemView);
            clearText = itemView.findViewById(R.id.clear_item);
            titleText = itemView.findViewById(R.id.title);
            clearLin = itemView.findViewById(R.id.lin_clear);
            convenientBanner = itemView.findViewById(R.id.banner_agent);
        }
    }

    class HolderHeader extends RecyclerView.ViewHolder {

        public HolderHeader(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the community card; its agent tag container uses the same view id as the listing row's
     * tag container, resolved within this card's own layout.
     */
    class HolderCommunityHeader extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvInfo;
        LinearLayout linTag;
        TextView tvRating;
        TextView textName;
        ImageView imageIcon;
        ImageView imageWl;
        RelativeLayout relCommunity;
        ImageView imageCall;
        TextView tvImageTag;
        LinearLayout linAgentTag;
        ImageView tvVideo;
        MaterialRatingBar ratingBar;

        public HolderCommunityHeader(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_community_name);
            tvInfo = itemView.findViewById(R.id.tv_community_info);
            linTag = itemView.findViewById(R.id.lin_community_tag);
            tvRating = itemView.findViewById(R.id.tv_rating);
            textName = itemView.findViewById(R.id.text_name);
            imageIcon = itemView.findViewById(R.id.image_icon);
            imageWl = itemView.findViewById(R.id.image_wl);
            relCommunity = itemView.findViewById(R.id.rel_community);
            imageCall = itemView.findViewById(R.id.image_call);
            tvImageTag = itemView.findViewById(R.id.tv_image_tag);
            linAgentTag = itemView.findViewById(R.id.ll_tag_container);
            tvVideo = itemView.findViewById(R.id.tv_video);
            ratingBar = itemView.findViewById(R.id.rating_bar);
        }
    }

    /**
     * Implemented by the host to handle the clear button on the agent-recommendation header.
     */
    public interface OnClickListener {
        void onClearClick();
    }

    /**
     * Consulted only when flagPosition is -1; in that case it receives the tapped item instead of
     * the default click report.
     */
    public interface OnItemClickListener {
        void onClickItem(PubPropertyListItemDTO bean);
    }

    /**
     * True as soon as any colour tag has the key 低价; a null or empty tag list gives false.
     */
    private boolean isDijia(PubPropertyListItemDTO bean) {
        List<TagBean> propertyTagColorList = bean.getPropertyTagColorList();
        if (propertyTagColorList != null && !propertyTagColorList.isEmpty()) {
            for (int i = 0; i < propertyTagColorList.size(); i++) {
                if (propertyTagColorList.get(i).getTagKey().equals("低价")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A non-empty public title replaces the built name entirely. Otherwise the name is assembled
     * from parts, for example estate X with room count 3, hall count 2 and a direction label L
     * gives X 3室2厅 L; an empty room count, a hall count of zero or null, or an empty direction id
     * each drops that part.
     */
    public String getEstateName(int position) {
        PubPropertyListItemDTO bean = mDataList.get(position);
        //公防标题
        if (!TextUtils.isEmpty(bean.getPublicTitle())) {
            return bean.getPublicTitle();
        }

        StringBuilder sb = new StringBuilder();
        if (bean != null) {
            sb.append(bean.getEstateName());

            String countRoom = bean.getCountRoom();
            Integer countHall = bean.getCountHall();
            if (!TextUtils.isEmpty(countRoom)) {
                sb.append(" " + countRoom + "室");
            }
            if (countHall != null && countHall > 0) {
                sb.append(countHall + "厅");
            }
            String directionCfgUuid = bean.getDirectionCfgUuid();
            if (!TextUtils.isEmpty(directionCfgUuid)) {
                sb.append(" " + PropertyDirectionEnum.getLabel(directionCfgUuid));
            }

        }


        return sb.toString();
    }

    /**
     * Joins area, floor and year with separators, for example a square of 89.50, a floor label F,
     * 18 total floors and a completion year of 2010 give 89.5平 | F(共18层) | 2010年.
     */
    public String getSquareYearStr(int position) {
        PubPropertyListItemDTO bean = mDataList.get(position);
        StringBuilder sb = new StringBuilder();
        if (bean != null) {
            BigDecimal square = bean.getSquare();
            // A square below 1, such as 0.8, has a longValue of 0 and is left out; when it is left
            // out and a floor level is present, the text starts with the separator.
            if (square != null && square.longValue() > 0) {
                sb.append(square.stripTrailingZeros().toPlainString() + "平");
            }
            String floorLevel = bean.getFloorLevel();
            if (!TextUtils.isEmpty(floorLevel)) {
                sb.append(" | " + FloorLevelEnum.getLabel(floorLevel));
                Integer totalFloor = bean.getTotalFloor();
                // The total floor count is shown only together with a floor level and only when it
                // is positive.
                if (totalFloor != null && totalFloor > 0) {
                    sb.append("(共" + totalFloor + "层)");
                }
            }
            String completeYear = bean.getCompleteYear();
            if (!TextUtils.isEmpty(completeYear)) {
                sb.append(" | " + completeYear + "年");
            }
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        // Counts every item, header rows included, so header rows take up positions in the same
        // index space that flagPosition and the click handler use.
        return mDataList.size();
    }
}
