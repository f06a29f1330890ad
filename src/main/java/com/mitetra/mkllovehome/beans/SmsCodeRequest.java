/*
 * Holds four public request strings, moblie, sessionId, sig and token, each null until set.
 */
package com.mitetra.mkllovehome.beans;

/**
  * description: 验证码
 */
public class SmsCodeRequest {
    public String moblie;
    public String sessionId;
    public String sig;
    public String token;
}
