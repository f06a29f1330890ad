/*
 * Shows estate search results, rendering each estate name and alias with every occurrence of the
 * current keyword wrapped in a colored font tag and parsed with Html.fromHtml. setDataList
 * supplies both the rows and the keyword, and the keyword stays null until it is first called. The
 * static addChild does the highlighting recursively, and a row tap passes the estate to the
 * caller's listener.
 */
package com.mitetra.mkllovehome.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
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

public class HomeSearchEstateResultAdapter extends RecyclerView.Adapter<HomeSearchEstateResultAdapter.Holder> {

    /**
     * Set only through setDataList and used by every bind to highlight matches.
     */
    private String keyword;
    public Context context;
    public List<EstateListItemDTO> mDataList;
    public OnClickListener onClickListener;
    public HomeSearchEstateResultAdapter(Context context, List<EstateListItemDTO> mDataList, OnClickListener onClickListener){
        super();
        this.context = context;
        this.mDataList = mDataList;
        this.onClickListener = onClickListener;
    }

    public void setDataList(List<EstateListItemDTO> mData,String keyword) {
        this.mDataList = mData;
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
    public void onBindViewHolder(@NonNull Holder holder, final  int position) {
        final EstateListItemDTO estateInfo = mDataList.get(position);

        //搜索结果 关键字高亮
        StringBuffer stringBuffer = new StringBuffer();
        // addChild removes entries from the list it is given, so a new mutable ArrayList is built
        // for each call; the fixed-size list from Arrays.asList would not allow removal.
        StringBuffer resultString = addChild(estateInfo.estateName, new ArrayList<String>(Arrays.asList(keyword)), stringBuffer);
        holder.estateNameText.setText(Html.fromHtml(resultString.toString()));
        if (!TextUtils.isEmpty(estateInfo.alias)) {
            stringBuffer = new StringBuffer();
            // The alias is highlighted inside its parentheses; an empty alias clears the text left
            // from a recycled row.
            resultString = addChild("(" + estateInfo.alias + ")", new ArrayList<String>(Arrays.asList(keyword)), stringBuffer);
            holder.aliasNameText.setText(Html.fromHtml(resultString.toString()));
        } else {
            holder.aliasNameText.setText("");
        }
        holder.districtNameText.setText(estateInfo.districtName);
        holder.areaNameText.setText("-" + estateInfo.areaName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // There is no null check on the listener, so one must be passed to the constructor.
               onClickListener.onClick(estateInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Appends parent to resStr with the earliest keyword match wrapped in a font tag, then
     * recurses on the text after that match. For parent "ABCAB" and keyword "AB", the match at 0
     * appends the tagged AB. The rest "CAB" then appends C and a tagged AB, and the empty
     * remainder finds nothing and removes the keyword. Keywords absent from the remaining text are
     * removed from children for the deeper calls.
     */
    public static StringBuffer addChild(String parent, List<String> children, StringBuffer resStr) {
        int preIndex = parent.length();
        String preS = "";
        // Walking backwards lets remove(i) run without shifting the indexes still to be visited.
        for (int i = children.size() - 1; i >= 0; i--) {
            String hStr = children.get(i);

            int curIndex = parent.indexOf(hStr);
            // an empty keyword matches everywhere and would never shorten the remaining text
            if (curIndex == -1 || hStr.isEmpty()) {
                try {
                    children.remove(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (curIndex < preIndex) {
                preIndex = curIndex;
                preS = hStr;
            }
        }

        // No keyword left matches, so the remaining text is appended unchanged and recursion
        // stops.
        if (preIndex == parent.length()) {
            resStr.append((parent));
        } else {
            resStr.append(parent.substring(0, preIndex)); //第一个
            resStr.append("<font color='#5D009B'>"  + parent.substring(preIndex, preIndex + preS.length()) + "</font>");

            addChild(parent.substring(preIndex + preS.length(), parent.length()), children, resStr);
        }

        return resStr;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; returns null when the chain ends
     * without one.
     */
    public static Activity getActivityByContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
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

    public interface  OnClickListener{
        void onClick(EstateListItemDTO estateListItemDTO);//点击事件
    }
}
