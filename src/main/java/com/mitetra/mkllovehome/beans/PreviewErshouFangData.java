/*
 * A stored preview entry with a PubPropertyListItemDTO detail, times, identifiers, type and an
 * empty-data flag.
 */
package com.mitetra.mkllovehome.beans;

public class PreviewErshouFangData {
    public long createTime;
    public long updateTime;
    public PubPropertyListItemDTO previewDetail;
    public String previewId;
    public String previewTime;
    public int previewType;
    public boolean isEmptyData;
}
