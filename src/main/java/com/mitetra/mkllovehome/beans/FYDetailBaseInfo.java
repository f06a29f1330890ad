package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Plain detail record. Price fields use mixed types: sellPrice and rentPrice are long,
 * sellUnitPrice and governmentSellUnitPrice are BigDecimal, governmentSellPrice is a nullable
 * Integer, sellBasePrice is int, and rentBasePrice and rentUnitPrice are strings. elevatorFlag is
 * a Boolean that may be null, while fangbenbeijian and onlyHouse default to false. lat and lng are
 * strings and must be parsed before numeric use.
 */
public class FYDetailBaseInfo implements Serializable{

    /**
     * 标题
     */
    public String publicTitle;

    /**
     * 小区ID
     */
    public long estateId;

    /**
     * 小区名
     */
    public String estateName;

    /**
     * 房源编号
     */
    public String propertyNo;

    /**  特点标签 */
    public List<String> propertyTagStrList;

    /** 图片*/
    public String photoUrl;

    /** 售价*/
    public long sellPrice;

    /** 单价 */
    public BigDecimal sellUnitPrice;

    /** 总面积*/
    public BigDecimal square;

    /** 几房*/
    public int countRoom;

    /** 几厅*/
    public int countHall;

    /** 几卫*/
    public int countBathroom;

    /** 几厨*/
    public int countKitchen;

    /** 几阳台*/
    public int countBalcony;

    /** 总层数*/
    public int totalFloor;

    /**  竣工年份*/
    public String completeYear;

    /** 楼层信息*/
    public String floorLevel;

    /** 朝向*/
    public String direction;

    /** 朝向码表uuid*/
    public String directionCfgUuid;

    /** 装修*/
    public String decoration;

    /** 装修码表uuid*/
    public String decorationCfgUuid;

    /** 是否有电梯*/
    public Boolean elevatorFlag;

    /** 房源核验地址*/
    public String propertyHeyanUrl;

    /** 期望价格*/
    public long expectedPrice;

    /** 交易状态*/
    public String tradeStatus;

    /** 交易状态码表uuid*/
    public String tradeStatusCfgUuid;

    /** 使用类型*/
    public String usageType;

    /** 使用类型uuid*/
    public String usageTypeCfgUuid;

    /** 二级使用类型*/
    public String usageTypeSec;

    /** 二级使用类型uuid*/
    public String usageTypeSecCfgUuid;

    /** 购买时间*/
    public String buyTime;

    /** 购买时间uuid*/
    public String buyTimeTypeCfgUuid;

    /** 纬度*/
    public String lat;

    /** 经度*/
    public String lng;

    /** 挂牌时间*/
    public long listingTime;

    /** 是否房本备件*/
    public boolean fangbenbeijian;

    /** 展示上架时间*/
    public String showShelfTime;

    /** 是否唯一住房*/
    public boolean onlyHouse;

    /** 城市名称*/
    public String city;

    /** 城区名称*/
    public String districtName;

    /** 区域名称*/
    public String areaName;

    /** 出租底价*/
    public String rentBasePrice;

    /** 出租单价*/
    public String rentUnitPrice;

    /** 政府估价 */
    public Integer  governmentSellPrice;

    /** 政府估价单价 */
    public BigDecimal governmentSellUnitPrice;

    /** 房源核验码 */
    public String propertyHeyanCode;

    /** 套内面积 */
    public String internalSquare;

    /** 出售底价 */
    public int sellBasePrice;

    /** 出租价格 */
    public long rentPrice;
}
