/*
 * Holds the app's backend endpoint and web page addresses as mutable static strings, each built by
 * joining a host root with a path. BASEHOST feeds five prefixes (ERSHOUHOST, NEWFANGHOST,
 * LOGINHOST, FANGHOST, MAPSEARCHHOST), and endpoint fields are built from those prefixes, or
 * straight from BASEHOST for the H5 pages. The field initializers compute everything once, at
 * class load, from the default BASEHOST. initUrl repeats the same joins, so after BASEHOST is
 * reassigned, calling it points every BASEHOST-derived field at the new root. Code that changes
 * BASEHOST without calling initUrl keeps the old addresses.
 */
package com.mitetra.mkllovehome.constant;

/**
 * There is no instance state; callers read and may reassign the static fields directly, since none
 * of them is final.
 */
public class URLConstant {
    public static String BASEHOST = "https://api.homes.example/";

    /**
     * Not derived from BASEHOST and not touched by initUrl, so it keeps its value when the host
     * changes.
     */
    public static String WX_MINI_PROGRESS_ID = "YOUR_WX_MINI_PROGRAM_ID";


    /**
     * Each prefix ends in a slash so endpoint paths can be appended directly. Static initializers
     * run in textual order, so these must stay above every field that reads them; a field placed
     * earlier would join null and produce a string starting with "null".
     */
    public static String ERSHOUHOST = BASEHOST + "fangyuan-api/";
    public static String NEWFANGHOST = BASEHOST + "xinfang-api/";
    public static String LOGINHOST = BASEHOST + "userCenter-api/";
    public static String FANGHOST = BASEHOST + "fang-api/";
    /**
     * Built from BASEHOST rather than ERSHOUHOST, though its text equals ERSHOUHOST + "property/",
     * so reassigning ERSHOUHOST alone leaves it unchanged.
     */
    public static String MAPSEARCHHOST = BASEHOST + "fangyuan-api/property/";
    /**
     * Declared after FANGHOST, so it reads the already initialized prefix; initUrl likewise
     * assigns it last, after recomputing FANGHOST.
     */
    public static String HELP_FIND_HOUSE = FANGHOST + "app/keyuan/helpFindHourseForC";

    // 搜索
    public static String ERSHOU_PROPERTY_LIST = ERSHOUHOST + "property/queryPropertyList";
    public static String ERSHOU_PROPERTY_DETAIL = ERSHOUHOST + "app/property/propertyDetailByNo";
    public static String ERSHOU_PROPERTY_NEWHOUSE = NEWFANGHOST + "app/getRecommendNewHomeList";
    public static String ERSHOU_AGENT_INFO = ERSHOUHOST + "app/property/getJingjirenInfo";
    public static String SAME_PROPERTY_LIST = ERSHOUHOST + "app/property/querySimilarPropertyList";
    /**
     * Ends with a slash, so the caller appends a further path segment to complete the address.
     */
    public static String PROPERTY_FILTER = ERSHOUHOST + "property/getPropertyQueryParam/";
    public static String PROPERTY_NEW_HOUSE_FILTER = NEWFANGHOST + "app/getNewHouseQueryParam";
    public static String SEARCH_ESTATE_LIST = ERSHOUHOST + "common/getEstateInfoListByName";
    public static String NEW_PROPERTY_LIST = NEWFANGHOST + "app/newhouseSh/getXinfangList";
    public static String NEW_HOUSE_PROPERTY_DETAIL = NEWFANGHOST + "app/detailByUuId";
    /**
     * Ends in a query key with no value; the caller appends the identifier, e.g.
     * NEW_HOUSE_PROPERTY_INFO + "abc" ends in ?newHouseEstateUuid=abc. Nothing here encodes the
     * appended text.
     */
    public static String NEW_HOUSE_PROPERTY_INFO = NEWFANGHOST + "app/getNewHouseBasicInfo?newHouseEstateUuid=";
    public static String NEW_PROPERTY_DETAIL = NEWFANGHOST + "app/newhouseSh/detailByUuId?newHouseUuid=";

