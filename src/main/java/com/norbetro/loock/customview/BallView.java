/*
 * Draws one filled circle from a radius, a colour and a centre point. Each setter redraws at once.
 */
package com.norbetro.loock.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A small ball of the home screen's ring: a filled circle at a centre point of its parent. */
public class BallView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mCenterX;
    private float mCenterY;

    public BallView(Context context) {
        super(context);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    public void setBallColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setCenterPoint(float x, float y) {
        mCenterX = x;
        mCenterY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is in this view's own coordinates. Any part of the circle past the view's
        // bounds is cut off, and a radius of 0 draws nothing visible.
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
    }
}
