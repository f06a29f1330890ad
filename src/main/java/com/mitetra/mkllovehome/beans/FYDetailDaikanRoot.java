/*
 * Groups one property's viewing data: the list of viewing records, held in the field named date,
 * plus a monthly and an all-time summary.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.List;

public class FYDetailDaikanRoot implements Serializable {

    /**
     * 带看列表
     */
    public List<FYDetailDaikanListItem> date;

    /**
     * 月度统计
     */
    public FYDetailDaikanMonthData monthData;

    /**
     * 全部统计
     */
    public FYDetailDaikanAllData allData;

}
