/*
 * Shows estate search suggestions as the estate name, the alias in parentheses, the district and
 * the area. setDataList swaps the list and the keyword together and rebinds every row, so the
 * highlighting always matches the current results. highlight turns each name into a CharSequence
 * through HomeSearchEstateResultAdapter.addChild and Html.fromHtml. The click listener hands the
 * chosen estate back through the hosting Activity's result.
 */
package com.mitetra.mkllovehome.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.EstateListItemDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 小区搜索联想结果，名称和别名中的关键字高亮。点击一项时把小区名(keyword)和小区id(estateId)
 * 作为结果返回给打开搜索页的列表页，并关闭搜索页。
 */
public class FYEstateListSearchResultAdapter extends RecyclerView.Adapter<FYEstateListSearchResultAdapter.Holder> {

    private Context context;
    private List<EstateListItemDTO> mDataList;
    /**
     * Null until setDataList is first called, so rows bound from the constructor's list show
     * unhighlighted names.
     */
    private String keyword;

    public FYEstateListSearchResultAdapter(Context context, List<EstateListItemDTO> dataList) {
        this.context = context;
        this.mDataList = dataList;
    }

    /**
     * A null keyword shows the names without highlighting.
     */
    public void setDataList(List<EstateListItemDTO> dataList, String keyword) {
        this.mDataList = dataList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.estate_search_result_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final EstateListItemDTO estateInfo = mDataList.get(position);

        holder.estateNameText.setText(highlight(estateInfo.estateName));
        if (!TextUtils.isEmpty(estateInfo.alias)) {
            holder.aliasNameText.setText(highlight("(" + estateInfo.alias + ")"));
        } else {
            // Cleared explicitly because the holder may be reused from a row that had an alias.
            holder.aliasNameText.setText("");
        }
        holder.districtNameText.setText(estateInfo.districtName);
        // The leading "-" makes the district and area views read as one "district-area" label.
        holder.areaNameText.setText("-" + estateInfo.areaName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context may not resolve to an Activity, and then the click does nothing and
                // the search page stays open.
                Activity activity = HomeSearchEstateResultAdapter.getActivityByContext(context);
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent();
                // Reads from the estateInfo captured in this bind, so a recycled row returns the
                // estate it currently shows.
                intent.putExtra("keyword", estateInfo.estateName);
                intent.putExtra("estateId", estateInfo.id);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        // With no keyword the text is returned as it is and is never parsed as HTML.
        if (TextUtils.isEmpty(keyword)) {
            return text;
        }
        // The keyword goes in as a one-element list with a fresh buffer, and Html.fromHtml parses
        // the returned buffer's text into styled spans.
        StringBuffer result = HomeSearchEstateResultAdapter.addChild(text,
                new ArrayList<String>(Arrays.asList(keyword)), new StringBuffer());
        return Html.fromHtml(result.toString());
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView estateNameText;
        TextView aliasNameText;
        TextView districtNameText;
        TextView areaNameText;

        public Holder(View view) {
            super(view);
            estateNameText = view.findViewById(R.id.tv_estate_name);
            aliasNameText = view.findViewById(R.id.tv_alias_name);
            districtNameText = view.findViewById(R.id.tv_district_name);
            areaNameText = view.findViewById(R.id.tv_area_name);
        }
    }
}
