/*
 * All-time viewing summary for a property: the total viewing count and the last viewing date, kept
 * as a string.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class FYDetailDaikanAllData implements Serializable {

    /**
     * 带看总数
     */
    public int daikanCount;

    /**
     * 最后带看时间
     */
    public String lastDaikanDate;
}
