/*
 * Holds the route path strings and the integer extras that RouterInterceptor and RouterUtils
 * compare with postcard.getExtra() to decide whether a route is interrupted and which screen opens
 * instead.
 */
package com.mitetra.mkllovehome.router;

/**
 * Description: 路由常量
 */
public class RouterConstant {
    /**
     * Scheme and host string, kept apart from the path constants below, which each begin with a
     * slash.
     */
    public static final String ROUTER_HOST = "mklij://lovehome";
    /**
     * 新建路由时，第一级require过后，在第二级路由时切记需要加上"/",否则arouter将会报错
     */
    /**
     * web页
     */
    public static final String ROUTER_WEB = "/app/webview";
    /**
     * 二手房列表
     */
    public static final String ROUTER_HAND_HOUSE = "/app/secondhand";
    /**
     * 新房列表
     */
    public static final String ROUTER_NEW_HOUSE = "/app/newhouse";
    /**
     * 新房详情
     */
    public static final String ROUTER_NEW_HOUSE_DETAILS = "/app/newhousedetail";
    /**
     * 租房列表
     */
    public static final String ROUTER_RENT = "/app/rent";
    /**
     * 地图
     */
    public static final String ROUTER_MAP = "/app/map";
    /**
     * 找房
     */
    public static final String ROUTER_FIND_HOUSE = "/app/findhouse";
    /**
     * 填写邀请码
     */
    public static final String ROUTER_INVITATION_CODE = "/app/invite";
    /**
     * 进入会议
     */
    public static final String ROUTER_MEETING = "/app/meeting";

    /**
     * 是否需要登录
     */
    public static final int EXTRA_NEED_LOGIN = 1;
    /**
     * 打开web页
     */
    public static final int EXTRA_WEB = 2;
    /**
     * 会议
     */
    public static final int EXTRA_MEETING = 3;
}
