/*
 * One school entry: its type, its name and a xueweiFlag string.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class PropertySchoolItem implements Serializable {
    public String schoolType;
    public String schoolName;
    public String xueweiFlag;
}
