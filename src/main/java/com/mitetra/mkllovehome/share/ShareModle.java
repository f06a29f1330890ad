/*
 * Serializable bundle of share data that ShareActivity receives as an intent extra and hands to
 * WXShareUtils, and whose card fields (title, subtitle, prices, image URL) ShareEmDialog shows.
 */
package com.mitetra.mkllovehome.share;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareModle implements Serializable {

    public String title;
    /**
     * ShareActivity puts a default image here when it arrives null.
     */
    public Bitmap thumbImage;
    public String path;
    public String imageData;
    //微信分享的场景
    public int wxScene;

    //=============卡片 share 自定义属性
    //标题
    public String cardTitle;
    public String userName;
    public String shareWebpageUrl;
    //卡片图片地址
    public String imageUrl;
    //二手房编号从卡片带过来
    public String houseCode;
    //房屋类型：二手房、新房等
    public String houseType;
    //卡片子标题 (例如：楼层  建筑年代  类型)：高楼层 2005年建造 板塔结合
    public String cardSubTitle;

    public String shareType;
    public String shareDescription;
    public String price;
    public String priceUnit;
    public String priceAverage;
    public String priceAverageUnit;
    public String webpageUrl;

}
