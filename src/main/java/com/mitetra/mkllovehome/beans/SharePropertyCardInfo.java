package com.mitetra.mkllovehome.beans;

/**
 * 分享房源卡片信息
 */
public class SharePropertyCardInfo {
    /**
     * Every field, price included, is plain text; formatting belongs to the producer.
     */
    public String houseType;//单独分享房源标识
    public String houseCode;//单独分享房源标识
    public String messageContent;//详细描述

    public String title;//分享标题
    public String subTitle;//分享子标题
    public String price; //价格
    public String imageUrl; //图片
    public String webpageUrl;//点击跳转
}
