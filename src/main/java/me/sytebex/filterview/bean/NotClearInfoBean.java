/*
 * An option labelled "不限" by default, renamed through setShowName, with section type NOT_CLEAR as
 * tested by JudgeTypeUtils.isNotClear. It returns a new empty search hash, so selecting it adds no
 * request parameters.
 */
package me.sytebex.filterview.bean;

import java.util.HashMap;

import me.sytebex.filterview.type.FilterInfoType;

public class NotClearInfoBean extends BaseFilterConverterBean {

    private String name="不限";

    @Override
    public String getShowName() {
        return this.name;
    }

    @Override
    public String getSectionType() {
        return FilterInfoType.NOT_CLEAR;
    }

    public void setShowName(String showName) {
        name = showName;
    }

    @Override
    public HashMap<String, Object> getSearchHash() {
        return new HashMap<>();
    }
}
