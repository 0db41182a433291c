/*
 * Draws three dots side by side, one bright and two faded, and lights the next dot every 300 ms
 * from the wall clock. It schedules its own next draw 300 ms ahead for as long as it stays
 * visible.
 */
package com.norbetro.loock.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The loading sign in the pull header of the video history: three dots lighting up in turn. */
public class CustomPtrLoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomPtrLoadingView(Context context) {
        super(context);
    }

    public CustomPtrLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPtrLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot centres are 3r apart, so the row spans 8r edge to edge. Example: width 80 and
        // height 40 give r = min(10, 20) = 10, centres at 10, 40 and 70, and edges from 0 to 80.
        float r = Math.min(getWidth() / 8f, getHeight() / 2f);
        // The clock is counted in 300 ms steps taken mod 3, so the lit index cycles 0, 1, 2. Which
        // dot is lit depends only on the time, not on when drawing started.
        int lit = (int) (System.currentTimeMillis() / 300 % 3);
        for (int i = 0; i < 3; i++) {
            mPaint.setColor(i == lit ? 0xFFED8416 : 0x66ED8416);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * 3 * r, getHeight() / 2f, r, mPaint);
        }
        // While the view is not VISIBLE the loop stops, and it restarts on the next onDraw.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(300);
        }
    }
}
