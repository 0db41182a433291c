/*
 * Setters store the shape (rectangle, angles, colour, line style) without redrawing; render or
 * refresh must follow them. Either one animates mShownSweep toward mSweepAngle and redraws on each
 * step.
 */
package com.norbetro.loock.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * An arc of the home screen's ring, solid or dashed, from a start angle over a sweep; render() and
 * refresh() draw it growing from the sweep shown to the sweep set.
 */
public class ArcAnimation extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mStartAngle;
    private float mSweepAngle;
    /**
     * The sweep currently drawn; during an animation it moves toward mSweepAngle.
     */
    private float mShownSweep;
    private ValueAnimator mAnimator;

    public ArcAnimation(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    public void setRect(int left, int top, int right, int bottom) {
        mRect.set(left, top, right, bottom);
    }

    public void setAngle(float startAngle, float sweepAngle) {
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
    }

    public void setFrontColor(int color) {
        mPaint.setColor(color);
    }

    public void setFrontSolidLine(boolean solid) {
        // Dashes of 8 px with 8 px gaps; a null effect gives a solid line.
        mPaint.setPathEffect(solid ? null : new DashPathEffect(new float[]{8, 8}, 0));
    }

    public void render() {
        // Resetting to zero makes the arc grow from nothing.
        mShownSweep = 0;
        refresh();
    }

    public void refresh() {
        // Cancelling the previous animation first stops two animators writing mShownSweep at the
        // same time.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the sweep on screen, so a change from 90 to 180 degrees animates only from
        // 90 to 180, over 600 ms.
        mAnimator = ValueAnimator.ofFloat(mShownSweep, mSweepAngle);
        mAnimator.setDuration(600);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShownSweep = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // useCenter is false, so only the arc line is drawn, not a wedge to the centre.
        canvas.drawArc(mRect, mStartAngle, mShownSweep, false, mPaint);
    }
}
