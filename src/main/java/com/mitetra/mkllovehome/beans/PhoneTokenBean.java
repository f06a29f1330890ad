package com.mitetra.mkllovehome.beans;

/**
 * Result JSON of the one-key phone login SDK: code ("600000" = token issued), msg, token.
 */
public class PhoneTokenBean {
    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
