/*
 * Holds one city's community filter code lists (sort, average sale price, tags, house year) with
 * its city code and name. Because it extends BaseFilterConverterBean, it can go wherever filter
 * converter beans are accepted. Two fields keep snake-case names while their accessors use camel
 * case.
 */
package com.mitetra.mkllovehome.module.filter.bean;

import com.mitetra.mkllovehome.beans.SorlCode;

import java.util.List;

import me.sytebex.filterview.bean.BaseFilterConverterBean;

public class CommunityFilterInfo extends BaseFilterConverterBean {
    private String cityCode;
    /**
     * Reached through getCityName/setCityName, so renaming the field leaves the accessors
     * unchanged.
     */
    private String city_name;
    private List<SorlCode> sort;
    /**
     * Reached through getSaleAvgPrice/setSaleAvgPrice despite its snake-case field name.
     */
    private List<SorlCode> sale_avg_price;
    private List<SorlCode> tags;
    private List<SorlCode> house_year;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return city_name;
    }

    public void setCityName(String city_name) {
        this.city_name = city_name;
    }

    public List<SorlCode> getSort() {
        return sort;
    }

    public void setSort(List<SorlCode> sort) {
        this.sort = sort;
    }

    public List<SorlCode> getSaleAvgPrice() {
        return sale_avg_price;
    }

    public void setSaleAvgPrice(List<SorlCode> sale_avg_price) {
        this.sale_avg_price = sale_avg_price;
    }

    public List<SorlCode> getTags() {
        return tags;
    }

    public void setTags(List<SorlCode> tags) {
        this.tags = tags;
    }

    public List<SorlCode> getHouseYear() {
        return house_year;
    }

    public void setHouseYear(List<SorlCode> house_year) {
        this.house_year = house_year;
    }
}
