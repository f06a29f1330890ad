package com.mitetra.mkllovehome.util;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mitetra.mkllovehome.AppApplication;

/**
 * Default handling of a failed request; the request's own listener overrides onErrorResponse and
 * calls super for it. Every error is logged; no connection or a timeout is told to the user;
 * a rejected token (HTTP 401/403) refreshes the stored login.
 */
public class BaseResponseErrorListener implements Response.ErrorListener {
    private static final String TAG = "ResponseError";

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "request failed: " + error, error);
        if (error instanceof NetworkError || error instanceof TimeoutError) {
            ToastUtils.showToast("网络连接失败，请检查网络后重试");
        } else if (error instanceof AuthFailureError) {
            LoginUtil.initLoginInfo(AppApplication.getApplication());
        }
    }
}
