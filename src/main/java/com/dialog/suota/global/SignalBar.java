/*
 * Draws a four-step signal indicator in which each of the first, second, third and last flags
 * paints one bar in the active or inactive colour resource, and the unavailable flag leaves the
 * bars out. setBool replaces every flag at once and requests a redraw, and onDraw reads the flags
 * on each pass.
 */
package com.dialog.suota.global;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import com.norbetro.loock.R;

public class SignalBar extends View {
	
	String TAG = "SignalBar";
	private Paint mPaint;
	public boolean first,second,third,last, unavailable,paired;
	
	public SignalBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		first=true;second=false;third=false;last=false;unavailable=false;paired=false;
		new ShapeDrawable(new RectShape());
		mPaint = new Paint();
		mPaint.setColor(Color.GREEN);
        mPaint.setStrokeWidth(8f);
		// Without this the view may skip onDraw entirely.
		setWillNotDraw(false);
	    invalidate();	
	}

    public void setBool(boolean b0,boolean b1,boolean b2,boolean b3, boolean b4, boolean b5)
    {
    	first    = b0;
    	second   = b1;
    	third    = b2;
    	last     = b3;
    	unavailable = b4;
    	paired   = b5;
        invalidate();
    }
	  
	    @Override
	    protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
	  
        // These maximum bitmap sizes serve as right and bottom edges, so each rectangle runs past
        // the view and is clipped; each later bar overdraws the right part of the one before,
        // leaving every bar one barWidth wide.
        int x = canvas.getMaximumBitmapWidth();
        int y = canvas.getMaximumBitmapHeight();
    	int numberofbars = 5;
    	// For a 100x50 view, barWidth is 20 and barHeight 10, so bars start at x 20, 40, 60 and 80
    	// with tops at y 40, 30, 20 and 10, and the leftmost fifth stays empty.
    	int barWidth = getWidth()/(numberofbars);
    	int barHeight = getHeight()/(numberofbars);
    	
    	int activeColor = getResources().getColor(R.color.signal_bar_colour);
    	int inactiveColor = getResources().getColor(R.color.signal_bar_non_active_colour);	
  
    	if(!unavailable) {
    		// each bar: filled body, then a white outline
    		mPaint.setStyle(Paint.Style.FILL);
    		mPaint.setColor(first ? activeColor : inactiveColor);
	        canvas.drawRect(barWidth,barHeight*(4),x,y,mPaint);
	        mPaint.setStyle(Paint.Style.STROKE);
	        mPaint.setColor(Color.WHITE);
	        canvas.drawRect(barWidth,barHeight*(4),x,y,mPaint);
	    	mPaint.setStyle(Paint.Style.FILL);
	    	mPaint.setColor(second ? activeColor : inactiveColor);
	        canvas.drawRect(barWidth*2,barHeight*(3),x,y,mPaint);
	        mPaint.setStyle(Paint.Style.STROKE);
	        mPaint.setColor(Color.WHITE);
	        canvas.drawRect(barWidth*2,barHeight*(3),x,y,mPaint);
	    	mPaint.setStyle(Paint.Style.FILL);
	    	mPaint.setColor(third ? activeColor : inactiveColor);
	        canvas.drawRect(barWidth*3,barHeight*2,x,y,mPaint);
	        mPaint.setStyle(Paint.Style.STROKE);
	        mPaint.setColor(Color.WHITE);
	        canvas.drawRect(barWidth*3,barHeight*2,x,y,mPaint);
	    	mPaint.setStyle(Paint.Style.FILL);
	    	mPaint.setColor(last ? activeColor : inactiveColor);
	        canvas.drawRect(barWidth*4,barHeight,x,y,mPaint);
	        mPaint.setStyle(Paint.Style.STROKE);
	        mPaint.setColor(Color.WHITE);
	        // Only this outline ends at barWidth*5-1, inside the view, so the right edge of the
	        // last bar is visible.
	        canvas.drawRect(barWidth*4,barHeight,(barWidth*5)-1,y,mPaint);
    	}
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
