/*
 * Filter option whose display name is always the fixed label "100元", whatever the instance holds.
 */
package com.mitetra.mkllovehome.beans;

import me.sytebex.filterview.bean.BaseFilterConverterBean;

public class PriceInfo extends BaseFilterConverterBean {
    @Override
    public String getShowName() {
        return "100元";
    }
}
