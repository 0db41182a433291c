/*
 * Extends the pull-to-refresh PtrFrameLayout. init() installs a handler that forwards the start of
 * a downward pull to PullListener.refresh() and an upward pull to loadMore(). A small state field
 * tracks the request the caller starts: requestRunning() sets it, and requestSuccess() or
 * requestError() end it. The NetResultListener hears about the result only when a request was
 * running, so a repeated success or error call does not notify twice. clear() resets the state and
 * ends the pull with refreshComplete() without notifying anyone.
 */
package com.norbetro.loock.customview;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A pull layout that asks its PullListener to refresh (pulled down) or load more (pulled up) and
 * follows the request: requestRunning() marks one under way; requestSuccess()/requestError() end it
 * and, if it was under way, tell the NetResultListener.
 */
public class CustomPtrFrameLayout extends PtrFrameLayout {

    public static final int REQUEST_RUNNING = 1001;
    public static final int REQUEST_ERROR = 1002;
    public static final int REQUEST_SUCCESS = 1003;

    public interface PullListener {
        void refresh();

        void loadMore();
    }

    public interface NetResultListener {
        void onRequestSuccess();

        void onRequestError();
    }

    private PullListener mPullListener;
    private NetResultListener mNetResultListener;
    /**
     * Starts as SUCCESS, so calling requestSuccess() before any requestRunning() does not notify.
     */
    private int mRequestState = REQUEST_SUCCESS;

    public CustomPtrFrameLayout(Context context) {
        super(context);
    }

    public CustomPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullListener(PullListener listener) {
        mPullListener = listener;
    }

    public void setNetResultListener(NetResultListener listener) {
        mNetResultListener = listener;
    }

    /** Turns the pull gestures on. */
    public void init() {
        // The begin callbacks fire only after this handler is set. PtrDefaultHandler2's own checks
        // for when a pull may start are kept, and only the two begin callbacks are overridden.
        setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no PullListener set, a pull starts but nothing is requested.
                if (mPullListener != null) {
                    mPullListener.refresh();
                }
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (mPullListener != null) {
                    mPullListener.loadMore();
                }
            }
        });
    }

    /** Puts the layout back at rest with no request under way. */
    public void clear() {
        mRequestState = REQUEST_SUCCESS;
        // Ends the library's refreshing state. Unlike requestSuccess()/requestError(), this does
        // not reach the NetResultListener.
        refreshComplete();
    }

    public int getRequestState() {
        return mRequestState;
    }

    public void requestRunning() {
        mRequestState = REQUEST_RUNNING;
    }

    public void requestSuccess() {
        // The old state must be read before it is overwritten. Running then success notifies once;
        // a second success finds SUCCESS and stays silent. This does not end the pull by itself.
        boolean wasRunning = mRequestState == REQUEST_RUNNING;
        mRequestState = REQUEST_SUCCESS;
        if (wasRunning && mNetResultListener != null) {
            mNetResultListener.onRequestSuccess();
        }
    }

    public void requestError() {
        // Same rule as requestSuccess(): only RUNNING to ERROR notifies, and an error after an
        // error is silent.
        boolean wasRunning = mRequestState == REQUEST_RUNNING;
        mRequestState = REQUEST_ERROR;
        if (wasRunning && mNetResultListener != null) {
            mNetResultListener.onRequestError();
        }
    }
}
