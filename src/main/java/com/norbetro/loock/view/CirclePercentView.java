/*
 * A custom view that draws a circular progress ring filled by a percentage, and on finish replaces
 * it with an animated tick or a vertical mark inside a ring. The integer status picks what onDraw
 * renders: 4 draws the comma mark, 5 draws the tick, and any other value draws the progress ring.
 * The progress setters write mPercent and mCurPercent from background threads that call
 * postInvalidate. The finish methods start ValueAnimators whose listeners set status and whose
 * updates feed the fraction fields that the draw helpers read. onMeasure sets the ring's radius
 * and centre, and onSizeChanged builds the finish paths from the measured size, so layout must run
 * before a finish animation draws.
 */
package com.norbetro.loock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.norbetro.loock.R;
import com.norbetro.loock.utils.PxUtils;

public class CirclePercentView extends View {

    private float mStripeWidth;//圆环的宽度

    private float mRadius;//圆环的半径

    private int mBigColor, mSmallColor; //圆环的颜色

    private int mInnerColor;//中心背景的颜色

    private float mCenterTextSize;//中心文字的大小

    private int mCurPercent;//当前百分比

    private int mPercent;//百分比

    /**
     * Centre of the progress circles, set in onMeasure; y is half the height only when both
     * dimensions are exact, and otherwise equals mRadius.
     */
    private float x;

    private float y;

    /**
     * Whole degrees from mCurPercent * 3.6, truncated: 25% gives 90 and 33% gives 118.
     */
    private int mEndAngle;//动画终点弧度

    private int mWidth, mHeight;

    /**
     * Reused bounds: every onDraw branch resets it before drawing, so the draw helpers see the
     * bounds set by the branch that called them.
     */
    private RectF mRectF = new RectF();

    /**
     * Selects the onDraw branch: 4 draws the comma, 5 draws the tick, and anything else draws the
     * ring. The finish methods set it to 1, and the animator start listeners set it to 3, 4 or 5.
     */
    private int status = 0;
    private ValueAnimator mForkAnimation;
    private ValueAnimator mTickAnimation;
    private ValueAnimator mCommaAnimation;

    private PathMeasure forkPathMeasure1;
    private PathMeasure forkPathMeasure2;
    private PathMeasure forkPathMeasure3;

    private PathMeasure tickPathMeasure;
    private PathMeasure commaPathMeasure1;
    private PathMeasure commaPathMeasure2;

    /**
     * Raw pixel stroke width for the finish paints, and also the inset added to every point and
     * bound built in onSizeChanged and in the tick and comma branches.
     */
    private int strokeWidth = 7;
    /**
     * Radius of the finish shapes, separate from mRadius; onSizeChanged sets it to half the
     * smaller measured side minus strokeWidth.
     */
    private float radius = 0;

    /**
     * Animator fractions from 0 to 1 that tell the draw helpers how much of each path to show.
     */
    float tickPrecent = 0f;
    float forkPrecent = 0f;
    float commaPrecent = 0f;


    private Paint tickPaint = new Paint();
    private Paint downRectPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint commaPaint = new Paint();

