/*
 * Adapts the four-callback Animator.AnimatorListener to a single callback: start, cancel and
 * repeat events are dropped, and only the end event reaches the EndListener given at construction.
 */
package com.norbetro.loock.customview;

import android.animation.Animator;

/** An Animator.AnimatorListener that only passes the end of the animation on. */
public class MyAnimatorListener implements Animator.AnimatorListener {

    public interface EndListener {
        void onAnimationEnd(Animator animation);
    }

    private final EndListener mEndListener;

    public MyAnimatorListener(EndListener endListener) {
        mEndListener = endListener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null EndListener is allowed, and the end event is then dropped as well.
        if (mEndListener != null) {
            mEndListener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
