package com.mitetra.mkllovehome.beans;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * Row of the nearby list on the detail pages: type 0 is a map POI (name, location, distance in
 * metres), type 1 a school the server lists for the listing (name, school type, degree flag).
 */
public class SchoolInfoBean {
    private int type;
    private String name;
    private LatLng location;
    private int distance;
    private String schoolType;
    private String xueweiFlag;

    public SchoolInfoBean(PoiInfo poi, int type) {
        this.type = type;
        this.name = poi.getName();
        this.location = poi.getLocation();
        this.distance = poi.getDistance();
    }

    public SchoolInfoBean(PropertySchoolItem school, int type) {
        this.type = type;
        this.name = school.schoolName;
        this.schoolType = school.schoolType;
        this.xueweiFlag = school.xueweiFlag;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getDistance() {
        return distance;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public String getXueweiFlag() {
        return xueweiFlag;
    }
}
