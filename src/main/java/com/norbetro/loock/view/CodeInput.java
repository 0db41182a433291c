/*
 * A text view that draws its own text: six square boxes across its width, with one character
 * centred in each. Characters are added and removed only at the end, through inputNumber and
 * deleteNumber, and getStr returns what has been entered.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** A six-digit code shown one digit a box; digits come from a number keyboard (inputNumber/deleteNumber). */
public class CodeInput extends TextView {

    private static final int LENGTH = 6;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CodeInput(Context context) {
        this(context, null);
    }

    public CodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2);
        mBoxPaint.setColor(Color.parseColor("#FFCCCCCC"));
        mTextPaint.setColor(Color.parseColor("#FF333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public String getStr() {
        return getText().toString();
    }

    public void inputNumber(String number) {
        // Appends only while fewer than six characters are shown; later calls are ignored.
        if (getText().length() < LENGTH) {
            setText(getStr() + number);
        }
    }

    public void deleteNumber() {
        String s = getStr();
        if (s.length() > 0) {
            setText(s.substring(0, s.length() - 1));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width defaults to 300 dp and the height to one sixth of the width unless the parent
        // fixes them; for example, 900 px wide at density 3 gives 150 px high.
        int w = getDefaultSize((int) (300 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(w, resolveSize(w / LENGTH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) LENGTH;
        // Each box is the smaller of the cell width and the view height, less 8 px: 150 px cells
        // in a 150 px high view give 142 px boxes.
        float size = Math.min(cell, getHeight()) - 8;
        String s = getStr();
        for (int i = 0; i < LENGTH; i++) {
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            canvas.drawRect(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2, mBoxPaint);
            if (i < s.length()) {
                // Offsetting by half the sum of ascent and descent centres the glyph vertically on
                // cy.
                canvas.drawText(s.substring(i, i + 1), cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
            }
        }
    }
}
