// Stand-in for com.mobile.auth.gatewayauth.TokenResultListener (Aliyun one-key phone login): receives
// the JSON result ({"code":..,"msg":..,"token":..}) of the environment check and of token requests.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
