/*
 * Colours the status bar and answers questions about the device: whether it has a navigation bar
 * and how tall it is, the model, and the resolution. On Lollipop and later, compat colours the
 * window's own status bar. On older systems it adds a coloured view, as tall as the status bar, to
 * the activity's content. Bar heights are looked up as platform dimension resources and fall back
 * to 0 when the resource is missing.
 */
package com.norbetro.loock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色，以及虚拟导航栏、机型、分辨率的查询
 */
public class StatusBarCompat {
    /**
     * Means that no colour was given, in which case compat uses COLOR_DEFAULT.
     */
    private static final int INVALID_VAL = -1;
    private static final int COLOR_DEFAULT = Color.parseColor("#20000000");

    /**
     * 把状态栏设成标题栏的颜色
     */
    public static void compat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect once the translucent-status flag is cleared and
            // the system-bar-backgrounds flag is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor != INVALID_VAL ? statusColor : COLOR_DEFAULT);
            return;
        }
        // Older systems have no status bar colour call, so a plain view of status-bar height is
        // added to the content view. The plain LayoutParams leave its placement to that view's own
        // layout.
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View statusBarView = new View(activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setBackgroundColor(statusColor != INVALID_VAL ? statusColor : COLOR_DEFAULT);
        contentView.addView(statusBarView, lp);
    }

    private static int getStatusBarHeight(Context context) {
        // Looks the height up by name among the platform's dimension resources; getIdentifier
        // gives 0 when the name is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // Uses the platform flag when it exists; otherwise a device without a hardware menu key is
        // assumed to have an on-screen navigation bar.
        if (id > 0) {
            return rs.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 手机型号，如 "SM-G9550"、"MIX"
     */
    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * 屏幕分辨率，形如 "1080x1920"
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
