/*
 * Measures a GridView with an almost unbounded height limit, so it reports the height of all its
 * rows instead of scrolling inside a fixed height.
 */
package com.norbetro.loock.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that shows all its rows (for use inside a scrolling parent). */
public class ExpandedGridView extends GridView {

    public ExpandedGridView(Context context) {
        super(context);
    }

    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size within MeasureSpec's size bits. AT_MOST lets the grid
        // choose a height as large as its content needs.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
