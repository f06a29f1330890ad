/*
 * Shows a bottom filter panel holding a single district tab, built from the shared filter config,
 * and hands the chosen search parameters back to the caller. The constructor builds the whole
 * content view before onCreate sizes the window. Before the list reaches the filter view, each
 * nested level gets a not-clear entry at its top unless one of its items already has the not-clear
 * type. A search from the view dismisses the dialog and then passes its parameters to the
 * listener.
 */
package com.mitetra.mkllovehome.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.module.filter.FilterConfig;
import com.mitetra.mkllovehome.view.TwoListFilterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.bean.CityInfoBean;
import me.sytebex.filterview.bean.NotClearInfoBean;
import me.sytebex.filterview.interfaces.DispatchEventToRootAction;
import me.sytebex.filterview.type.FilterInfoType;

public class FilterDialog extends Dialog {

    private Activity mActivity;
    private OnAffirmListener onAffirmListener;

    public FilterDialog(Activity context,OnAffirmListener affirmListener) {
        super(context);
        mActivity = context;
        this.onAffirmListener = affirmListener;
        setOwnerActivity(context); // 设置记录
        Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.BOTTOM);  //底部对齐
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //设置dialog的宽高
        params.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void Builder() {
        View contentView = View.inflate(getContext(), R.layout.dialog_filter, null);
        List<CityInfoBean> cityInfoBeans = new ArrayList<>();
        List<BaseFilterConverterBean> list = new ArrayList<>();
        // When the config has no district list, the tab is still added, with an empty list.
        if (FilterConfig.getInstance().getNotNullCodeInfo(FilterConfig.getCommonFilterAttrs()).districtAndAreaList != null) {
            list.addAll(FilterConfig.getInstance().getNotNullCodeInfo(FilterConfig.getCommonFilterAttrs()).districtAndAreaList);
            addNotClearItem(list, true);
        }
        cityInfoBeans.add(new CityInfoBean("区域", "district",
                list, false));

        TwoListFilterView twoListFilterView = new TwoListFilterView(mActivity, cityInfoBeans);
        LinearLayout parent = contentView.findViewById(R.id.parent);
        parent.addView(twoListFilterView);
        twoListFilterView.setChildViewCallback(new DispatchEventToRootAction() {
            @Override
            public void onFilterSearch(String s, boolean b) {
                dismiss();
                // Parameters are read from the filter view after dismissal; the listener is
                // optional.
                HashMap<String, Object> params = twoListFilterView.getChildSearchParams();
                if (onAffirmListener != null){
                    onAffirmListener.onAffirm(params);
                }
            }

            @Override
            public void onTabStateUpdate(String s, int i, boolean b) {

            }
        });
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    /**
     * Walks the tree depth first: each child list is processed before its parent loop finishes,
     * and any list below the top level with no not-clear item gets a NotClearInfoBean at index 0.
     * For example, top [A, B] with A's children [a1, a2] turns A's children into [not-clear, a1,
     * a2], while [A, B] itself is left alone.
     */
    private void addNotClearItem(List<BaseFilterConverterBean> srcList, boolean isFirstList) {
        // A null child list ends that branch.
        if (srcList == null) {
            return;
        }
        boolean isLeaf = true;
        for (BaseFilterConverterBean item : srcList) {
            if (FilterInfoType.JudgeTypeUtils.isNotClear(item.getSectionType())) {
                isLeaf = false;
            }
            addNotClearItem(item.getNextItems(), false);
        }
        if (isLeaf && !isFirstList) {
            srcList.add(0, new NotClearInfoBean());
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Receives the filter view's search parameters once the user confirms a search.
     */
    public interface OnAffirmListener {
         void onAffirm(HashMap<String,Object> childParams);
    }
}
