/*
 * Wrapper that carries a single CommunityFilterInfo under the property info.
 */
package com.mitetra.mkllovehome.module.filter.bean;

public class CommunityFilterData{

    private CommunityFilterInfo info;

    public CommunityFilterInfo getInfo() {
        return info;
    }

    public void setInfo(CommunityFilterInfo info) {
        this.info = info;
    }
}
