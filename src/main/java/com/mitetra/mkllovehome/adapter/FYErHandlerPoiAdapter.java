/*
 * Binds a list of SchoolInfoBean entries into rows that show a name, an info line and an optional
 * tag for the surrounding-facilities list. The list is kept by reference. Callers replace it
 * through setDataList, which rebinds every row, and a null list counts as empty. Each bind picks
 * the row's content from the item's type, and every branch sets the tag's visibility so a reused
 * holder never keeps a previous row's tag.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.SchoolInfoBean;

import java.util.List;

/**
 * 详情页周边配套列表：地图POI（type 0）显示距离，服务器给出的学校（type 1）显示学校类型和是否学位房
 */
public class FYErHandlerPoiAdapter extends RecyclerView.Adapter<FYErHandlerPoiAdapter.Holder> {

    private Context context;
    private List<SchoolInfoBean> mDataList;

    public FYErHandlerPoiAdapter(Context context, List<SchoolInfoBean> dataList) {
        this.context = context;
        this.mDataList = dataList;
    }

    public void setDataList(List<SchoolInfoBean> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fy_poi, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // position is always below getItemCount, so a null list is never indexed here.
        SchoolInfoBean bean = mDataList.get(position);
        holder.nameText.setText(bean.getName());
        // Only type 1 takes the school branch, and any other type value, not just 0, shows a
        // distance.
        if (bean.getType() == 1) {
            // An empty school type is written as "" so a recycled row's old text is cleared.
            holder.infoText.setText(TextUtils.isEmpty(bean.getSchoolType()) ? "" : bean.getSchoolType());
            if (!TextUtils.isEmpty(bean.getXueweiFlag())) {
                holder.tagText.setText(bean.getXueweiFlag());
                holder.tagText.setVisibility(View.VISIBLE);
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
        } else {
            holder.infoText.setText(getDistanceStr(bean.getDistance()));
            holder.tagText.setVisibility(View.GONE);
        }
    }

    /**
     * 152 gives "152m", 1234 gives "1.2km".
     */
    private String getDistanceStr(int distance) {
        // The boundary is inclusive: 999 gives "999m" and 1000 gives "1.0km".
        if (distance >= 1000) {
            return String.format("%.1fkm", distance / 1000f);
        }
        return distance + "m";
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView infoText;
        TextView tagText;

        public Holder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_poi_name);
            infoText = itemView.findViewById(R.id.tv_poi_info);
            tagText = itemView.findViewById(R.id.tv_poi_tag);
        }
    }
}
