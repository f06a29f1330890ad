package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

/**
 * Decoration design file of a listing. main marks the cover picture; type "xiaoguotu" is the
 * rendering whose fileUrl is opened.
 */
public class FYDetailsDesignItem implements Serializable {
    private boolean main;
    private String middleImg;
    private String type;
    private String fileUrl;

    public boolean getMain() {
        return main;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    public String getType() {
        return type;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
