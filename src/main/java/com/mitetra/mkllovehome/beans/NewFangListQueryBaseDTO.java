package com.mitetra.mkllovehome.beans;

/**
 * shelfFlag is a Boolean wrapper, so it may stay null, which is distinct from false.
 */
public class NewFangListQueryBaseDTO {
    public String keyWords;
    public String sortTypeAppEnum;
    public String sortFieldAppEnum;
    public String city;
    public Boolean shelfFlag;
}
