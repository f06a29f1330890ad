/*
 * Monthly viewing summary with the same two fields as FYDetailDaikanAllData, except that
 * lastDaikanDate here is private.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class FYDetailDaikanMonthData implements Serializable {

    /**
     * 带看总数
     */
    public int daikanCount;

    /**
     * 最后带看时间
     */
    private String lastDaikanDate;
}
