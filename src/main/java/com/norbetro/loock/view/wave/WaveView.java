/*
 * Keeps the last amplitude and a running phase. setAmplitude updates both and invalidates the
 * view, and onDraw rebuilds one stroked Path from them on every draw.
 */
package com.norbetro.loock.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** The microphone wave of the voice recorder: a sine line whose height follows the amplitude (0-180). */
public class WaveView extends View {

    private static final float MAX_AMPLITUDE = 180f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mAmplitude;
    private float mPhase;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(0xFFFFA200);
    }

    public void setAmplitude(float amplitude) {
        // Out-of-range input is clamped. Each sample also moves the phase by 0.6 rad, so the line
        // travels even at a constant level.
        mAmplitude = Math.max(0, Math.min(MAX_AMPLITUDE, amplitude));
        mPhase += 0.6f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), mid = getHeight() / 2f;
        // Peak height is 90% of half the view height times the amplitude fraction, floored at 2%
        // so that silence still shows a ripple. For example, height 200 and amplitude 90 give 100
        // * 0.9 * 0.5 = 45 px.
        float a = mid * 0.9f * Math.max(0.02f, mAmplitude / MAX_AMPLITUDE);
        mPath.reset();
        for (int x = 0; x <= w; x += 4) {
            // The sin(pi x / w) envelope pins both ends to the middle line. The inner sine spans
            // two full periods across the width and is sampled every 4 px.
            double fade = Math.sin(Math.PI * x / w);
            float y = (float) (mid + a * fade * Math.sin(x / w * 4 * Math.PI + mPhase));
            if (x == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        canvas.drawPath(mPath, mPaint);
    }
}
