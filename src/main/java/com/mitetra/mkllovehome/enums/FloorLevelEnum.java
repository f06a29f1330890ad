/*
 * Maps floor-level codes to display labels, with a case-insensitive reverse lookup.
 */
package com.mitetra.mkllovehome.enums;

public enum FloorLevelEnum {

    LOW("low", "低区"),
    MIDDLE("middle", "中区"),
    HIGH("high", "高区");

    private String label, value;

    FloorLevelEnum(String value, String label){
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
     * Returns the label of the first constant whose value matches ignoring case, so "HIGH" finds
     * HIGH; no match or a null input gives an empty string.
     */
    public static String getLabel(String value){
        String label = "";
        FloorLevelEnum[] enums = FloorLevelEnum.values();
        for(FloorLevelEnum element : enums){
            if(element.getValue().equalsIgnoreCase(value)){
                label = element.getLabel();
                break;
            }
        }
        return label;
    }


}
