/*
 * Holds one new-house estate record as a tree of plain mutable objects. The outer object carries a
 * numeric code, a message, an ok flag and a DataDTO, and that DataDTO's single Bean field carries
 * the estate itself. The Bean in turn holds lists of PhotoListDTO, FeatureListDTO and
 * HouseTypeListDTO rows and one VillageInfoDTODTO. Every type here is only private fields with
 * public accessors and has no logic, validation or conversion. Each getter therefore returns
 * exactly what the last setter stored, or the Java default (null, 0, 0L, 0.0 or false) when
 * nothing was set. Reaching the estate takes two getData() calls, and either of them may return
 * null.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Outer wrapper of the record. Nothing here ties ok to code, or checks that data is present when
 * ok is true, so callers must test each one. No constructor is declared, so the compiler supplies
 * a public no-argument one, which leaves code at 0, ok at false and message and data at null. No
 * serialVersionUID is declared either, so the runtime computes one from the class shape. Adding,
 * removing or retyping a field changes that value, and streams written before the change can no
 * longer be read back.
 */
public class NewHouseBaseBean implements Serializable {

    /**
     * This is a plain int, so a value that was never set reads as 0 and cannot be told apart from
     * a real 0.
     */
    private int code;
    /**
     * Declared as Object, so it returns whatever type was stored, or null. A caller must check
     * with instanceof before casting, or a ClassCastException follows. Java serialization of this
     * wrapper fails with NotSerializableException if the stored value is not serializable.
     */
    private Object message;
    /**
     * This is the only route to the estate record, and it stays null until setData is called. A
     * chain such as getData().getData() therefore needs a null check at each step.
     */
    private DataDTO data;
    /**
     * This flag is independent of code: setting one never changes the other, and ok stays false
     * unless setOk(true) is called.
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
     * Returns the stored DataDTO itself rather than a copy, so changes made through the returned
     * object show up in this wrapper.
     */
    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * The is-prefixed getter for a boolean makes the JavaBeans property name "ok", matching the
     * field.
     */
    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    /**
     * Middle layer that holds only a Bean, which puts the estate two levels below the outer
     * object. Because the class is static it can be created as new NewHouseBaseBean.DataDTO()
     * without an enclosing instance. For the same reason, serializing it does not pull in an outer
     * object.
     */
    public static class DataDTO implements Serializable {

        /**
         * This field has the same name as the outer data field but a different type. getData() on
         * the wrapper returns a DataDTO, while getData() here returns a Bean.
         */
        private Bean data;

        public Bean getData() {
            return data;
        }

        public void setData(Bean data) {
            this.data = data;
        }

        /**
         * The estate record. Its fields fall into three typing groups that must be kept apart.
         * Many numeric-looking values (prices, lat, lng, build areas) are Strings, so no parsing
         * happens here. Primitives (ids, times, flags, min/maxConstructionArea) default to 0 or
         * false when never set. Object and List<?> fields read back as whatever was stored. equals
         * and hashCode are not overridden, so two Beans with identical field values are unequal
         * and count as separate entries in a HashSet.
         */
        public static class Bean implements Serializable{

