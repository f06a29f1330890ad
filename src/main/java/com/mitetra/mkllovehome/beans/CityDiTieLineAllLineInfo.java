package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.type.FilterInfoType;

/**
 * A metro line of the city filter dictionary, {"ditieLine": "1号线", "ditieStationList":
 * [{"stationName": "..."}]}. In the cascade filter it is the second column (search key
 * diTieLine) and its stations the third (search key stationName, joined with commas).
 */
public class CityDiTieLineAllLineInfo extends BaseFilterConverterBean<String> implements Serializable {
    public String ditieLine;
    public List<StationInfo> ditieStationList;

    @Override
    public String getShowName() {
        return ditieLine;
    }

    @Override
    public String getSectionType() {
        return FilterInfoType.SUBWAY_LINE;
    }

    /**
     * The list itself, not a copy: the filter views put their "不限" row into it.
     */
    @Override
    public List getNextItems() {
        return ditieStationList;
    }

    @Override
    public HashMap<String, String> getSearchHash() {
        HashMap<String, String> map = new HashMap<>();
        map.put("diTieLine", ditieLine);
        return map;
    }

    @Override
    public String uniquelyIdentify() {
        return "diTieLine";
    }

    @Override
    public String uniquelyIdentifyValue() {
        return ditieLine;
    }

    public static class StationInfo extends BaseFilterConverterBean<String> implements Serializable {
        public String stationName;

        @Override
        public String getShowName() {
            return stationName;
        }

        @Override
        public String getSectionType() {
            return FilterInfoType.SUBWAY_STOP;
        }

        @Override
        public HashMap<String, String> getSearchHash() {
            HashMap<String, String> map = new HashMap<>();
            map.put("stationName", stationName);
            return map;
        }

        @Override
        public String uniquelyIdentify() {
            return "stationName";
        }

        @Override
        public String uniquelyIdentifyValue() {
            return stationName;
        }
    }
}
