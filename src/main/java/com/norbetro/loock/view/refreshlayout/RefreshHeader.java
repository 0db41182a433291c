/*
 * HorizontalRefreshLayout calls onStart when a pull begins, onDragging and onReadyToRelease during
 * it, and onRefreshing on release.
 */
package com.norbetro.loock.view.refreshlayout;

import android.view.View;
import android.view.ViewGroup;

/** A header of HorizontalRefreshLayout: its view and the stages of a pull. */
public interface RefreshHeader {

    View getView(ViewGroup parentView);

    void onStart(int duration, View view);

    /**
     * percentY receives the pull fraction and offsetY the signed horizontal finger distance.
     */
    void onDragging(float percentY, float offsetY, View view);

    void onReadyToRelease(View view);

    void onRefreshing(View view);
}
