/*
 * onInterceptTouchEvent decides whether a horizontal drag is a pull, and onTouchEvent then tracks
 * it: the content slides by half the finger distance while the matching RefreshHeader is told its
 * progress. Releasing once the content has moved a full header width starts a refresh and holds
 * the content there. mRefreshing then blocks new pulls until onRefreshComplete() resets
 * translation, state and header visibility. mPulling links the two touch methods and indexes both
 * header arrays.
 */
package com.norbetro.loock.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one horizontally scrolling view: pulled past its start (header 0) or its end (header 1)
 * farther than the header's width, it shows that header refreshing and calls the RefreshCallBack;
 * onRefreshComplete() puts everything back.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    public static final int START = 0;
    public static final int END = 1;

    private final RefreshHeader[] mHeaders = new RefreshHeader[2];
    private final View[] mHeaderViews = new View[2];
    private RefreshCallBack mCallBack;
    private View mContent;
    private float mDownX;
    private float mDownY;
    /**
     * -1 when no pull is in progress, otherwise START or END.
     */
    private int mPulling = -1;
    private boolean mRefreshing;
    private final int mTouchSlop;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshCallback(RefreshCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * startOrEnd indexes two-slot arrays, so it must be START or END; setting a side again
     * replaces that side's view.
     */
    public void setRefreshHeader(RefreshHeader header, int startOrEnd) {
        if (mHeaderViews[startOrEnd] != null) {
            removeView(mHeaderViews[startOrEnd]);
        }
        mHeaders[startOrEnd] = header;
        View view = header.getView(this);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                (startOrEnd == START ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
        view.setVisibility(INVISIBLE);
        addView(view, lp);
        mHeaderViews[startOrEnd] = view;
    }

    /**
     * The content is the first child that is not a header view, found once and cached.
     */
    private View content() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderViews[START] && child != mHeaderViews[END]) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || mRefreshing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A move counts only when it is past the touch slop and more horizontal than
                // vertical: dx 30 and dy 10 with a slop of 8 qualifies.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    // canScrollHorizontally(-1) is false only when the content is already at its
                    // start, and only then does a rightward drag become a pull; the end side works
                    // the same way.
                    if (dx > 0 && !content.canScrollHorizontally(-1) && mHeaders[START] != null) {
                        mPulling = START;
                    } else if (dx < 0 && !content.canScrollHorizontally(1) && mHeaders[END] != null) {
                        mPulling = END;
                    }
                    if (mPulling != -1) {
                        mHeaderViews[mPulling].setVisibility(VISIBLE);
                        mHeaders[mPulling].onStart(0, mHeaderViews[mPulling]);
                        // Returning true takes the rest of the gesture away from the content and
                        // sends it to onTouchEvent.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == -1) {
            return super.onTouchEvent(ev);
        }
        View header = mHeaderViews[mPulling];
        float dx = ev.getX() - mDownX;
        // The offset is clamped to the pull direction, so moving back past the down point leaves
        // it at 0 instead of pulling the other way.
        float offset = mPulling == START ? Math.max(0, dx) : Math.min(0, dx);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                content().setTranslationX(offset / 2);
                // The width is floored at 1 so an unmeasured header cannot cause a division by
                // zero.
                mHeaders[mPulling].onDragging(Math.abs(offset) / Math.max(1, header.getWidth()), offset, header);
                // The content moves by half the offset, so a 100 px header is ready after 200 px
                // of finger travel; this fires on every move past that point.
                if (Math.abs(offset) / 2 >= header.getWidth()) {
                    mHeaders[mPulling].onReadyToRelease(header);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(offset) / 2 >= header.getWidth()) {
                    startRefresh(mPulling);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(int which) {
        mRefreshing = true;
        View header = mHeaderViews[which];
        // Parks the content exactly one header width from its edge so the header stays visible
        // during the refresh.
        content().setTranslationX(which == START ? header.getWidth() : -header.getWidth());
        mHeaders[which].onRefreshing(header);
        if (mCallBack != null) {
            if (which == START) {
                mCallBack.onLeftRefreshing();
            } else {
                mCallBack.onRightRefreshing();
            }
        }
    }

    /**
     * The owner calls this when its refresh work ends; it also resets a short or cancelled pull.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mPulling = -1;
        if (content() != null) {
            content().setTranslationX(0);
        }
        for (View v : mHeaderViews) {
            if (v != null) {
                v.setVisibility(INVISIBLE);
            }
        }
    }
}
