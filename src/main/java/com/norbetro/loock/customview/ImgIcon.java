/*
 * A mutable holder whose point and alpha are public fields, while res is reached through its
 * accessors. The PointF is stored as passed in, so later changes to that object move the icon.
 */
package com.norbetro.loock.customview;

import android.graphics.PointF;

/** An icon of ElasticSwitch: where it is drawn, its image resource and its alpha (0-255). */
public class ImgIcon {

    public PointF point;
    public int alpha = 255;
    private int res;

    public ImgIcon(PointF point, int res) {
        this.point = point;
        this.res = res;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
