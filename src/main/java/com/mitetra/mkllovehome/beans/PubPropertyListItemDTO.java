/*
 * Carries one property listing item as a serializable set of fields covering location, layout
 * counts, prices, status identifiers, tags, media flags and an attached agent. Each field is read
 * and written through a plain accessor pair that returns or stores the reference as given. Nothing
 * is validated, converted or derived, so a list passed to a setter stays shared with the caller
 * and later changes to it show through the getter. Boxed fields start as null, meaning "not
 * provided", while the primitive flags and itemType start at false and 0 and cannot express that.
 * Several values come in pairs, display text beside a CfgUuid field, and the two halves are never
 * kept in step here.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Java serialization writes every non-transient field. The runtime objects held in the list fields
 * and in agentBean must therefore be serializable themselves, or writing an instance throws
 * NotSerializableException.
 */
public class PubPropertyListItemDTO implements Serializable {
    /**
     * Tag objects are held apart from the string forms in propertyTagStrList and propertyTagList.
     * Setting any one of the three leaves the other two unchanged, so a caller that updates tags
     * must set each form it relies on.
     */
    private List<TagBean> propertyTagColorList;
    /**
     * Boxed Long, so a listing built without an id returns null here rather than 0.
     */
    private Long id;
    /**
     * Coordinates are kept as strings. Any numeric use needs parsing by the caller, and a null or
     * non-numeric value only fails at that point.
     */
    private String lng;
    private String lat;
    private String areaName;
    private String areaUuid;
    /**
     * Year text is held as a String, unlike the Long time fields further down, so it is not
     * compared numerically here.
     */
    private String completeYear;
    /**
     * Text and identifier pair, the same pattern as decoration, direction, previousTradeStatus and
     * privy. Each half has its own setter, so updating the text does not update the CfgUuid, or
     * the other way round.
     */
    private String buyTimeType;
    private String buyTimeTypeCfgUuid;
    /**
     * The room-part counts are Integer, so null (unknown) stays distinct from 0. Unboxing a null
     * one into an int throws NullPointerException.
     */
    private Integer countBalcony;
    private Integer countBathroom;
    private Integer countHall;
    private Integer countKitchen;
    /**
     * Unlike the other counts, the room count is a String. It cannot be summed or compared with
     * them without parsing first.
     */
    private String countRoom;
    private String cover3DUrl;
    private String decoration;
    private String decorationCfgUuid;
    private String direction;
    private String directionCfgUuid;
    private String districtName;
    private String districtUuid;
    private String estateName;
    private Long estateId;
    /**
     * Boolean wrapper with three states, null, true and false. A bare `if (getFavoriteFlag())`
     * throws NullPointerException when the value was never set.
     */
    private Boolean favoriteFlag;
    private String floorLevel;
    private String gradeCfgUuid;
    private Boolean hasEntrust;
    private Boolean hasPhoto;
    private Boolean hasSurvey;
    private String lastInspectDate;
    /**
     * Whole prices use Integer, whose ceiling is 2147483647, while the unit prices at
     * sellUnitPrice and governmentSellUnitPrice use BigDecimal. Arithmetic mixing the two needs an
     * explicit conversion.
     */
    private Integer lastRentPrice;
    private Integer lastSellPrice;
    private Integer lastSellUnitPrice;
    private Boolean onlyHouse;
    private Integer photoCount;
    private String photoUrl;
    private String previousTradeStatus;
    private String previousTradeStatusCfgUuid;
    private String privy;
    private String privyCfgUuid;
    private String propertyNo;
    /**
     * Area is a BigDecimal, whose equals also compares scale. For example, 2.0 and 2.00 are not
     * equal by equals but compare as 0 by compareTo, so compare areas with compareTo.
     */
    private BigDecimal square;
    private Integer totalFloor;
    private Integer sellPrice;
    private Integer rentPrice;
    private String tradeStatusCfgUuid;
    private List<String> propertyTagStrList;
    private String propertyTagList;
    private String unitUuid;
    private String usageTypeCfgUuid;
    /**
     * The accessors for this field are getExclusive and setExclusive. Bean introspection therefore
     * reports a property named "exclusive", while field-based mapping sees "isExclusive", and
     * renaming either side changes which name each kind of tool finds.
     */
    private Boolean isExclusive;
    /**
     * Same accessor naming as isExclusive: the bean property is "indemnity" while the field is
     * "isIndemnity".
     */
    private Boolean isIndemnity;
    private Integer governmentSellPrice;
    /**
     * The government unit price is a BigDecimal, while the government total price above it is an
     * Integer, so the two need converting before they are combined.
     */
    private BigDecimal  governmentSellUnitPrice;
    private BigDecimal sellUnitPrice;
    /**
     * A Long timestamp, whereas lastInspectDate above is a String. Times in this item come in two
     * forms that are not interchangeable without parsing.
     */
    private Long listingTime;
    /**
     * These three fields are public and also have accessors, so code can assign them directly
     * without going through the setters. The accessors add no checks either way.
     */
    public Long lastFollowDate;
    public Long lastRentPriceChangeTime;
    public Long lastSellPriceChangeTime;
    private String publicTitle;
    /**
     * Primitive flags default to false and cannot be null. Their getters use the is-prefix, as in
     * isHasVideo, so bean introspection names this property "hasVideo".
     */
    private boolean hasVideo;
    /**
     * A primitive int that is 0 when never set, so an unset item cannot be told apart from one set
     * to 0.
     */
    private int itemType;
    private boolean tuijianFlag;
    private boolean has3d;
    private boolean shangjiaFlag;
    /**
     * A single nested object that is null until setAgentBean is called. Callers must check it
     * before reading through it.
     */
    private AgentBean agentBean;

