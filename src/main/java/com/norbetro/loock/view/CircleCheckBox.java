/*
 * Draws a circular check box as four filled circles stacked around the view's center: an outer
 * ring, a colored band, a white middle disc and a center dot. setCheck recolors them at once.
 * clickCheck flips the state and runs two chained animations: the disc shrinks to zero, the band
 * and dot colors swap, then the disc grows back and the outer color switches last. Radii can come
 * from XML attributes, and onMeasure recomputes the center. The canClick flag blocks new toggles
 * until the second animation ends.
 */
package com.norbetro.loock.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.norbetro.loock.R;

public class CircleCheckBox extends View {
    /**
     * Center of the circles, in pixels. onDraw uses it, setLayout sets it and onMeasure overwrites
     * it.
     */
    private int x,y;
    private Paint bgPaint,borderPaint,changePaint,pointPaint;
    private int duration=100;
    /**
     * Radius of the white middle disc, which is the animated value. The band is drawn at
     * inBorder+5, so with the defaults (outBorder 20, inBorder 15) the band has radius 20 and
     * fully covers the outer circle.
     */
    private float inBorder=15;
    /**
     * Radius the disc grows back to in the second animation, whatever inBorder was read from XML.
     */
    private final float finalInBorder =15;
    private float outBorder=20;
    private final float finalOutBorder =30;
    private float inCircle=10;
    private final String colorDefault="#FF8C00";
    private final String colorStart="#E8E8E8";
    /**
     * check holds the state; canClick is false from the start of a toggle until the second
     * animation ends.
     */
    private boolean check,canClick=true,isShowPoint;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getInBorder() {
        return inBorder;
    }

    /**
     * ObjectAnimator finds this setter by reflection from the property name "inBorder", so
     * renaming it breaks the animation.
     */
    public void setInBorder(float inBorder) {
        this.inBorder = inBorder;
    }

    public CircleCheckBox(Context context) {
        super(context);
        setLayout();
        initPaint();
    }

