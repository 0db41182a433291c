/*
 * Eases from start to end with a brief overshoot. Fraction 0 gives t = -1 and returns startValue;
 * fraction 1 gives t = 0 and returns endValue exactly.
 */
package com.norbetro.loock.view;

import android.animation.TypeEvaluator;

/** Ease-out-back evaluator: the value overshoots its end a little and settles back (MoreWindow's items). */
public class KickBackAnimator implements TypeEvaluator<Float> {

    private static final float OVERSHOOT = 1.70158f;
    private float mDuration;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float t = fraction - 1;
        float c = endValue - startValue;
        return c * (t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1) + startValue;
    }
}
