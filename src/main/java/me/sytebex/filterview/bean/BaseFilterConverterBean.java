/*
 * Gives a serializable default implementation of OnSectionBeanConverter for a leaf option. Its
 * search hash is whatever map was last set, it has no children, its section type is
 * FilterInfoType.DEFAULT and its label is empty. HandleHashUtils creates these for options
 * restored from a saved scheme and merges their hashes into request parameters.
 */
package me.sytebex.filterview.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import me.sytebex.filterview.interfaces.OnSectionBeanConverter;
import me.sytebex.filterview.type.FilterInfoType;

public class BaseFilterConverterBean<T> implements OnSectionBeanConverter<T>, Serializable {

    /**
     * Starts empty, so getSearchHash returns a usable map before any setHashMap call; setHashMap
     * stores the passed map itself.
     */
    private HashMap<String, T> hashMap=new HashMap<>();
    private String uniquelyIdentify = "";
    private String uniquelyIdentifyValue = "";

    @Override
    public HashMap<String, T> getSearchHash() {
        return hashMap;
    }

    @Override
    public List<BaseFilterConverterBean> getNextItems() {
        return null;
    }

    @Override
    public String getSectionType() {
        return FilterInfoType.DEFAULT;
    }

    @Override
    public String uniquelyIdentify() {
        return uniquelyIdentify;
    }

    @Override
    public String uniquelyIdentifyValue() {
        return uniquelyIdentifyValue;
    }

    public void setUniquelyIdentify(String uniquelyIdentify) {
        this.uniquelyIdentify = uniquelyIdentify;
    }

    public void setUniquelyIdentifyValue(String uniquelyIdentifyValue) {
        this.uniquelyIdentifyValue = uniquelyIdentifyValue;
    }

    public void setHashMap(HashMap<String, T> hashMap) {
        this.hashMap = hashMap;
    }

    @Override
    public String getShowName() {
        return "";
    }
}
