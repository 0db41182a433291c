/*
 * Called once per completed pull: onLeftRefreshing for the start header, onRightRefreshing for the
 * end header.
 */
package com.norbetro.loock.view.refreshlayout;

/** What HorizontalRefreshLayout asks for when it is pulled past its left or right end. */
public interface RefreshCallBack {

    void onLeftRefreshing();

    void onRightRefreshing();
}
