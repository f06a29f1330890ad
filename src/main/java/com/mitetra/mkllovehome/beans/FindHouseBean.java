/*
 * Holds the nested result of a house search. The outer object is an envelope of code, message, ok
 * flag and data. The data holds a list of estate groups, and each group pairs one estate's
 * descriptive record with a list of PubPropertyListItemDTO listings. Every class is a plain holder
 * with private fields behind getter and setter pairs, with no validation or derived values. A
 * reader walks getData(), then getToSellEstatePreferenceDTO(), then each group's getEstateInfo()
 * and getToSellPreferenceDTO(). No state is shared between instances, and the only call order
 * needed is to set a value before reading it.
 */
package com.mitetra.mkllovehome.beans;

import java.util.List;

public class FindHouseBean {

    /**
     * Status number of the response. As a primitive int it reads 0 when never set, so a missing
     * code and an explicit 0 look the same.
     */
    private int code;
    /**
     * Typed as Object, so it holds whatever was assigned, such as a string, a structured value or
     * null. Callers must check the runtime type before casting.
     */
    private Object message;
    /**
     * Null until setData is called, so readers must check it before descending into the estate
     * list.
     */
    private DataDTO data;
    /**
     * Primitive boolean, so it reads false both when the value was false and when it was never
     * set. HomeIconBean uses a boxed Boolean for the same field, which can also be null.
     */
    private boolean ok;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    /**
     * Returns the stored DataDTO reference itself, not a copy, so changes made through it are seen
     * by every holder of this bean.
     */
    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    /**
     * Payload of the envelope: one list of estate groups, with no paging fields such as those in
     * PageResultDTO.
     */
    public static class DataDTO {
        /**
         * Null until set. An empty list and a null list both mean no groups, but iterating a null
         * list directly throws NullPointerException.
         */
        private List<ToSellEstatePreferenceDTODTO> toSellEstatePreferenceDTO;

        /**
         * Returns the stored list reference, so adding or removing items through it changes this
         * bean's contents.
         */
        public List<ToSellEstatePreferenceDTODTO> getToSellEstatePreferenceDTO() {
            return toSellEstatePreferenceDTO;
        }

        /**
         * Keeps the caller's list rather than a copy, so later changes the caller makes to that
         * list show up here.
         */
        public void setToSellEstatePreferenceDTO(List<ToSellEstatePreferenceDTODTO> toSellEstatePreferenceDTO) {
            this.toSellEstatePreferenceDTO = toSellEstatePreferenceDTO;
        }

        /**
         * One estate group: estateInfo describes the estate and toSellPreferenceDTO lists the
         * listings under it. The two are set independently, so either can be null while the other
         * is filled.
         */
        public static class ToSellEstatePreferenceDTODTO {

            private EstateInfoDTO estateInfo;
            /**
             * Its elements are PubPropertyListItemDTO, the same item type carried by
             * PubPropertyListData pages and by PreviewErshouFangData, so code that handles those
             * items handles these too.
             */
            private List<PubPropertyListItemDTO> toSellPreferenceDTO;

            public List<PubPropertyListItemDTO> getToSellPreferenceDTO() {
                return toSellPreferenceDTO;
            }

            /**
             * Like the other list setters, it stores the given reference without copying or
             * null-checking it.
             */
            public void setToSellPreferenceDTO(List<PubPropertyListItemDTO> toSellPreferenceDTO) {
                this.toSellPreferenceDTO = toSellPreferenceDTO;
            }

            /**
             * Returns null if setEstateInfo was never called.
             */
            public EstateInfoDTO getEstateInfo() {
                return estateInfo;
            }

            public void setEstateInfo(EstateInfoDTO estateInfo) {
                this.estateInfo = estateInfo;
            }

            /**
             * Flat descriptive record for one estate. Counts are primitive ints that default to 0,
             * and flags are primitive booleans that default to false. Most descriptive values,
             * including coordinates, fees and years, are strings, so any numeric use needs parsing
             * by the caller.
             */
            public static class EstateInfoDTO {

