package com.mitetra.mkllovehome.util;

import com.mitetra.mkllovehome.beans.LocalCityInfo;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.manager.LocationManager;
import com.mitetra.mkllovehome.module.filter.FilterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities the app serves (CITYLIST data, kept in preferences) and the current city (in
 * ConstantValue, kept in preferences so it survives a restart).
 */
public class CitySwitchTool {
    private static final String KEY_CITY_LIST = "cityList";
    private static final String KEY_CITY_INFO = "curCityInfo";

    public static void setCityListStr(String json) {
        SharedPreferenceUtils.setString(KEY_CITY_LIST, json);
    }

    /**
     * The stored city list; empty until the server has sent one.
     */
    public static List<LocalCityInfo> getCityList() {
        List<LocalCityInfo> list = GsonUtils.parseString2List(
                SharedPreferenceUtils.getString(KEY_CITY_LIST, ""), LocalCityInfo.class);
        return list == null ? new ArrayList<LocalCityInfo>() : list;
    }

    /**
     * Makes the city current: ConstantValue, preferences, the filter dictionaries of that city,
     * and the city observers.
     */
    public static void setCityInfo(LocalCityInfo cityInfo) {
        applyCity(cityInfo);
        SharedPreferenceUtils.setString(KEY_CITY_INFO, GsonUtils.object2Str(cityInfo));
        FilterConfig.getInstance().getFilterData(ConstantValue.CITY_ID);
        FilterConfig.getInstance().getNewHouseFilterData(ConstantValue.CITY_ID);
        LocationManager.getInstance().notifyCityInfoChanged();
    }

    /**
     * Puts the city chosen in an earlier run back into ConstantValue (call at start, before the
     * first request); keeps the defaults when none was chosen.
     */
    public static void restoreCityInfo() {
        String json = SharedPreferenceUtils.getString(KEY_CITY_INFO, "");
        LocalCityInfo cityInfo = GsonUtils.getEntity(json, LocalCityInfo.class);
        if (cityInfo != null && cityInfo.cityName != null) {
            applyCity(cityInfo);
        }
    }

    private static void applyCity(LocalCityInfo cityInfo) {
        ConstantValue.CITY_ID = cityInfo.cityId;
        ConstantValue.CUR_CITY_ID = String.valueOf(cityInfo.cityId);
        ConstantValue.CITY_NAME = cityInfo.cityName;
        ConstantValue.CITY_LAT = cityInfo.lat;
        ConstantValue.CITY_LNG = cityInfo.lng;
    }
}
