/*
 * Holds the option lists for the listing filters: district and area entries, metro lines, and a
 * number of SorlCode lists such as prices, area, room count, sort order and floor. Every list is a
 * public field and stays null until assigned. Because the class is Serializable, each element type
 * must itself be serializable for an instance to serialize.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.List;

public class SolrCodeInfo implements Serializable{
    
    /**
     * districtAndArea and districtAndAreaList have the same type but are separate fields. Nothing
     * here copies one into the other.
     */
    public List<CityDistrictInfo> districtAndArea;
    public List<CityDistrictInfo> districtAndAreaList;
    public List<CityDiTieLineAllLineInfo> diTieAllLineDTOList;
    public List<SorlCode> sort;
    public List<SorlCode> tags;
    public List<SorlCode> useType;
    public List<SorlCode> usageType;
    public List<SorlCode> roomCount;
    public List<SorlCode> square; 
    public List<SorlCode> rentPrice; 
    public List<SorlCode> sellPrice; 
    public List<SorlCode> unitPrice;
    public List<SorlCode> totalPrice;
    public List<SorlCode> decoration;
    public List<SorlCode> decorationStatus; 
    public List<SorlCode> elevator;
    public List<SorlCode> floorAge;
    public List<SorlCode> saleStatus;
    public List<SorlCode> floor;
    public List<SorlCode> rentSort;
    public List<SorlCode> direction;
    


    
}
