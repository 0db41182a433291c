/*
 * Turns touches on the video surface into three callbacks. Every touch event goes to a
 * GestureDetector, whose listener passes single taps, double taps and long presses to the one
 * registered CustomBVideoViewListener. With no listener set, gestures are still consumed but
 * nobody is told.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.cyberplayer.core.BVideoView;

/** The cloud-video player view: a BVideoView that reports single taps, double taps and long presses. */
public class CustomBVideoView extends BVideoView {

    public interface CustomBVideoViewListener {
        void onCustomBVideoViewSingleTap();

        void onCustomBVideoViewDoubleTap();

        void onCustomBVideoVideLongPress();
    }

    private CustomBVideoViewListener mListener;
    private final GestureDetector mDetector;

    public CustomBVideoView(Context context) {
        super(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true on the down event keeps the detector receiving the rest of the
            // gesture; without it, later taps and long presses would go unseen.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Fires only after the double-tap timeout passes with no second tap, so a double tap
            // never also reports a single tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onCustomBVideoViewSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onCustomBVideoViewDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) {
                    mListener.onCustomBVideoVideLongPress();
                }
            }
        });
    }

    public void setCustomBVideoViewListener(CustomBVideoViewListener listener) {
        mListener = listener;
    }

    /**
     * The detector consumes every touch, so BVideoView's own touch handling never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}
