// Stand-in for com.mobile.auth.gatewayauth.AuthUIConfig (Aliyun one-key phone login): the look of the
// login page; here only whether its back button is hidden.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    private final boolean navReturnHidden;

    private AuthUIConfig(Builder builder) {
        navReturnHidden = builder.navReturnHidden;
    }

    public boolean isNavReturnHidden() {
        return navReturnHidden;
    }

    public static class Builder {
        private boolean navReturnHidden;

        public AuthUIConfig build() {
            return new AuthUIConfig(this);
        }
    }
}
