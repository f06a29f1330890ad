/*
 * Holds one map marker's data: name, coordinates both as strings and as a LatLng, area, district
 * and estate identifiers, counts and a type code.
 */
package com.mitetra.mkllovehome.beans;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class MapFindHouseItem implements Serializable {
    public String name;
    public String lat;
    public String lng;
    public String areaUuid;
    public LatLng latLng;
    public String districtUuid;
    public Long estateId;
    public int sellPropertyCount;
    public String rentPropertyCount;
    public String xinfangNo;
    public int xinfangId;
    public int type;
}
