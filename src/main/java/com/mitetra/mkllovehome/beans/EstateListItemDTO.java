/*
 * Holds one row of an estate list: identity and names, district and area, photo, full address,
 * rent and sale counts, and on-sale count and average price. It is a serializable record with
 * public fields and no logic.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

/**
 * The boxed Integer, Long and Boolean fields can be null to mark a missing value, while cnt and
 * avgPrice fall back to 0.
 */
public class EstateListItemDTO implements Serializable {

    /**
     * 出租房源数
     */
	public Integer rentPropertyCount;

	/**
     * 出售房源数
     */
	public Integer sellPropertyCount;

	/**
     * 小区id
     */
    public Long id;

    /**
    * 小区编码
     */
    public String estateUuid;

    /**
    * 小区名称
     */
    public String estateName;

    /**
    * 小区别名
     */
    public String alias;

    /**
    * 小区等级
     */
    public String estateLevel;

    /**
    * 是否有地铁
     */
    public Boolean hasDitie;

    /**
    * 竣工年份
     */
    public String completeYears;

    /**
    * 城区编码
     */
    public String districtUuid;

    /**
    * 城区名
     */
    public String districtName;

    /**
    * 区域编码
     */
    public String areaUuid;

    /**
    * 区域名
     */
    public String areaName;

    /**
    * 小区照片
     */
    public String photoUrl;

    /**
    * 小区完整地址
     */
    public String fullAddress;

    /**
    * 在售房源数
     */
    public int cnt;

    /**
    * 在售平均单价
     */
    public double avgPrice;
}
