/*
 * Draws a two-state switch itself and keeps the state in toggleOn. A click reaches toggle(true)
 * through the listener the constructor sets; that call flips the state, redraws and reports the
 * new state to OnToggleChanged. setToggleOn and setToggleOff set the state and redraw without
 * reporting. onMeasure asks for 50 by 30 dp unless the parent fixes the size, and onDraw reads
 * only toggleOn, the colours and the view's size.
 */
package com.norbetro.loock.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round spot. A click toggles it and tells the
 * OnToggleChanged listener (a caller's own click listener replaces that); setToggleOn/Off only
 * change the state.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean toggleOn;
    private int onColor = Color.parseColor("#FFED8416");
    private int offBorderColor = Color.parseColor("#FFDADBDA");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(true);
            }
        });
    }

    public void toggle() {
        toggle(true);
    }

    /**
     * The state is flipped before the listener runs, so the listener's argument and isToggleOn()
     * agree.
     */
    public void toggle(boolean animate) {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public void setToggleOn() {
        setToggleOn(true);
    }

    /**
     * The listener is not called, so setting the state from code never makes OnToggleChanged fire.
     */
    public void setToggleOn(boolean animate) {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        setToggleOff(true);
    }

    public void setToggleOff(boolean animate) {
        toggleOn = false;
        invalidate();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    public void setOnColor(int color) {
        onColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 50 by 30 dp request only where the spec allows it. At density 2
        // the request is 100 by 60 px, and an exact width spec of 200 px still gives a width of
        // 200.
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track ends are semicircles and the spot's centre sits r in
        // from the left edge when off or the right edge when on.
        float w = getWidth(), h = getHeight(), r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(toggleOn ? onColor : offBorderColor);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The spot's radius is r minus 2 dp, which leaves a 2 dp ring of track colour around it; a
        // 60 px tall view at density 2 gives 30 - 4 = 26 px.
        canvas.drawCircle(toggleOn ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
