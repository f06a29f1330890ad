// Stand-in for com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate (Aliyun one-key phone login):
// told when the custom part of the login page has been inflated.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
