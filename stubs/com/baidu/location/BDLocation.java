// Stand-in for the location SDK's fix (com.baidu.location.BDLocation): result type, coordinates
// and, when the option asked for an address, the address parts the stand-in device knows.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    int locType;
    double latitude;
    double longitude;
    String addrStr;
    String country;
    /**
     * The stub client leaves this null, like district and street, even when an address is
     * requested; the SDK fills all three.
     */
    String province;
    String city;
    String district;
    String street;
    String adCode;
    String town;
    String locationDescribe;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getTown() {
        return town;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
