/*
 * Converts dp and sp to pixels with the display density; adding 0.5 before the int cast rounds
 * positive results to the nearest pixel, so 10dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.norbetro.loock.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp、sp 与像素的换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 按系统屏幕密度换算 */
    public static int dp2px(float dp) {
        // Uses Resources.getSystem(), so it needs no Context and reflects the system display
        // metrics rather than any app override.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
