/*
 * Models one ball as a centre, a radius and bounds worked out from them. startElasticAnim drives
 * mAnimPercent from its current value to 1. Each step rebuilds an oval outline in
 * drawElasticCircle and hands it to the interface's onChange. When the animation ends, the centre
 * moves to the end point, the percent resets to 0, so the outline is a plain circle again, and
 * onFinish follows. The bounds are refreshed only in the constructor and at the end of an
 * animation, so writing x, y or radius directly leaves them stale.
 */
package com.norbetro.loock.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * A ball of ElasticSwitch that stretches toward an end point: at anim percent 0 it is a circle at
 * (x, y); as the percent grows, the front reaches the end first (at 0.5) and the back follows, so
 * at 1 the ball is a circle at the end point. Each change hands the new outline to the interface.
 */
public class ElasticBall {

    public interface ElasticBallInterface {
        void onChange(Path path);

        void onFinish();
    }

    public float x;
    public float y;
    public float radius;
    public float topY;
    public float bottomY;
    public float leftX;
    public float rightX;
    private PointF mEndPoint;
    private float mAnimPercent;
    /**
     * Animation length in milliseconds.
     */
    private long mDuration = 800;
    private ElasticBallInterface mElasticBallInterface;

    public ElasticBall(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        // The end point starts at the centre, so drawing before any target is set gives a circle
        // in place.
        mEndPoint = new PointF(x, y);
        updateBounds();
    }

    private void updateBounds() {
        topY = y - radius;
        bottomY = y + radius;
        leftX = x - radius;
        rightX = x + radius;
    }

    public void setmElasticBallInterface(ElasticBallInterface elasticBallInterface) {
        mElasticBallInterface = elasticBallInterface;
    }

    public void setEndPoint(PointF endPoint) {
        mEndPoint = endPoint;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public float getmAnimPercent() {
        return mAnimPercent;
    }

    public void setmAnimPercent(float percent) {
        mAnimPercent = percent;
        if (mElasticBallInterface != null) {
            // Every percent change builds and delivers a new Path.
            mElasticBallInterface.onChange(drawElasticCircle());
        }
    }

    /** The outline for the present percent. */
    public Path drawElasticCircle() {
        // The stretch is only along x. The end point's y affects nothing until the animation ends.
        float dist = mEndPoint.x - x;
        float sign = dist < 0 ? -1 : 1;
        float p = mAnimPercent;
        // Example: x = 100, radius = 20, end x = 200. At p = 0.25 the front is 170 and the back
        // 80. At 0.5 they are 220 and 80. At 0.75 they are 220 and 130. At 1 they are 220 and 180,
        // a circle centred on 200.
        float front = x + sign * radius + dist * Math.min(1f, p * 2);
        float back = x - sign * radius + dist * Math.max(0f, (p - 0.5f) * 2);
        // The height shrinks by up to 20%, at p = 0.5, and is full again at 0 and 1.
        float ry = radius * (1f - 0.2f * (float) Math.sin(Math.PI * p));
        Path path = new Path();
        // min/max keep the rectangle ordered when moving left, where the front is the smaller x.
        path.addOval(new RectF(Math.min(front, back), y - ry, Math.max(front, back), y + ry), Path.Direction.CW);
        return path;
    }

    /** Stretches the ball to the end point over the duration, then rests there as a circle. */
    public void startElasticAnim(final PointF endPoint, ElasticBallInterface elasticBallInterface) {
        mEndPoint = endPoint;
        mElasticBallInterface = elasticBallInterface;
        // Starting from the current percent keeps a restarted animation from jumping back.
        ValueAnimator animator = ValueAnimator.ofFloat(mAnimPercent, 1f);
        animator.setDuration(mDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setmAnimPercent((float) valueAnimator.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Uses the endPoint passed to this call, captured by the listener, not whatever
                // mEndPoint holds by then.
                x = endPoint.x;
                y = endPoint.y;
                updateBounds();
                // The reset comes after the move, so onChange receives a circle at the new centre
                // before onFinish runs.
                setmAnimPercent(0f);
                if (mElasticBallInterface != null) {
                    mElasticBallInterface.onFinish();
                }
            }
        });
        animator.start();
    }
}
