/*
 * VR data for a property: a cover image address and a viewing address.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class FYVrInfo implements Serializable {

    /**
     * VR的封面地址
     */
    public String vrCoverUrl;

    /**
     * VR的浏览地址
     */
    public String vrViewUrl;
}