    public CircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initPaint, so the radii are set before any drawing.
        initAttributeSet(context,attrs);
        setLayout();
        initPaint();
    }

    public CircleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context,attrs);
        setLayout();
        initPaint();
    }

    private void initAttributeSet(Context context,AttributeSet attrs){
        TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.CircleCheckBox);
        // Defaults are in pixels.
        inBorder=ta.getDimension(R.styleable.CircleCheckBox_inBorder,15);
        // Default outer radius 20 and center dot radius 10, in pixels, when the attribute is
        // absent.
        outBorder=ta.getDimension(R.styleable.CircleCheckBox_outBorder,20);
        inCircle=ta.getDimension(R.styleable.CircleCheckBox_inCircle,10);
    }


    /**
     * Called from the constructors before layout, when getWidth and getHeight return 0. The center
     * stays at (0,0) until onMeasure replaces it.
     */
    public void setLayout(){
        x=this.getWidth()/2;
        y=this.getHeight()/2;
    }
    public void initPaint(){
        bgPaint=new Paint();
        bgPaint.setColor(Color.parseColor("#ffffff"));
        bgPaint.setAntiAlias(true);

        borderPaint=new Paint();
        borderPaint.setColor(Color.parseColor(colorStart));
        borderPaint.setAntiAlias(true);

        changePaint=new Paint();
        changePaint.setColor(Color.parseColor(colorStart));
        changePaint.setAntiAlias(true);

        pointPaint=new Paint();
        pointPaint.setColor(Color.parseColor("#ffffff"));
        pointPaint.setAntiAlias(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measured size of 100x60 puts the center at (50,30).
        x= this.getMeasuredWidth()/2;
        y=this.getMeasuredHeight()/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each circle is painted over the previous ones, so this order decides which colors stay
        // visible.
        canvas.save();
        //绘制外圆
        canvas.drawCircle(x,y,outBorder,borderPaint);
        //绘制改变颜色的圆背景
        canvas.drawCircle(x,y,inBorder+5,changePaint);
        //绘制中圆
        canvas.drawCircle(x,y,inBorder,bgPaint);
        //绘制焦点
        canvas.drawCircle(x,y,inCircle,pointPaint);
        canvas.restore();
    }

    /**
     * Applies the colors immediately with no animation and leaves inBorder and canClick unchanged.
     */
    public void setCheck(boolean check) {
        this.check = check;
        if (check){
            pointPaint.setColor(Color.parseColor(colorDefault));
            changePaint.setColor(Color.parseColor(colorDefault));
            borderPaint.setColor(Color.parseColor(colorDefault));
        }else {
            changePaint.setColor(Color.parseColor(colorStart));
            pointPaint.setColor(Color.parseColor("#ffffff"));
            borderPaint.setColor(Color.parseColor(colorStart));
        }
        invalidate();
    }

    public boolean isCheck() {
        return check;
    }

    public void clickCheck(){
        if (canClick){
            canClick=false;
            // The state flips before the animation starts, so the end listeners read the new
            // value.
            check=!check;
            startAnim();
        }
    }

    public void startAnim(){
        // First half: the disc shrinks from its current radius to 0 on an accelerating curve. Each
        // half takes duration ms, so the default total is 200 ms.
        ValueAnimator va0=ObjectAnimator.ofFloat(this,"inBorder",inBorder,0);
        va0.setDuration(duration);
        va0.setInterpolator(new AccelerateInterpolator());
        va0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is also stored here, and invalidate forces a redraw on every frame.
                inBorder=(float)animation.getAnimatedValue();
                invalidate();
            }
        });
        va0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The band and dot colors change while the disc is at its smallest, so the growth
                // that follows reveals them.
                if(check){
                    changePaint.setColor(Color.parseColor(colorDefault));
                    pointPaint.setColor(Color.parseColor(colorDefault));
                }else {
                    changePaint.setColor(Color.parseColor(colorStart));
                    pointPaint.setColor(Color.parseColor("#ffffff"));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Second half: the disc grows from 0 to the fixed finalInBorder.
        ValueAnimator va1=ObjectAnimator.ofFloat(this,"inBorder",0,finalInBorder);
        va1.setDuration(duration);
        va1.setInterpolator(new AccelerateInterpolator());
        va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                inBorder=(float)animation.getAnimatedValue();
                invalidate();
            }
        });
        va1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The outer ring changes color last, after the disc is back to full size.
                if(check) {
                    borderPaint.setColor(Color.parseColor(colorDefault));
                }else {
                    borderPaint.setColor(Color.parseColor(colorStart));
                }
                // Re-enables clickCheck only once the full sequence has finished.
                canClick=true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet animatorSet=new AnimatorSet();
        // va1 starts only after va0 ends, so the color swap always happens between the two.
        animatorSet.play(va0).before(va1);
        animatorSet.start();
    }

    /**
     * Holds two radii and a color together with a Paint built from that color.
     */
    class DynamicCircle{
        float rDynamicBorder;
        float rDynamicPadding;
        int color;
        Paint paint;
        /**
         * @param  rDynamicBorder 外圆半径r
         * @param  rDynamicPadding 外圆的圆心形成的环的半径r
         *
         */
        public DynamicCircle(float rDynamicBorder, float rDynamicPadding,int color) {
            this.rDynamicBorder = rDynamicBorder;
            this.rDynamicPadding = rDynamicPadding;
            this.color=color;
            paint=new Paint();
            paint.setColor(color);
        }
        public void setRDynamicBorder(float rDynamicBorder) {
            this.rDynamicBorder = rDynamicBorder;
        }

        public void setRDynamicPadding(float rDynamicPadding) {
            this.rDynamicPadding = rDynamicPadding;
        }

        /**
         * Updates the stored color and the paint together so they stay the same.
         */
        public void setColor(int color) {
            this.color = color;
            paint.setColor(color);
        }
    }
}