            /**
             * As an int, an id that was never set reads as 0.
             */
            private int id;
            /**
             * A String key, spelled newHouseEstateUuid here and in PhotoListDTO but
             * newhouseEstateUuid in FeatureListDTO and HouseTypeListDTO. No code in these classes
             * links child rows to this value, so matching them is up to callers.
             */
            private String newHouseEstateUuid;
            private String city;
            private String district;
            private String area;
            private String address;
            private String estateName;
            private String promotionName;
            private String saleStatusCode;
            /**
             * The price fields are Strings, so ordering them as text gives wrong results:
             * "90".compareTo("100") is positive because '9' sorts after '1'. Parse them to numbers
             * before comparing or doing arithmetic, and expect null when a value was not set.
             */
            private String minAveragePrice;
            private String maxAveragePrice;
            private String minTotalPrice;
            private String maxTotalPrice;
            /**
             * totalPrice and averagePrice are held apart from the min/max pairs above. Setting one
             * does not update the others, so any agreement between them depends on whoever fills
             * the Bean.
             */
            private String totalPrice;
            private String averagePrice;
            /**
             * The timestamps in this class (newHouseUpdateTime, createTime, updateTime and
             * openDate) are long, so an unset one reads 0L rather than null. Zero is therefore the
             * only sign that a value is missing.
             */
            private long newHouseUpdateTime;
            private String developer;
            private String saleAddress;
            private String liveStatusCode;
            private String managementCompany;
            /**
             * The coordinates lat and lng are Strings. Converting them with Double.parseDouble
             * throws NumberFormatException on non-numeric text and NullPointerException on null,
             * so check both before parsing.
             */
            private String lat;
            private String lng;
            private String mapAddress;
            private String projectDescription;
            private String surroundingDescription;
            /**
             * As a primitive boolean this flag reads false unless setDeleteFlag(true) was called;
             * it cannot represent an unknown state.
             */
            private boolean deleteFlag;
            private long createTime;
            /**
             * The user ids are int here, but updateUserId is Object in FeatureListDTO and
             * HouseTypeListDTO. Copying between them needs an explicit conversion, and the ints
             * read 0 when unset.
             */
            private int createUserId;
            private int updateUserId;
            private long updateTime;
            private String saleTelephone;
            /**
             * Many fields from here on are typed Object. Whatever was stored comes back unchanged,
             * so readers must test with instanceof before casting. A stored value that is not
             * Serializable makes serialization of the enclosing object fail with
             * NotSerializableException.
             */
            private Object qitaChubeiXiangmu;
            /**
             * FYZhuanJiaItem is not imported, so it resolves to a type in this same package.
             * Serializing a Bean works only if every element stored in this list is serializable
             * at run time.
             */
            private List<FYZhuanJiaItem> propertyZhuanJiaList;
            private Object saleTypeCode;
            private Object minHouseArea;
            private Object maxHouseArea;
            private String buildingTypeCode;
            /**
             * A wildcard list can be read only as Object elements, and nothing but null can be
             * added through this reference. To fill one, build a typed list and pass it to the
             * setter.
             */
            private List<?> projectMemberList;
            private List<?> decorationStatusList;
            private List<?> ownedTypeCodeName;
            private Object ownedTypeCode;
            private List<?> ownYearsCodeName;
            private Object ownYearsCode;
            /**
             * Bean keeps usage as a List<String> beside the separate houseUsageName list, while
             * HouseTypeListDTO keeps houseUsage as a single String. Code moving usage data between
             * them must join or split explicitly.
             */
            private List<String> houseUsage;
            /**
             * coverImage is not derived from photoList or from any PhotoListDTO coverFlag. Each is
             * set on its own, so the two can disagree.
             */
            private Object coverImage;
            /**
             * The sale status name is kept apart from saleStatusCode, and nothing here maps one to
             * the other. Setting the code leaves the name unchanged.
             */
            private String saleStatusName;
            private Object saleTypeCodeName;
            private String buildingTypeName;
            /**
             * constructionArea is an untyped Object, while min/maxConstructionArea further down
             * are double. An area may arrive as any type here, but as a number in those fields.
             */
            private Object constructionArea;
            private Object volumetricRate;
            private Object greeningRate;
            private Object householdsCount;
            private Object buildingCount;
            private Object floorNum;
            private Object groundParkingCount;
            private Object underGroundParkingCount;
            private Object parkingCount;
            private Object parkingRate;
            /**
             * Unlike deleteFlag, hotFlag and shelfFlag, elevatorFlag and gasFlag are Object, so
             * they can be null or of any type. Test with instanceof Boolean before treating either
             * as a yes/no value.
             */
            private Object elevatorFlag;
            private Object gasFlag;
            /**
             * Each supply pairs a String code with an Object name held in separate fields. Setting
             * the code does not fill the name, so a Bean can carry a code with a null name.
             */
            private String waterSupplyCode;
            private Object waterSupplyCodeName;
            private String heatingSupplyCode;
            private Object heatingSupplyCodeName;
            private String decorationStatusCode;
            private Object decorationStatusCodeName;
            private String powerSupplyCode;
            private Object powerSupplyCodeName;
            private Object floorArea;
            /**
             * xinfangNo is a String and id is an int, and no code in this class relates one to the
             * other.
             */
            private String xinfangNo;
            private Object registeredName;
            private Object summaryAddress;
            private Object checkOutDate;
            /**
             * openDate is a long and reads 0L when unset, while checkOutDate and completionDate
             * are Object and read null. Code handling these dates must treat the two kinds
             * differently.
             */
            private long openDate;
            private Object completionDate;
            private List<String> houseUsageName;
            private Object managementFee;
            /**
             * belongCityId is an int, separate from the city String, and neither is derived from
             * the other here.
             */
            private int belongCityId;
            private Object agentStartDate;
            private Object agentEndDate;
            private Object affixList;
            private Object headTransactionReward;
            private Object headPlayReward;
            private Object anchangRuleList;
            private Object commissionRuleDTO;
            private Object groupBuyPlanList;
            private Object rewardPlanList;
            private Object visitRuleList;
            /**
             * The field keeps the "is" in its own name. Its accessors isIsProtectedFlag and
             * setIsProtectedFlag make the JavaBeans property name isProtectedFlag, the same as the
             * field.
             */
            private boolean isProtectedFlag;
            /**
             * minConstructionArea (double) and minBuildArea (String) are separate, with no
             * conversion between them. The double reads 0.0 when unset, so 0.0 can mean either a
             * real zero or a missing value, while the String reads null when unset.
             */
            private double minConstructionArea;
            private String minBuildArea;
            private double maxConstructionArea;
            private String maxBuildArea;
            /**
             * The child lists come back as the same instances that were set, so adding to or
             * clearing a list obtained from a getter changes this Bean. A null list means none was
             * set, which differs from an empty list.
             */
            private List<PhotoListDTO> photoList;
            private List<FeatureListDTO> featureList;
            private List<HouseTypeListDTO> houseTypeList;
            private boolean hotFlag;
            /**
             * The nested object repeats 29 fields also declared directly on Bean, from
             * volumetricRate to maxConstructionArea. The two copies are independent, so a value
             * set on one is not visible through the other.
             */
            private VillageInfoDTODTO villageInfoDTO;
            private Object xiangmuTiliang;
            private Object youshangDailiQingkuang;
            private Object zuidiShoufu;
            private Object zaishouTaoshu;
            private Object xinfangVideoDTO;
            private Object xinfangYuShouXinxiDTO;
            private Object jingjirenResultDTO;
            /**
             * Like propertyZhuanJiaList, this list's element type, FYDetailStakerInfo, comes from
             * this package. The getter returns this same list, not a copy.
             */
            private List<FYDetailStakerInfo> agent;
            /**
             * This flag reads false until setShelfFlag(true) is called, exactly like hotFlag and
             * deleteFlag.
             */
            private boolean shelfFlag;

            /**
             * Returns 0 for a Bean whose id was never set, since the field is a primitive int.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNewHouseEstateUuid() {
                return newHouseEstateUuid;
            }

            public void setNewHouseEstateUuid(String newHouseEstateUuid) {
                this.newHouseEstateUuid = newHouseEstateUuid;
            }

            public String getXinfangNo() {
                return xinfangNo;
            }

            public void setXinfangNo(String xinfangNo) {
                this.xinfangNo = xinfangNo;
            }

            public int getBelongCityId() {
                return belongCityId;
            }

            public void setBelongCityId(int belongCityId) {
                this.belongCityId = belongCityId;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getEstateName() {
                return estateName;
            }

            public void setEstateName(String estateName) {
                this.estateName = estateName;
            }

            public String getPromotionName() {
                return promotionName;
            }

            public void setPromotionName(String promotionName) {
                this.promotionName = promotionName;
            }

            public Object getRegisteredName() {
                return registeredName;
            }

            public void setRegisteredName(Object registeredName) {
                this.registeredName = registeredName;
            }

            public Object getSummaryAddress() {
                return summaryAddress;
            }

            public void setSummaryAddress(Object summaryAddress) {
                this.summaryAddress = summaryAddress;
            }

            public String getSaleStatusCode() {
                return saleStatusCode;
            }

            public void setSaleStatusCode(String saleStatusCode) {
                this.saleStatusCode = saleStatusCode;
            }

            public Object getSaleTypeCode() {
                return saleTypeCode;
            }

            public void setSaleTypeCode(Object saleTypeCode) {
                this.saleTypeCode = saleTypeCode;
            }

            /**
             * Returns the raw String as stored, which may be null, empty or non-numeric; parsing
             * is left to the caller.
             */
            public String getMinAveragePrice() {
                return minAveragePrice;
            }

