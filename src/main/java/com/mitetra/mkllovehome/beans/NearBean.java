/*
 * Filter option for a distance choice, displayed as kmName and built either from a radius or from
 * a latitude and longitude box.
 */
package com.mitetra.mkllovehome.beans;

import java.util.HashMap;

import me.sytebex.filterview.bean.BaseFilterConverterBean;

public class NearBean extends BaseFilterConverterBean {
    private String kmName;
    private double km;

    public double max_latitude;
    public double min_latitude;
    public double max_longitude;
    public double min_longitude;

    public boolean isCheck = false;

    public NearBean(String kmName, double km) {
        this.kmName = kmName;
        this.km = km;
    }
    /**
     * The argument order is max latitude, max longitude, min latitude, min longitude. km stays
     * 0.0, so uniquelyIdentifyValue returns "0.0" for every instance built this way.
     */
    public NearBean(String kmName, double max_latitude,double max_longitude,double min_latitude,double min_longitude) {
        this.kmName = kmName;
        this.max_latitude = max_latitude;
        this.max_longitude = max_longitude;
        this.min_latitude = min_latitude;
        this.min_longitude = min_longitude;
    }
    @Override
    public String getShowName() {
        return kmName;
    }

    @Override
    public HashMap<String, Object> getSearchHash() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("kmName",kmName);
        map.put("km",km);
        return map;
    }

    @Override
    public String uniquelyIdentifyValue() {
        return String.valueOf(km);
    }

    @Override
    public String uniquelyIdentify() {
        return "km";
    }
}
