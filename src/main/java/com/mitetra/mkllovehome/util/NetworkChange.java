/*
 * On each broadcast it reads the mobile and Wi-Fi network states from the connectivity service. It
 * shows a mobile-data usage warning toast only when mobile is connected and Wi-Fi is not. A Wi-Fi
 * connection, or no connection at all, shows nothing.
 */
package com.mitetra.mkllovehome.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hjq.toast.ToastUtils;

public class NetworkChange extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //mMobile 3G  mWifi wifi
        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mMobile != null && mMobile.isConnected()) || mWifi.isConnected()) {
            if (mWifi.isConnected()) {
                // on Wi-Fi, no traffic warning needed
            } else if (mMobile.isConnected()) {
                ToastUtils.show("当前为非WI-FI环境，请注意流量消耗");
            }
        }
    }
}
