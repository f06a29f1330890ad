/*
 * Shared settings for the agreement dialogs: two agreement page links, which are non-final so
 * callers can reassign them before use, and the orientation codes that pick layout and size.
 */
package com.mitetra.agreement;

public class AgreementConfig {
    public static String ACCOUNT_LOGOUT = "";
    /**用户隐私协议链接*/
    public static String USER_PRIVACY_WEB_URL = "https://agreement.example/pagesBase/privacyAgreement/index";
    /**用户服务协议链接*/
    public static String USER_AGREEMENT_WEB_URL = "https://agreement.example/pagesBase/agreement/index";

    /**竖屏*/
    public static final int ORIENTATION_PORTRAIT = 0;
    /**横屏*/
    public static final int ORIENTATION_LANDSCAPE = 1;
}
