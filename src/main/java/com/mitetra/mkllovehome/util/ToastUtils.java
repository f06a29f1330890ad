package com.mitetra.mkllovehome.util;

/**
 * Short toasts on the application context; callable from any thread (through UIUtils).
 */
public class ToastUtils {

    public static void showToast(String message) {
        UIUtils.showToast(message);
    }

    public static void showToast(int resId) {
        UIUtils.showToast(resId);
    }
}
