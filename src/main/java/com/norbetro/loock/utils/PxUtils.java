/*
 * Converts dp and sp to pixels using the given context's display metrics, rounding by adding 0.5
 * before truncating.
 */
package com.norbetro.loock.utils;

import android.content.Context;

/**
 * dp、sp 转像素
 */
public class PxUtils {

    public static int dpToPx(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(int sp, Context context) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
