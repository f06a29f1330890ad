/*
 * One new-home listing held as public fields. It is the element type of NewPropertyListData pages
 * and the detail type of PreviewNewFangData.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.List;

public class NewPropertyListItemDTO implements Serializable {

    public int id;
    public long openDate;
    public String xinfangNo;
    public String estateName;
    public String area;
    public String district;
    public String address;
    public boolean deleteFlag;
    public String promotionName;
    public String photoUrl;//图片地址
    /**
     * The build-area bounds are strings, while minConstructionArea and maxConstructionArea below
     * are doubles. The class keeps both pairs and converts neither.
     */
    public String maxBuildArea;
    public String minBuildArea;
    public boolean hotFlag;
    public String newHouseEstateUuid;
    public List<String> houseUseAge;
    public List<String> featureList;//特性
    public String liveStatusCode;
    public String saleTypeCode;
    public String buildingTypeCode;
    public String decorationStatusCode;
    public boolean valid;
    public boolean shangjiaFlag;

    public String city;
    /**
     * lat and lng are doubles here, unlike the string coordinates in LocalCityInfo and
     * MapFindHouseItem.
     */
    public double lat;
    public double lng;
    public String saleStatusCode;
    public double minConstructionArea;
    public double maxConstructionArea;
    public double minAveragePrice;
    public int minTotalPrice;
    public List<Integer> houseTypeList;
}
