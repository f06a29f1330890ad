package com.mitetra.mkllovehome.util;

import android.os.Process;
import android.widget.Toast;

import com.mitetra.mkllovehome.AppApplication;

/**
 * Short toasts on the application context; callable from any thread.
 */
public class ToastUtils {

    public static void showToast(final String message) {
        if (Process.myTid() == AppApplication.getMainThreadId()) {
            Toast.makeText(AppApplication.getApplication(), message, Toast.LENGTH_SHORT).show();
        } else {
            AppApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppApplication.getApplication(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(int resId) {
        showToast(AppApplication.getApplication().getString(resId));
    }
}
