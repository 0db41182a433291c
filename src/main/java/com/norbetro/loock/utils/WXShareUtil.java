/*
 * Builds an explicit send intent that hands a video to the one app identified by WX_PACKAGE, after
 * checking that this app is installed.
 */
package com.norbetro.loock.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 通过系统分享把文件发给微信
 */
public class WXShareUtil {
    private static final String WX_PACKAGE = "com.tencent.mm";

    /** 手机上是否装了微信 */
    public static boolean existWXApk(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the only way this method returns false.
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 分享视频给微信好友的 Intent，没装微信时为 null */
    public static Intent getWxShareIntent(Context context, String uri) {
        if (!existWXApk(context)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WX_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
