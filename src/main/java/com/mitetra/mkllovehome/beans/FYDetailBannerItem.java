/*
 * Describes one property photo: its category and subcategory, a cover flag, image addresses in
 * three sizes, a file address and a status. It is plain serializable data.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class FYDetailBannerItem implements Serializable {

    /**
     * A primitive long, so it reads 0 rather than null when unset.
     */
    public long surveyId;

    /**
    * 图片类别
     */
    public String photoCategory;

    /**
    * 图片子类别
     */
    public String photoSubCategory;

    /**
     * 图片子类别名称
     */
    public String photoSubCategoryName;

    /**
     * 是否为封面
     */
    public Boolean coverOrNot;

    /**
     * 小图地址
     */
    public String smallImg;

    /**
     * 大图地址
     */
    public String bigImg;

    /**
     * 中图地址
     */
    public String middleImg;

    /**
     * 文件地址
     */
    public String fileUrl;

    /**
     * 状态
     */
    public String status;
}
