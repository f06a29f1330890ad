/*
 * Turns property records from second-hand, rental and new-house screens into display strings and
 * SharePropertyCardInfo share cards. The card builders check the runtime type of the object they
 * get, copy its identifier, title, subtitle, image and house type, and format a price; the title
 * and subtitle come from the string helpers further down. All methods are static and build fresh
 * strings or cards on each call, so no state is shared between calls and they may be called in any
 * order. Area values go through stripZeroFraction, and new-house cover images go through
 * getPhotoUrl.
 */
package com.mitetra.mkllovehome.module.secondhandler;

import android.text.TextUtils;

import com.mitetra.mkllovehome.beans.FYDetailBaseInfo;
import com.mitetra.mkllovehome.beans.NewHouseBaseBean;
import com.mitetra.mkllovehome.beans.NewPropertyDetailInfo;
import com.mitetra.mkllovehome.beans.NewPropertyListItemDTO;
import com.mitetra.mkllovehome.beans.NewPropertyPhoto;
import com.mitetra.mkllovehome.beans.PubPropertyListItemDTO;
import com.mitetra.mkllovehome.beans.SharePropertyCardInfo;
import com.mitetra.mkllovehome.enums.FloorLevelEnum;
import com.mitetra.mkllovehome.enums.PropertyDirectionEnum;
import com.mitetra.mkllovehome.share.ShareModle;

import java.math.BigDecimal;
import java.util.List;

/**
 * Static-only helper; nothing in it is ever instantiated or stored.
 */
public class PropertyCommonInfo {

    /**
     * 获取房产名字
     */
    public static String getTitleName(FYDetailBaseInfo fyDetailBaseInfo) {
        // A non-empty public title wins outright, so none of the composed parts below are used
        // when it exists.
        if(fyDetailBaseInfo != null && !TextUtils.isEmpty(fyDetailBaseInfo.publicTitle))
            return fyDetailBaseInfo.publicTitle;
        StringBuilder sb = new StringBuilder();
        if (fyDetailBaseInfo != null) {
            // The composed title is the estate name, then " N室" and "M厅", then the direction
            // label. For example, 3 rooms, 2 halls and a direction uuid give "Estate 3室2厅 "
            // followed by the label.
            sb.append(fyDetailBaseInfo.estateName);
            Integer ws = fyDetailBaseInfo.countRoom;
            Integer fx = fyDetailBaseInfo.countHall;
            // Counts of zero or null are left out, so a record with no rooms but 1 hall yields
            // "Estate1厅", with no space before the hall count.
            if (ws != null && ws > 0) {
                sb.append(" " + ws + "室");
            }
            if(fx != null && fx > 0) {
                sb.append(fx + "厅");
            }
            String directionCfgUuid = fyDetailBaseInfo.directionCfgUuid;
            // The direction uuid is shown through PropertyDirectionEnum's label, not as raw text.
            if (!TextUtils.isEmpty(directionCfgUuid)) {
                String label = PropertyDirectionEnum.getLabel(directionCfgUuid);
                sb.append(" " + label);
            }
        }
        return sb.toString();
    }

    public static String getTitleName(PubPropertyListItemDTO pubPropertyListItemDTO) {
        // The list-item variant follows the same order as the detail variant, but the room count
        // arrives as text.
        if(pubPropertyListItemDTO != null && !TextUtils.isEmpty(pubPropertyListItemDTO.getPublicTitle()))
            return pubPropertyListItemDTO.getPublicTitle();
        StringBuilder sb = new StringBuilder();
        if (pubPropertyListItemDTO != null) {
            sb.append(pubPropertyListItemDTO.getEstateName());
            String ws = pubPropertyListItemDTO.getCountRoom();
            Integer fx = pubPropertyListItemDTO.getCountHall();
            // Any non-empty room text is appended, including "0", unlike the detail variant, which
            // needs a positive integer.
            if (!TextUtils.isEmpty(ws)) {
                sb.append(" " + ws + "室");
            }
            if(fx != null && fx > 0) {
                sb.append(fx + "厅");
            }
            String directionCfgUuid = pubPropertyListItemDTO.getDirectionCfgUuid();
            if (!TextUtils.isEmpty(directionCfgUuid)) {
                String label = PropertyDirectionEnum.getLabel(directionCfgUuid);
                sb.append(" " + label);
            }
        }
        return sb.toString();
    }

