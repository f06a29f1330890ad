/*
 * Holds one city's identifiers, name, string coordinates, province and orderBy as public fields,
 * with no behaviour.
 */
package com.mitetra.mkllovehome.beans;

public class LocalCityInfo {
    public long cityId;
    public String cityName;
    public String lng;
    public String lat;
    public String province;
    public String provinceId;
    public int orderBy;
    public int hrCityId;
}
