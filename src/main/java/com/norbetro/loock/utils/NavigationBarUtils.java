/*
 * Returns the navigation bar height only when the bar reduces the usable screen height.
 */
package com.norbetro.loock.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * 虚拟导航栏高度
 */
public class NavigationBarUtils {

    /** 导航栏实际占用屏幕时返回它的高度，否则 0 */
    public static int getNavigationBarHeightIfRoom(Activity activity) {
        // getSize excludes system decorations while getRealSize includes them, so their height
        // difference is the space the bar takes.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Only the vertical difference is checked, so a bar that takes width instead of height
        // gives 0.
        if (realSize.y - size.y <= 0) {
            return 0;
        }
        return StatusBarCompat.getNavigationBarHeight(activity);
    }
}
