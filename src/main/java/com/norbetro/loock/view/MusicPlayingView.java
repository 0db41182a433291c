/*
 * Draws a round music button that shows either a play triangle or, while playing, four animated
 * equalizer bars. Bar geometry lives in Line objects that init lays out from the view size, and
 * both onMeasure and onDraw (when no size was known yet) call it. startAnim drives each bar's h
 * through an ObjectAnimator whose updates invalidate the view. onDraw then reads the current h
 * values and the isPlaying flag to choose what to draw, and stopAnim cancels the animators and
 * restores resting heights.
 */
package com.norbetro.loock.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.norbetro.loock.R;

public class MusicPlayingView extends View {

    private float lineWidth;
    /**
     * Baseline that all bars stand on, two thirds of the view height; a value below 1 means layout
     * had no height yet.
     */
    private float y;

    private int count = 4;
    private Paint paint = null;
    private int color = Color.parseColor("#FFFFFF");
    private Line[] lines =new Line[4];

    private ValueAnimator anim1, anim2, anim3, anim4;

    private boolean isPlaying = false;

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Changes only what onDraw shows and what startAnim and stopAnim test; it starts or stops no
     * animator, so setting true first makes a later startAnim do nothing.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Used by the next onDraw, which reapplies this color to each bar, and by the next init;
     * nothing is redrawn here.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public MusicPlayingView(Context context) {
        super(context);
    }

    public MusicPlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One bar: x is its left edge, y the baseline, h the current height the animators change, w
     * the width, and finalH the resting height the animations end on.
     */
    class Line {
        float x;
        float y;
        float h;
        float w;
        float finalH;

        public Line(float x, float y, float h, float w) {
            this.x = x;
            this.y = y;
            this.h = h;
            this.w = w;
            finalH = h;
        }

        public float getFinalH() {
            return finalH;
        }

