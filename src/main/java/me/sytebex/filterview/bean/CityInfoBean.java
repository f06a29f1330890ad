/*
 * Represents a menu node whose label is name and whose children are items, returned by
 * getNextItems. Its search hash is always a new empty map, so merging it adds no request
 * parameters. It is identified by the fixed key "infoType" with its infoType as the value, and
 * that infoType is also its section type.
 */
package me.sytebex.filterview.bean;

import java.util.HashMap;
import java.util.List;

public class CityInfoBean<T> extends BaseFilterConverterBean {

    private String name;
    private String infoType;
    private List<T> items;
    private boolean isMetro = false;

    public CityInfoBean(String name, String infoType, List<T> items, boolean isMetro) {
        this.name = name;
        this.infoType = infoType;
        this.items = items;
        this.isMetro = isMetro;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }


    @Override
    public String getSectionType() {
        return this.infoType;
    }

    @Override
    public String getShowName() {
        return this.name;
    }


    @Override
    public List getNextItems() {
        return items;
    }

    @Override
    public HashMap<String, Object> getSearchHash() {
        return new HashMap<>();
    }

    @Override
    public String uniquelyIdentifyValue() {
        return this.infoType;
    }

    @Override
    public String uniquelyIdentify() {
        return "infoType";
    }
}
