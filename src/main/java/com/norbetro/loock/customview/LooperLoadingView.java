package com.norbetro.loock.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The download progress of a video: an arc around a circle that grows with the percent. */
public class LooperLoadingView extends View {

    private float mPercent;
    private boolean mExistBgCircle = true;
    private int mColor = 0x19FF8C00;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LooperLoadingView(Context context) {
        super(context);
    }

    public LooperLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LooperLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPercent(float percent) {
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

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        if (mExistBgCircle) {
            mPaint.setColor(Color.parseColor("#33000000"));
            canvas.drawCircle(w / 2, h / 2, r, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(r / 8);
        mPaint.setColor(mColor | 0xFF000000);
        canvas.drawArc(w / 2 - r + r / 16, h / 2 - r + r / 16, w / 2 + r - r / 16, h / 2 + r - r / 16, -90, 360 * mPercent, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }
}
