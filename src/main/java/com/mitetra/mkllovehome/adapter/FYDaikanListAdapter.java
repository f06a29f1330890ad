/*
 * Binds viewing records to item_fy_daikan rows. Each row shows the agent, department, time and a
 * masked client number. Its avatar opens the agent's page, chat starts a login-gated chat, and
 * call looks up a phone number. setDataList supplies the rows and redraws them all, while the
 * protect flag and listing detail are fixed at construction and shared by every row.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.beans.FYDetailBaseInfo;
import com.mitetra.mkllovehome.beans.FYDetailDaikanListItem;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.util.FYJumpUtils;
import com.mitetra.mkllovehome.util.ReportUtils;

import java.util.List;

/**
 * 二手房详情的带看记录：带看经纪人、部门、带看时间和打码的客户手机号；
 * 房源受保护（isProtectedFlag）时不显示微聊和电话按钮。
 */
public class FYDaikanListAdapter extends RecyclerView.Adapter<FYDaikanListAdapter.Holder> {

    private Context context;
    private boolean isProtectedFlag;
    private FYDetailBaseInfo propertyDetail;
    /**
     * This is null until setDataList runs, and getItemCount then reports 0, so no bind reads it.
     */
    private List<FYDetailDaikanListItem> mDataList;

    public FYDaikanListAdapter(Context context, boolean isProtectedFlag, FYDetailBaseInfo propertyDetail) {
        this.context = context;
        this.isProtectedFlag = isProtectedFlag;
        this.propertyDetail = propertyDetail;
    }

    /**
     * Keeps the caller's list by reference and redraws every row. Passing null empties the
     * adapter.
     */
    public void setDataList(List<FYDetailDaikanListItem> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fy_daikan, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The final item is captured by the click listeners below, and each rebind replaces them
        // with ones for the new record.
        final FYDetailDaikanListItem item = mDataList.get(position);
        holder.nameText.setText(item.inspectOwnerUserName);
        // A missing department becomes an empty string so a recycled row shows no stale text.
        holder.deptText.setText(TextUtils.isEmpty(item.inspectOwnerDeptName) ? "" : item.inspectOwnerDeptName);
        // The viewing start time wins, and createTime is used only when it is empty.
        String time = !TextUtils.isEmpty(item.inspectStartTime) ? item.inspectStartTime : item.createTime;
        holder.timeText.setText(TextUtils.isEmpty(time) ? "" : time);
        String phone = maskPhone(item.phone);
        // The prefix appears only with a number, so a row without one shows empty text.
        holder.phoneText.setText(TextUtils.isEmpty(phone) ? "" : "带看客户 " + phone);

        // Clearing the Glide target first stops an earlier load for a recycled row from
        // overwriting the default avatar.
        if (TextUtils.isEmpty(item.headPortait)) {
            Glide.with(context).clear(holder.avatarImage);
            holder.avatarImage.setImageResource(R.mipmap.icon_default_avatar);
        } else {
            Glide.with(context).load(item.headPortait).placeholder(R.mipmap.icon_default_avatar).circleCrop().into(holder.avatarImage);
        }
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends the agent's user code to the H5 profile base URL.
                CommonWebViewActivity.start(context, URLConstant.H5_USER_INFO + item.inspectOwnerUserCode);
            }
        });

        // One flag drives both buttons. Their listeners are set either way, but a GONE view takes
        // no taps.
        int visibility = isProtectedFlag ? View.GONE : View.VISIBLE;
        holder.chatImage.setVisibility(visibility);
        holder.callImage.setVisibility(visibility);
        holder.chatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportClick(context, "房源详情", "带看记录经纪人微聊", item.inspectOwnerUserCode, 1, 5);
                // The click is reported before the login check, so it is counted even when login
                // is then requested.
                if (UserLoginManager.getInstance().checkUserAndLogin(context)) {
                    FYJumpUtils.getWorkUserName(item.inspectOwnerUserCode, context, "secondhand", propertyDetail, "");
                }
            }
        });
        holder.callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportClick(context, "房源详情", "带看记录经纪人电话", item.inspectOwnerUserCode, 1, 5);
                FYJumpUtils.getPhoneNumber(context, item.inspectOwnerUserCode, "");
            }
        });
    }

    /**
     * 13812345678 gives "138****5678". Numbers shorter than 7 digits are shown as they are.
     */
    private String maskPhone(String phone) {
        // A null phone is returned as null, and the caller turns it into empty row text.
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        // Keeps the first 3 and last 4 characters around exactly four stars, so 8-digit "12345678"
        // gives "123****5678" and 7-digit "1234567" gives "123****4567".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Views are looked up once per holder, so each bind only sets content.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView deptText;
        TextView timeText;
        TextView phoneText;
        ImageView chatImage;
        ImageView callImage;

        public Holder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_daikan_avatar);
            nameText = itemView.findViewById(R.id.tv_daikan_name);
            deptText = itemView.findViewById(R.id.tv_daikan_dept);
            timeText = itemView.findViewById(R.id.tv_daikan_time);
            phoneText = itemView.findViewById(R.id.tv_daikan_phone);
            chatImage = itemView.findViewById(R.id.iv_daikan_chat);
            callImage = itemView.findViewById(R.id.iv_daikan_call);
        }
    }
}
