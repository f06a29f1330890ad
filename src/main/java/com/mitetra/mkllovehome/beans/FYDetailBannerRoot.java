/*
 * Response envelope shaped like FYBaseResultInfo, but with the payload fixed to a list of
 * FYDetailBannerItem photos.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.List;

public class FYDetailBannerRoot implements Serializable {

    public boolean ok;

    public int code;

    public String message;

    public List<FYDetailBannerItem> data;
}
