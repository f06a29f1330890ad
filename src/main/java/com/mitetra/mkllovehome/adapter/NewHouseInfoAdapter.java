/*
 * Shows property details grouped into modules: each row has a module title and, below it, one key
 * and value line per item of that module. The item lines are built during binding inside the
 * holder's LinearLayout rather than as separate RecyclerView rows, so a module with many items
 * becomes one tall row.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.NewHouseInfoBean;

import java.util.List;

public class NewHouseInfoAdapter extends RecyclerView.Adapter<NewHouseInfoAdapter.Holder> {
    private Context context;

    /**
     * Set only in the constructor; there is no setter, so showing a different list needs a new
     * adapter.
     */
    private List<NewHouseInfoBean.DataDTO> mDataList;

    public NewHouseInfoAdapter(Context context, List<NewHouseInfoBean.DataDTO> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_new_house_info, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        NewHouseInfoBean.DataDTO data = mDataList.get(position);
        holder.tvTitle.setText(data.getModuleName());

        List<NewHouseInfoBean.DataDTO.ItemsDTO> items = data.getItems();
        // Holders are reused for other modules, so the old key and value lines must be removed
        // first or they would pile up under the new ones.
        holder.linList.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Each line is inflated without a parent and gets its layout parameters when it is
            // added to linList.
            View viewChild = LayoutInflater.from(this.context).inflate(R.layout.view_new_house_info, null);
            NewHouseInfoBean.DataDTO.ItemsDTO item = items.get(i);
            TextView tvKey = viewChild.findViewById(R.id.tv_key);
            TextView tvValue = viewChild.findViewById(R.id.tv_value);
            tvKey.setText(item.getText());
            tvValue.setText(item.getValue());
            holder.linList.addView(viewChild);
        }

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout linList;

        public Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title);
            linList = itemView.findViewById(R.id.lin_list);
        }
    }
}