    public List<TagBean> getPropertyTagColorList() {
        return propertyTagColorList;
    }

    public void setPropertyTagColorList(List<TagBean> propertyTagColorList) {
        this.propertyTagColorList = propertyTagColorList;
    }

    public Long getLastFollowDate() {
        return lastFollowDate;
    }

    public void setLastFollowDate(Long lastFollowDate) {
        this.lastFollowDate = lastFollowDate;
    }

    public Long getLastRentPriceChangeTime() {
        return lastRentPriceChangeTime;
    }

    public void setLastRentPriceChangeTime(Long lastRentPriceChangeTime) {
        this.lastRentPriceChangeTime = lastRentPriceChangeTime;
    }

    public Long getLastSellPriceChangeTime() {
        return lastSellPriceChangeTime;
    }

    public void setLastSellPriceChangeTime(Long lastSellPriceChangeTime) {
        this.lastSellPriceChangeTime = lastSellPriceChangeTime;
    }

    public AgentBean getAgentBean() {
        return agentBean;
    }

    public void setAgentBean(AgentBean agentBean) {
        this.agentBean = agentBean;
    }

    public boolean isShangjiaFlag() {
        return shangjiaFlag;
    }

    public void setShangjiaFlag(boolean shangjiaFlag) {
        this.shangjiaFlag = shangjiaFlag;
    }

    public boolean isHas3d() {
        return has3d;
    }

    public void setHas3d(boolean has3d) {
        this.has3d = has3d;
    }

    public boolean isTuijianFlag() {
        return tuijianFlag;
    }

