/*
 * Overrides only onLayoutChildren: it delegates to LinearLayoutManager and logs through MyLogger
 * when that call throws IndexOutOfBoundsException.
 */
package com.norbetro.loock.view.swipeview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.loock.utils.MyLogger;

/** A LinearLayoutManager that survives the "Inconsistency detected" crash when the data changes under a layout. */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught. It is logged and not rethrown, so that layout
        // pass simply ends early.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MyLogger.ddLog("RecyclerViewNoBugLinearLayoutManager").e("onLayoutChildren: " + e.getMessage());
        }
    }
}