                /**
                 * actBuildingCount and actRoomCount are kept alongside totalBuildingCount and
                 * totalRoomCount. The class stores both pairs independently and never computes one
                 * from the other.
                 */
                private int actBuildingCount;
                private int actRoomCount;
                private String photoUrl;
                private String alias;
                private String allSpell;
                private String areaName;
                private String areaUuid;
                /**
                 * Held as an int, so this field cannot carry a fractional part of a unit price.
                 */
                private int averageSellUnitPrice;
                private int cityId;
                private String cityName;
                private String completeYears;
                /**
                 * createdTime and updatedTime are plain longs. This class neither sets nor
                 * compares them, so their unit and ordering are whatever the source supplied.
                 */
                private long createdTime;
                private boolean deleteFlag;
                private String developer;
                private String districtName;
                private String districtUuid;
                private String fullAddress;
                /**
                 * Each field ending in CfgUuids is a single String even though its name is plural.
                 * This class does not split it, so any list structure lives in the string's own
                 * format.
                 */
                private String heatingSupplyCfgUuids;
                /**
                 * id is an int identifier and estateUuid is a separate string identifier. The
                 * class stores both and derives neither from the other.
                 */
                private int id;
                /**
                 * Latitude and longitude are strings here, unlike the double lat and lng in
                 * NewPropertyListItemDTO. Convert them before any arithmetic, and expect null if
                 * they were never set.
                 */
                private String lat;
                private String lng;
                /**
                 * The three locked flags, for building, estate and room, are independent booleans,
                 * and no relation between them is enforced.
                 */
                private boolean lockedBuildingFlag;
                private boolean lockedEstateFlag;
                private boolean lockedRoomFlag;
                private String estateName;
                /**
                 * nong and lu are stored as given, with no parsing or formatting in this class.
                 */
                private String nong;
                private String estateUuid;
                /**
                 * spell and allSpell are two separate strings. Nothing here derives one from the
                 * other or from estateName.
                 */
                private String spell;
                private String tags;
                private int totalBuildingCount;
                /**
                 * totalPropertyCount, sellPropertyCount, rentPropertyCount and validPropertyCount
                 * are each stored on their own, and nothing checks that they add up.
                 */
                private int totalPropertyCount;
                private int totalRoomCount;
                private long updatedTime;
                private String usageTypeCfgUuids;
                /**
                 * usageType is stored next to usageTypeCfgUuids, but the two are set separately
                 * and this class does not keep them in step.
                 */
                private String usageType;
                private String lu;
                private int rentPropertyCount;
                /**
                 * A primitive boolean, so a value that was never set reads as false.
                 */
                private boolean hasBuilding;
                private String estateLevel;
                private int sellPropertyCount;

                private String ownYears;
                private String waterSupplyCfgUuids;
                private String powerSupplyCfgUuids;
                /**
                 * managementFee is a String, so this class fixes neither its format nor its unit.
                 */
                private String managementFee;
                private String frameworkCfgUuids;
                private String ownedType;
                private String ownedTypeCfgUuids;
                private String managementCompany;
                private int validPropertyCount;


                /**
                 * The accessors below follow JavaBean naming: getX and setX, with isX for
                 * booleans. Property-based mappers and bindings look up that form, so renaming an
                 * accessor changes the property name they see.
                 */
                public String getPhotoUrl() {
                    return photoUrl;
                }

                /**
                 * Setters overwrite without any null, trim or range check, so any value is stored
                 * as given, including null or a negative count.
                 */
                public void setPhotoUrl(String photoUrl) {
                    this.photoUrl = photoUrl;
                }

                public String getEstateUuid() {
                    return estateUuid;
                }

                public void setEstateUuid(String estateUuid) {
                    this.estateUuid = estateUuid;
                }

                public int getActBuildingCount() {
                    return actBuildingCount;
                }

                public void setActBuildingCount(int actBuildingCount) {
                    this.actBuildingCount = actBuildingCount;
                }

                public String getOwnYears() {
                    return ownYears;
                }

