// Stand-in for com.github.gzuliyujiang.oaid.DeviceIdentifier (Android_CN_OAID device ids): the
// Android id from Settings.Secure, no IMEI (needs a privileged permission) and no OAID (needs a vendor
// id service), and a GUID made once and kept in the app's preferences.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceIdentifier {
    private static final String PREFS = "stub_device_identifier";
    private static final String KEY_GUID = "guid";

    private DeviceIdentifier() {
    }

    public static String getIMEI(Context context) {
        return "";
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOAID(Context context) {
        return "";
    }

    public static String getGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guid = prefs.getString(KEY_GUID, "");
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_GUID, guid).apply();
        }
        return guid;
    }
}
