/*
 * Holds the four location fields of a saved filter and converts them to and from a search map
 * keyed by the field names. toHash builds the map for a request. toModel is called by
 * HandleHashUtils.parseCheckedItemsFromHash: it pulls the same four keys out of a copy of a saved
 * map and removes them, so only the condition keys are left for later parsing.
 */
package me.sytebex.filterview.bean;

import java.util.HashMap;

public class AntiCityInfoBean {

    private String districtSpelling;
    private String plateSpelling;
    private String lineId;
    private String stopId;

    public AntiCityInfoBean() {
    }

    public AntiCityInfoBean(String districtSpelling, String plateSpelling, String lineId, String stopId) {
        this.districtSpelling = districtSpelling;
        this.plateSpelling = plateSpelling;
        this.lineId = lineId;
        this.stopId = stopId;
    }

    public String getDistrictSpelling() {
        return districtSpelling;
    }

    public void setDistrictSpelling(String districtSpelling) {
        this.districtSpelling = districtSpelling;
    }

    public String getPlateSpelling() {
        return plateSpelling;
    }

    public void setPlateSpelling(String plateSpelling) {
        this.plateSpelling = plateSpelling;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public HashMap<String, Object> toHash() {
        // Null fields are left out rather than stored as null values, so a bean with only
        // districtSpelling set yields a one-entry map.
        HashMap<String, Object> searchHash = new HashMap<>();
        if (this.districtSpelling != null) {
            searchHash.put("districtSpelling", this.districtSpelling);
        }
        if (this.plateSpelling != null) {
            searchHash.put("plateSpelling", this.plateSpelling);
        }
        if (this.lineId != null) {
            searchHash.put("lineId", this.lineId);
        }
        if (this.stopId != null) {
            searchHash.put("stopId", this.stopId);
        }
        return searchHash;
    }

    /**
     * 该方法是存在弊端的，如果 AntiCityInfoBean 类增加属性，此方法必须进行同步更新
     */
    @Deprecated
    public static AntiCityInfoBean toModel(HashMap<String, Object> cloneHash) {
        // Each lookup removes its key from cloneHash, and the caller relies on this so the map it
        // passes on afterwards holds only non-location keys. A missing key leaves the field null.
        AntiCityInfoBean model = new AntiCityInfoBean();
        model.setDistrictSpelling(saftyParseValueFromHash(cloneHash, "districtSpelling"));
        model.setPlateSpelling(saftyParseValueFromHash(cloneHash, "plateSpelling"));
        model.setLineId(saftyParseValueFromHash(cloneHash, "lineId"));
        model.setStopId(saftyParseValueFromHash(cloneHash, "stopId"));
        return model;
    }
    private static String saftyParseValueFromHash(HashMap<String, Object> cloneHash, String key) {
        // A present value is cast to String, so every value under these four keys must be a String
        // or the cast throws ClassCastException.
        if (cloneHash.containsKey(key)){
            String value = (String) cloneHash.get(key);
            cloneHash.remove(key);
            return value;
        }
        return null;
    }

}
