/*
 * Maps new-house project feature codes to display labels; the codes are either prefixed with
 * newHouseProjectFeature- or plain words, and getLabel turns a code back into its label.
 */
package com.mitetra.mkllovehome.enums;

public enum NewFangFeatureEnum {

    SCHOOLHOUSE("newHouseProjectFeature-schoolHouse", "学区房"),
    DISCOUNT("newHouseProjectFeature-discount", "优惠打折"),
    QUALITYHOUSE("newHouseProjectFeature-qualityHouse", "优质房"),
    RANGEHOUSE("newHouseProjectFeature-rangeHouse", "期房"),
    PENSIONHOUSE("newHouseProjectFeature-pensionHouse", "养老房"),
    SEAHOUSE("newHouseProjectFeature-seaHouse", "海景房"),
    EASYTRANSPORT("newHouseProjectFeature-easyTransport", "交通便利"),
    GAOLVHUA("gaolvhualv", "高绿化率"),
    SHEBEIQIQUAN("shebeiqiquan", "设配齐全"),
    PINPAIDICHAN("pinpaidichan", "品牌地产"),
    DIMISHEQU("dimishequ", "低密社区"),
    CHANYEYUANQU("chanyequanqu", "产业园区"),
    CHEWEICHONGZU("cheweichongzu", "车位充足"),
    GONGJIAOZHIDA("gongjiaozhida", "公交直达"),
    CHENGSHUSHANGQUAN("chengshushangquan", "成熟商圈"),
    LINJINGAOSU("linjingaosu", "临近高速"),
    GOUWUFANGBIAN("gouwufangbian", "购物方便"),
    SANJIAYIYUAN("sanjiayiyuan", "三甲医院"),
    DUOGUIJIAOHUI("duoguijiaohu", "多轨交汇");


    /**
     * Each constant passes (value, label), code first, even though label is declared first here.
     */
    private String label, value;

    NewFangFeatureEnum(String value, String label){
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
     * Scans every constant in declaration order and the first value equal ignoring case wins; an
     * unknown code or null returns an empty string, not null, so the result can be shown directly.
     */
    public static String getLabel(String value){
        String label = "";
        NewFangFeatureEnum[] enums = NewFangFeatureEnum.values();
        for(NewFangFeatureEnum element : enums){
            if(element.getValue().equalsIgnoreCase(value)){
                label = element.getLabel();
                break;
            }
        }
        return label;
    }

}
