package com.mitetra.mkllovehome.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mitetra.mkllovehome.AppApplication;

/**
 * Screen units and facts about the installed app.
 */
public class CommonUtils {

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The version name of the installed package, "" if it cannot be read.
     */
    public static String getAppVersion() {
        try {
            Context context = AppApplication.getApplication();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The release channel: the UMENG_CHANNEL meta-data of the application, "" when absent.
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to no channel
        }
        return "";
    }

    public static String getPackageName() {
        return UIUtils.getPackageName();
    }
}
