// Stand-in for com.mobile.auth.gatewayauth.AuthUIControlClickListener (Aliyun one-key phone login):
// clicks on the login page's controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonInfo);
}
