/*
 * Sets an activity's status bar to the given colour darkened by alpha, as if black at that alpha
 * were laid over it.
 */
package com.norbetro.loock.customview;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/** Colours the status bar of an activity. */
public class UltimateBar {

    private final Activity mActivity;

    public UltimateBar(Activity activity) {
        mActivity = activity;
    }

    /** alpha 0-255 is laid over the colour. */
    public void setColorBar(int color, int alpha) {
        // alpha 255 gives a factor of 0 (black), 0 leaves the colour as it is, and 128 scales each
        // channel by about 0.5.
        float a = 1 - alpha / 255f;
        int c = Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mActivity.getWindow().setStatusBarColor(c);
    }
}
