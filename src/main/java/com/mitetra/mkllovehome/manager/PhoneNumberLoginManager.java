/*
 * Wraps the phone number authentication SDK as a lazily built singleton that routes SDK result
 * codes to one PhoneVerifyListener. initConfig has to run before the first getInstance, because
 * the constructor hands the static secret and UI config to the SDK helper and then starts an
 * environment check whose result arrives in phoneTokenResultListener. That listener sets
 * envAvailable, retries preLogin, or forwards token, failure, back and switch events, while UI
 * clicks go through a separate click listener. openVerifyPage shows the login page, and
 * quitVerifyPage closes it after detaching the listener so later callbacks are ignored.
 */
package com.mitetra.mkllovehome.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mitetra.mkllovehome.AppApplication;
import com.mitetra.mkllovehome.beans.PhoneTokenBean;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;

/**
 * 类描述：手机号码取号、验证管理类
 */
public class PhoneNumberLoginManager {
    private static final String TAG = "PhoneNumberLoginManager";

    /**
     * Static so initConfig can store it before any instance exists; it is only read in the
     * constructor.
     */
    private static String secret;
    /**
     * Holds the last config applied to the helper; setBackHide and setBackShow compare against it
     * to decide whether to reapply.
     */
    private static AuthUIConfig authUIConfig;

    private static final int TIME_OUT = 3000;
    private Context context;
    //初始化SDK
    private PhoneNumberAuthHelper phoneNumberAuthHelper;

    private static PhoneNumberLoginManager loginManager = null;

    private String verifyId;

    /**
     * Timeout given to accelerateLoginPage in preLogin, separate from TIME_OUT, which goes to
     * getLoginToken.
     */
    private static final int PRE_TIME_OUT = 10000;

    //环境是否可用
    private boolean envAvailable = false;
    //页面加速是否成功
    private boolean accelerateLoginSuccess = false;

    /*------------手机登录认证回调监听----------------*/
    public interface PhoneVerifyListener {
        void onTokenFailed(String msg);

        void onTokenSuccess(String token);

        void onClickLogin();

        void onClickSwitchOther();

        //is check privacy
        void onClickPrivacy(String privacyInfo);

        //UI back
        void onClickBack();

        // 唤起授权页成功的回调
        void onPageShow();
    }
    /*----------------------------*/
    private PhoneVerifyListener phoneVerifyListener;

