package com.mitetra.mkllovehome.beans;

/**
 * WeChat user info (sns/userinfo); passed on as JSON to the phone-binding screen.
 */
public class WeiXinUserInfoModel {
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String unionid;
}
