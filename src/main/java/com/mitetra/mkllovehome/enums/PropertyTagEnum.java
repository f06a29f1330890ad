/*
 * Maps purchase-time tag codes to display labels.
 */
package com.mitetra.mkllovehome.enums;

public enum PropertyTagEnum {

    LOW("purchaseTime-equalTwo-00000000000000", "满两年"),
    MIDDLE("purchaseTime-equalFive-0000000000000", "满五年");

    private String label, value;

    PropertyTagEnum(String value, String label){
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
     * Case-insensitive code lookup returning the first matching label, or an empty string when
     * nothing matches or the code is null.
     */
    public static String getLabel(String value){
        String label = "";
        PropertyTagEnum[] enums = PropertyTagEnum.values();
        for(PropertyTagEnum element : enums){
            if(element.getValue().equalsIgnoreCase(value)){
                label = element.getLabel();
                break;
            }
        }
        return label;
    }


}