    /**
     * Reads the styled attributes with the given defaults, converting dp and sp through PxUtils;
     * onMeasure may later replace mRadius when both sizes are exact.
     */
    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView, defStyleAttr, 0);
        mStripeWidth = a.getDimension(R.styleable.CirclePercentView_stripeWidth, PxUtils.dpToPx(30, context));//圆环的宽度 默认30dp
        mCurPercent = a.getInteger(R.styleable.CirclePercentView_curPercent, 0);//当前百分比
        mSmallColor = a.getColor(R.styleable.CirclePercentView_smallColor, 0xffafb4db);//圆环的颜色
        mBigColor = a.getColor(R.styleable.CirclePercentView_bigColor, 0xff6950a1);//圆环的颜色
        mInnerColor = a.getColor(R.styleable.CirclePercentView_innerColor, 0xffffffff);//圆心的颜色 默认白色
        mCenterTextSize = a.getDimensionPixelSize(R.styleable.CirclePercentView_centerTextSize, PxUtils.spToPx(20, context));//中间字体的大小 默认20sp
        mRadius = a.getDimensionPixelSize(R.styleable.CirclePercentView_radius, PxUtils.dpToPx(100, context));//圆环的半径 默认100dp
        init();
    }

    /**
     * Delegates down to the three-argument constructor with no attribute set, so every attribute
     * default applies.
     */
    public CirclePercentView(Context context) {
        this(context, null);
        init();
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    /**
     * Configures the finish paints and builds the three finish animators, which must exist before
     * finishSuccess or finishFail start them.
     */
    void init() {

        int strokeW = strokeWidth;
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.argb(255, 48, 63, 159));// 设置画笔颜色
        circlePaint.setStrokeWidth(strokeW);// 设置圆环的宽度
        circlePaint.setStyle(Paint.Style.STROKE);// 设置空心

        downRectPaint.setAntiAlias(true);
        downRectPaint.setColor(Color.argb(255, 48, 63, 159));// 设置画笔颜色
        downRectPaint.setStrokeWidth(strokeW);// 设置圆环的宽度
        downRectPaint.setStyle(Paint.Style.FILL);// 设置实心

        tickPaint.setColor(getResources().getColor(R.color.loock_yellow_bg));
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(strokeW);// 设置圆环的宽度
        tickPaint.setStyle(Paint.Style.STROKE);// 设置空心

        commaPaint.setAntiAlias(true);
        commaPaint.setColor(Color.argb(255, 229, 57, 53));// 设置画笔颜色
        commaPaint.setStrokeWidth(strokeW);// 设置圆环的宽度
        commaPaint.setStyle(Paint.Style.STROKE);// 设置空心


        // Fork animation: 100 ms and linear. Its start listener sets status 3, and its end
        // listener starts the tick animation, chaining the two.
        mForkAnimation = ValueAnimator.ofFloat(0, 1);
        mForkAnimation.setDuration(100);
        mForkAnimation.setInterpolator(new LinearInterpolator());
        mForkAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                forkPrecent = f;
                invalidate();
            }
        });
        mForkAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                status = 3;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTickAnimation.start();
            }
        });

        // Waits 1000 ms after start() and then runs for 500 ms on an accelerating curve; its start
        // listener moves onDraw to the tick branch.
        mTickAnimation = ValueAnimator.ofFloat(0, 1);
        mTickAnimation.setStartDelay(1000);
        mTickAnimation.setDuration(500);
        mTickAnimation.setInterpolator(new AccelerateInterpolator());
        mTickAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                tickPrecent = f;
                invalidate();
            }
        });
        mTickAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                status = 5;
            }
        });

        // Runs for 300 ms on an accelerating curve; its start listener moves onDraw to the comma
        // branch.
        mCommaAnimation = ValueAnimator.ofFloat(0, 1);
        mCommaAnimation.setDuration(300);
        mCommaAnimation.setInterpolator(new AccelerateInterpolator());
        mCommaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                commaPrecent = f;
                invalidate();
            }
        });
        mCommaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                status = 4;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

    }

    /**
     * Builds the finish paths from the new size. Every point is a multiple of radius plus
     * strokeWidth, so the shapes centre on (radius + strokeWidth, radius + strokeWidth).
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        radius = mRadius;
        // Built from mRadius before radius is recomputed below; onDraw replaces these bounds
        // before any use.
        mRectF.set(new RectF(strokeWidth + radius, strokeWidth + radius, radius * 2 + strokeWidth, radius * 2 + strokeWidth));

        // Uses integer division: for a 401 by 300 view, min is 300, 300 / 2 = 150, and minus 7
        // gives radius 143, with the centre at 150.
        radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2 - strokeWidth;

        // Tick path: starts left of centre at 0.75r, runs down-right to (0.9r, 1.15r), then
        // up-right to (1.25r, 0.85r). With radius 143 it starts at (114.25, 150).
        Path tickPath = new Path();
        tickPath.moveTo(radius * 0.75f + strokeWidth, radius * 1.0f + strokeWidth);
        tickPath.lineTo(radius * 0.75f + radius * 0.15f + strokeWidth, radius * 1.0f + radius * 0.15f + strokeWidth);
        tickPath.lineTo(radius * 1.0f + radius * 0.25f + strokeWidth, radius * 1.0f - radius * 0.15f + strokeWidth);
        tickPathMeasure = new PathMeasure(tickPath, false);

        // Three spokes from the centre, each one radius long: one straight down and one 60 degrees
        // to each side of down, offset by sin and cos of 60 degrees.
        Path forkLine1 = new Path();
        forkLine1.moveTo(radius * 1.0f + strokeWidth, radius * 1.0f + strokeWidth);
        forkLine1.lineTo(radius * 1.0f + strokeWidth, (float) (radius * 1.5 + strokeWidth));
        Path forkLine2 = new Path();
        float sin60 = (float) Math.sin(Math.PI / 3);
        float cos60 = (float) Math.cos(Math.PI / 3);
        forkLine2.moveTo(radius * 1.0f + strokeWidth, radius * 1.0f + strokeWidth);
        forkLine2.lineTo(radius * 1.0f - radius * sin60 + strokeWidth, radius * 1.0f + radius * cos60 + strokeWidth);
        Path forkLine3 = new Path();
        forkLine3.moveTo(radius * 1.0f + strokeWidth, radius * 1.0f + strokeWidth);
        forkLine3.lineTo(radius * 1.0f + sin60 * radius + strokeWidth, radius * 1.0f + radius * cos60 + strokeWidth);

        forkPathMeasure1 = new PathMeasure(forkLine1, false);
        forkPathMeasure2 = new PathMeasure(forkLine2, false);
        forkPathMeasure3 = new PathMeasure(forkLine3, false);

        super.onSizeChanged(w, h, oldw, oldh);

        // A vertical bar from 0.625r to 1.125r, plus a short segment drawn upward from 1.375r to
        // 1.25r. The segment is 0.125r against the bar's 0.5r, and both grow by the same fraction,
        // so they finish together.
        Path commaPath1 = new Path();
        Path commaPath2 = new Path();
        commaPath1.moveTo(radius * 1.0f + strokeWidth, radius * 0.625f + strokeWidth);
        commaPath1.lineTo(radius * 1.0f + strokeWidth, radius * 1.125f + strokeWidth);
        commaPath2.moveTo(radius * 1.0f + strokeWidth, radius * 1.375f + strokeWidth);
        commaPath2.lineTo(radius * 1.0f + strokeWidth, radius * 1.25f + strokeWidth);

        commaPathMeasure1 = new PathMeasure(commaPath1, false);
        commaPathMeasure2 = new PathMeasure(commaPath2, false);
    }

    /**
     * Sets the measured size and the centre of the ring. With both dimensions exact, mRadius
     * becomes half the width: a 300 by 400 view gives mRadius 150 and centre (150, 200).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY
                && heightSpecMode == MeasureSpec.EXACTLY) {
            //match_parent , accurate
            mRadius = widthSpecSize / 2;
            x = mRadius;//椭圆中心点的x
            y = heightSpecSize / 2;//椭圆中心点的y
            mWidth = widthSpecSize;
            mHeight = heightSpecSize;

        }
        // wrap_content: size is taken from mRadius (attribute, default 100dp). For any other mode
        // mix, an exact size is kept and the other dimension is taken from mRadius.
        else {
            //as big as possible ,  wrap_content
            mWidth = widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : (int) (mRadius * 2);
            mHeight = heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : (int) (mRadius * 2);
            x = mRadius;//椭圆中心点的x
            y = mRadius;//椭圆中心点的y
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * The tick and comma branches reset mRectF to the full ring, from strokeWidth to 2 * radius +
     * strokeWidth, before drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        switch (status) {
            case 4: {
                int strokeW = strokeWidth;
                mRectF.set(new RectF(strokeW, strokeW, radius * 2 + strokeW, radius * 2 + strokeW));
                drawComma(canvas);
                break;
            }
            case 5: {
                int strokeW = strokeWidth;
                mRectF.set(new RectF(strokeW, strokeW, radius * 2 + strokeW, radius * 2 + strokeW));
                drawTick(canvas);
                break;
            }
            default: {
                // mCurPercent can be negative after setPercentAd, which makes this sweep negative.
                mEndAngle = (int) (mCurPercent * 3.6);
                /*
                 * 先画外圆，再按进度画圆弧，上面再画一个小一点的中心圆
                 */
                Paint rectPaint = new Paint();
                rectPaint.setAntiAlias(true);
                rectPaint.setColor(mBigColor);//设置外圆颜色
                canvas.drawCircle(x, y, mRadius, rectPaint);
                Paint deepStripePaint = new Paint();
                deepStripePaint.setColor(mSmallColor);//设置圆弧颜色
                deepStripePaint.setAntiAlias(true);
                deepStripePaint.setStyle(Paint.Style.STROKE);
                // The stroke is centred on a circle inset by mStripeWidth, so it spans radii from
                // mRadius - 2 * stripe to mRadius; with mRadius 100 and stripe 30, that is 40 to
                // 100.
                deepStripePaint.setStrokeWidth(mStripeWidth * 2);//设置圆弧宽度
                mRectF = new RectF(mStripeWidth, mStripeWidth, mRadius * 2 - mStripeWidth, mRadius * 2 - mStripeWidth);
                // Starts at 270 degrees, the top of the circle, and sweeps clockwise when
                // mEndAngle is positive.
                canvas.drawArc(mRectF, 270, mEndAngle, false, deepStripePaint);          //根据进度画圆弧
                Paint bgPaint = new Paint();
                bgPaint.setAntiAlias(true);
                bgPaint.setColor(mInnerColor);
                // This disc hides the inner half of the arc stroke and leaves a band mStripeWidth
                // wide; in the example above, that band runs from radius 70 to 100.
                canvas.drawCircle(x, y, mRadius - mStripeWidth, bgPaint);
                Paint textPaint = new Paint();
                String percent = mCurPercent + "%";
                textPaint.setTextSize(mCenterTextSize);
                textPaint.measureText(percent);
                textPaint.setColor(getResources().getColor(R.color.loock_yellow));
            }
        }
    }

    /**
     * Places the moving tips at forkPrecent of each spoke's length using getPosTan, draws lines to
     * them, and then draws a ring whose oval opens from squashed to full height.
     */
    private void drawFork(Canvas canvas) {
        float[] pos1 = new float[2];
        float[] tan1 = new float[2];
        forkPathMeasure1.getPosTan(forkPrecent * forkPathMeasure1.getLength(), pos1, tan1);
        float[] pos2 = new float[2];
        float[] tan2 = new float[2];
        forkPathMeasure2.getPosTan(forkPrecent * forkPathMeasure2.getLength(), pos2, tan2);
        float[] pos3 = new float[2];
        float[] tan3 = new float[2];
        forkPathMeasure3.getPosTan(forkPrecent * forkPathMeasure3.getLength(), pos3, tan3);

        canvas.drawLine(radius * 2.0f + strokeWidth, radius * 1.0f + strokeWidth, radius * 2.0f + strokeWidth, radius * 2.0f + strokeWidth, downRectPaint);
        canvas.drawLine(radius * 2.0f + strokeWidth, radius * 2.0f + strokeWidth, pos1[0], pos1[1], downRectPaint);
        canvas.drawLine(radius * 2.0f + strokeWidth, radius * 2.0f + strokeWidth, pos2[0], pos2[1], downRectPaint);
        canvas.drawLine(radius * 2.0f + strokeWidth, radius * 2.0f + strokeWidth, pos3[0], pos3[1], downRectPaint);

        // Top and bottom are each inset by 10% of the height times (1 - forkPrecent): a box 300
        // high gives an oval 240 high at fraction 0 and the full box at 1.
        RectF rectF = new RectF(mRectF.left, mRectF.top + mRectF.height() * 0.1f * (1.0f - forkPrecent), mRectF.right, mRectF.bottom - mRectF.height() * 0.1f * (1.0f - forkPrecent));

        canvas.drawArc(rectF, 0, 360, false, circlePaint);
    }

    /**
     * Draws the first tickPrecent share of the tick path's length over a full ring; at 0.5, half
     * of the stroke shows.
     */
    private void drawTick(Canvas canvas) {
        Path path = new Path();
        tickPathMeasure.getSegment(0, tickPrecent * tickPathMeasure.getLength(), path, true);
        // A zero-length line after getSegment lets the extracted segment render on
        // hardware-accelerated canvases in older Android versions.
        path.rLineTo(0, 0);
        canvas.drawPath(path, tickPaint);
        canvas.drawArc(mRectF, 0, 360, true, tickPaint);
    }

    /**
     * Grows both mark segments by the same fraction of their own lengths while the full ring stays
     * drawn.
     */
    private void drawComma(Canvas canvas) {

        Path path = new Path();
        commaPathMeasure1.getSegment(0, commaPrecent * commaPathMeasure1.getLength(), path, true);
        path.rLineTo(0, 0);

        Path path2 = new Path();
        commaPathMeasure2.getSegment(0, commaPrecent * commaPathMeasure2.getLength(), path2, true);
        path2.rLineTo(0, 0);

        canvas.drawPath(path, commaPaint);
        canvas.drawPath(path2, commaPaint);
        canvas.drawArc(mRectF, 0, 360, false, commaPaint);
    }

    /**
     * mAnimThread is non-null while a setPercent stepping thread runs; lastPercent is where the
     * next animation starts.
     */
    private boolean isRunning = false;
    private Thread mAnimThread = null;
    private int lastPercent;

    private Runnable mAnimRunnable = new Runnable() {
        public void run() {
            // Steps from lastPercent toward mPercent, up or down, one step per 100 ms, ending on
            // the target. From 20 to 25 it shows 21..25 over 500 ms. The loop runs off the UI
            // thread, hence postInvalidate.
            for (int i = lastPercent; i != mPercent; ) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reads mPercent on every pass, so a setPercent call made during the loop
                // retargets this thread instead of starting another one.
                i += mPercent > i ? 1 : -1;
                mCurPercent = i;
                postInvalidate();
            }
            // Records the new start point and clears the thread field so the next setCurPercent
            // starts a fresh thread; interrupt only flags this thread, which then ends.
            lastPercent = mPercent;
            isRunning = false;
            mAnimThread.interrupt();
            mAnimThread = null;
        }
    };

    /**
     * Rejects values above 100, while 100 itself and negative values pass; the view animates from
     * lastPercent through setCurPercent.
     */
    public void setPercent(int percent) {
        if (percent > 100) {
            throw new IllegalArgumentException("percent must less than 100!");
        }
        setCurPercent(percent);
    }

    /**
     * Starts the stepping thread only when none is running; otherwise the running loop picks up
     * the new mPercent.
     */
    private void setCurPercent(int percent) {
        mPercent = percent;
        if (mAnimThread == null) {
            mAnimThread = new Thread(mAnimRunnable);
            isRunning = true;
            mAnimThread.start();
        }
    }

    /**
     * Status 1 keeps onDraw on the ring branch until the tick animator's start listener sets
     * status 5.
     */
    public void finishSuccess() {
        postInvalidate();
        status = 1;
        mTickAnimation.start();
    }

    /**
     * Starts the 300 ms comma animation, whose start listener sets status 4.
     */
    public void finishFail() {
        postInvalidate();
        status = 1;
        mCommaAnimation.start();
    }

    /**
     * Requests no redraw, so the new width takes effect on the next onDraw.
     */
    public void setmStripeWidth(float mStripeWidth) {
        this.mStripeWidth = mStripeWidth;
    }

    /**
     * 20 ms per step on a new untracked thread each call, so 0 to 100 takes about 2 s. It stops
     * at percent - 1.
     */
    public void setPercentSync(int percent) {
        if (percent > 100) {
            throw new IllegalArgumentException("percent must less than 100!");
        }
        mPercent = percent;
        new Thread(new Runnable() {
            public void run() {
                // Counts only upward: if mPercent is not above lastPercent, no step runs and only
                // lastPercent changes. Going from 0 to 3 shows 0, 1 and 2.
                for (int i = lastPercent; i < mPercent; i++) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mCurPercent = i;
                    postInvalidate();
                }
                // Shares lastPercent with the setPercent thread, so later animations start from
                // this value.
                lastPercent = mPercent;
            }
        }).start();
    }

    /**
     * Shows the value at once from a short thread and leaves lastPercent unchanged, so a later
     * setPercent steps from the earlier lastPercent.
     */
    public void setCurPercentSync(int percent) {
        if (percent > 100) {
            throw new IllegalArgumentException("percent must less than 100!");
        }
        mPercent = percent;
        new Thread(new Runnable() {
            public void run() {
                mCurPercent = mPercent;
                postInvalidate();
            }
        }).start();
    }

    public void setPercentAd(int percent) {
        if (percent > 100) {
            throw new IllegalArgumentException("percent must less than 100!");
        }
        mPercent = percent;
        new Thread(new Runnable() {
            public void run() {
                // Shows negative values counting up to zero at 39 ms each: for 50, mCurPercent
                // goes -50, -49 and so on to 0, 51 steps in about 2 s, so the negative sweep
                // shrinks to nothing.
                for (int i = mPercent; i >= 0; i--) {
                    try {
                        Thread.sleep(39);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mCurPercent = -i;
                    postInvalidate();
                }
            }
        }).start();
    }

    /**
     * Like setCurPercentSync, it sets mCurPercent at once and leaves lastPercent as it was.
     */
    public void setCurPercentAd(int percent) {
        if (percent > 100) {
            throw new IllegalArgumentException("percent must less than 100!");
        }
        mPercent = percent;
        new Thread(new Runnable() {
            public void run() {
                mCurPercent = mPercent;
                postInvalidate();
            }
        }).start();
    }
}
