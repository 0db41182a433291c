/*
 * Draws a fixed filled circle at the centre of the view and, while running is true, one ring that
 * repeatedly grows outward from the circle's edge while its colour fades to white. onMeasure sizes
 * the circle and the ring's start and end radii from the measured width. startAnim builds three
 * animators that write into the DynamicCircle through its setters, and the border animator's
 * update listener invalidates the view so onDraw picks up the new values. Callers set running with
 * startRun and then call startAnimFromActivity; when the border animation ends it starts a new
 * cycle if running is still true, otherwise it clears animBorder so a later start call works
 * again.
 */
package com.norbetro.loock.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class SensorAnimView extends View {
    private Paint pDynamicBorder, pStaticBorder, pDynamicPadding, pStaticPadding;
    /**
     * Length in milliseconds of one growth cycle, shared by all three animators.
     */
    private int duration = 1500;


    /**
     * Defaults only until the first onMeasure, which replaces the static radii, inBorder,
     * outBorder and the start and end radii below with values derived from the view width.
     */
    private float inBorder = 200f;
    private float outBorder = 300f;
    /**
     * Gap in pixels between each outer radius and its matching inner radius.
     */
    private float lineWidth = 8f;
    private int xStatic, yStatic;
    private float rStaticBorder = 200f;
    private float rStaticPadding = 200f - 8f;
    private float rDynamicBorder = 200f;
    private float rDynamicPadding = 200f - 8f;
    //动态圆初始圆环值
    private float rDynamicStartBorder = 200f;
    private float rDynamicEndBorder = 300f;
    private float rDynamicStartPadding = 200f - 8f;
    private float rDynamicEndPadding = 300f;
    /**
     * The one animated ring; it is created in initPaint and is the only entry of circles, and the
     * ObjectAnimators in startAnim write its radii and colour.
     */
    private DynamicCircle circle;
    /**
     * Gates both the drawing of the ring in onDraw and the restart in onAnimationEnd; only
     * startRun and stopRun change it.
     */
    private boolean running;


    private ValueAnimator animBorder, animPadding, animColor;
    private AnimatorSet set;

    private String colorStr = "#4EE4A8";
    private List<DynamicCircle> circles = new ArrayList<>();


    public SensorAnimView(Context context) {
        super(context);
        initPaint();
    }

    public SensorAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SensorAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setrDynamicBorder(float rDynamicBorder) {
        this.rDynamicBorder = rDynamicBorder;
    }

    public void setrDynamicPadding(float rDynamicPadding) {
        this.rDynamicPadding = rDynamicPadding;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it does not recognise; the next
     * cycle's colour animator starts from this colour, while a cycle already running keeps writing
     * its own interpolated colour into the ring.
     */
    public void setColor(String colorStr) {
        this.colorStr = colorStr;
        pStaticBorder.setColor(Color.parseColor(colorStr));
        pStaticPadding.setColor(Color.parseColor(this.colorStr));
        pDynamicBorder.setColor(Color.parseColor(this.colorStr));
        circle.setColor(Color.parseColor(colorStr));
        invalidate();
    }

    public void initPaint() {
        pStaticBorder = new Paint();
        pStaticBorder.setColor(Color.parseColor(colorStr));
        pStaticBorder.setAntiAlias(true);

        pStaticPadding = new Paint();
        pStaticPadding.setColor(Color.parseColor(colorStr));
        pStaticPadding.setAntiAlias(true);

        pDynamicBorder = new Paint();
        pDynamicBorder.setColor(Color.parseColor(colorStr));

        pDynamicPadding = new Paint();
        pDynamicPadding.setColor(Color.WHITE);

        // The ring starts at the default radii 200 and 192; after that its drawn sizes come only
        // from the animators, since onMeasure does not touch it.
        circle = new DynamicCircle(inBorder, inBorder - lineWidth, Color.parseColor(colorStr));
        circles.add(circle);

    }

    /**
     * Sizes use getMeasuredWidth(), which super.onMeasure has just set, so radii follow the
     * measured size. Example: width 480 gives centre 240, static radius 5*240/12 = 100 and outer radius
     * 150.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        xStatic = getMeasuredWidth() / 2;
        yStatic = getMeasuredHeight() / 2;

        // Integer arithmetic truncates: width 500 gives centre 250 and 1250 / 12 = 104, not
        // 104.17.
        rStaticBorder = 5 * xStatic / 12;
        rStaticPadding = rStaticBorder - lineWidth;
        inBorder = rStaticBorder;
        outBorder = rStaticBorder + 50;
        rDynamicStartBorder = 5 * xStatic / 12;
        rDynamicEndBorder = rStaticBorder + 50;
        // Each inner radius sits lineWidth inside its outer one, so with width 480 the ring's
        // inner edge runs from 92 to 142 while its outer edge runs from 100 to 150.
        rDynamicStartPadding = rStaticBorder - lineWidth;
        rDynamicEndPadding = outBorder - lineWidth;
    }

    /**
     * While running, the ring's circles are drawn first, so the static circle drawn after them
     * covers whatever lies inside its radius and only the part that has grown beyond it shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //每次绘制时重新计算圆心坐标
        xStatic = getWidth() / 2;
        yStatic = getHeight() / 2;

        canvas.save();
        for (int i = 0; i < circles.size(); i++) {
            if (running) {
                DynamicCircle circle = circles.get(i);
                canvas.drawCircle(xStatic, yStatic, circle.rDynamicBorder, circle.paint);
                canvas.drawCircle(xStatic, yStatic, circle.rDynamicPadding, circle.paint);
            }
        }
        canvas.drawCircle(xStatic, yStatic, rStaticBorder, pStaticBorder);
        canvas.drawCircle(xStatic, yStatic, rStaticPadding, pStaticPadding);
        canvas.restore();
    }

    /**
     * Prevents a second chain of animators: animBorder is non-null from startAnim until a cycle
     * ends with running false.
     */
    public void startAnimFromActivity() {
        if (animBorder == null)
            startAnim();
    }

    /**
     * Each call builds fresh animators from the start to the end radii, so the ring restarts at
     * the static circle's edge; AccelerateInterpolator makes it move slowly at first and faster
     * toward the outer radius.
     */
    public void startAnim() {


        animBorder = ObjectAnimator.ofFloat(circle, "rDynamicBorder", rDynamicStartBorder, rDynamicEndBorder);
        animBorder.setDuration(duration);
        animBorder.setInterpolator(new AccelerateInterpolator());
        animBorder.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only this animator's listener invalidates the view; the padding and colour
                // animators run with the same duration and interpolator, so one redraw per frame
                // shows all three values.
                rDynamicBorder = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animBorder.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the border animator drives the loop; its end starts a whole new cycle of
                // all three animators when running is still true.
                if (running) {
                    startAnim();
                } else {
                    animBorder = null;
                    animColor = null;
                    animBorder = null;
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        animPadding = ObjectAnimator.ofFloat(circle, "rDynamicPadding", rDynamicStartPadding, rDynamicEndPadding);
        animPadding.setDuration(duration);
        animPadding.setInterpolator(new AccelerateInterpolator());
        // ArgbEvaluator interpolates each colour channel separately; without it, ofInt would blend
        // the packed colour integers as plain numbers and produce unrelated colours.
        animColor = ObjectAnimator.ofInt(circle, "color", Color.parseColor(colorStr), Color.parseColor("#ffffff"));
        animColor.setEvaluator(new ArgbEvaluator());
        animColor.setDuration(duration);
        animColor.setInterpolator(new AccelerateInterpolator());

        animBorder.start();
        animColor.start();
        animPadding.start();
    }


    public void startRun() {
        running = true;
    }

    public void stopRun() {
        running = false;
    }

    /**
     * Holds one ring's two radii and its paint; ObjectAnimator finds setRDynamicBorder,
     * setRDynamicPadding and setColor by reflection from the property names given in startAnim, so
     * renaming them would stop the animation.
     */
    class DynamicCircle {
        float rDynamicBorder;
        float rDynamicPadding;
        int color;
        Paint paint;

        public DynamicCircle(float rDynamicBorder, float rDynamicPadding, int color) {
            this.rDynamicBorder = rDynamicBorder;
            this.rDynamicPadding = rDynamicPadding;
            this.color = color;
            this.paint = new Paint();
            paint.setColor(color);
        }

        public void setRDynamicBorder(float rDynamicBorder) {
            this.rDynamicBorder = rDynamicBorder;
        }

        public void setRDynamicPadding(float rDynamicPadding) {
            this.rDynamicPadding = rDynamicPadding;
        }

        /**
         * The paint must be updated too, because onDraw draws with paint and never reads the color
         * field.
         */
        public void setColor(int color) {
            this.color = color;
            this.paint.setColor(color);
        }
    }


}
