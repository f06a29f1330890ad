/*
 * Same shape as PreviewErshouFangData, except that the detail is a NewPropertyListItemDTO listing.
 */
package com.mitetra.mkllovehome.beans;

public class PreviewNewFangData {
    public long createTime;
    public long updateTime;
    public NewPropertyListItemDTO previewDetail;
    public String previewId;
    public String previewTime;
    public int previewType;
    public boolean isEmptyData;
}
