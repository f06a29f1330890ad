// Stand-in for com.mobile.auth.gatewayauth.PhoneNumberAuthHelper (Aliyun one-key phone login, a carrier
// sign-in service). This build has no carrier gateway: the environment check, token and speed-up
// requests all answer through the failure callbacks with code UNAVAILABLE_CODE, so the app falls back
// to its own login screen. It never hands out a token and never shows a login page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    /** Not one of the success or page codes the app acts on. */
    public static final String UNAVAILABLE_CODE = "-1";
    private static final String UNAVAILABLE_RESULT = "{\"code\":\"" + UNAVAILABLE_CODE
            + "\",\"msg\":\"one-key login is not available in this build\"}";

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener tokenResultListener;
    private String authSDKInfo;
    private AuthUIConfig authUIConfig;
    private AuthUIControlClickListener uiClickListener;
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenResultListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void checkEnvAvailable(int authType) {
        tokenResultListener.onTokenFailed(UNAVAILABLE_RESULT);
    }

    public void getLoginToken(Context context, int timeout) {
        tokenResultListener.onTokenFailed(UNAVAILABLE_RESULT);
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        listener.onTokenFailed("", UNAVAILABLE_RESULT);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** No login page is ever shown, so there is no loading state to hide. */
    public void hideLoginLoading() {
    }

    /** No login page is ever shown, so there is none to close. */
    public void quitLoginPage() {
    }
}
