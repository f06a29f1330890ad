/*
 * Summary of one new-home estate: identifiers, names, location, minimum average price,
 * construction area range and photos.
 */
package com.mitetra.mkllovehome.beans;

import java.util.List;

public class NewPropertyDetailInfo {
    public String newHouseEstateUuid;
    public String promotionName;
    public String area;
    public String district;
    public double minAveragePrice;
    public double minConstructionArea;
    public double maxConstructionArea;

    public List<NewPropertyPhoto> photoList;
}