    /**
     * Receives every SDK token result, both from the environment checks started by the constructor
     * and checkEnvAvailable and from getLoginToken; the JSON string is parsed into PhoneTokenBean
     * and dispatched on its code.
     */
    private TokenResultListener phoneTokenResultListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String s) {
            Log.d(TAG, "token success");
            /*根据 code 值 判断 返回结果*/
            /**
             * 如果 ”600000“认证成功，token 可以取来验证
             * */
            try {
                // A parse exception lands in the catch below, which reports a fixed message
                // instead of the raw string.
                PhoneTokenBean result = GsonUtils.getEntity(s, PhoneTokenBean.class);

                if (result != null) {
                    if (!TextUtils.isEmpty(result.getCode())) {
                        switch (result.getCode()) {
                            case "600000": {
                                //call the phone login function
                                if (phoneVerifyListener == null)
                                    return;

                                phoneVerifyListener.onTokenSuccess(result.getToken());
                                break;
                            }
                            // Leads to onPageShow; if page acceleration has not succeeded yet,
                            // preLogin is tried again first.
                            case "600001": {
                                if (!accelerateLoginSuccess)
                                    preLogin();

                                if (phoneVerifyListener == null)
                                    return;

                                phoneVerifyListener.onPageShow();
                                break;
                            }
                            // The only place envAvailable becomes true, and nothing resets it, so
                            // checkEnvAvailable keeps requesting checks until this code has
                            // arrived once.
                            case "600024": {
                                envAvailable = true;
                                break;
                            }
                            case "600013": {
                                // 不做处理
                                break;
                            }

                            // Any other code, like a result with an empty code below, becomes
                            // onTokenFailed with the parsed message.
                            default: {
                                if (phoneVerifyListener == null)
                                    return;

                                phoneVerifyListener.onTokenFailed(result.getMsg());
                                break;
                            }
                        }
                    } else {
                        if (phoneVerifyListener == null)
                            return;

                        phoneVerifyListener.onTokenFailed(result.getMsg());
                    }

                } else {
                    if (phoneVerifyListener == null)
                        return;

                    phoneVerifyListener.onTokenFailed(s);
                }

            } catch (Exception e) {
                if (phoneVerifyListener == null)
                    return;
                phoneVerifyListener.onTokenFailed("\u53d1\u9001exception\u9519\u8bef");
            }

        }

        @Override
        public void onTokenFailed(String s) {
            Log.d(TAG, "token failed -> \n" + s);
            /*根据 code 值 判断 返回结果*/
            try {
                //release authUI
                phoneNumberAuthHelper.hideLoginLoading();

                // The loading indicator is hidden before this check, so it is dismissed even when
                // no listener is set.
                if (phoneVerifyListener == null)
                    return;

                PhoneTokenBean result = GsonUtils.getEntity(s, PhoneTokenBean.class);
                if (result != null && result.getCode() != null) {
                    switch (result.getCode()) {
                        // 700000 and 700001 are mapped to the back and switch-other callbacks, so
                        // a page left this way never reaches onTokenFailed.
                        case "700000": {
                            phoneVerifyListener.onClickBack();
                            break;
                        }
                        case "700001": {
                            phoneVerifyListener.onClickSwitchOther();
                            break;
                        }
                        default: {
                            phoneVerifyListener.onTokenFailed(result.getMsg());
                            break;
                        }
                    }
                } else {
                    phoneVerifyListener.onTokenFailed(s);
                }

            } catch (Exception e) {
                phoneVerifyListener.onTokenFailed("\u53d1\u9001exception\u9519\u8bef");
            }

        }
    };

    /**
     * Must run before the first getInstance; a later call does not reconfigure an existing helper,
     * though the stored authUIConfig is still what setBackHide and setBackShow compare against.
     */
    public static void initConfig(String sec, AuthUIConfig authUiConfig) {
        secret = sec;
        authUIConfig = authUiConfig;
    }

    /**
     * Any exception during setup is swallowed and can leave phoneNumberAuthHelper null; the
     * methods that use it return early on null, and getInstance rebuilds the instance while it
     * stays null.
     */
    public PhoneNumberLoginManager() {
        try {
            context = AppApplication.getApplication();
            phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, phoneTokenResultListener);
            phoneNumberAuthHelper.setAuthSDKInfo(secret);
            phoneNumberAuthHelper.setAuthUIConfig(authUIConfig);
            phoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
                @Override
                public void onClick(String s, Context context, String authViewInfo) {
                    Log.d(TAG, "UI CLICK:\n" + s + "\n" + authViewInfo);
                    if (phoneVerifyListener == null)
                        return;

                    switch (s) {
                        case "700002": {
                            phoneVerifyListener.onClickLogin();
                            break;
                        }
                        case "700004": {
                            phoneVerifyListener.onClickPrivacy(authViewInfo);
                            break;
                        }
                        case "700000": {
                            phoneVerifyListener.onClickBack();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }

            });
            // 检查环境是否可用，结果在 token 回调中返回
            phoneNumberAuthHelper.checkEnvAvailable(2);
        } catch (Exception ignored) {

        }
    }

    /**
     * A null config is ignored; otherwise it is stored for the later back-button checks and
     * applied to the helper.
     */
    public void updateAuthUIConfig(AuthUIConfig authUiConfig) {
        if (phoneNumberAuthHelper == null)
            return;

        if (authUiConfig == null)
            return;

        authUIConfig = authUiConfig;

        phoneNumberAuthHelper.setAuthUIConfig(authUiConfig);
    }

    /**
     * Applies the given config only while the stored one shows the navigation back button, and
     * setBackShow is its mirror, so repeating either call does not reapply the same state; the
     * argument itself is not inspected.
     */
    public void setBackHide(AuthUIConfig authUiConfig) {
        if (phoneNumberAuthHelper == null)
            return;

        if (authUIConfig.isNavReturnHidden())
            return;

        authUIConfig = authUiConfig;

        phoneNumberAuthHelper.setAuthUIConfig(authUiConfig);
    }

    public void setBackShow(AuthUIConfig showBackConfig) {
        if (phoneNumberAuthHelper == null)
            return;

        if (!authUIConfig.isNavReturnHidden())
            return;

        authUIConfig = showBackConfig;

        phoneNumberAuthHelper.setAuthUIConfig(showBackConfig);
    }


    /**
     * 获取手机登录管理 实例
     */
    public static PhoneNumberLoginManager getInstance() {
        // A constructor that failed leaves the helper null, so a new instance is built on the next
        // call instead of keeping the broken one.
        if (loginManager == null || loginManager.phoneNumberAuthHelper == null) {
            synchronized (PhoneNumberLoginManager.class) {
                if (loginManager == null || loginManager.phoneNumberAuthHelper == null)
                    loginManager = new PhoneNumberLoginManager();
            }
        }

        return loginManager;
    }

    /**
     * Returns the cached flag at once; when it is false an asynchronous check is also started, so
     * the call that triggers the check still returns false and only a later call can see true.
     */
    public boolean checkEnvAvailable() {
        if (phoneNumberAuthHelper == null)
            return false;

        if (!envAvailable)
            phoneNumberAuthHelper.checkEnvAvailable(2);

        return envAvailable;
    }

    //唤起授权登录页面
    public void openVerifyPage(AuthRegisterXmlConfig verifyce) {
        if (phoneNumberAuthHelper == null)
            return;

        //先清空在加载
        phoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        phoneNumberAuthHelper.addAuthRegisterXmlConfig(verifyce);
        //AuthUiConfig 已经在PhoneNumberAuthHelper 全局设置
        phoneNumberAuthHelper.getLoginToken(context, TIME_OUT);
    }

    /**
     * 页面加速预登录
     */
    public void preLogin() {
        if (phoneNumberAuthHelper == null)
            return;

        // Acceleration runs only after the environment check has succeeded; otherwise this call
        // only requests a new check.
        if (checkEnvAvailable()) {
            phoneNumberAuthHelper.accelerateLoginPage(PRE_TIME_OUT, new PreLoginResultListener() {
                @Override
                public void onTokenSuccess(String s) {
                    // Success stops the 600001 branch from calling preLogin again; failure only
                    // logs, so the next such result retries.
                    accelerateLoginSuccess = true;
                    Log.d(TAG, "pre Login SUCCESS -->" + s);
                }

                @Override
                public void onTokenFailed(String s, String s1) {
                    Log.d(TAG, "pre Login FAILED -->" + s + "\n" + s1);
                }

            });
        }

    }

    /**
     * 设置页面加速预登录状态
     */
    public void setAccelerateLoginSuccess(boolean pState) {
        this.accelerateLoginSuccess = pState;
    }

    /**
     * 退出号码认证界面
     */
    public void quitVerifyPage() {
        if (phoneNumberAuthHelper == null)
            return;

        // The listener is cleared before the page quits, so callbacks fired while it closes are
        // dropped by the null checks.
        clearPhoneVerifyListener();
        phoneNumberAuthHelper.quitLoginPage();
    }

    //设置 手机号码验证回调
    public void setPhoneVerifyListener(PhoneVerifyListener pPhoneVerifyListener) {
        phoneVerifyListener = pPhoneVerifyListener;
    }

    //清空 手机号码验证回调
    public void clearPhoneVerifyListener() {
        phoneVerifyListener = null;
    }

    public void phoneNumberLogin(String token) {

    }
}