            public void setMinAveragePrice(String minAveragePrice) {
                this.minAveragePrice = minAveragePrice;
            }

            public String getMaxAveragePrice() {
                return maxAveragePrice;
            }

            public void setMaxAveragePrice(String maxAveragePrice) {
                this.maxAveragePrice = maxAveragePrice;
            }

            public String getMinTotalPrice() {
                return minTotalPrice;
            }

            public void setMinTotalPrice(String minTotalPrice) {
                this.minTotalPrice = minTotalPrice;
            }

            public String getMaxTotalPrice() {
                return maxTotalPrice;
            }

            public void setMaxTotalPrice(String maxTotalPrice) {
                this.maxTotalPrice = maxTotalPrice;
            }

            public Object getMinHouseArea() {
                return minHouseArea;
            }

            public void setMinHouseArea(Object minHouseArea) {
                this.minHouseArea = minHouseArea;
            }

            public Object getMaxHouseArea() {
                return maxHouseArea;
            }

            public void setMaxHouseArea(Object maxHouseArea) {
                this.maxHouseArea = maxHouseArea;
            }

            public String getBuildingTypeCode() {
                return buildingTypeCode;
            }

            public void setBuildingTypeCode(String buildingTypeCode) {
                this.buildingTypeCode = buildingTypeCode;
            }

            public String getDeveloper() {
                return developer;
            }

            public void setDeveloper(String developer) {
                this.developer = developer;
            }

            public String getSaleAddress() {
                return saleAddress;
            }

            public void setSaleAddress(String saleAddress) {
                this.saleAddress = saleAddress;
            }

            public String getSaleTelephone() {
                return saleTelephone;
            }

            public void setSaleTelephone(String saleTelephone) {
                this.saleTelephone = saleTelephone;
            }

            public String getLiveStatusCode() {
                return liveStatusCode;
            }

            public void setLiveStatusCode(String liveStatusCode) {
                this.liveStatusCode = liveStatusCode;
            }

            /**
             * Reads the liveStatusName field, which is declared at the end of this class after the
             * nested types. A method may use a field declared later in the same class body.
             */
            public Object getLiveStatusName() {
                return liveStatusName;
            }

            public void setLiveStatusName(Object liveStatusName) {
                this.liveStatusName = liveStatusName;
            }

            /**
             * Returns 0L when no open date was set, unlike getCheckOutDate and getCompletionDate,
             * which return null in that case.
             */
            public long getOpenDate() {
                return openDate;
            }

            public void setOpenDate(long openDate) {
                this.openDate = openDate;
            }

            public Object getCheckOutDate() {
                return checkOutDate;
            }

            public void setCheckOutDate(Object checkOutDate) {
                this.checkOutDate = checkOutDate;
            }

            public Object getCompletionDate() {
                return completionDate;
            }

            public void setCompletionDate(Object completionDate) {
                this.completionDate = completionDate;
            }

            public Object getAgentStartDate() {
                return agentStartDate;
            }

            public void setAgentStartDate(Object agentStartDate) {
                this.agentStartDate = agentStartDate;
            }

            public Object getAgentEndDate() {
                return agentEndDate;
            }

