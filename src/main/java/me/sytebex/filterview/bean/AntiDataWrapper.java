package me.sytebex.filterview.bean;

import java.util.List;

/**
 * A saved search split for re-checking the filter views: the district/metro part and the
 * remaining filter items. Views remove the items they claim from antiItems.
 */
public class AntiDataWrapper {

    private AntiCityInfoBean antiCityInfoBean;
    private List<BaseFilterConverterBean> antiItems;

    public AntiCityInfoBean getAntiCityInfoBean() {
        return antiCityInfoBean;
    }

    public void setAntiCityInfoBean(AntiCityInfoBean antiCityInfoBean) {
        this.antiCityInfoBean = antiCityInfoBean;
    }

    public List<BaseFilterConverterBean> getAntiItems() {
        return antiItems;
    }

    public void setAntiItems(List<BaseFilterConverterBean> antiItems) {
        this.antiItems = antiItems;
    }
}
