/*
 * Adapts one filter option to BaseFilterConverterBean. The text field is what gets displayed, and
 * urldata serves both as the option's identifying value and as the search value stored under the
 * key field.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.HashMap;

import me.sytebex.filterview.bean.BaseFilterConverterBean;

public class SorlCode extends BaseFilterConverterBean<String> implements Serializable {
    public String key;
    public String value;
    public String text;
    public String  urldata;

    public int tag_index  ;
    

    @Override
    public String getShowName() {
        return this.text;
    }

    @Override
    public HashMap<String, String> getSearchHash() {
        HashMap<String, String> map = new HashMap<>();
        // The map holds exactly one entry. For example, key "price" with urldata "100-200" yields
        // {price=100-200}. A null key is still accepted, since HashMap allows one null key.
        map.put(key,urldata);
        return map;
    }

    @Override
    public String uniquelyIdentifyValue() {
        return urldata;
    }

    @Override
    public String uniquelyIdentify() {
        // Returns the literal name "urldata", not the field's value; the value comes from
        // uniquelyIdentifyValue.
        return "urldata";
    }
}