    public static String NEW_PROPERTY_ZHUTUI_LIST = NEWFANGHOST + "app/newhouseSh/getZhutuiXinfangList";
    /**
     * Holds the same path as NEW_PROPERTY_LIST, so both names resolve to one endpoint.
     */
    public static String NEW_PROPERTY_COMMON_LIST = NEWFANGHOST + "app/newhouseSh/getXinfangList";


    // H5 页面
    public static String H5_USER_INFO = BASEHOST + "pagesBase/agent/index?userCode=";
    /**
     * H5 pages sit directly under BASEHOST with no service prefix, so they move with BASEHOST but
     * are unaffected by any prefix change.
     */
    public static String H5_XIEYI_INFO =  BASEHOST + "pagesBase/agreement/index";

    /**
     * Addresses ending in "=" (price, id, newHouseEstateUuid, no) expect the caller to append the
     * value for that key.
     */
    public static String H5_FANG_DAI = BASEHOST + "pagesLoanCal/index?price=";
    public static String H5_XIAOQU_INFO  = BASEHOST + "pagesFangYuan/community/detail?id=";
    public static String H5_NEWHOUSE_INFO  = BASEHOST + "pagesXinfang/detail/index?newHouseEstateUuid=";
    public static String H5_NEWHOUSE_ARE_INFO  = BASEHOST + "pagesXinfang/info/index?newHouseEstateUuid=";
    public static String H5_NEWHOUSE_LIST  = BASEHOST + "pagesXinfang/index";
    public static String H5_ERSHOU_INFO  = BASEHOST + "pagesFangYuan/ershoufang/detail?no="; // 二手房 no
    public static String H5_VIEWHOUSE  = BASEHOST + "pages/view-house/index";
    public static String H5_ORDER_RECORD  = BASEHOST + "pagesJiaoyi/index";
    public static String H5_TGSJ  = BASEHOST + "pagesSpecial/decoration/index"; // 团购设计
    public static String H5_FWZX  = BASEHOST + "pagesBase/agent/list"; // 服务
    public static String H5_INVITATION  = BASEHOST + "pagesSpecial/invitation/index"; // 邀请
    public static String H5_INVITATION_INFO  = BASEHOST + "pagesSpecial/activity/invitation"; // 邀请有礼信息
    public static String H5_MY_COUPON = BASEHOST + "pagesSpecial/activity/youhuiquan"; // 我的优惠券
    public static String H5_USER_CERTIFICATION = BASEHOST + "pagesSpecial/identification/index"; // 用户认证
    public static String H5_USER_CERTIFICATION_INFO = BASEHOST + "pagesSpecial/identification/mine"; // 认证详情




    // 登录相关
    public static String NVCURL = LOGINHOST + "nvc/webView?type=android";
    /**
     * Every login, user, collection, preview, invite, chat group and video address in this block
     * sits under LOGINHOST.
     */
    public static String GETVALIDCODE = LOGINHOST + "login/sendValidationCode";
    public static String GETVALIDCODEV2 = LOGINHOST + "login/sendValidationCodeV2";
    public static String DOLOGIN = LOGINHOST + "login/checkValidationCodeV2";
    public static String PHONETOKENLOGIN = LOGINHOST + "login/checkValidationAccessTokenV2";
    public static String CANCELLATION = LOGINHOST + "user/deleteUserInfo";
    public static String REFRESHTOKEN = LOGINHOST + "login/refreshToken";
    public static String GET_USER_INFO = LOGINHOST + "user/getRequestUser";
    public static String THIRDLOGINOPENID = LOGINHOST + "login/thirdLoginOpenId";
    public static String BINDMOBLIE = LOGINHOST + "login/bindMoblie";
    public static String QUERYCOUPON = LOGINHOST + "coupon/addLoginFirstTimeCoupon";
    public static String COLLECTINFO = LOGINHOST + "user/collect/get";
    public static String COLLECTPROPERTY = LOGINHOST + "user/collect/add";
    public static String UNCOLLECTPROPERTY = LOGINHOST + "user/collect/remove";
    public static String PREVIEWPROPERTY = LOGINHOST + "user/preview/add";
    public static String ADDVIEWRECORD = LOGINHOST + "property/video/addViewRecord";
    public static String PREVIEWPROPERTYLIST = LOGINHOST + "user/preview/list";
    public static String COLLECTPROPERTYLIST = LOGINHOST + "user/collect/list";
    public static String USERLIKE = LOGINHOST + "like/ops";
    /**
     * Ends with a slash, so the caller appends a path segment rather than a query value.
     */
    public static String INVITECODEINFO = LOGINHOST + "invite/inviter/";
    public static String INVITESTATUS = LOGINHOST + "invite/invited";
    public static String ADDINVITE = LOGINHOST + "invite/add-invite-code";
    public static String GETWORKUSERNAME = LOGINHOST + "work/getWorkUserName";
    public static String GET_GROUP_ID = LOGINHOST + "imChatGroups/getChatGroupsByWorkNo";
    public static String GET_GROUP_INFO = LOGINHOST + "imChatGroups/getChatGroupsById";
    public static String GETFAV = LOGINHOST + "like/recommend";
    public static String GETINVITATIONURL = LOGINHOST + "invite/md5";

