/*
 * Draws the background circle of CustomBezierView, then a clockwise ring arc from the top whose
 * sweep follows mPercent. It replaces the wave fill, reusing the parent's paint, colour and
 * percent.
 */
package com.norbetro.loock.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/** The download progress of a video: an arc around a circle that grows with the percent. */
public class LooperLoadingView extends CustomBezierView {

    public LooperLoadingView(Context context) {
        super(context);
    }

    public LooperLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LooperLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        drawBgCircle(canvas, w, h, r);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is r/8 wide, and the arc's box is inset by r/16, half the stroke, so the
        // ring's outer edge meets the circle's edge.
        mPaint.setStrokeWidth(r / 8);
        mPaint.setColor(mColor | 0xFF000000);
        // -90 degrees is the top. Example: percent 0.5 sweeps 180 degrees, half a ring, and
        // useCenter false leaves it open.
        canvas.drawArc(w / 2 - r + r / 16, h / 2 - r + r / 16, w / 2 + r - r / 16, h / 2 + r - r / 16, -90, 360 * mPercent, false, mPaint);
        // mPaint is shared with drawBgCircle, so the fill style must come back before the next
        // draw.
        mPaint.setStyle(Paint.Style.FILL);
    }
}
