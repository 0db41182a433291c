/*
 * Draws a picker wheel as a vertical list of strings, with the selected item on the centre row
 * between two lines, and moves the selection by whole items while the finger drags. dragOffset
 * holds the leftover drag of less than half an item: onTouchEvent turns larger drags into step
 * calls, onDraw shifts every row by it, and lifting or cancelling resets it to zero. Row height
 * comes from the centre text size, so measuring and drawing agree.
 */
package com.example.liangmutian.mypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the middle row is the selected one; dragging moves the wheel and lifting
 * the finger settles on the nearest item. Cyclic wheels wrap around at both ends.
 */
public class LoopView extends View {

    /**
     * Sets the measured height; onDraw paints one extra row above and below so rows sliding in
     * during a drag are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;
    private List<String> items = new ArrayList<String>();
    private boolean cyclic = true;
    private int currentItem;
    /**
     * After each move event this stays within plus or minus half an item height.
     */
    private float dragOffset;
    private float lastY;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setColor(Color.parseColor("#FF333333"));
        centerPaint.setTextSize(18 * sp);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(Color.parseColor("#FFAAAAAA"));
        outerPaint.setTextSize(16 * sp);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#FFDDDDDD"));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setArrayList(List<String> list) {
        items = list == null ? new ArrayList<String>() : list;
        // Keeps the selection inside the new list: an index of 30 with a 24-item list becomes 23,
        // and an empty list gives min(…, -1), then max 0, so 0.
        currentItem = Math.max(0, Math.min(currentItem, items.size() - 1));
        invalidate();
    }

    public void setCurrentItem(int position) {
        if (position >= 0 && position < items.size()) {
            currentItem = position;
            dragOffset = 0;
            invalidate();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public String getCurrentItemValue() {
        return items.isEmpty() ? "" : items.get(currentItem);
    }

    private float itemHeight() {
        // At scaledDensity 2 the centre text is 36 px, so a row is 79.2 px and the measured height
        // is about 396 px.
        return centerPaint.getTextSize() * 2.2f;
    }

    private int indexAt(int i) {
        int n = items.size();
        if (cyclic) {
            // A double modulo wraps negatives: with 24 items, -1 gives ((-1 % 24) + 24) % 24 = 23.
            return ((i % n) + n) % n;
        }
        // -1 tells onDraw to leave that row blank beyond either end of a non-cyclic list.
        return i >= 0 && i < n ? i : -1;
    }

    /** Moves the selection by whole items; non-cyclic wheels stop at their ends. */
    private void step(int delta) {
        int n = items.size();
        if (n == 0) {
            return;
        }
        int next = currentItem + delta;
        // Non-cyclic wheels clamp, so repeated steps at an end leave currentItem unchanged while
        // the drag is still consumed.
        currentItem = cyclic ? indexAt(next) : Math.max(0, Math.min(n - 1, next));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float ih = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // With an 80 px row, a 50 px downward drag selects the previous item and leaves
                // dragOffset at -30, so the text moves on without a jump.
                while (dragOffset > ih / 2) {
                    step(-1);
                    dragOffset -= ih;
                }
                while (dragOffset < -ih / 2) {
                    step(1);
                    dragOffset += ih;
                }
                invalidate();
                return true;
            // Lift, cancel and any other action snap to the current item by dropping the leftover
            // offset.
            default:
                dragOffset = 0;
                invalidate();
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float ih = itemHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawLine(0, cy - ih / 2, getWidth(), cy - ih / 2, linePaint);
        canvas.drawLine(0, cy + ih / 2, getWidth(), cy + ih / 2, linePaint);
        // 5 / 2 + 1 = 3, so rows -3..3 are drawn: seven in all.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int idx = indexAt(currentItem + i);
            if (idx < 0) {
                continue;
            }
            Paint p = i == 0 ? centerPaint : outerPaint;
            // Subtracting half of descent plus ascent centres the text's glyph box on the row's
            // middle instead of putting the baseline there.
            float y = cy + i * ih + dragOffset - (p.descent() + p.ascent()) / 2;
            canvas.drawText(items.get(idx), cx, y, p);
        }
    }
}