    /**
     * 获取房产信息字符串
     */
    public static String getSquareYearStr(FYDetailBaseInfo fyDetailBaseInfo) {
        StringBuilder sb = new StringBuilder();
        if (fyDetailBaseInfo != null) {
            BigDecimal square = fyDetailBaseInfo.square;
            // longValue truncates, so an area below 1 such as 0.8 counts as not positive and is
            // left out.
            if (square != null && square.longValue() > 0) {
                // stripTrailingZeros alone would render 100.00 as 1E+2; toPlainString turns it
                // back into "100", and 89.50 becomes "89.5平".
                sb.append(square.stripTrailingZeros().toPlainString() + "平");
            }
            String floorLevel = fyDetailBaseInfo.floorLevel;
            // The total floor count is shown only together with a floor level, for example "中
            // (共18层)" style text such as " | label(共18层)". A total with no level is dropped.
            if (!TextUtils.isEmpty(floorLevel)) {
                sb.append(" | " + FloorLevelEnum.getLabel(floorLevel));
                Integer cl = fyDetailBaseInfo.totalFloor;
                if (cl != null && cl > 0) {
                    sb.append("(共" + cl + "层)");
                }
            }
            // The year is added last, for example " | 2010年", and it is added even when the
            // earlier parts are empty, which leaves a leading separator.
            String completeYear = fyDetailBaseInfo.completeYear;
            if (!TextUtils.isEmpty(completeYear)) {
                sb.append(" | " + completeYear + "年");
            }
        }
        return sb.toString();
    }

    /**
     * 获取房产副标题
     */
    public static String getSubTitleStr(NewHouseBaseBean.DataDTO.Bean fyDetailBaseInfo) {
        // Builds "district  area | min-max平" from the new-house bean's text fields, with no
        // emptiness checks, so every part is always present.
        StringBuilder sb = new StringBuilder();
        if (fyDetailBaseInfo != null) {
            sb.append(fyDetailBaseInfo.getDistrict());
            String square = fyDetailBaseInfo.getArea();
            sb.append("  " + square);
            // Both bounds are printed as the bean's getters give them, so equal values appear as
            // "90-90平".
            sb.append(" | " + fyDetailBaseInfo.getMinBuildArea() + "-" + fyDetailBaseInfo.getMaxBuildArea() + "平");
        }
        return sb.toString();
    }

    /**
     * Same rules and output shape as the FYDetailBaseInfo overload, read through the list item's
     * getters.
     */
    public static String getSquareYearStr(PubPropertyListItemDTO pubPropertyListItemDTO) {
        StringBuilder sb = new StringBuilder();
        if (pubPropertyListItemDTO != null) {
            BigDecimal square = pubPropertyListItemDTO.getSquare();
            if (square != null && square.longValue() > 0) {
                sb.append(square.stripTrailingZeros().toPlainString() + "平");
            }
            String floorLevel = pubPropertyListItemDTO.getFloorLevel();
            if (!TextUtils.isEmpty(floorLevel)) {
                sb.append(" | " + FloorLevelEnum.getLabel(floorLevel));
                Integer cl = pubPropertyListItemDTO.getTotalFloor();
                if (cl != null && cl > 0) {
                    sb.append("(共" + cl + "层)");
                }
            }
            String completeYear = pubPropertyListItemDTO.getCompleteYear();
            if (!TextUtils.isEmpty(completeYear)) {
                sb.append(" | " + completeYear + "年");
            }
        }
        return sb.toString();
    }

