/*
 * Builds float or int value animators that share one configuration step and are returned
 * unstarted, so the caller adds other listeners and calls start() itself. Duration and repeat
 * count are always applied. Start delay, repeat mode and the update listener are applied only when
 * they hold a usable value, so anything else leaves the animator's own default in place.
 */
package com.norbetro.loock.utils;

import android.animation.ValueAnimator;

/**
 * 创建数值动画（由调用方 start）
 */
public class AnimUtil {

    /**
     * @param values      动画取值
     * @param duration    时长（毫秒）
     * @param repeatCount 重复次数，0 不重复，ValueAnimator.INFINITE 无限
     * @param startDelay  延迟（毫秒），小于等于 0 不延迟
     * @param repeatMode  ValueAnimator.RESTART / REVERSE，其它值不设置
     */
    public static ValueAnimator getValueAnimatorOfFloat(float[] values, int duration, int repeatCount, int startDelay,
                                                        int repeatMode, ValueAnimator.AnimatorUpdateListener listener) {
        // ValueAnimator.ofFloat needs at least one value; with a single value the animation runs
        // from the current value to that one.
        return setup(ValueAnimator.ofFloat(values), duration, repeatCount, startDelay, repeatMode, listener);
    }

    public static ValueAnimator getValueAnimatorOfInt(int[] values, int duration, int repeatCount, int startDelay,
                                                      int repeatMode, ValueAnimator.AnimatorUpdateListener listener) {
        return setup(ValueAnimator.ofInt(values), duration, repeatCount, startDelay, repeatMode, listener);
    }

    /**
     * Configures the animator in place and returns the same object so both factories can return it
     * in one expression.
     */
    private static ValueAnimator setup(ValueAnimator animator, int duration, int repeatCount, int startDelay,
                                       int repeatMode, ValueAnimator.AnimatorUpdateListener listener) {
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        // A zero or negative delay is skipped, so the animator keeps its default of no delay.
        if (startDelay > 0) {
            animator.setStartDelay(startDelay);
        }
        // Any mode other than RESTART or REVERSE is ignored, which leaves the default RESTART; the
        // mode only matters when repeatCount is non-zero.
        if (repeatMode == ValueAnimator.RESTART || repeatMode == ValueAnimator.REVERSE) {
            animator.setRepeatMode(repeatMode);
        }
        if (listener != null) {
            animator.addUpdateListener(listener);
        }
        return animator;
    }
}