                public void setOwnYears(String ownYears) {
                    this.ownYears = ownYears;
                }

                public String getAllSpell() {
                    return allSpell;
                }

                public void setAllSpell(String allSpell) {
                    this.allSpell = allSpell;
                }

                public int getSellPropertyCount() {
                    return sellPropertyCount;
                }

                public void setSellPropertyCount(int sellPropertyCount) {
                    this.sellPropertyCount = sellPropertyCount;
                }

                public String getDistrictUuid() {
                    return districtUuid;
                }

                public void setDistrictUuid(String districtUuid) {
                    this.districtUuid = districtUuid;
                }

                public int getTotalPropertyCount() {
                    return totalPropertyCount;
                }

                public void setTotalPropertyCount(int totalPropertyCount) {
                    this.totalPropertyCount = totalPropertyCount;
                }

                public int getValidPropertyCount() {
                    return validPropertyCount;
                }

                public void setValidPropertyCount(int validPropertyCount) {
                    this.validPropertyCount = validPropertyCount;
                }

                public String getLu() {
                    return lu;
                }

                public void setLu(String lu) {
                    this.lu = lu;
                }

                public String getNong() {
                    return nong;
                }

                public void setNong(String nong) {
                    this.nong = nong;
                }

                public int getRentPropertyCount() {
                    return rentPropertyCount;
                }

                public void setRentPropertyCount(int rentPropertyCount) {
                    this.rentPropertyCount = rentPropertyCount;
                }

                public String getHeatingSupplyCfgUuids() {
                    return heatingSupplyCfgUuids;
                }

                public void setHeatingSupplyCfgUuids(String heatingSupplyCfgUuids) {
                    this.heatingSupplyCfgUuids = heatingSupplyCfgUuids;
                }

                public int getCityId() {
                    return cityId;
                }

                public void setCityId(int cityId) {
                    this.cityId = cityId;
                }

                public int getActRoomCount() {
                    return actRoomCount;
                }

                public void setActRoomCount(int actRoomCount) {
                    this.actRoomCount = actRoomCount;
                }

                public int getAverageSellUnitPrice() {
                    return averageSellUnitPrice;
                }

                public void setAverageSellUnitPrice(int averageSellUnitPrice) {
                    this.averageSellUnitPrice = averageSellUnitPrice;
                }

                public String getEstateLevel() {
                    return estateLevel;
                }

                public void setEstateLevel(String estateLevel) {
                    this.estateLevel = estateLevel;
                }

                /**
                 * Boolean getters use the is-prefix. To bean tools this property is therefore
                 * lockedRoomFlag, and isHasBuilding further down exposes hasBuilding.
                 */
                public boolean isLockedRoomFlag() {
                    return lockedRoomFlag;
                }

                public void setLockedRoomFlag(boolean lockedRoomFlag) {
                    this.lockedRoomFlag = lockedRoomFlag;
                }

                public boolean isDeleteFlag() {
                    return deleteFlag;
                }

                public void setDeleteFlag(boolean deleteFlag) {
                    this.deleteFlag = deleteFlag;
                }

                public boolean isLockedEstateFlag() {
                    return lockedEstateFlag;
                }

                public void setLockedEstateFlag(boolean lockedEstateFlag) {
                    this.lockedEstateFlag = lockedEstateFlag;
                }

                public String getCityName() {
                    return cityName;
                }

                public void setCityName(String cityName) {
                    this.cityName = cityName;
                }

                public String getAreaName() {
                    return areaName;
                }

                public void setAreaName(String areaName) {
                    this.areaName = areaName;
                }

                public String getEstateName() {
                    return estateName;
                }

                public void setEstateName(String estateName) {
                    this.estateName = estateName;
                }

                public String getAlias() {
                    return alias;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }

                public String getAreaUuid() {
                    return areaUuid;
                }

                public void setAreaUuid(String areaUuid) {
                    this.areaUuid = areaUuid;
                }

                public long getCreatedTime() {
                    return createdTime;
                }

