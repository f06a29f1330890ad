/*
 * Shows a row of category tag buttons above a RecyclerView of PoiInfo results, with an empty-state
 * layout in place of the list when there is no data. The host MapPoiActivity is passed in through
 * getInstance, or taken from the hosting activity in createView. Tapping a tag asks that activity
 * to run poiSearch with the tag text, and tapping a row calls its selectMarker. setDataList and
 * MoveToPosition use the adapter, layout manager and views built in createView, so they must only
 * be called after it has run.
 */
package com.mitetra.mkllovehome.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.MapPoiActivity;
import com.mitetra.mkllovehome.adapter.MapDetailPoiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类的可选标签与POI结果列表fragment
 */

public class MapDetailPoiResultFragment extends BaseFragment {

    /**
     * Set only by getInstance; after the system re-creates the fragment this is null until
     * createView takes it from the hosting activity.
     */
    private  MapPoiActivity mapPoiActivity;
    private String title;

    //分类标签容器
    LinearLayout tagLayout;
    //搜索结果列表
    RecyclerView recyclerView;
    //结果为空时布局
    LinearLayout linEmpty;

    private LinearLayout.LayoutParams params;
    LinearLayoutManager manager;
    /**
     * Starts as an empty list so the adapter built in initView has data before the first
     * setDataList call replaces this reference.
     */
    List<PoiInfo> dataList = new ArrayList<>();


    MapDetailPoiAdapter mapDetailPoiAdapter;

    /**
     * Holds the text of the selected tag: the default tag of each group while the tags are built,
     * then the last tapped tag.
     */
    public String selectTag;

    /**
     * The title goes into the arguments Bundle as well as the field, so createView can still read
     * it when a re-created instance has lost its fields.
     */
    public static MapDetailPoiResultFragment getInstance(String title, MapPoiActivity mapPoiActivity){
        MapDetailPoiResultFragment fra = new MapDetailPoiResultFragment();
        fra.title = title;
        fra.mapPoiActivity = mapPoiActivity;
        Bundle args = new Bundle();
        args.putString("title", title);
        fra.setArguments(args);
        return fra;
    }

    /**
     * A non-null list, even an empty one, shows the list and highlights row 0. A null list only
     * swaps visibility, so the adapter keeps its previous rows.
     */
    public void setDataList(List<PoiInfo> list) {
        if (list != null){
            dataList = list;
            mapDetailPoiAdapter.setDataList(list);
            mapDetailPoiAdapter.notifyDataSetChanged();
            mapDetailPoiAdapter.selectItem(0);
            linEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.GONE);
            linEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_poi_list,container,false);
        tagLayout = view.findViewById(R.id.ll_tag_container);
        recyclerView = view.findViewById(R.id.rv_poi_result);
        linEmpty = view.findViewById(R.id.lin_empty);

        // Restores the title and activity when the fields were lost, for example after
        // re-creation.
        if (title == null && getArguments() != null) {
            title = getArguments().getString("title");
        }
        if (mapPoiActivity == null && getActivity() instanceof MapPoiActivity) {
            mapPoiActivity = (MapPoiActivity) getActivity();
        }

        // Must run after the findViewById calls, because initView uses tagLayout and recyclerView.
        initView();
        return view;
    }

    public void initView(){

        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Values are raw pixels: no top margin, 10 px right and bottom.
        params.setMargins(0, 10, 10, 0);

        // Called after params is built, because getTag applies params to each tag view.
        addTag(tagLayout);

        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        mapDetailPoiAdapter = new MapDetailPoiAdapter(context,dataList);
        recyclerView.setAdapter(mapDetailPoiAdapter);
        mapDetailPoiAdapter.setItemClick(new MapDetailPoiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row position is forwarded unchanged as the marker index.
                mapPoiActivity.selectMarker(position);
            }
        });

    }

    /**
     * Example: with items 3 to 8 visible and n = 5, the visible child at index 2 is found and its
     * top offset is scrolled away, so item 5 lands at the top.
     */
    public void MoveToPosition(int n) {
        //先从RecyclerView的LayoutManager中获取首末项的位置
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        //然后根据你想要的位置与首末项的关系来判断
        //如果你想要的位置小于或等于第一项的位置，则调用scrollToPosition()直接滑动
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //如果你想要的位置小于等于最后一项的位置则调用scrollBy(0,top)滑动Y轴
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            //如果都没有的话则调用scrollToPosition()
            recyclerView.scrollToPosition(n);
        }

        // Highlights the row whichever scroll branch ran.
        mapDetailPoiAdapter.selectItem(n);
    }

    /**
     * Only the six listed titles produce tags, and the first tag of each group starts selected.
     * Any other title, or null, leaves the container empty and selectTag null.
     */
    public void addTag(LinearLayout tagLayout){
        if("交通".equalsIgnoreCase(title)){
            tagLayout.addView(getTag("地铁",true));
            tagLayout.addView(getTag("公交",false));

        }else if("教育".equalsIgnoreCase(title)){
            tagLayout.addView(getTag("幼儿园",true));
            tagLayout.addView(getTag("小学",false));
            tagLayout.addView(getTag("中学",false));
            tagLayout.addView(getTag("大学",false));
        }else if("医疗".equalsIgnoreCase(title)){
            tagLayout.addView(getTag("医院",true));
            tagLayout.addView(getTag("药店",false));
        }else if("购物".equalsIgnoreCase(title)){
            tagLayout.addView(getTag("商场",true));
            tagLayout.addView(getTag("超市",false));
            tagLayout.addView(getTag("市场",false));
        }else if("生活".equalsIgnoreCase(title)){
            tagLayout.addView(getTag("银行",true));
            tagLayout.addView(getTag("ATM",false));
            tagLayout.addView(getTag("餐厅",false));
            tagLayout.addView(getTag("咖啡馆",false));
        }else if("娱乐".equalsIgnoreCase(title)){
            tagLayout.addView(getTag("公园",true));
            tagLayout.addView(getTag("影院",false));
            tagLayout.addView(getTag("健身房",false));
            tagLayout.addView(getTag("体育馆",false));
        }

    }

    private TextView getTag(final String tag,boolean isSelected){
        if(isSelected){selectTag = tag;}
        final TextView textView = new TextView(context);
        textView.setTextSize(12);
        textView.setBackgroundResource(R.drawable.map_poi_tag_text_selected);
        // The color state list changes the text color with the selected state set below.
        textView.setTextColor(getResources().getColorStateList(R.color.map_poi_tag_text_color));
        textView.setText(tag);
        textView.setSelected(isSelected);
        textView.setLayoutParams(params);
        textView.setPadding(48, 12, 48, 12);
        textView.setTag(tag);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselects every child first so that only one tag is selected at a time; this
                // casts every child to TextView.
                if(tagLayout!=null && tagLayout.getChildCount()>0){
                    for (int i = 0 ;i<tagLayout.getChildCount();i++){
                        ((TextView)tagLayout.getChildAt(i)).setSelected(false);
                    }
                }

                textView.setSelected(true);
                selectTag = textView.getText().toString();
                // Starts a new search in the activity with the tapped tag's text.
                mapPoiActivity.poiSearch(selectTag);
                Log.e("getTag", tag);
            }
        });
        return textView;
    }




}
