/*
 * Holds the single string returned after a third-party login call.
 */
package com.mitetra.mkllovehome.beans;

public class ThirdLoginSuccessResult {
    public String loginSuccessStr;//登录条用后返回的字符串

}
