/*
 * Queries ConnectivityManager for the active network. A missing service, no active network and a
 * network that is not connected are all treated as offline.
 */
package com.norbetro.loock.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetUtils {
    public static boolean isConnected(Context context) {
        // getSystemService can return null, which counts as no connection.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 当前网络类型 ConnectivityManager.TYPE_*，无网络为 -1 */
    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // The type of the active network, such as ConnectivityManager.TYPE_WIFI or TYPE_MOBILE.
        return info.getType();
    }
}
