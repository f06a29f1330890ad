/*
 * Shows a horizontal list of house types supplied by the caller; the fragment does no loading of
 * its own.
 */
package com.mitetra.mkllovehome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.HouseTypeAdapter;
import com.mitetra.mkllovehome.beans.NewHouseBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 新房-户型列表
 */
public class HouseTypeFragment extends BaseFragment {
    HouseTypeAdapter houseTypeAdapter;
    RecyclerView recyclerView;
    //户型数据列表
    List<NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO> dataList = new ArrayList<>();

    /**
     * Keeps a reference to the caller's list, and the adapter is built on that same list.
     */
    public HouseTypeFragment(List<NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO> houseTypeList){
        this.dataList=houseTypeList;
    }

    /**
     * With no argument the list stays the empty one created at the field.
     */
    public HouseTypeFragment(){
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(context).inflate(R.layout.fragment_house_type, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        initView();
        return view;
    }


    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation, so house types scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        houseTypeAdapter = new HouseTypeAdapter(context, dataList);
        recyclerView.setAdapter(houseTypeAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
