// Stand-in for the map SDK's initializer (com.baidu.mapapi.SDKInitializer): the map, search and
// location parts here are local and need no key, so it only records the application context and
// the user's privacy consent handed over by the app.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;
    private static boolean agreePrivacy;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
