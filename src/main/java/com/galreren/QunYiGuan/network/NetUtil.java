/*
 * Answers connectivity questions from the active network the system reports, reached through
 * MyApplication's context. Both checks return false when there is no active network, and
 * isWifiConnected also requires that network to be Wi-Fi.
 */
package com.galreren.QunYiGuan.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galreren.QunYiGuan.application.MyApplication;

public class NetUtil {
    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which both checks
        // above treat as not connected.
        return manager.getActiveNetworkInfo();
    }
}