    /**
     * 获取楼层
     */
    public static String getFloorLevel(FYDetailBaseInfo fyDetailBaseInfo) {
        // Floor text alone, for example the level label plus "(共18层)". It gives an empty string
        // when the level is empty.
        String floorLevel = fyDetailBaseInfo.floorLevel;
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(floorLevel)) {
            sb.append(FloorLevelEnum.getLabel(floorLevel));
            Integer cl = fyDetailBaseInfo.totalFloor;
            if (cl != null && cl > 0) {
                sb.append("(共" + cl + "层)");
            }
        }
        return sb.toString();
    }

    /**
     * 属性卡片信息分享
     */
    public static SharePropertyCardInfo propertyCardInfo(Object object) {
        // Second-hand branches price in units of ten thousand, and new-house branches price per
        // square metre. An object of any other type returns the card with none of these fields
        // assigned.
        SharePropertyCardInfo propertyCardInfo = new SharePropertyCardInfo();
        // 页面是二手房状态
        if (object instanceof FYDetailBaseInfo) {
            FYDetailBaseInfo fyDetailBaseInfo = (FYDetailBaseInfo) object;
            propertyCardInfo.houseCode = fyDetailBaseInfo.propertyNo;
            propertyCardInfo.title = PropertyCommonInfo.getTitleName(fyDetailBaseInfo);
            propertyCardInfo.subTitle = PropertyCommonInfo.getSquareYearStr(fyDetailBaseInfo);
            propertyCardInfo.imageUrl = fyDetailBaseInfo.photoUrl;
            propertyCardInfo.houseType = "secondhand";
            long sellPrice = fyDetailBaseInfo.sellPrice;
            if (sellPrice > 0) {
                // Integer division drops the remainder: 1,250,000 gives "125万" and 15,000 gives
                // "1万". Anything not positive shows "-万".
                propertyCardInfo.price = sellPrice / 10000 + "万";
            } else {
                propertyCardInfo.price = "-万";
            }
        }
        // 页面是新房状态
        else if (object instanceof NewPropertyDetailInfo) {
            NewPropertyDetailInfo detailInfo = (NewPropertyDetailInfo) object;
            propertyCardInfo.houseCode = detailInfo.newHouseEstateUuid;
            propertyCardInfo.title = detailInfo.promotionName;
            propertyCardInfo.subTitle = PropertyCommonInfo.getAreaSquareFangNumStr(detailInfo);
            // The detail record carries a photo list, so the cover is picked through getPhotoUrl.
            // The list-item branch below uses its single photoUrl field.
            propertyCardInfo.imageUrl = PropertyCommonInfo.getPhotoUrl(detailInfo.photoList);
            propertyCardInfo.houseType = "newhouse";
            double minAveragePrice = detailInfo.minAveragePrice;
            if (minAveragePrice > 0) {
                // stripZeroFraction keeps 25000.0 as "25000元/平", while 25000.5 stays "25000.5元/平".
                propertyCardInfo.price = stripZeroFraction(minAveragePrice) + "元/平";
            } else {
                propertyCardInfo.price = "-元/平";
            }
        } else if (object instanceof PubPropertyListItemDTO) {
            PubPropertyListItemDTO pubPropertyListItemDTO = (PubPropertyListItemDTO) object;
            propertyCardInfo.houseCode = pubPropertyListItemDTO.getPropertyNo();
            propertyCardInfo.title = PropertyCommonInfo.getTitleName(pubPropertyListItemDTO);
            propertyCardInfo.subTitle = PropertyCommonInfo.getSquareYearStr(pubPropertyListItemDTO);
            propertyCardInfo.imageUrl = pubPropertyListItemDTO.getPhotoUrl();
            propertyCardInfo.houseType = "secondhand";

            // The boxed price is checked for null before unboxing, and zero or null falls back to
            // "-万".
            Integer sellPrice = pubPropertyListItemDTO.getSellPrice();
            if (sellPrice != null && sellPrice > 0) {
                propertyCardInfo.price = sellPrice / 10000 + "万";
            } else {
                propertyCardInfo.price = "-万";
            }
        }else if(object instanceof NewPropertyListItemDTO){
            NewPropertyListItemDTO newPropertyListItemDTO = (NewPropertyListItemDTO) object;
            propertyCardInfo.houseCode = newPropertyListItemDTO.newHouseEstateUuid;
            propertyCardInfo.title = newPropertyListItemDTO.promotionName;
            propertyCardInfo.subTitle = PropertyCommonInfo.getAreaSquareFangNumStr(newPropertyListItemDTO);
            propertyCardInfo.imageUrl = newPropertyListItemDTO.photoUrl;
            propertyCardInfo.houseType = "newhouse";
            double minAveragePrice = newPropertyListItemDTO.minAveragePrice;
            if (minAveragePrice > 0) {
                propertyCardInfo.price = stripZeroFraction(minAveragePrice) + "元/平";
            } else {
                propertyCardInfo.price = "-元/平";
            }
        }
        // The same card type serves all four source types; houseType ("secondhand" or "newhouse")
        // tells the receiver which price unit applies.
        return propertyCardInfo;
    }

    /**
     * 属性卡片和文字信息分享
     */
    public static SharePropertyCardInfo propertyCardAndTextInfo(Object object, String tips) {
        // Handles only the detail types. List items fall through, and the card keeps only the
        // message.
        SharePropertyCardInfo propertyCardInfo = new SharePropertyCardInfo();
        // 页面是二手房状态
        if (object instanceof FYDetailBaseInfo) {
            FYDetailBaseInfo fyDetailBaseInfo = (FYDetailBaseInfo) object;
            propertyCardInfo.houseCode = fyDetailBaseInfo.propertyNo;
            propertyCardInfo.title = PropertyCommonInfo.getTitleName(fyDetailBaseInfo);
            propertyCardInfo.subTitle = PropertyCommonInfo.getSquareYearStr(fyDetailBaseInfo);
            propertyCardInfo.imageUrl = fyDetailBaseInfo.photoUrl;
            propertyCardInfo.houseType = "secondhand";
            long sellPrice = fyDetailBaseInfo.sellPrice;
            if (sellPrice > 0) {
                propertyCardInfo.price = sellPrice / 10000 + "万";
            } else {
                propertyCardInfo.price = "-万";
            }
        }
        // 页面是新房状态
        else if (object instanceof NewPropertyDetailInfo) {
            NewPropertyDetailInfo detailInfo = (NewPropertyDetailInfo) object;
            propertyCardInfo.houseCode = detailInfo.newHouseEstateUuid;
            propertyCardInfo.title = detailInfo.promotionName;
            propertyCardInfo.subTitle = PropertyCommonInfo.getAreaSquareFangNumStr(detailInfo);
            propertyCardInfo.imageUrl = PropertyCommonInfo.getPhotoUrl(detailInfo.photoList);
            propertyCardInfo.houseType = "newhouse";
            double minAveragePrice = detailInfo.minAveragePrice;
            if (minAveragePrice > 0) {
                propertyCardInfo.price = stripZeroFraction(minAveragePrice) + "元/平";
            } else {
                propertyCardInfo.price = "-元/平";
            }
        }

        // The tips text is attached whatever the object type, so even an unmatched object yields a
        // card carrying the message.
        propertyCardInfo.messageContent = tips;
        return propertyCardInfo;
    }

    /**
     * Rental cards use the same title and subtitle helpers as sale cards but price by month.
     */
    public static SharePropertyCardInfo propertyRentCardInfo(Object object) {
        SharePropertyCardInfo propertyCardInfo = new SharePropertyCardInfo();
        // 页面是租房状态
        if (object instanceof FYDetailBaseInfo) {
            FYDetailBaseInfo fyDetailBaseInfo = (FYDetailBaseInfo) object;
            propertyCardInfo.houseCode = fyDetailBaseInfo.propertyNo;
            propertyCardInfo.title = PropertyCommonInfo.getTitleName(fyDetailBaseInfo);
            propertyCardInfo.subTitle = PropertyCommonInfo.getSquareYearStr(fyDetailBaseInfo);
            propertyCardInfo.imageUrl = fyDetailBaseInfo.photoUrl;
            propertyCardInfo.houseType = "rent";
            long sellPrice = fyDetailBaseInfo.rentPrice;
            if (sellPrice > 0) {
                // Rent is shown as-is with no scaling, for example 3500 gives "3500元/月", and a
                // value that is not positive shows "-元/月".
                propertyCardInfo.price = sellPrice + "元/月";
            } else {
                propertyCardInfo.price = "-元/月";
            }
        }else if(object instanceof PubPropertyListItemDTO){
            PubPropertyListItemDTO pubPropertyListItemDTO = (PubPropertyListItemDTO) object;
            propertyCardInfo.houseCode = pubPropertyListItemDTO.getPropertyNo();
            propertyCardInfo.title = PropertyCommonInfo.getTitleName(pubPropertyListItemDTO);
            propertyCardInfo.subTitle = PropertyCommonInfo.getSquareYearStr(pubPropertyListItemDTO);
            propertyCardInfo.imageUrl = pubPropertyListItemDTO.getPhotoUrl();
            propertyCardInfo.houseType = "rent";
            // The list item's rent goes through the same positive check as the detail record's
            // rent.
            long sellPrice = pubPropertyListItemDTO.getRentPrice();
            if (sellPrice > 0) {
                propertyCardInfo.price = sellPrice + "元/月";
            } else {
                propertyCardInfo.price = "-元/月";
            }
        }
        return propertyCardInfo;
    }

    public static SharePropertyCardInfo propertyNewHouseCardInfo(Object object) {
        SharePropertyCardInfo propertyCardInfo = new SharePropertyCardInfo();
        // Handles only the new-house bean from NewHouseBaseBean, and its subtitle comes from
        // getSubTitleStr.
        if (object instanceof NewHouseBaseBean.DataDTO.Bean) {
            NewHouseBaseBean.DataDTO.Bean bean = (NewHouseBaseBean.DataDTO.Bean) object;
            propertyCardInfo.houseCode = bean.getNewHouseEstateUuid();
            propertyCardInfo.title = bean.getPromotionName();
            propertyCardInfo.subTitle = PropertyCommonInfo.getSubTitleStr(bean);
            // The first photo of the list is used, with no cover-flag search, and an empty string
            // when the list is null or empty.
            propertyCardInfo.imageUrl = bean.getPhotoList() != null && bean.getPhotoList().size() > 0
                    ? bean.getPhotoList().get(0).getPhotoUrl() : "";
            propertyCardInfo.houseType = "newhouse";
            // The average price is already text, so it is appended without formatting when
            // non-empty.
            String minAveragePrice = bean.getMinAveragePrice();
            if (!TextUtils.isEmpty(minAveragePrice)) {
                propertyCardInfo.price = minAveragePrice + "元/平";
            } else {
                propertyCardInfo.price = "-元/平";
            }
        }
        return propertyCardInfo;
    }

    /**
     * 房产卡片分享
     */
    public static SharePropertyCardInfo propertyShareCardInfo(Object object) {
        // Copies prepared card text from a ShareModle rather than deriving it from property
        // fields.
        SharePropertyCardInfo propertyCardInfo = new SharePropertyCardInfo();
        if (object instanceof ShareModle) {
            ShareModle shareModle = (ShareModle) object;
            propertyCardInfo.title = shareModle.cardTitle;
            propertyCardInfo.subTitle = shareModle.cardSubTitle;
            propertyCardInfo.imageUrl = shareModle.imageUrl;
            propertyCardInfo.houseType = shareModle.houseType;
            // Only new-house cards carry the web page link, and they use the average price and its
            // unit. Every other house type uses price plus priceUnit, for example "300" and "万".
            if("newhouse".equals(shareModle.houseType)) {//新房附带网页链接和均价
                propertyCardInfo.webpageUrl = shareModle.webpageUrl;
                propertyCardInfo.price = shareModle.priceAverage + shareModle.priceAverageUnit;
            }else {
                propertyCardInfo.price = shareModle.price + shareModle.priceUnit;
            }

            // The house code is copied after either branch, so every house type gets it.
            propertyCardInfo.houseCode = shareModle.houseCode;
        }
        return propertyCardInfo;
    }
    /**
     * 获取区域 + 板块 + | + 面积 + 平
     */
    public static String getAreaSquareFangNumStr(NewPropertyDetailInfo newPropertyDetailInfo) {
        StringBuilder sb = new StringBuilder();
        if (newPropertyDetailInfo != null) {
            // Produces "district area | range平", where the range collapses to one value when the
            // bounds match or only one bound is positive.
            sb.append(newPropertyDetailInfo.district);
            String area = newPropertyDetailInfo.area;
            sb.append(" " + area);
            double minSquare = newPropertyDetailInfo.minConstructionArea;//最小面积
            double maxSquare = newPropertyDetailInfo.maxConstructionArea;//最大面积
            // Examples: min 80, max 120 gives " | 80-120平"; min 90, max 90 gives " | 90平"; min 90,
            // max 0 gives " | 90平".
            if (minSquare > 0) {
                sb.append(" | " + stripZeroFraction(minSquare));
                if (maxSquare > 0 && minSquare != maxSquare) {
                    sb.append("-" + stripZeroFraction(maxSquare));
                }
                sb.append("平");
            } else if (maxSquare > 0) {
                sb.append(" | " + stripZeroFraction(maxSquare) + "平");
            }
        }
        return sb.toString();
    }

    /**
     * 获取区域 + 板块 + | + 面积 + 平
     */
    public static String getAreaSquareFangNumStr(NewPropertyListItemDTO newPropertyDetailInfo) {
        // Same formatting rules as the detail overload, applied to the list item's public fields.
        StringBuilder sb = new StringBuilder();
        if (newPropertyDetailInfo != null) {
            sb.append(newPropertyDetailInfo.district);
            String area = newPropertyDetailInfo.area;
            sb.append(" " + area);
            double minSquare = newPropertyDetailInfo.minConstructionArea;//最小面积
            double maxSquare = newPropertyDetailInfo.maxConstructionArea;//最大面积
            // The bounds are compared with exact double equality, so 89.99 and 90 still print as a
            // range.
            if (minSquare > 0) {
                sb.append(" | " + stripZeroFraction(minSquare));
                if (maxSquare > 0 && minSquare != maxSquare) {
                    sb.append("-" + stripZeroFraction(maxSquare));
                }
                sb.append("平");
            } else if (maxSquare > 0) {
                sb.append(" | " + stripZeroFraction(maxSquare) + "平");
            }
        }
        return sb.toString();
    }

    /**
     * 整数值显示为 2 而不是 2.0
     */
    public static String stripZeroFraction(double dou) {
        // The cast drops the fraction toward zero: 2.0 becomes 2 and matches, while 2.5 becomes 2
        // and does not.
        int inter = (int) dou;
        // A value outside the int range saturates on the cast, never equals it, and so falls
        // through to Double's own text, for example "3.0E9".
        if (dou == inter) {
            return String.valueOf(inter);
        }
        return String.valueOf(dou);
    }

    public static String getPhotoUrl(List<NewPropertyPhoto> photoList) {
        String url = "";
        // Returns an empty string for a null or empty list.
        if(photoList != null && photoList.size() > 0) {
            for (NewPropertyPhoto newPropertyPhoto : photoList) {
                // The first photo flagged as the cover wins, even if later photos are also
                // flagged.
                if(newPropertyPhoto.coverFlag) {
                    return newPropertyPhoto.photoUrl;
                }
            }
            // With no flagged photo, the first photo in list order is used as the image.
            if(TextUtils.isEmpty(url)){
                url = photoList.get(0).photoUrl;
            }
        }
        return url;
    }
}
