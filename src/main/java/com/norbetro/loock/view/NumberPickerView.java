/*
 * A vertical picker drawn entirely on a Canvas. mValue is the selected value, kept within
 * mMinValue..mMaxValue, and mDrag is the pixel offset of a drag in progress. Touch moves add to
 * mDrag, and each half row crossed becomes a one-step change through stepTo, which clamps and
 * notifies. onDraw places rows around the centre, shifted by mDrag. Lifting the finger resets
 * mDrag, so the wheel snaps to the chosen row.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norbetro.loock.R;

/**
 * A number wheel over the values min..max; value v shows displayedValues[v] when such values are
 * given (app:npv_DisplayedValues or setDisplayedValues), else the number itself. Dragging changes
 * the value and tells OnValueChangeListenerInScrolling at each step.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int SHOWN_ITEMS = 3;
    private String[] mDisplayedValues;
    private int mMinValue;
    private int mMaxValue;
    private int mValue;
    private float mDrag;
    private float mLastY;
    private OnValueChangeListenerInScrolling mListener;
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView);
        // When the XML gives displayed values, the range becomes 0..length-1 and min stays 0.
        CharSequence[] values = a.getTextArray(R.styleable.NumberPickerView_npv_DisplayedValues);
        a.recycle();
        if (values != null) {
            mDisplayedValues = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                mDisplayedValues[i] = values[i].toString();
            }
            mMaxValue = values.length - 1;
        }
        float sp = getResources().getDisplayMetrics().scaledDensity;
        mSelectedPaint.setColor(Color.parseColor("#FF333333"));
        mSelectedPaint.setTextSize(20 * sp);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mNormalPaint.setColor(Color.parseColor("#FFAAAAAA"));
        mNormalPaint.setTextSize(16 * sp);
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The range is not touched, so callers set max themselves to match the array.
     */
    public void setDisplayedValues(String[] values) {
        mDisplayedValues = values;
        invalidate();
    }

    public void setMinValue(int min) {
        mMinValue = min;
        // Narrowing the range pulls the current value inside it without telling the listener.
        if (mValue < min) {
            mValue = min;
        }
        invalidate();
    }

    public void setMaxValue(int max) {
        mMaxValue = max;
        if (mValue > max) {
            mValue = max;
        }
        invalidate();
    }

    public void setValue(int value) {
        mValue = Math.max(mMinValue, Math.min(mMaxValue, value));
        mDrag = 0;
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    public String getContentByCurrValue() {
        return contentOf(mValue);
    }

    /**
     * Displayed values are indexed by the value itself, not by value minus min; values outside the
     * array show as plain numbers.
     */
    private String contentOf(int value) {
        if (mDisplayedValues != null && value >= 0 && value < mDisplayedValues.length) {
            return mDisplayedValues[value];
        }
        return String.valueOf(value);
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        mListener = listener;
    }

    /** Moves straight to toValue; the scrolling listener is not told. */
    public void smoothScrollToValue(int fromValue, int toValue) {
        setValue(toValue);
    }

    public void stopScrolling() {
        mDrag = 0;
        invalidate();
    }

    private float itemHeight() {
        return mSelectedPaint.getTextSize() * 2.2f;
    }

    /**
     * Clamping and notifying both happen here, so at either end further steps change nothing and
     * report nothing.
     */
    private void stepTo(int newValue) {
        int old = mValue;
        mValue = Math.max(mMinValue, Math.min(mMaxValue, newValue));
        if (old != mValue && mListener != null) {
            mListener.onValueChangeInScrolling(this, old, mValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three rows of 2.2 times the selected text size: at scaledDensity 3 the text is 60 px, a
        // row is 132 px and the wanted height is 396 px.
        int h = (int) (itemHeight() * SHOWN_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float ih = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down makes mDrag positive and lowers the value. With 132 px rows, a 70
                // px drag passes 66 px, steps once and leaves mDrag at -62, so the text keeps
                // following the finger.
                mDrag += event.getY() - mLastY;
                mLastY = event.getY();
                while (mDrag > ih / 2) {
                    stepTo(mValue - 1);
                    mDrag -= ih;
                }
                while (mDrag < -ih / 2) {
                    stepTo(mValue + 1);
                    mDrag += ih;
                }
                invalidate();
                return true;
            // Up, cancel and every other action end the drag and snap to the current row.
            default:
                mDrag = 0;
                invalidate();
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ih = itemHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // SHOWN_ITEMS/2 is 1, so rows -2..2 are drawn; the extra row on each side lets neighbours
        // slide in during a drag.
        for (int i = -SHOWN_ITEMS / 2 - 1; i <= SHOWN_ITEMS / 2 + 1; i++) {
            int v = mValue + i;
            if (v < mMinValue || v > mMaxValue) {
                continue;
            }
            Paint p = i == 0 ? mSelectedPaint : mNormalPaint;
            // Subtracting half of descent plus ascent centres the text vertically on the row's
            // midline.
            canvas.drawText(contentOf(v), cx, cy + i * ih + mDrag - (p.descent() + p.ascent()) / 2, p);
        }
    }
}
