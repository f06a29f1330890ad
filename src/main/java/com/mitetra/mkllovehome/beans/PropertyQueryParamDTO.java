/*
 * Request body for a property list query, covering sorting, location and keyword criteria, filter
 * ranges and flags, then paging. Filter fields are boxed types or lists, so they can stay null
 * when a filter is unused.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.List;

public class PropertyQueryParamDTO implements Serializable {
    /**
     * Fixed so that the serialized form stays compatible when the class is recompiled with
     * compatible changes.
     */
    private static final long serialVersionUID = -8139782530154547982L;
    private static final int DEFAULT_PAGE_SIZE = 10; // 默认pageSize
    public String sortFieldAppEnum; //排序字段
    public String sortTypeAppEnum; //排序方式
    public String districtName; //区域
    public String areaName;//商圈
    public List<String> areaNames;//商圈
    public String keyword; //关键字搜索
    public List<String> propertyNos;
    public Long cityId;
    public String ditieLine;
    public List<String> ditieStationList;
    public Long estateId;
    public Boolean onlyHouse;
    public String propertyQueryTypeEnum;
    public String querySourceType;

    //筛选
    public List<String> propertyTagList;
    public List<String> usageTypeCfgUuidList;
    /**
     * Each From and To pair bounds one range. Nothing here checks that From does not exceed To.
     */
    public Integer rentPriceFrom;//租赁价格
    public Integer rentPriceTo;
    public Integer sellPriceFrom;//售价
    public Integer sellPriceTo;
    public Integer squareFrom;//平米数
    public Integer squareTo;
    public String surveyStatus;
    public List<Integer> roomNumList;//房间数量
    /**
     * Kept apart from roomNumList, and this class does not combine the two.
     */
    public Integer roomNumPlus;
    public List<String> directionCfgUuidList;
    public List<String> decorationCfgUuidList;
    public List<String> entrustTypeList;
    public String completeYear;
    public Boolean hasKey;
    public Boolean hasManwu;
    public Boolean hasManer;
    public Boolean elevatorFlag;
    public Boolean hasDitie;
    public Boolean hasVideo;
    public String floorRangeAppEnum;
    //分页
    public Integer pageNo = 1; // 第几页
    public Integer pageSize = DEFAULT_PAGE_SIZE; // 每页大小

}
