/*
 * Holds app-wide values: a default city with its coordinates, app ids and login fields kept in
 * mutable statics, status and request codes, and string keys used to pass or store named data. The
 * non-final fields can be reassigned while the app runs, so readers see whatever was last written.
 * Several keys share text: SPLASH_INFO and MESSAGEITEM are both "messageItem", so anything stored
 * under one is read under the other.
 */
package com.mitetra.mkllovehome.constant;

/**
 * 常量类
 */
public class ConstantValue {
    /**
     * The same default city id appears as a long here and as a string in CUR_CITY_ID; changing one
     * does not change the other.
     */
    public static long CITY_ID = 2;
    public static String CUR_CITY_ID = "2";
    public static String CITY_NAME = "上海";
    /**
     * Coordinates are kept as decimal strings, latitude first.
     */
    public static String CITY_LAT = "31.221354486";
    public static String CITY_LNG = "121.4125098344";

    //微信APP_ID AppSecret
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String AppSecret = "YOUR_WECHAT_APP_SECRET";
    /**
     * Starts empty and has no value until code assigns one.
     */
    public static String ACCESS_TOKEN="";
    /**
     * Record status codes: 1 for normal, -1 for recycled.
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_RECYCLE = -1;

    // 用户帐号（加密后的手机号）
    public static String USER_CODE = "";

    //BUGLY APPID
    public static String BUGLY_APPID = "YOUR_BUGLY_APP_ID";

    /**
     * Request code 200, used to match the result when the estate search page returns.
     */
    public static final int SEARCH_ESTATE_RESULT = 200;// 查找小区页面返回

    // easemob
    public static String EASE_USERNAME = "";
    /**
     * Both the login name and the password start empty until assigned.
     */
    public static String EASE_PWD = "";

    //heyanCode
    public static final String HEYAN_CODE = "heyanCode";
    //heyanUrl
    public static final String HEYAN_URL = "heyanUrl";
    //newhouse
    public static final String NEWHOUSE = "newhouse";
    //secondhand
    public static final String ERSHOUFANG = "secondhand";
    //rent
    public static final String RENT = "rent";
    // 新房列表
    public static final String DATA_LIST = "dataList";
    // 位置
    public static final String POSITION = "position";
    // 房源详情
    public static final String PROPERTY_NO = "propertyNo";
    // 楼盘详情
    public static final String NEW_PROPERTY_NO = "houseUuid";
    // 列表类型
    public static final String DATA_TYPE = "dataType";
    // comefrom
    public static final String COMEFROM = "comeFrom";
    //收藏的新房
    public static final String COLLECT = "collect";
    //小区id
    public static final String ESTATE_ID = "estateId";
    //小区name
    public static final String ESTATE_NAME = "estateName";
    //小区纬度
    public static final String ESTATE_LAT = "estateLat";
    //小区经度
    public static final String ESTATE_LNG = "estateLng";
    //地图上小区下标
    public static final String CLICKPOSITION = "clickPosition";
    //message item
    public static final String MESSAGEITEM = "messageItem";
    //收藏的小区
    public static final String COLLECTITEM = "collectItem";
    //搜索关键词
    public static final String KEYWORD = "keyword";
    //地图上地点
    public static final String MARKERINFO = "markerInfo";
    //分享
    public static final String SHARE = "share";
    //视频引导图是否已经展示过
    public static final String VIDEOGUIDESHOW = "videoGuide";
    //登录信息,包含eCode等信息
    public static final String USER_LOGIN_INFO = "userLoginInfo";
    //更新版本号引导页,这个值一旦有改动表示新的版本
    public static final String UPDATE_GUIDE_VERSION = "update_guide_version";
    // 搜索类型（0小区，1地铁）
    public static final String SEARCH_TYPE = "searchType";
    //第三方绑定登录信息,包含eCode等信息
    public static final String LOGINTHIRDBIND = "loginThirdBind";
    // 展示引导页的openInstall
    public static final String OPENINSTALL = "openInstall";
    // vr code 
    public static final String TAG_VR_CODE = "YOUR_VR_CODE";
    // splash SPLASH info
    public static final String SPLASH_INFO = "messageItem";

    // 首页横幅数据
    public static final String BANNER_STR = "bannerJson";
}