        public void setFinalH(float finalH) {
            this.finalH = finalH;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getH() {
            return h;
        }

        /**
         * ObjectAnimator calls this through reflection for the property name "h", so renaming it
         * breaks the animation.
         */
        public void setH(float h) {
            this.h = h;
        }

        public float getW() {
            return w;
        }

        public void setW(float w) {
            this.w = w;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        init();
    }

    /**
     * Lays out four bars 10 px apart, centered, with heights alternating y/4 and y/2; for a 60x60
     * view y is 40 and firstX is (60 - 32) / 2 = 14, giving x at 14, 24, 34, 44 and heights 10,
     * 20, 10, 20.
     */
    public void init() {
        lineWidth = 3;
        // The multiply and divide happen in int before the float assignment, so fractional pixels
        // are dropped.
        y = getHeight() * 4 / 6;
        float firstX = (getWidth() - (count * lineWidth + (count - 2) * 10)) / 2;
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                setLine(i, firstX, y / 4);
            } else {
                if (i % 2 == 0) {
                    setLine(i, lines[i - 1].getX() + 10, y / 4);
                } else {
                    setLine(i, lines[i - 1].getX() + 10, y / 2);
                }
            }
        }
        // A fresh Paint is made on each call, which also picks up any color set since.
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    /**
     * Reuses an existing Line so running animators that hold that object keep driving it, and
     * resets finalH so the resting height follows the new size.
     */
    private void setLine(int i, float x, float h) {
        if (lines[i] == null) {
            lines[i] = new Line(x, y, h, lineWidth);
        } else {
            lines[i].setX(x);
            lines[i].setY(y);
            lines[i].setH(h);
            lines[i].setW(lineWidth);
            lines[i].setFinalH(h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // On the first measure getHeight() is still 0, so y is 0; recomputing here lays the bars
        // out with the real size.
        if (y < 1) {
            init();
        }
        if (isPlaying()) { //代表正在播放，需要显示动效
            paint.setColor(getContext().getResources().getColor(R.color.loock_yellow));
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
            for (int i = 0; i < count; i++) {
                Line temp = lines[i];
                paint.setColor(color);
                // Each rectangle spans from y - h up to y, so bars grow upward from the shared
                // baseline.
                canvas.drawRect(temp.getX(), temp.getY() - temp.getH(), temp.getX() + temp.getW(), temp.getY(), paint);
            }
            canvas.restore();
        }else{ //代表没有播放，需要显示播放按钮
            paint.setColor(getContext().getResources().getColor(R.color.loock_yellow_alpha));
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
            paint.setColor(0xffffffff);
            // A white disc at 90% of the radius leaves a thin ring of the translucent color around
            // it.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 *9/10, paint);

            Path path = new Path();
            // The vertical side is 2 × (w/3)/√3 tall and the tip lies w/3 to its right, making the
            // triangle equilateral, shifted right by w/20; for width 60 the corners are (23, 30 ±
            // 11.5) and (43, 30).
            path.moveTo(getWidth()/3 + getWidth()/20, getHeight() / 2 +  getWidth()/3 / (float) Math.sqrt(3));
            path.lineTo(getWidth()/3 + getWidth()/20, getHeight() / 2 -  getWidth()/3 / (float) Math.sqrt(3));
            path.lineTo(getWidth()/3 *2 + getWidth()/20, getHeight() / 2);
            path.close();
            paint.setColor(Color.parseColor("#FF8C00"));
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Each bar runs from its current height through two keyframes to its resting height and back;
     * every bar peaks at 3/4 of bar 1's resting height, and the four durations keep the bars out
     * of step.
     */
    public void startAnim() {
        if (!isPlaying()) {
            ValueAnimator.AnimatorUpdateListener animUpadteListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidate();
                }
            };
            // init fills all four bars together, so checking bar 0 is enough before reading bars 0
            // to 3.
            if (lines[0] == null) {
                init();
            }
            // With y = 40, bar 1 rests at 20, so every bar peaks at 15.
            anim1 = ObjectAnimator.ofFloat(lines[0], "h", lines[0].getH(),
                    lines[1].getFinalH() * 3 / 4, 0, lines[0].getFinalH());
            anim1.setDuration(3000);
            anim1.addUpdateListener(animUpadteListener);
            anim1.setInterpolator(new LinearInterpolator());
            anim1.setRepeatMode(ValueAnimator.REVERSE);
            anim1.setRepeatCount(1000);
            anim1.start();

            anim2 = ObjectAnimator.ofFloat(lines[1], "h", lines[1].getH(),
                    0, lines[1].getFinalH() * 3 / 4, lines[1].getFinalH());
            anim2.setDuration(2000);
            anim2.addUpdateListener(animUpadteListener);
            anim2.setInterpolator(new LinearInterpolator());
            anim2.setRepeatMode(ValueAnimator.REVERSE);
            anim2.setRepeatCount(1000);
            anim2.start();

            anim3 = ObjectAnimator.ofFloat(lines[2], "h", lines[2].getH(),
                    lines[1].getFinalH() * 3 / 4, 0, lines[2].getFinalH());
            anim3.setDuration(2500);
            anim3.addUpdateListener(animUpadteListener);
            anim3.setInterpolator(new LinearInterpolator());
            anim3.setRepeatMode(ValueAnimator.REVERSE);
            anim3.setRepeatCount(1000);
            anim3.start();

            anim4 = ObjectAnimator.ofFloat(lines[3], "h", lines[3].getH(),
                    0, lines[1].getFinalH() * 3 / 4, lines[3].getFinalH());
            anim4.setDuration(1500);
            anim4.addUpdateListener(animUpadteListener);
            anim4.setInterpolator(new LinearInterpolator());
            anim4.setRepeatMode(ValueAnimator.REVERSE);
            anim4.setRepeatCount(1000);
            anim4.start();

            // Set after starting, so a second call returns at the check above without creating
            // duplicate animators.
            isPlaying = true;
        }
    }

    public void stopAnim() {
        if (isPlaying()) {
            // anim2 to anim4 are only assigned alongside anim1, so one null check covers all four.
            if (anim1 != null) {
                anim1.cancel();
                anim2.cancel();
                anim3.cancel();
                anim4.cancel();
                // init resets every h to its resting height after cancel leaves the bars at
                // arbitrary heights.
                init();
                // invalidate only queues a redraw, so the draw happens after isPlaying is cleared
                // below and shows the play button.
                invalidate();
            }
            isPlaying = false;
        }

    }

}
