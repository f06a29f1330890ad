package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

/**
 * Coloured listing tag, e.g. tagKey "低价".
 */
public class TagBean implements Serializable {
    private String tagKey;

    public String getTagKey() {
        return tagKey;
    }
}
