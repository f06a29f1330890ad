/*
 * Maps orientation codes, both single and combined directions, to display labels, with a reverse
 * lookup from code to label.
 */
package com.mitetra.mkllovehome.enums;

public enum PropertyDirectionEnum {

    EAST("proDirection-east-000000000000000000","东"),
    SOUTH("proDirection-south-00000000000000000","南"),
    WEST("proDirection-west-000000000000000000","西"),
    NORTH("proDirection-north-00000000000000000","北"),
    EASTSOUTH("proDirection-eastSouth-0000000000000","东南"),
    EASTNORTH("proDirection-eastNorth-0000000000000","东北"),
    EASTWEST("proDirection-eastWest-00000000000000","东西"),
    SOUTHNORTH("proDirection-southNorth-000000000000","南北"),
    WESTSOUTH("proDirection-westSouth-0000000000000","西南"),
    WESTNORTH("proDirection-westNorth-0000000000000","西北");

    private String label, value;

    /**
     * Arguments are (value, label): the code comes first and is what getLabel matches against.
     */
    PropertyDirectionEnum(String value, String label){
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
     * The input must be the full code, suffix included: "proDirection-east" alone matches nothing
     * and yields an empty string, as does null.
     */
    public static String getLabel(String value){
        String label = "";
        PropertyDirectionEnum[] enums = PropertyDirectionEnum.values();
        for(PropertyDirectionEnum element : enums){
            if(element.getValue().equalsIgnoreCase(value)){
                label = element.getLabel();
                break;
            }
        }
        return label;
    }


}