    /**
     * These video endpoints use LOGINHOST even though their paths begin with property/, so they do
     * not follow the ERSHOUHOST or MAPSEARCHHOST roots.
     */
    public static String FY_VIDEO_LIST = LOGINHOST + "property/video/fetchVideo";
    public static String STAR_VIDEO_LIST = LOGINHOST + "property/video/fetchStarVideo";
    public static String SEARCH_VIDEO_LIST = LOGINHOST + "property/video/search";


    // 地图

    public static String GETESTATEINFOBYJINGWEIDU = MAPSEARCHHOST + "getEstateInfoByJingWeiDu";
    public static String QUERYPROPERTYLISTBYMAP = MAPSEARCHHOST + "queryPropertyListByMap";
    public static String GETEMAPSEARCH = ERSHOUHOST + "app/property/mapSearch";
    public static String NEWMAPSEARCH = NEWFANGHOST +"app/searchNewHouseToMap";

    // 公共接口
    public static String CITYLIST = FANGHOST + "common/city/list";
    public static String ZHUAN_JIE_HAO = FANGHOST + "app/phone/getZhuanjiehaoForC";
    public static String HOME_ICON = FANGHOST + "common/functions/fetchByVersion";
    public static String HOME_BANNER = ERSHOUHOST + "app/property/getBannerListByCityId";
    /**
     * APP_VERSION_HOST and URL_HOST are absolute roots independent of BASEHOST; initUrl does not
     * reassign them, so switching BASEHOST leaves them unchanged.
     */
    public static String APP_VERSION_HOST = "https://agent-h5.homes.example/broker-api/";
    public static String URL_HOST = "https://city.homes.example/";
    public static String GET_SPLASH = FANGHOST + "common/flashPage/fetchByParam";
    public static String COMMIT_OPTIONS = LOGINHOST + "feedBack/add";
    public static String POST_RECALL_MESSAGE = LOGINHOST + "imMessage/recallMessage";
    public static String APP_BIND_OPEN = LOGINHOST + "openinstall/addBind";

    public static String APP_REPORT_SHOW_DATA = LOGINHOST + "pathReport/visitUpload";
    /**
     * Ends in chatGroupId=, so the caller appends the group identifier.
     */
    public static String GET_CHAT_SHORT_WORDS = LOGINHOST + "commonWords/ajAppChatCommonWords?chatGroupId=";




