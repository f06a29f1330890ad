/*
 * Holds six public strings for an access token, its expiry, refresh token, openid, scope and
 * unionid, each null until set.
 */
package com.mitetra.mkllovehome.beans;

public class WeiXinInfoModel {
    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
