/*
 * The constructors only forward to RecyclerView; the one added behaviour, smoothToCenter, works
 * out a horizontal scroll from where the item currently sits.
 */
package com.norbetro.loock.view.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A horizontal RecyclerView that can scroll an item to its middle. */
public class CustomRecycleView extends RecyclerView {

    public CustomRecycleView(Context context) {
        super(context);
    }

    public CustomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * For a laid-out item, the scroll distance is its centre minus half the view width. For
     * example, left 300, right 500 and width 400 give 400 - 200 = 200 px. An item that is not laid
     * out falls back to smoothScrollToPosition, which brings it into view without centring it.
     */
    public void smoothToCenter(int position) {
        LayoutManager lm = getLayoutManager();
        View child = lm == null ? null : lm.findViewByPosition(position);
        if (child == null) {
            smoothScrollToPosition(position);
            return;
        }
        int childCenter = (child.getLeft() + child.getRight()) / 2;
        smoothScrollBy(childCenter - getWidth() / 2, 0);
    }
}