                public void setCreatedTime(long createdTime) {
                    this.createdTime = createdTime;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getManagementCompany() {
                    return managementCompany;
                }

                public void setManagementCompany(String managementCompany) {
                    this.managementCompany = managementCompany;
                }

                public boolean isLockedBuildingFlag() {
                    return lockedBuildingFlag;
                }

                public void setLockedBuildingFlag(boolean lockedBuildingFlag) {
                    this.lockedBuildingFlag = lockedBuildingFlag;
                }

                public String getLat() {
                    return lat;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }

                public String getUsageType() {
                    return usageType;
                }

                public void setUsageType(String usageType) {
                    this.usageType = usageType;
                }

                public boolean isHasBuilding() {
                    return hasBuilding;
                }

                public void setHasBuilding(boolean hasBuilding) {
                    this.hasBuilding = hasBuilding;
                }

                public String getSpell() {
                    return spell;
                }

                public void setSpell(String spell) {
                    this.spell = spell;
                }

                public long getUpdatedTime() {
                    return updatedTime;
                }

                public void setUpdatedTime(long updatedTime) {
                    this.updatedTime = updatedTime;
                }

                public String getDistrictName() {
                    return districtName;
                }

                public void setDistrictName(String districtName) {
                    this.districtName = districtName;
                }

                public String getLng() {
                    return lng;
                }

                public void setLng(String lng) {
                    this.lng = lng;
                }

                public int getTotalRoomCount() {
                    return totalRoomCount;
                }

                public void setTotalRoomCount(int totalRoomCount) {
                    this.totalRoomCount = totalRoomCount;
                }

                public int getTotalBuildingCount() {
                    return totalBuildingCount;
                }

                public void setTotalBuildingCount(int totalBuildingCount) {
                    this.totalBuildingCount = totalBuildingCount;
                }

                public String getTags() {
                    return tags;
                }

                public void setTags(String tags) {
                    this.tags = tags;
                }

                public String getOwnedTypeCfgUuids() {
                    return ownedTypeCfgUuids;
                }

                public void setOwnedTypeCfgUuids(String ownedTypeCfgUuids) {
                    this.ownedTypeCfgUuids = ownedTypeCfgUuids;
                }

                public String getWaterSupplyCfgUuids() {
                    return waterSupplyCfgUuids;
                }

                public void setWaterSupplyCfgUuids(String waterSupplyCfgUuids) {
                    this.waterSupplyCfgUuids = waterSupplyCfgUuids;
                }

                public String getPowerSupplyCfgUuids() {
                    return powerSupplyCfgUuids;
                }

                public void setPowerSupplyCfgUuids(String powerSupplyCfgUuids) {
                    this.powerSupplyCfgUuids = powerSupplyCfgUuids;
                }

                public String getManagementFee() {
                    return managementFee;
                }

                public void setManagementFee(String managementFee) {
                    this.managementFee = managementFee;
                }

                public String getCompleteYears() {
                    return completeYears;
                }

                public void setCompleteYears(String completeYears) {
                    this.completeYears = completeYears;
                }

                public String getFrameworkCfgUuids() {
                    return frameworkCfgUuids;
                }

                public void setFrameworkCfgUuids(String frameworkCfgUuids) {
                    this.frameworkCfgUuids = frameworkCfgUuids;
                }

                public String getOwnedType() {
                    return ownedType;
                }

                public void setOwnedType(String ownedType) {
                    this.ownedType = ownedType;
                }

                public String getFullAddress() {
                    return fullAddress;
                }

                public void setFullAddress(String fullAddress) {
                    this.fullAddress = fullAddress;
                }

                public String getDeveloper() {
                    return developer;
                }

                public void setDeveloper(String developer) {
                    this.developer = developer;
                }

                public String getUsageTypeCfgUuids() {
                    return usageTypeCfgUuids;
                }

                public void setUsageTypeCfgUuids(String usageTypeCfgUuids) {
                    this.usageTypeCfgUuids = usageTypeCfgUuids;
                }
            }
        }
    }
}
