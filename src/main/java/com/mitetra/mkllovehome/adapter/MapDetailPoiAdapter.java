/*
 * Lists points of interest from the Baidu map search, each row showing the place name and its
 * distance, and highlights one chosen row. The highlight index is shared state: selectItem sets it
 * from outside and rebinds every row, while a tap sets it from inside and reports the row to the
 * listener registered through setItemClick. Binding paints the row at that index with the light
 * highlight colour and every other row white.
 */
package com.mitetra.mkllovehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.mitetra.mkllovehome.R;

import java.util.List;

public class MapDetailPoiAdapter extends RecyclerView.Adapter<MapDetailPoiAdapter.Holder> {
    private Context context;
    private List<PoiInfo> mDataList;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted until a
     * selection is made.
     */
    private int clickPosition=-1;

    public MapDetailPoiAdapter(Context context, List<PoiInfo> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    public void setDataList(List<PoiInfo> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.map_detail_poi_item, parent, false);
        return new Holder(inflate);
    }

    public void selectItem(int position){
        clickPosition=position;
        // Rebinding every row is what clears the highlight from the previously selected row.
        notifyDataSetChanged();
    };

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        PoiInfo poiInfo = mDataList.get(position);
        holder.addressNameText.setText(poiInfo.getName());
        // The distance is shown as given with an m suffix, so 350 becomes 350m.
        holder.distanceText.setText((poiInfo.getDistance()+"m"));

        if (position==clickPosition){
            holder.rlView.setBackgroundColor(context.getResources().getColor(R.color.color_f3f5fb));
        }else{
            holder.rlView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this row is repainted here; other rows pick up the new index when they are
                // next bound, for example after selectItem. The listener is called directly, so
                // setItemClick must have been called before any row is tapped.
                holder.rlView.setBackgroundColor(context.getResources().getColor(R.color.color_f3f5fb));
                clickPosition=position;
                listener.onItemClick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView addressNameText,distanceText;
        View rlView;

        public Holder(View itemView) {
            super(itemView);
            addressNameText = itemView.findViewById(R.id.tv_address_name);
            distanceText = itemView.findViewById(R.id.tv_distance);
            rlView = itemView.findViewById(R.id.rl_contain);
        }
    }

    public void setItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View data, int position);
    }

    private OnItemClickListener listener;
}
