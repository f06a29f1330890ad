package com.mitetra.mkllovehome.beans;

/**
 * Same shape as CollectErshouFangData, with a new-home listing as collectDetail.
 */
public class CollectNewFangListData {
    public long createTime;
    public long updateTime;
    public NewPropertyListItemDTO collectDetail;
    public String collectId;
    public String collectTime;
    public int collectType;
    public boolean isEmptyData;
}
