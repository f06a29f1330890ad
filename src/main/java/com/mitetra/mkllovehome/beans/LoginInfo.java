/*
 * Holds refresh and access tokens, each with a long expiry, plus the local user record.
 */
package com.mitetra.mkllovehome.beans;

public class LoginInfo {

    public String refreshToken;
    public long refreshTokenExp;
    public String accessToken;
    public long accessTokenExp;
    public UserInfo userLocal;
}