    public void setTuijianFlag(boolean tuijianFlag) {
        this.tuijianFlag = tuijianFlag;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getPublicTitle() {
        return publicTitle;
    }

    public void setPublicTitle(String publicTitle) {
        this.publicTitle = publicTitle;
    }

    public Long getListingTime() {
        return listingTime;
    }

    public void setListingTime(Long listingTime) {
        this.listingTime = listingTime;
    }

    public Integer getGovernmentSellPrice() {
        return governmentSellPrice;
    }

    public void setGovernmentSellPrice(Integer governmentSellPrice) {
        this.governmentSellPrice = governmentSellPrice;
    }

    public BigDecimal getGovernmentSellUnitPrice() {
        return governmentSellUnitPrice;
    }

    public void setGovernmentSellUnitPrice(BigDecimal governmentSellUnitPrice) {
        this.governmentSellUnitPrice = governmentSellUnitPrice;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaUuid() {
        return areaUuid;
    }

    public void setAreaUuid(String areaUuid) {
        this.areaUuid = areaUuid;
    }

    public String getCompleteYear() {
        return completeYear;
    }

    public void setCompleteYear(String completeYear) {
        this.completeYear = completeYear;
    }

    public String getBuyTimeType() {
        return buyTimeType;
    }

    public void setBuyTimeType(String buyTimeType) {
        this.buyTimeType = buyTimeType;
    }

    public String getBuyTimeTypeCfgUuid() {
        return buyTimeTypeCfgUuid;
    }

    public void setBuyTimeTypeCfgUuid(String buyTimeTypeCfgUuid) {
        this.buyTimeTypeCfgUuid = buyTimeTypeCfgUuid;
    }

    public Integer getCountBalcony() {
        return countBalcony;
    }

    public void setCountBalcony(Integer countBalcony) {
        this.countBalcony = countBalcony;
    }

    public Integer getCountBathroom() {
        return countBathroom;
    }

    public void setCountBathroom(Integer countBathroom) {
        this.countBathroom = countBathroom;
    }

    public Integer getCountHall() {
        return countHall;
    }

    public void setCountHall(Integer countHall) {
        this.countHall = countHall;
    }

    public Integer getCountKitchen() {
        return countKitchen;
    }

    public void setCountKitchen(Integer countKitchen) {
        this.countKitchen = countKitchen;
    }

    public String getCountRoom() {
        return countRoom;
    }

    public void setCountRoom(String countRoom) {
        this.countRoom = countRoom;
    }

    public String getCover3DUrl() {
        return cover3DUrl;
    }

    public void setCover3DUrl(String cover3DUrl) {
        this.cover3DUrl = cover3DUrl;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getDecorationCfgUuid() {
        return decorationCfgUuid;
    }

    public void setDecorationCfgUuid(String decorationCfgUuid) {
        this.decorationCfgUuid = decorationCfgUuid;
    }

    /**
     * Declared among the methods but still an ordinary instance field. Where it is declared has no
     * effect on serialization or on its accessors.
     */
    private String estateFullAddress;

    public String getEstateFullAddress() {
        return estateFullAddress;
    }

    public void setEstateFullAddress(String estateFullAddress) {
        this.estateFullAddress = estateFullAddress;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDirectionCfgUuid() {
        return directionCfgUuid;
    }

    public void setDirectionCfgUuid(String directionCfgUuid) {
        this.directionCfgUuid = directionCfgUuid;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictUuid() {
        return districtUuid;
    }

    public void setDistrictUuid(String districtUuid) {
        this.districtUuid = districtUuid;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public Long getEstateId() {
        return estateId;
    }

    public void setEstateId(Long estateId) {
        this.estateId = estateId;
    }

    public Boolean getFavoriteFlag() {
        return favoriteFlag;
    }

    public void setFavoriteFlag(Boolean favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public String getFloorLevel() {
        return floorLevel;
    }

    public void setFloorLevel(String floorLevel) {
        this.floorLevel = floorLevel;
    }

    public String getGradeCfgUuid() {
        return gradeCfgUuid;
    }

    public void setGradeCfgUuid(String gradeCfgUuid) {
        this.gradeCfgUuid = gradeCfgUuid;
    }

    public Boolean getHasEntrust() {
        return hasEntrust;
    }

    public void setHasEntrust(Boolean hasEntrust) {
        this.hasEntrust = hasEntrust;
    }

    public Boolean getHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(Boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public Boolean getHasSurvey() {
        return hasSurvey;
    }

    public void setHasSurvey(Boolean hasSurvey) {
        this.hasSurvey = hasSurvey;
    }

    public String getLastInspectDate() {
        return lastInspectDate;
    }

    public void setLastInspectDate(String lastInspectDate) {
        this.lastInspectDate = lastInspectDate;
    }

    public Integer getLastRentPrice() {
        return lastRentPrice;
    }

    public void setLastRentPrice(Integer lastRentPrice) {
        this.lastRentPrice = lastRentPrice;
    }

    public Integer getLastSellPrice() {
        return lastSellPrice;
    }

    public void setLastSellPrice(Integer lastSellPrice) {
        this.lastSellPrice = lastSellPrice;
    }

    public Integer getLastSellUnitPrice() {
        return lastSellUnitPrice;
    }

    public void setLastSellUnitPrice(Integer lastSellUnitPrice) {
        this.lastSellUnitPrice = lastSellUnitPrice;
    }

    public Boolean getOnlyHouse() {
        return onlyHouse;
    }

    public void setOnlyHouse(Boolean onlyHouse) {
        this.onlyHouse = onlyHouse;
    }

    public Integer getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(Integer photoCount) {
        this.photoCount = photoCount;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPreviousTradeStatus() {
        return previousTradeStatus;
    }

    public void setPreviousTradeStatus(String previousTradeStatus) {
        this.previousTradeStatus = previousTradeStatus;
    }

    public String getPreviousTradeStatusCfgUuid() {
        return previousTradeStatusCfgUuid;
    }

    public void setPreviousTradeStatusCfgUuid(String previousTradeStatusCfgUuid) {
        this.previousTradeStatusCfgUuid = previousTradeStatusCfgUuid;
    }

    public String getPrivy() {
        return privy;
    }

    public void setPrivy(String privy) {
        this.privy = privy;
    }

    public String getPrivyCfgUuid() {
        return privyCfgUuid;
    }

    public void setPrivyCfgUuid(String privyCfgUuid) {
        this.privyCfgUuid = privyCfgUuid;
    }

    public String getPropertyNo() {
        return propertyNo;
    }

    public void setPropertyNo(String propertyNo) {
        this.propertyNo = propertyNo;
    }

    public BigDecimal getSquare() {
        return square;
    }

    public void setSquare(BigDecimal square) {
        this.square = square;
    }

    public Integer getTotalFloor() {
        return totalFloor;
    }

    public void setTotalFloor(Integer totalFloor) {
        this.totalFloor = totalFloor;
    }

    public Integer getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Integer sellPrice) {
        this.sellPrice = sellPrice;
    }

    public Integer getRentPrice() {
        return rentPrice;
    }

    public void setRentPrice(Integer rentPrice) {
        this.rentPrice = rentPrice;
    }

    public String getTradeStatusCfgUuid() {
        return tradeStatusCfgUuid;
    }

    public void setTradeStatusCfgUuid(String tradeStatusCfgUuid) {
        this.tradeStatusCfgUuid = tradeStatusCfgUuid;
    }

    public List<String> getPropertyTagStrList() {
        return propertyTagStrList;
    }

    public void setPropertyTagStrList(List<String> propertyTagStrList) {
        this.propertyTagStrList = propertyTagStrList;
    }

    public String getPropertyTagList() {
        return propertyTagList;
    }

    public void setPropertyTagList(String propertyTagList) {
        this.propertyTagList = propertyTagList;
    }

    public String getUnitUuid() {
        return unitUuid;
    }

    public void setUnitUuid(String unitUuid) {
        this.unitUuid = unitUuid;
    }

    public String getUsageTypeCfgUuid() {
        return usageTypeCfgUuid;
    }

    public void setUsageTypeCfgUuid(String usageTypeCfgUuid) {
        this.usageTypeCfgUuid = usageTypeCfgUuid;
    }

    /**
     * Returns the Boolean wrapper unchanged, so the result may be null.
     */
    public Boolean getExclusive() {
        return isExclusive;
    }

    public void setExclusive(Boolean exclusive) {
        isExclusive = exclusive;
    }

    public Boolean getIndemnity() {
        return isIndemnity;
    }

    public void setIndemnity(Boolean indemnity) {
        isIndemnity = indemnity;
    }

    public BigDecimal getSellUnitPrice() {
        return sellUnitPrice;
    }

    public void setSellUnitPrice(BigDecimal sellUnitPrice) {
        this.sellUnitPrice = sellUnitPrice;
    }
}
