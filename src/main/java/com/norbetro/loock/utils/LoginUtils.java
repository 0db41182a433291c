/*
 * Reads the logged-in account and stores boolean settings through the shared SPUtil preferences.
 */
package com.norbetro.loock.utils;

import android.content.Context;

/**
 * 当前登录用户相关的本地设置
 */
public class LoginUtils {

    /** 当前登录的账号（登录时存的手机号） */
    public static String getUserName(Context context) {
        // Returns "" when nobody has logged in; the cast relies on the key always holding a
        // String.
        return (String) SPUtil.getInstance(context).get("loock_phone", "");
    }

    public static void putBooleanSetting(Context context, String key, boolean value) {
        SPUtil.getInstance(context).put(key, value);
    }
}