            public void setAgentEndDate(Object agentEndDate) {
                this.agentEndDate = agentEndDate;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getMapAddress() {
                return mapAddress;
            }

            public void setMapAddress(String mapAddress) {
                this.mapAddress = mapAddress;
            }

            public String getProjectDescription() {
                return projectDescription;
            }

            public void setProjectDescription(String projectDescription) {
                this.projectDescription = projectDescription;
            }

            public String getSurroundingDescription() {
                return surroundingDescription;
            }

            public void setSurroundingDescription(String surroundingDescription) {
                this.surroundingDescription = surroundingDescription;
            }

            public boolean isDeleteFlag() {
                return deleteFlag;
            }

            public void setDeleteFlag(boolean deleteFlag) {
                this.deleteFlag = deleteFlag;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getCreateUserId() {
                return createUserId;
            }

            public void setCreateUserId(int createUserId) {
                this.createUserId = createUserId;
            }

            public int getUpdateUserId() {
                return updateUserId;
            }

            public void setUpdateUserId(int updateUserId) {
                this.updateUserId = updateUserId;
            }

            public String getManagementCompany() {
                return managementCompany;
            }

            public void setManagementCompany(String managementCompany) {
                this.managementCompany = managementCompany;
            }

            public Object getManagementFee() {
                return managementFee;
            }

            public void setManagementFee(Object managementFee) {
                this.managementFee = managementFee;
            }

            public Object getConstructionArea() {
                return constructionArea;
            }

            public void setConstructionArea(Object constructionArea) {
                this.constructionArea = constructionArea;
            }

            public Object getFloorArea() {
                return floorArea;
            }

            public void setFloorArea(Object floorArea) {
                this.floorArea = floorArea;
            }

            public Object getVolumetricRate() {
                return volumetricRate;
            }

            public void setVolumetricRate(Object volumetricRate) {
                this.volumetricRate = volumetricRate;
            }

            public Object getGreeningRate() {
                return greeningRate;
            }

            public void setGreeningRate(Object greeningRate) {
                this.greeningRate = greeningRate;
            }

            public Object getHouseholdsCount() {
                return householdsCount;
            }

            public void setHouseholdsCount(Object householdsCount) {
                this.householdsCount = householdsCount;
            }

            public Object getBuildingCount() {
                return buildingCount;
            }

            public void setBuildingCount(Object buildingCount) {
                this.buildingCount = buildingCount;
            }

            public Object getFloorNum() {
                return floorNum;
            }

            public void setFloorNum(Object floorNum) {
                this.floorNum = floorNum;
            }

            public Object getGroundParkingCount() {
                return groundParkingCount;
            }

            public void setGroundParkingCount(Object groundParkingCount) {
                this.groundParkingCount = groundParkingCount;
            }

            public Object getUnderGroundParkingCount() {
                return underGroundParkingCount;
            }

            public void setUnderGroundParkingCount(Object underGroundParkingCount) {
                this.underGroundParkingCount = underGroundParkingCount;
            }

            public Object getParkingCount() {
                return parkingCount;
            }

            public void setParkingCount(Object parkingCount) {
                this.parkingCount = parkingCount;
            }

            public Object getParkingRate() {
                return parkingRate;
            }

            public void setParkingRate(Object parkingRate) {
                this.parkingRate = parkingRate;
            }

            public Object getElevatorFlag() {
                return elevatorFlag;
            }

            public void setElevatorFlag(Object elevatorFlag) {
                this.elevatorFlag = elevatorFlag;
            }

            public Object getGasFlag() {
                return gasFlag;
            }

            public void setGasFlag(Object gasFlag) {
                this.gasFlag = gasFlag;
            }

            public String getWaterSupplyCode() {
                return waterSupplyCode;
            }

            public void setWaterSupplyCode(String waterSupplyCode) {
                this.waterSupplyCode = waterSupplyCode;
            }

            public Object getWaterSupplyCodeName() {
                return waterSupplyCodeName;
            }

            public void setWaterSupplyCodeName(Object waterSupplyCodeName) {
                this.waterSupplyCodeName = waterSupplyCodeName;
            }

            public String getPowerSupplyCode() {
                return powerSupplyCode;
            }

            public void setPowerSupplyCode(String powerSupplyCode) {
                this.powerSupplyCode = powerSupplyCode;
            }

            public Object getPowerSupplyCodeName() {
                return powerSupplyCodeName;
            }

            public void setPowerSupplyCodeName(Object powerSupplyCodeName) {
                this.powerSupplyCodeName = powerSupplyCodeName;
            }

            public String getHeatingSupplyCode() {
                return heatingSupplyCode;
            }

            public void setHeatingSupplyCode(String heatingSupplyCode) {
                this.heatingSupplyCode = heatingSupplyCode;
            }

            public Object getHeatingSupplyCodeName() {
                return heatingSupplyCodeName;
            }

            public void setHeatingSupplyCodeName(Object heatingSupplyCodeName) {
                this.heatingSupplyCodeName = heatingSupplyCodeName;
            }

            public String getDecorationStatusCode() {
                return decorationStatusCode;
            }

            public void setDecorationStatusCode(String decorationStatusCode) {
                this.decorationStatusCode = decorationStatusCode;
            }

            public Object getDecorationStatusCodeName() {
                return decorationStatusCodeName;
            }

            public void setDecorationStatusCodeName(Object decorationStatusCodeName) {
                this.decorationStatusCodeName = decorationStatusCodeName;
            }

            public Object getOwnedTypeCode() {
                return ownedTypeCode;
            }

            public void setOwnedTypeCode(Object ownedTypeCode) {
                this.ownedTypeCode = ownedTypeCode;
            }

            /**
             * Elements come back as Object because the list is List<?>. Callers must cast each
             * element, and the list cannot be extended through this reference.
             */
            public List<?> getOwnedTypeCodeName() {
                return ownedTypeCodeName;
            }

            public void setOwnedTypeCodeName(List<?> ownedTypeCodeName) {
                this.ownedTypeCodeName = ownedTypeCodeName;
            }

            public Object getOwnYearsCode() {
                return ownYearsCode;
            }

            public void setOwnYearsCode(Object ownYearsCode) {
                this.ownYearsCode = ownYearsCode;
            }

            public List<?> getOwnYearsCodeName() {
                return ownYearsCodeName;
            }

            public void setOwnYearsCodeName(List<?> ownYearsCodeName) {
                this.ownYearsCodeName = ownYearsCodeName;
            }

            public List<String> getHouseUsage() {
                return houseUsage;
            }

            public void setHouseUsage(List<String> houseUsage) {
                this.houseUsage = houseUsage;
            }

            public Object getCoverImage() {
                return coverImage;
            }

            public void setCoverImage(Object coverImage) {
                this.coverImage = coverImage;
            }

            /**
             * Returns the stored list itself, so sorting or filtering it in place reorders the
             * house types inside this Bean too.
             */
            public List<HouseTypeListDTO> getHouseTypeList() {
                return houseTypeList;
            }

            public void setHouseTypeList(List<HouseTypeListDTO> houseTypeList) {
                this.houseTypeList = houseTypeList;
            }

            public boolean isHotFlag() {
                return hotFlag;
            }

            public void setHotFlag(boolean hotFlag) {
                this.hotFlag = hotFlag;
            }

            public boolean isShelfFlag() {
                return shelfFlag;
            }

            public void setShelfFlag(boolean shelfFlag) {
                this.shelfFlag = shelfFlag;
            }

            /**
             * Returns 0.0 both when the area is truly zero and when it was never set;
             * getMinBuildArea returns null in the second case.
             */
            public double getMinConstructionArea() {
                return minConstructionArea;
            }

            public void setMinConstructionArea(double minConstructionArea) {
                this.minConstructionArea = minConstructionArea;
            }

            public String getMinBuildArea() {
                return minBuildArea;
            }

            public void setMinBuildArea(String minBuildArea) {
                this.minBuildArea = minBuildArea;
            }

            public double getMaxConstructionArea() {
                return maxConstructionArea;
            }

            public void setMaxConstructionArea(double maxConstructionArea) {
                this.maxConstructionArea = maxConstructionArea;
            }

            public String getMaxBuildArea() {
                return maxBuildArea;
            }

            /**
             * Stores the text as given, with no link to maxConstructionArea. Updating one form
             * leaves the other unchanged.
             */
            public void setMaxBuildArea(String maxBuildArea) {
                this.maxBuildArea = maxBuildArea;
            }

            public List<?> getDecorationStatusList() {
                return decorationStatusList;
            }

            public void setDecorationStatusList(List<?> decorationStatusList) {
                this.decorationStatusList = decorationStatusList;
            }

            public List<?> getProjectMemberList() {
                return projectMemberList;
            }

            public void setProjectMemberList(List<?> projectMemberList) {
                this.projectMemberList = projectMemberList;
            }

            public long getNewHouseUpdateTime() {
                return newHouseUpdateTime;
            }

            public void setNewHouseUpdateTime(long newHouseUpdateTime) {
                this.newHouseUpdateTime = newHouseUpdateTime;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getAveragePrice() {
                return averagePrice;
            }

            public void setAveragePrice(String averagePrice) {
                this.averagePrice = averagePrice;
            }

            public String getSaleStatusName() {
                return saleStatusName;
            }

            public void setSaleStatusName(String saleStatusName) {
                this.saleStatusName = saleStatusName;
            }

            public Object getSaleTypeCodeName() {
                return saleTypeCodeName;
            }

            public void setSaleTypeCodeName(Object saleTypeCodeName) {
                this.saleTypeCodeName = saleTypeCodeName;
            }

            public String getBuildingTypeName() {
                return buildingTypeName;
            }

            public void setBuildingTypeName(String buildingTypeName) {
                this.buildingTypeName = buildingTypeName;
            }

            public List<PhotoListDTO> getPhotoList() {
                return photoList;
            }

            public void setPhotoList(List<PhotoListDTO> photoList) {
                this.photoList = photoList;
            }

            public List<FeatureListDTO> getFeatureList() {
                return featureList;
            }

            public void setFeatureList(List<FeatureListDTO> featureList) {
                this.featureList = featureList;
            }

            /**
             * May return null. The village fields read through it are separate from those with the
             * same names on Bean.
             */
            public VillageInfoDTODTO getVillageInfoDTO() {
                return villageInfoDTO;
            }

            public void setVillageInfoDTO(VillageInfoDTODTO villageInfoDTO) {
                this.villageInfoDTO = villageInfoDTO;
            }

            public Object getGroupBuyPlanList() {
                return groupBuyPlanList;
            }

            public void setGroupBuyPlanList(Object groupBuyPlanList) {
                this.groupBuyPlanList = groupBuyPlanList;
            }

            public Object getCommissionRuleDTO() {
                return commissionRuleDTO;
            }

            public void setCommissionRuleDTO(Object commissionRuleDTO) {
                this.commissionRuleDTO = commissionRuleDTO;
            }

            public Object getVisitRuleList() {
                return visitRuleList;
            }

            public void setVisitRuleList(Object visitRuleList) {
                this.visitRuleList = visitRuleList;
            }

            public Object getAnchangRuleList() {
                return anchangRuleList;
            }

            public void setAnchangRuleList(Object anchangRuleList) {
                this.anchangRuleList = anchangRuleList;
            }

            public Object getRewardPlanList() {
                return rewardPlanList;
            }

            public void setRewardPlanList(Object rewardPlanList) {
                this.rewardPlanList = rewardPlanList;
            }

            public Object getAffixList() {
                return affixList;
            }

            public void setAffixList(Object affixList) {
                this.affixList = affixList;
            }

            public Object getHeadTransactionReward() {
                return headTransactionReward;
            }

            public void setHeadTransactionReward(Object headTransactionReward) {
                this.headTransactionReward = headTransactionReward;
            }

            public Object getHeadPlayReward() {
                return headPlayReward;
            }

            public void setHeadPlayReward(Object headPlayReward) {
                this.headPlayReward = headPlayReward;
            }

            public List<String> getHouseUsageName() {
                return houseUsageName;
            }

            public void setHouseUsageName(List<String> houseUsageName) {
                this.houseUsageName = houseUsageName;
            }

            public Object getXiangmuTiliang() {
                return xiangmuTiliang;
            }

            public void setXiangmuTiliang(Object xiangmuTiliang) {
                this.xiangmuTiliang = xiangmuTiliang;
            }

            public Object getQitaChubeiXiangmu() {
                return qitaChubeiXiangmu;
            }

            public void setQitaChubeiXiangmu(Object qitaChubeiXiangmu) {
                this.qitaChubeiXiangmu = qitaChubeiXiangmu;
            }

            public Object getYoushangDailiQingkuang() {
                return youshangDailiQingkuang;
            }

            public void setYoushangDailiQingkuang(Object youshangDailiQingkuang) {
                this.youshangDailiQingkuang = youshangDailiQingkuang;
            }

            public Object getZuidiShoufu() {
                return zuidiShoufu;
            }

            public void setZuidiShoufu(Object zuidiShoufu) {
                this.zuidiShoufu = zuidiShoufu;
            }

            public Object getZaishouTaoshu() {
                return zaishouTaoshu;
            }

            public void setZaishouTaoshu(Object zaishouTaoshu) {
                this.zaishouTaoshu = zaishouTaoshu;
            }

            public Object getXinfangVideoDTO() {
                return xinfangVideoDTO;
            }

            public void setXinfangVideoDTO(Object xinfangVideoDTO) {
                this.xinfangVideoDTO = xinfangVideoDTO;
            }

            public Object getXinfangYuShouXinxiDTO() {
                return xinfangYuShouXinxiDTO;
            }

            public void setXinfangYuShouXinxiDTO(Object xinfangYuShouXinxiDTO) {
                this.xinfangYuShouXinxiDTO = xinfangYuShouXinxiDTO;
            }

            public Object getJingjirenResultDTO() {
                return jingjirenResultDTO;
            }

            public void setJingjirenResultDTO(Object jingjirenResultDTO) {
                this.jingjirenResultDTO = jingjirenResultDTO;
            }

            public List<FYZhuanJiaItem> getPropertyZhuanJiaList() {
                return propertyZhuanJiaList;
            }

            public void setPropertyZhuanJiaList(List<FYZhuanJiaItem> propertyZhuanJiaList) {
                this.propertyZhuanJiaList = propertyZhuanJiaList;
            }

            /**
             * Returns the stored list, or null if none was set, so callers that iterate it need a
             * null check.
             */
            public List<FYDetailStakerInfo> getAgent() {
                return agent;
            }

            public void setAgent(List<FYDetailStakerInfo> agent) {
                this.agent = agent;
            }

            /**
             * Renaming this getter to isProtectedFlag() would change the JavaBeans property name
             * from isProtectedFlag to protectedFlag, because the "is" prefix is stripped once. Any
             * code that finds properties by name would then see a different property.
             */
            public boolean isIsProtectedFlag() {
                return isProtectedFlag;
            }

            public void setIsProtectedFlag(boolean isProtectedFlag) {
                this.isProtectedFlag = isProtectedFlag;
            }

            /**
             * One feature row, with featureCode and featureValue as Strings plus audit fields.
             * Unlike Bean, its createTime, updateTime and updateUserId are Object rather than long
             * or int. They read null when unset and may hold any type, so copying audit data
             * between the two needs an explicit conversion.
             */
            public static class FeatureListDTO implements Serializable{

                /**
                 * Defaults to false, so a row whose deleteFlag was never set looks the same as one
                 * explicitly marked false.
                 */
                private boolean deleteFlag;
                private int createUserId;
                private String featureCode;
                private Object createTime;
                private Object updateUserId;
                /**
                 * getNewhouseEstateUuid gives the JavaBeans property name newhouseEstateUuid. This
                 * differs from newHouseEstateUuid on Bean and PhotoListDTO, so name-based copying
                 * or matching treats them as two separate properties.
                 */
                private String newhouseEstateUuid;
                private String featureValue;
                /**
                 * An int that reads 0 when unset. Nothing in this class checks it against Bean's
                 * id or xinfangNo.
                 */
                private int xinfangId;
                private Object updateTime;
                private int id;

                public boolean isDeleteFlag() {
                    return deleteFlag;
                }

                public void setDeleteFlag(boolean deleteFlag) {
                    this.deleteFlag = deleteFlag;
                }

                /**
                 * Returns the value String as stored, which is null if setFeatureValue was never
                 * called.
                 */
                public String getFeatureValue() {
                    return featureValue;
                }

                public void setFeatureValue(String featureValue) {
                    this.featureValue = featureValue;
                }

                public int getCreateUserId() {
                    return createUserId;
                }

                public void setCreateUserId(int createUserId) {
                    this.createUserId = createUserId;
                }

                public String getFeatureCode() {
                    return featureCode;
                }

                public void setFeatureCode(String featureCode) {
                    this.featureCode = featureCode;
                }

                public Object getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(Object createTime) {
                    this.createTime = createTime;
                }

                public Object getUpdateUserId() {
                    return updateUserId;
                }

                public void setUpdateUserId(Object updateUserId) {
                    this.updateUserId = updateUserId;
                }

                public String getNewhouseEstateUuid() {
                    return newhouseEstateUuid;
                }

                public void setNewhouseEstateUuid(String newhouseEstateUuid) {
                    this.newhouseEstateUuid = newhouseEstateUuid;
                }

                public int getXinfangId() {
                    return xinfangId;
                }

                public void setXinfangId(int xinfangId) {
                    this.xinfangId = xinfangId;
                }

                public Object getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(Object updateTime) {
                    this.updateTime = updateTime;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }

            /**
             * One photo row. coverFlag defaults to false, so in a list where no row had
             * setCoverFlag(true) called, no row is marked as the cover. Nothing in Bean picks a
             * cover from this list or keeps it in step with coverImage.
             */
            public static class PhotoListDTO implements Serializable{

                private boolean coverFlag;
                /**
                 * housePhotoUuid is a String, while uploadEmpUuid below is Object. The two
                 * identifier fields of this row are therefore read differently.
                 */
                private String housePhotoUuid;
                private String photoCategoryCode;
                private Object uploadEmpUuid;
                private String photoCategoryName;
                /**
                 * The URL is kept as a plain String, with no parsing or format check in this
                 * class.
                 */
                private String photoUrl;
                /**
                 * Spelled newHouseEstateUuid with a capital H, like Bean and unlike FeatureListDTO
                 * and HouseTypeListDTO.
                 */
                private String newHouseEstateUuid;



                public Object getUploadEmpUuid() {
                    return uploadEmpUuid;
                }

                public void setUploadEmpUuid(Object uploadEmpUuid) {
                    this.uploadEmpUuid = uploadEmpUuid;
                }

                public String getPhotoUrl() {
                    return photoUrl;
                }

                public void setPhotoUrl(String photoUrl) {
                    this.photoUrl = photoUrl;
                }

                public String getNewHouseEstateUuid() {
                    return newHouseEstateUuid;
                }

                public void setNewHouseEstateUuid(String newHouseEstateUuid) {
                    this.newHouseEstateUuid = newHouseEstateUuid;
                }

                /**
                 * The boolean is-getter makes the JavaBeans property name "coverFlag".
                 */
                public boolean isCoverFlag() {
                    return coverFlag;
                }

                public void setCoverFlag(boolean coverFlag) {
                    this.coverFlag = coverFlag;
                }

                public String getHousePhotoUuid() {
                    return housePhotoUuid;
                }

                public void setHousePhotoUuid(String housePhotoUuid) {
                    this.housePhotoUuid = housePhotoUuid;
                }

                public String getPhotoCategoryCode() {
                    return photoCategoryCode;
                }

                public void setPhotoCategoryCode(String photoCategoryCode) {
                    this.photoCategoryCode = photoCategoryCode;
                }

                public String getPhotoCategoryName() {
                    return photoCategoryName;
                }

                public void setPhotoCategoryName(String photoCategoryName) {
                    this.photoCategoryName = photoCategoryName;
                }
            }

            /**
             * One layout row. The count fields (countRoom, countHall, countKitchen, countBathroom,
             * countBalcony) are ints that read 0 when their setter is never called. For example, a
             * row with only setCountRoom(3) and setCountHall(2) still reports countBathroom as 0,
             * so an unset value cannot be told apart from a real zero.
             */
            public static class HouseTypeListDTO implements Serializable{

                private int createUserId;
                /**
                 * A String, like Bean's totalPrice, so the same text-ordering rule applies: "90"
                 * sorts after "100" unless both are parsed first.
                 */
                private String totalPrice;
                private int countBathroom;
                private Object houseTypeIntroduce;
                private String remark;
                private Object commissionPlanUuid;
                private boolean deleteFlag;
                private String houseTypeUuid;
                private int countKitchen;
                private int countRoom;
                private int id;
                /**
                 * A double in this class but an Object on Bean and VillageInfoDTODTO. Code moving
                 * areas between them must convert the value and decide what an unset 0.0 should
                 * become.
                 */
                private double constructionArea;
                private Object directionValue;
                /**
                 * The layout image is a plain String, separate from PhotoListDTO's photoUrl, and
                 * no code ties it to photoList.
                 */
                private String image;
                private Object saleStatusValue;
                /**
                 * An Object in this class but a String on Bean, so a direct assignment between the
                 * two does not compile without a cast or conversion.
                 */
                private Object saleStatusCode;
                private int countHall;
                private Object updateUserId;
                private String houseTypeName;
                private int countBalcony;
                private String houseUseCfgUuid;
                /**
                 * A long here, so an unset time reads 0L, whereas the time fields on
                 * FeatureListDTO are Object and read null.
                 */
                private long updateTime;
                private Object groupBuyPlanUuid;
                private Object directionCfgUuid;
                /**
                 * A single String here, while Bean keeps usage as List<String>. A row holds one
                 * usage value in this field.
                 */
                private String houseUsage;
                private long createTime;
                private String newhouseEstateUuid;
                private int xinfangId;
                private String decorationStatusCode;
                private Object decorationStatusValue;
                /**
                 * innerArea is an Object, unlike the double constructionArea of the same row.
                 */
                private Object innerArea;

                public int getCreateUserId() {
                    return createUserId;
                }

                public void setCreateUserId(int createUserId) {
                    this.createUserId = createUserId;
                }

                public String getTotalPrice() {
                    return totalPrice;
                }

                public void setTotalPrice(String totalPrice) {
                    this.totalPrice = totalPrice;
                }

                public int getCountBathroom() {
                    return countBathroom;
                }

                public void setCountBathroom(int countBathroom) {
                    this.countBathroom = countBathroom;
                }

                public Object getHouseTypeIntroduce() {
                    return houseTypeIntroduce;
                }

                public void setHouseTypeIntroduce(Object houseTypeIntroduce) {
                    this.houseTypeIntroduce = houseTypeIntroduce;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public Object getCommissionPlanUuid() {
                    return commissionPlanUuid;
                }

                public void setCommissionPlanUuid(Object commissionPlanUuid) {
                    this.commissionPlanUuid = commissionPlanUuid;
                }

                public boolean isDeleteFlag() {
                    return deleteFlag;
                }

                public void setDeleteFlag(boolean deleteFlag) {
                    this.deleteFlag = deleteFlag;
                }

                public String getHouseTypeUuid() {
                    return houseTypeUuid;
                }

                public void setHouseTypeUuid(String houseTypeUuid) {
                    this.houseTypeUuid = houseTypeUuid;
                }

                public int getCountKitchen() {
                    return countKitchen;
                }

                public void setCountKitchen(int countKitchen) {
                    this.countKitchen = countKitchen;
                }

                /**
                 * Returns 0 when the room count was never set.
                 */
                public int getCountRoom() {
                    return countRoom;
                }

                public void setCountRoom(int countRoom) {
                    this.countRoom = countRoom;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                /**
                 * Returns 0.0 when no area was set, the same value as a genuine zero area.
                 */
                public double getConstructionArea() {
                    return constructionArea;
                }

                public void setConstructionArea(double constructionArea) {
                    this.constructionArea = constructionArea;
                }

                public Object getDirectionValue() {
                    return directionValue;
                }

                public void setDirectionValue(Object directionValue) {
                    this.directionValue = directionValue;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public Object getSaleStatusValue() {
                    return saleStatusValue;
                }

                public void setSaleStatusValue(Object saleStatusValue) {
                    this.saleStatusValue = saleStatusValue;
                }

                public Object getSaleStatusCode() {
                    return saleStatusCode;
                }

                public void setSaleStatusCode(Object saleStatusCode) {
                    this.saleStatusCode = saleStatusCode;
                }

                public int getCountHall() {
                    return countHall;
                }

                public void setCountHall(int countHall) {
                    this.countHall = countHall;
                }

                public Object getUpdateUserId() {
                    return updateUserId;
                }

                public void setUpdateUserId(Object updateUserId) {
                    this.updateUserId = updateUserId;
                }

                public String getHouseTypeName() {
                    return houseTypeName;
                }

                public void setHouseTypeName(String houseTypeName) {
                    this.houseTypeName = houseTypeName;
                }

                public int getCountBalcony() {
                    return countBalcony;
                }

                public void setCountBalcony(int countBalcony) {
                    this.countBalcony = countBalcony;
                }

                public String getHouseUseCfgUuid() {
                    return houseUseCfgUuid;
                }

                public void setHouseUseCfgUuid(String houseUseCfgUuid) {
                    this.houseUseCfgUuid = houseUseCfgUuid;
                }

                public long getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(long updateTime) {
                    this.updateTime = updateTime;
                }

                public Object getGroupBuyPlanUuid() {
                    return groupBuyPlanUuid;
                }

                public void setGroupBuyPlanUuid(Object groupBuyPlanUuid) {
                    this.groupBuyPlanUuid = groupBuyPlanUuid;
                }

                public Object getDirectionCfgUuid() {
                    return directionCfgUuid;
                }

                public void setDirectionCfgUuid(Object directionCfgUuid) {
                    this.directionCfgUuid = directionCfgUuid;
                }

                public String getHouseUsage() {
                    return houseUsage;
                }

                public void setHouseUsage(String houseUsage) {
                    this.houseUsage = houseUsage;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }

                public String getNewhouseEstateUuid() {
                    return newhouseEstateUuid;
                }

                public void setNewhouseEstateUuid(String newhouseEstateUuid) {
                    this.newhouseEstateUuid = newhouseEstateUuid;
                }

                public int getXinfangId() {
                    return xinfangId;
                }

                public void setXinfangId(int xinfangId) {
                    this.xinfangId = xinfangId;
                }

                public String getDecorationStatusCode() {
                    return decorationStatusCode;
                }

                public void setDecorationStatusCode(String decorationStatusCode) {
                    this.decorationStatusCode = decorationStatusCode;
                }

                public Object getDecorationStatusValue() {
                    return decorationStatusValue;
                }

                public void setDecorationStatusValue(Object decorationStatusValue) {
                    this.decorationStatusValue = decorationStatusValue;
                }

                public Object getInnerArea() {
                    return innerArea;
                }

                public void setInnerArea(Object innerArea) {
                    this.innerArea = innerArea;
                }
            }

            /**
             * Each of its 29 fields has the same name and type as a field declared directly on
             * Bean. No code here copies values between the two, so filling one leaves the other at
             * its defaults. The class has only fields and accessors and, like the others, relies
             * on the implicit no-argument constructor.
             */
            public static class VillageInfoDTODTO implements Serializable{

                private Object volumetricRate;
                private Object greeningRate;
                private Object householdsCount;
                private Object buildingCount;
                private Object floorNum;
                private Object groundParkingCount;
                private Object underGroundParkingCount;
                private Object parkingCount;
                private Object parkingRate;
                /**
                 * Object-typed like the matching Bean field, so it may be null or any type; test
                 * with instanceof before reading it as a boolean.
                 */
                private Object elevatorFlag;
                private Object gasFlag;
                private String waterSupplyCode;
                private Object waterSupplyCodeName;
                private String heatingSupplyCode;
                private Object heatingSupplyCodeName;
                private String decorationStatusCode;
                private Object decorationStatusCodeName;
                private Object ownedTypeCode;
                /**
                 * A wildcard list here as on Bean. It is read-only through this reference except
                 * for null, so replace it through the setter instead.
                 */
                private List<?> ownedTypeCodeName;
                private Object ownYearsCode;
                private List<?> ownYearsCodeName;
                private String managementCompany;
                private Object managementFee;
                private String powerSupplyCode;
                private Object powerSupplyCodeName;
                private Object floorArea;
                private Object constructionArea;
                /**
                 * The min and max values are doubles that read 0.0 when unset. Nothing checks that
                 * min does not exceed max.
                 */
                private double minConstructionArea;
                private double maxConstructionArea;

                public Object getVolumetricRate() {
                    return volumetricRate;
                }

                public void setVolumetricRate(Object volumetricRate) {
                    this.volumetricRate = volumetricRate;
                }

                public Object getGreeningRate() {
                    return greeningRate;
                }

                public void setGreeningRate(Object greeningRate) {
                    this.greeningRate = greeningRate;
                }

                public Object getHouseholdsCount() {
                    return householdsCount;
                }

                public void setHouseholdsCount(Object householdsCount) {
                    this.householdsCount = householdsCount;
                }

                public Object getBuildingCount() {
                    return buildingCount;
                }

                public void setBuildingCount(Object buildingCount) {
                    this.buildingCount = buildingCount;
                }

                public Object getFloorNum() {
                    return floorNum;
                }

                public void setFloorNum(Object floorNum) {
                    this.floorNum = floorNum;
                }

                public Object getGroundParkingCount() {
                    return groundParkingCount;
                }

                public void setGroundParkingCount(Object groundParkingCount) {
                    this.groundParkingCount = groundParkingCount;
                }

                public Object getUnderGroundParkingCount() {
                    return underGroundParkingCount;
                }

                public void setUnderGroundParkingCount(Object underGroundParkingCount) {
                    this.underGroundParkingCount = underGroundParkingCount;
                }

                public Object getParkingCount() {
                    return parkingCount;
                }

                public void setParkingCount(Object parkingCount) {
                    this.parkingCount = parkingCount;
                }

                public Object getParkingRate() {
                    return parkingRate;
                }

                public void setParkingRate(Object parkingRate) {
                    this.parkingRate = parkingRate;
                }

                public Object getElevatorFlag() {
                    return elevatorFlag;
                }

                public void setElevatorFlag(Object elevatorFlag) {
                    this.elevatorFlag = elevatorFlag;
                }

                public Object getGasFlag() {
                    return gasFlag;
                }

                public void setGasFlag(Object gasFlag) {
                    this.gasFlag = gasFlag;
                }

                public String getWaterSupplyCode() {
                    return waterSupplyCode;
                }

                public void setWaterSupplyCode(String waterSupplyCode) {
                    this.waterSupplyCode = waterSupplyCode;
                }

                public Object getWaterSupplyCodeName() {
                    return waterSupplyCodeName;
                }

                public void setWaterSupplyCodeName(Object waterSupplyCodeName) {
                    this.waterSupplyCodeName = waterSupplyCodeName;
                }

                public String getHeatingSupplyCode() {
                    return heatingSupplyCode;
                }

                public void setHeatingSupplyCode(String heatingSupplyCode) {
                    this.heatingSupplyCode = heatingSupplyCode;
                }

                public Object getHeatingSupplyCodeName() {
                    return heatingSupplyCodeName;
                }

                public void setHeatingSupplyCodeName(Object heatingSupplyCodeName) {
                    this.heatingSupplyCodeName = heatingSupplyCodeName;
                }

                public String getDecorationStatusCode() {
                    return decorationStatusCode;
                }

                public void setDecorationStatusCode(String decorationStatusCode) {
                    this.decorationStatusCode = decorationStatusCode;
                }

                public Object getDecorationStatusCodeName() {
                    return decorationStatusCodeName;
                }

                public void setDecorationStatusCodeName(Object decorationStatusCodeName) {
                    this.decorationStatusCodeName = decorationStatusCodeName;
                }

                public Object getOwnedTypeCode() {
                    return ownedTypeCode;
                }

                public void setOwnedTypeCode(Object ownedTypeCode) {
                    this.ownedTypeCode = ownedTypeCode;
                }

                public List<?> getOwnedTypeCodeName() {
                    return ownedTypeCodeName;
                }

                public void setOwnedTypeCodeName(List<?> ownedTypeCodeName) {
                    this.ownedTypeCodeName = ownedTypeCodeName;
                }

                public Object getOwnYearsCode() {
                    return ownYearsCode;
                }

                public void setOwnYearsCode(Object ownYearsCode) {
                    this.ownYearsCode = ownYearsCode;
                }

                public List<?> getOwnYearsCodeName() {
                    return ownYearsCodeName;
                }

                public void setOwnYearsCodeName(List<?> ownYearsCodeName) {
                    this.ownYearsCodeName = ownYearsCodeName;
                }

                public String getManagementCompany() {
                    return managementCompany;
                }

                public void setManagementCompany(String managementCompany) {
                    this.managementCompany = managementCompany;
                }

                public Object getManagementFee() {
                    return managementFee;
                }

                public void setManagementFee(Object managementFee) {
                    this.managementFee = managementFee;
                }

                public String getPowerSupplyCode() {
                    return powerSupplyCode;
                }

                public void setPowerSupplyCode(String powerSupplyCode) {
                    this.powerSupplyCode = powerSupplyCode;
                }

                public Object getPowerSupplyCodeName() {
                    return powerSupplyCodeName;
                }

                public void setPowerSupplyCodeName(Object powerSupplyCodeName) {
                    this.powerSupplyCodeName = powerSupplyCodeName;
                }

                public Object getFloorArea() {
                    return floorArea;
                }

                public void setFloorArea(Object floorArea) {
                    this.floorArea = floorArea;
                }

                public Object getConstructionArea() {
                    return constructionArea;
                }

                public void setConstructionArea(Object constructionArea) {
                    this.constructionArea = constructionArea;
                }

                /**
                 * Returns 0.0 if never set, with no fallback to Bean's own minConstructionArea.
                 */
                public double getMinConstructionArea() {
                    return minConstructionArea;
                }

                public void setMinConstructionArea(double minConstructionArea) {
                    this.minConstructionArea = minConstructionArea;
                }

                public double getMaxConstructionArea() {
                    return maxConstructionArea;
                }

                /**
                 * Stores the value as given; the ordering between min and max, and any NaN or
                 * negative input, are left to the caller.
                 */
                public void setMaxConstructionArea(double maxConstructionArea) {
                    this.maxConstructionArea = maxConstructionArea;
                }
            }

            /**
             * This Bean field has its getter and setter near the top of the class. Its placement
             * after the nested types does not change how it is read or written, and it defaults to
             * null.
             */
            private Object liveStatusName;
        }
    }
}
