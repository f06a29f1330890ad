package com.mitetra.mkllovehome.beans;

import android.text.TextUtils;

import java.util.List;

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

    /** The index of the row holding listing propertyNo, or -1. */
    public static int indexOfProperty(List<CollectErshouFangData> rows, String propertyNo) {
        for (int i = 0; i < rows.size(); i++) {
            CollectErshouFangData data = rows.get(i);
            if (data != null && data.collectDetail != null && TextUtils.equals(data.collectDetail.getPropertyNo(), propertyNo)) {
                return i;
            }
        }
        return -1;
    }
}
