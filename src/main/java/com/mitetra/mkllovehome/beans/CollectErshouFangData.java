package com.mitetra.mkllovehome.beans;

/**
 * One row of the collect list for second-hand and rent listings. isEmptyData marks the local
 * placeholder row shown when the list is empty.
 */
public class CollectErshouFangData {
    public long createTime;
    public long updateTime;
    public PubPropertyListItemDTO collectDetail;
    public String collectId;
    public String collectTime;
    public int collectType;
    public boolean isEmptyData;
}