    /**
     * Rebuilds every BASEHOST-derived field from the current BASEHOST and must be called after
     * BASEHOST is reassigned. It returns nothing, and calling it again with an unchanged BASEHOST
     * produces the same strings.
     */
    public static void initUrl () {
        // The prefixes are rebuilt first because every later assignment reads them; an endpoint
        // assigned before its prefix would pick up the previous host.
        ERSHOUHOST = BASEHOST + "fangyuan-api/";
        NEWFANGHOST = BASEHOST + "xinfang-api/";
        LOGINHOST = BASEHOST + "userCenter-api/";
        FANGHOST = BASEHOST + "fang-api/";
        MAPSEARCHHOST = BASEHOST + "fangyuan-api/property/";

        // 搜索
        ERSHOU_PROPERTY_LIST = ERSHOUHOST + "property/queryPropertyList";
        // Each assignment repeats its field initializer exactly. A new endpoint field must be
        // added both at its declaration and in this method, or it keeps the host it had at class
        // load.
        ERSHOU_PROPERTY_DETAIL = ERSHOUHOST + "app/property/propertyDetailByNo";
        ERSHOU_PROPERTY_NEWHOUSE = NEWFANGHOST + "app/getRecommendNewHomeList";
        ERSHOU_AGENT_INFO = ERSHOUHOST + "app/property/getJingjirenInfo";
        SAME_PROPERTY_LIST = ERSHOUHOST + "app/property/querySimilarPropertyList";
        PROPERTY_FILTER = ERSHOUHOST + "property/getPropertyQueryParam/";
        PROPERTY_NEW_HOUSE_FILTER = NEWFANGHOST + "app/getNewHouseQueryParam";
        SEARCH_ESTATE_LIST = ERSHOUHOST + "common/getEstateInfoListByName";
        NEW_PROPERTY_LIST = NEWFANGHOST + "app/newhouseSh/getXinfangList";
        NEW_HOUSE_PROPERTY_DETAIL = NEWFANGHOST + "app/detailByUuId";
        NEW_HOUSE_PROPERTY_INFO = NEWFANGHOST + "app/getNewHouseBasicInfo?newHouseEstateUuid=";
        NEW_PROPERTY_DETAIL = NEWFANGHOST + "app/newhouseSh/detailByUuId?newHouseUuid=";
        NEW_PROPERTY_ZHUTUI_LIST = NEWFANGHOST + "app/newhouseSh/getZhutuiXinfangList";
        NEW_PROPERTY_COMMON_LIST = NEWFANGHOST + "app/newhouseSh/getXinfangList";


        // H5 页面
        H5_USER_INFO = BASEHOST + "pagesBase/agent/index?userCode=";
        H5_XIEYI_INFO =  BASEHOST + "pagesBase/agreement/index";
        H5_FANG_DAI = BASEHOST + "pagesLoanCal/index?price=";
        H5_XIAOQU_INFO  = BASEHOST + "pagesFangYuan/community/detail?id=";
        H5_NEWHOUSE_INFO  = BASEHOST + "pagesXinfang/detail/index?newHouseEstateUuid=";
        H5_NEWHOUSE_ARE_INFO  = BASEHOST + "pagesXinfang/info/index?newHouseEstateUuid=";
        H5_NEWHOUSE_LIST  = BASEHOST + "pagesXinfang/index";
        H5_ERSHOU_INFO  = BASEHOST + "pagesFangYuan/ershoufang/detail?no="; // 二手房 no
        H5_VIEWHOUSE  = BASEHOST + "pages/view-house/index";
        H5_ORDER_RECORD  = BASEHOST + "pagesJiaoyi/index";
        H5_TGSJ  = BASEHOST + "pagesSpecial/decoration/index"; // 团购设计
        H5_FWZX  = BASEHOST + "pagesBase/agent/list"; // 服务
        H5_INVITATION  = BASEHOST + "pagesSpecial/invitation/index"; // 邀请
        H5_INVITATION_INFO  = BASEHOST + "pagesSpecial/activity/invitation"; // 邀请有礼信息
        H5_MY_COUPON = BASEHOST + "pagesSpecial/activity/youhuiquan"; // 我的优惠券
        H5_USER_CERTIFICATION = BASEHOST + "pagesSpecial/identification/index"; // 用户认证
        H5_USER_CERTIFICATION_INFO = BASEHOST + "pagesSpecial/identification/mine"; // 认证详情

        // 登录相关
        NVCURL = LOGINHOST + "nvc/webView?type=android";
        // Same values as the declarations; INVITECODEINFO, INVITESTATUS and ADDINVITE come after
        // GETINVITATIONURL here, but order is irrelevant because each line reads only prefixes
        // already set at the top.
        GETVALIDCODE = LOGINHOST + "login/sendValidationCode";
        GETVALIDCODEV2 = LOGINHOST + "login/sendValidationCodeV2";
        DOLOGIN = LOGINHOST + "login/checkValidationCodeV2";
        PHONETOKENLOGIN = LOGINHOST + "login/checkValidationAccessTokenV2";
        CANCELLATION = LOGINHOST + "user/deleteUserInfo";
        REFRESHTOKEN = LOGINHOST + "login/refreshToken";
        GET_USER_INFO = LOGINHOST + "user/getRequestUser";
        THIRDLOGINOPENID = LOGINHOST + "login/thirdLoginOpenId";
        BINDMOBLIE = LOGINHOST + "login/bindMoblie";
        QUERYCOUPON = LOGINHOST + "coupon/addLoginFirstTimeCoupon";
        COLLECTINFO = LOGINHOST + "user/collect/get";
        COLLECTPROPERTY = LOGINHOST + "user/collect/add";
        UNCOLLECTPROPERTY = LOGINHOST + "user/collect/remove";
        PREVIEWPROPERTY = LOGINHOST + "user/preview/add";
        ADDVIEWRECORD = LOGINHOST + "property/video/addViewRecord";
        PREVIEWPROPERTYLIST = LOGINHOST + "user/preview/list";
        COLLECTPROPERTYLIST = LOGINHOST + "user/collect/list";
        USERLIKE = LOGINHOST + "like/ops";
        GETWORKUSERNAME = LOGINHOST + "work/getWorkUserName";
        GET_GROUP_ID = LOGINHOST + "imChatGroups/getChatGroupsByWorkNo";
        GET_GROUP_INFO = LOGINHOST + "imChatGroups/getChatGroupsById";
        GETFAV = LOGINHOST + "like/recommend";
        GETINVITATIONURL = LOGINHOST + "invite/md5";
        INVITECODEINFO = LOGINHOST + "invite/inviter/";
        INVITESTATUS = LOGINHOST + "invite/invited";
        ADDINVITE = LOGINHOST + "invite/add-invite-code";

        // Kept under LOGINHOST to match the declarations.
        FY_VIDEO_LIST = LOGINHOST + "property/video/fetchVideo";
        STAR_VIDEO_LIST = LOGINHOST + "property/video/fetchStarVideo";
        SEARCH_VIDEO_LIST = LOGINHOST + "property/video/search";


        // 地图
        GETESTATEINFOBYJINGWEIDU = MAPSEARCHHOST + "getEstateInfoByJingWeiDu";
        // MAPSEARCHHOST has already been rebuilt from BASEHOST above, so these two follow the new
        // host as well.
        QUERYPROPERTYLISTBYMAP = MAPSEARCHHOST + "queryPropertyListByMap";
        GETEMAPSEARCH = ERSHOUHOST + "app/property/mapSearch";
        NEWMAPSEARCH = NEWFANGHOST +"app/searchNewHouseToMap";

        // 公共接口
        CITYLIST = FANGHOST + "common/city/list";
        // The order differs from the declarations but the values do not; each line depends only on
        // the rebuilt prefixes.
        HOME_BANNER = ERSHOUHOST + "app/property/getBannerListByCityId";
        ZHUAN_JIE_HAO = FANGHOST + "app/phone/getZhuanjiehaoForC";
        HOME_ICON = FANGHOST + "common/functions/fetchByVersion";
        GET_SPLASH = FANGHOST + "common/flashPage/fetchByParam";
        COMMIT_OPTIONS = LOGINHOST + "feedBack/add";
        POST_RECALL_MESSAGE = LOGINHOST + "imMessage/recallMessage";
        APP_BIND_OPEN = LOGINHOST + "openinstall/addBind";
        APP_REPORT_SHOW_DATA = LOGINHOST + "pathReport/visitUpload";
        GET_CHAT_SHORT_WORDS = LOGINHOST + "commonWords/ajAppChatCommonWords?chatGroupId=";
        // Assigned after FANGHOST is recomputed at the top of the method, matching its
        // initializer.
        HELP_FIND_HOUSE = FANGHOST + "app/keyuan/helpFindHourseForC";
    }
}
