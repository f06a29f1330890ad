/*
 * New-home list search criteria: keywords, sort type and field, city, and a nullable shelfFlag.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class NewFangListQueryBaseDTO implements Serializable {
    public String keyWords;
    public String sortTypeAppEnum;
    public String sortFieldAppEnum;
    public String city;
    public Boolean shelfFlag;
}
