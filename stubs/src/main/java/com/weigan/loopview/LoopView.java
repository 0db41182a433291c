/*
 * Replacement for the LoopView wheel picker (com.weigan:loopview, not served by any registry):
 * a vertical wheel of text items; dragging moves it, on release it settles on the nearest item,
 * which is drawn large in the middle and reported to the listener. It wraps around unless setNotLoop().
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int selected;
    private float offset;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    public void setInitPosition(int position) {
        selected = position;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return selected;
    }

    private float itemHeight() {
        return Math.max(1, getHeight() / (float) VISIBLE_ITEMS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel jumps straight to the nearest item, with no fling or
                // settling animation, unlike the library's LoopView, which keeps spinning after a
                // flick.
                int steps = Math.round(-offset / itemHeight());
                offset = 0;
                int n = items.size();
                if (n > 0) {
                    selected = loop ? ((selected + steps) % n + n) % n : Math.max(0, Math.min(n - 1, selected + steps));
                    if (listener != null) {
                        listener.onItemSelected(selected);
                    }
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        if (n == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f + offset;
        int shift = Math.round(offset / h);
        for (int i = -VISIBLE_ITEMS / 2 - 1 - shift; i <= VISIBLE_ITEMS / 2 + 1 - shift; i++) {
            int index = selected + i;
            if (loop) {
                index = (index % n + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centerY + i * h;
            boolean middle = Math.abs(y - getHeight() / 2f) < h / 2;
            paint.setColor(middle ? Color.BLACK : Color.GRAY);
            // Items are drawn flat, in two fixed sizes, without the library's curved,
            // cylinder-like scaling.
            paint.setTextSize(h * (middle ? 0.5f : 0.4f));
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
