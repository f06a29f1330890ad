/*
 * Maps decoration codes to display labels; two constants use opaque identifier strings as codes
 * instead of prefixed names, and getLabel resolves either kind.
 */
package com.mitetra.mkllovehome.enums;

public enum PropertyDecorationEnum {

    ROUGH("proDecoration-rough-0000000000000000","毛坯"),
    RINSING("proDecoration-rinsing-00000000000000","清水"),
    SIMPLEPACKAGE("proDecoration-simplePackage-00000000","简装"),
    MIDDLEPACKAGE("proDecoration-middlePackage-00000000","中装"),
    HARDCOVER("proDecoration-hardCover-000000000000","精装"),
    LUXURYDECOR("proDecoration-luxuryDecor-0000000000","豪装"),

    HAOHUA("B09A256F-94DF-4051-8A9E-0FC8E0958AEF", "豪华装修"),
    SIMPLE("1866B63F-C631-4147-896D-A31B7A3FE49C", "简单装修");

    private String label, value;

    PropertyDecorationEnum(String value, String label){
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    /**
     * Ignoring case lets the upper-case identifier codes match when passed in lower case; no match
     * or a null code returns an empty string.
     */
    public static String getLabel(String value){
        String label = "";
        PropertyDecorationEnum[] enums = PropertyDecorationEnum.values();
        for(PropertyDecorationEnum element : enums){
            if(element.getValue().equalsIgnoreCase(value)){
                label = element.getLabel();
                break;
            }
        }
        return label;
    }


}
