/*
 * Fragment that shows a vertical list of SchoolInfoBean rows, or an empty-state layout when it is
 * given no list. createView inflates the layout, binds both views and calls initView, which
 * attaches a LinearLayoutManager and an adapter built over the shared dataList. setDataList then
 * refills dataList, hands the rows to the adapter and swaps visibility between the list and the
 * empty view.
 */
package com.mitetra.mkllovehome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.FYErHandlerPoiAdapter;
import com.mitetra.mkllovehome.beans.SchoolInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SimplePoiResultFragment extends BaseFragment {
    FYErHandlerPoiAdapter fyErHandlerPoiAdapter;
    /**
     * Owned by the fragment and never reassigned: the adapter is built over it, and setDataList
     * replaces its contents rather than the reference.
     */
    List<SchoolInfoBean> dataList = new ArrayList<>();

    RecyclerView recyclerView;
    LinearLayout linEmpty;

    public static SimplePoiResultFragment getInstance() {
        return new SimplePoiResultFragment();
    }

    {
        fyErHandlerPoiAdapter = new FYErHandlerPoiAdapter(context, dataList);

    }

    public SimplePoiResultFragment() {

    }

    /**
     * 显示列表数据
     * @param pPoiList 列表数据，为 null 时显示空页面
     */
    public void setDataList(List<SchoolInfoBean> pPoiList) {
        // A call made before createView has bound the views is dropped, not queued, so the data
        // must be set again once the view exists.
        if(linEmpty==null||recyclerView==null){
            return;
        }

        // An empty but non-null list still takes this branch and shows the empty list rather than
        // the empty layout.
        if(pPoiList!=null) {
            dataList.clear();
            dataList.addAll(pPoiList);
            fyErHandlerPoiAdapter.setDataList(pPoiList);
            fyErHandlerPoiAdapter.notifyDataSetChanged();

            linEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }else {
            recyclerView.setVisibility(View.GONE);
            linEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ershou_poi_list, container, false);
        recyclerView = view.findViewById(R.id.rv_poi_result);
        linEmpty = view.findViewById(R.id.lin_empty);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        initView();
        return view;
    }

    public void initView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // This replaces the adapter made in the instance initializer, so the one attached to the
        // RecyclerView here is the one setDataList updates.
        fyErHandlerPoiAdapter = new FYErHandlerPoiAdapter(context, dataList);
        recyclerView.setAdapter(fyErHandlerPoiAdapter);
    }
}
