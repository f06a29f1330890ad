package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.type.FilterInfoType;

/**
 * A district of the city filter dictionary, {"districtName": "...", "areaList": [{"areaName":
 * "..."}]}. In the cascade filter it is the second column (search key districtName) and its
 * areas the third (search key areaName; several picked areas are joined with commas).
 */
public class CityDistrictInfo extends BaseFilterConverterBean<String> implements Serializable {
    public String districtName;
    public List<AreaInfo> areaList;

    @Override
    public String getShowName() {
        return districtName;
    }

    @Override
    public String getSectionType() {
        return FilterInfoType.DISTRICT;
    }

    /**
     * The list itself, not a copy: the filter views put their "不限" row into it.
     */
    @Override
    public List getNextItems() {
        return areaList;
    }

    @Override
    public HashMap<String, String> getSearchHash() {
        HashMap<String, String> map = new HashMap<>();
        map.put("districtName", districtName);
        return map;
    }

    @Override
    public String uniquelyIdentify() {
        return "districtName";
    }

    @Override
    public String uniquelyIdentifyValue() {
        return districtName;
    }

    public static class AreaInfo extends BaseFilterConverterBean<String> implements Serializable {
        public String areaName;

        @Override
        public String getShowName() {
            return areaName;
        }

        @Override
        public String getSectionType() {
            return FilterInfoType.DISTRICT_TOWN;
        }

        @Override
        public HashMap<String, String> getSearchHash() {
            HashMap<String, String> map = new HashMap<>();
            map.put("areaName", areaName);
            return map;
        }

        @Override
        public String uniquelyIdentify() {
            return "areaName";
        }

        @Override
        public String uniquelyIdentifyValue() {
            return areaName;
        }
    }
}
