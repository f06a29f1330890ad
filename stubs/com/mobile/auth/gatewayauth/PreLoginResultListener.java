// Stand-in for com.mobile.auth.gatewayauth.PreLoginResultListener (Aliyun one-key phone login):
// result of speeding up the login page.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String result);
}
