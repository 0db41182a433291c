/*
 * Returns the screen width in pixels from the context's display metrics.
 */
package com.norbetro.loock.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
