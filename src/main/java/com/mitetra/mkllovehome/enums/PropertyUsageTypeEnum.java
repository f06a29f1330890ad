/*
 * Maps property usage codes to display names; here the fields are called code and name rather than
 * value and label.
 */
package com.mitetra.mkllovehome.enums;

public enum PropertyUsageTypeEnum {

    HOUSEUSAGE("houseUsage","住宅"),
    VILLAHOUSEUSAGE("villaHouseUsage","别墅"),
    COMMERCIALHOUSEUSAGE("commercialHouseUsage","商办"),
    SHOPSHOUSEUSAGE("shopsHouseUsage","商铺"),
    BUILDINGHOUSEUSAGE("buildingHouseUsage","写字楼"),
    OTHERHOUSEUSAGE("otherHouseUsage","其他");

    private String name, code;


    PropertyUsageTypeEnum(String code, String name) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Unlike the label lookups in the other enums, this returns null, not an empty string, when no
     * code matches or the code is null, so callers must check for null.
     */
    public static String getName(String code){
        String label = null;
        PropertyUsageTypeEnum[] enums = PropertyUsageTypeEnum.values();
        for(PropertyUsageTypeEnum element : enums){
            if(element.getCode().equalsIgnoreCase(code)){
                label = element.getName();
                break;
            }
        }
        return label;
    }

}
