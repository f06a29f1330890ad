package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

/**
 * Survey video of a listing: play url and cover image.
 */
public class FYDetailsVideoItem implements Serializable {
    private String vodLdUrl;
    private String vodImageUrl;

    public String getVodLdUrl() {
        return vodLdUrl;
    }

    public String getVodImageUrl() {
        return vodImageUrl;
    }
}
