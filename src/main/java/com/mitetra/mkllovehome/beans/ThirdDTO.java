package com.mitetra.mkllovehome.beans;

/**
 * Public, unvalidated fields; any of them may be null.
 */
public class ThirdDTO {
    /**
     * openId : openid
     * nickName : nickname
     * loginType : QQ
     */
    
    public String openId;
    public String nickName;
    public String loginType;
}
