/*
 * Consent is one boolean that agreeSuccess sets to true and isAgree reads, defaulting to false;
 * the agreement page opens through a VIEW intent on the URL.
 */
package com.mitetra.agreement.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 同意状态存在本模块自己的 SharedPreferences 中；协议页面交给系统打开（本模块看不到 app 的 WebView 页面）。
 */
public class IAgreementService implements AgreementService {
    private static final String PREFS = "agreement";
    private static final String KEY_AGREE = "isAgree";

    @Override
    public boolean isAgree(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREE, false);
    }

    @Override
    public void agreeSuccess(Context context) {
        // apply() updates the in-memory preferences at once, so a following isAgree call already
        // returns true.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREE, true).apply();
    }

    @Override
    public void openAgreementWebActivity(String url, String title, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application context, start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
