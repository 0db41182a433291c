/*
 * Reports network availability by delegating to NetUtils.isConnected.
 */
package com.norbetro.loock.utils;

import android.content.Context;

/**
 * 联网检查
 */
public class DingNetUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetUtils.isConnected(context);
    }
}
