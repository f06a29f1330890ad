/*
 * A menu node labelled "附近" with a fixed NEAR_BY section type, which
 * FilterInfoType.JudgeTypeUtils.isNearBy recognises. Its children are the given items, and its
 * search hash is the inherited map, which starts empty.
 */
package me.sytebex.filterview.bean;

import java.util.List;

import me.sytebex.filterview.type.FilterInfoType;

public class NearByListInfoBean extends BaseFilterConverterBean {

    private String name = "附近";
    private List<BaseFilterConverterBean> items;

    public NearByListInfoBean(List<BaseFilterConverterBean> items) {
        this.items = items;
    }

    @Override
    public String getShowName() {
        return this.name;
    }


    @Override
    public List getNextItems() {
        return items;
    }

    @Override
    public String getSectionType() {
        return FilterInfoType.NEAR_BY;
    }
}
