/*
 * Draws a circle that fills from the bottom up to mPercent: an optional grey background circle
 * first, then, clipped to the same circle, a closed shape whose top edge is a wave at the fill
 * level. Each setter stores its value and calls invalidate(), so the next onDraw uses it. mPaint
 * and mColor are shared with subclasses, which reuse drawBgCircle with their own drawing.
 */
package com.norbetro.loock.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** The download button of a video: a circle filled from the bottom by a wavy surface up to the percent. */
public class CustomBezierView extends View {

    protected float mPercent;
    private boolean mExistBgCircle = true;
    /**
     * Only the RGB part of this matters when drawing, because onDraw ORs in a full alpha byte.
     */
    protected int mColor = 0x19FF8C00;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public CustomBezierView(Context context) {
        super(context);
    }

    public CustomBezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPercent(float percent) {
        // Clamped to 0..1: 1.3 becomes 1 and -0.2 becomes 0, so the fill level never leaves the
        // circle.
        mPercent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public void setExistBgCircle(boolean exist) {
        mExistBgCircle = exist;
        invalidate();
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    /** the grey background circle, unless it was switched off */
    protected void drawBgCircle(Canvas canvas, float w, float h, float r) {
        if (mExistBgCircle) {
            mPaint.setColor(Color.parseColor("#33000000"));
            canvas.drawCircle(w / 2, h / 2, r, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        drawBgCircle(canvas, w, h, r);
        // Percent 0 puts the level at the circle's bottom (h/2 + r) and percent 1 at its top (h/2
        // - r). Example w = h = 100, r = 50, percent 0.25 gives 50 + 50 - 25 = 75.
        float level = h / 2 + r - 2 * r * mPercent;
        mPath.reset();
        mPath.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        // The clip is undone by the restore() at the end, so later drawing is not cut to the
        // circle.
        canvas.save();
        canvas.clipPath(mPath);
        mPath.reset();
        mPath.moveTo(0, level);
        // Two quadratic curves make one wave: a crest over the left half and a trough over the
        // right. Each control point is r/6 off the level, so the curve's peak sits r/12 off it.
        mPath.quadTo(w / 4, level - r / 6, w / 2, level);
        mPath.quadTo(w * 3 / 4, level + r / 6, w, level);
        mPath.lineTo(w, h);
        mPath.lineTo(0, h);
        mPath.close();
        // The fill is drawn fully opaque, whatever alpha mColor carries.
        mPaint.setColor(mColor | 0xFF000000);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
    }
}
