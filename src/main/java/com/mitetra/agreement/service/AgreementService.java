/*
 * Contract for reading and recording privacy-agreement consent and for opening an agreement page
 * from a URL.
 */
package com.mitetra.agreement.service;

import android.content.Context;

/**
 * 隐私协议的同意状态，以及协议页面的打开方式。
 */
public interface AgreementService {
    boolean isAgree(Context context);

    void agreeSuccess(Context context);

    void openAgreementWebActivity(String url, String title, Context context);
}
