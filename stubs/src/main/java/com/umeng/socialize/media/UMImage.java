/*
 * Stand-in for Umeng share (share thumbnail); the share goes to the platform's app, when it is installed, as plain
 * text through Android's share intent. See ShareAction.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /**
     * Keeps no image; the resource ID is dropped.
     */
    public UMImage(Context context, int resId) {
    }
}
