/*
 * Replacement for Genius-Android's TextView (net.qiujuer.genius:ui, not served by any registry):
 * the plain android.widget.TextView with a border on chosen sides (setBorder), which is all the callers use.
 */
package net.qiujuer.genius.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {
    private final Paint borderPaint = new Paint();
    private int borderSides;
    public TextView(Context context) {
        super(context);
    }

    /**
     * Border attributes in XML are not read here, unlike Genius's TextView; only setBorder draws a
     * border.
     */
    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** sides: 1 left, 2 top, 4 right, 8 bottom (or-ed); size in pixels; 0 sides or size draws none. */
    public void setBorder(int sides, int size, int color) {
        borderSides = sides;
        borderPaint.setStrokeWidth(size);
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = borderPaint.getStrokeWidth() / 2, w = getWidth(), h = getHeight();
        if (s == 0) {
            return;
        }
        if ((borderSides & 1) != 0) canvas.drawLine(s, 0, s, h, borderPaint);
        if ((borderSides & 2) != 0) canvas.drawLine(0, s, w, s, borderPaint);
        if ((borderSides & 4) != 0) canvas.drawLine(w - s, 0, w - s, h, borderPaint);
        if ((borderSides & 8) != 0) canvas.drawLine(0, h - s, w, h - s, borderPaint);
    }
}
