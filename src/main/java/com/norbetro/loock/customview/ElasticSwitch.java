/*
 * Draws a three-slot switch as a custom Android View and animates it through connection states: an
 * idle disc with a fixed label, a pulsing connecting disc, a connected pill-shaped track with an
 * elastic ball, and a fail disc with a ring. Callers push the real status through
 * setmRealConnectionStatus, and mUIConnectionStatus trails it; only the transition animations
 * change the UI status, and onDraw and onTouchEvent branch on both. init rebuilds all geometry
 * from the measured width and is called by the constructors, by onMeasure and on entering
 * connecting. The animators write shared fields (radii, gradient colours, alphas, ball positions)
 * and most of them invalidate so onDraw repaints. In the connected layout a tap or drag moves the
 * ball to a neighbouring slot, SwitchListener is told the old and new slot, and mOriginalPos is
 * then re-read from where the ball landed.
 */
package com.norbetro.loock.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.norbetro.loock.R;
import com.norbetro.loock.utils.AnimUtil;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class ElasticSwitch extends View {


    public static final String TAG = "ElasticSwitch";
    //Default value

    private float DEFAULT_RADIUS = 110;
    //Changeable value
    private int mStaticBallNum = 3;
    /**
     * Fill colour of the connected-layout track (the slot discs and the bar between them);
     * setColor also makes the paint opaque again.
     */
    private int mStaticBallColor = 0xfff2f2f2;
    /**
     * Top and bottom stops of the vertical gradient used by the idle, connecting and fail layouts;
     * getArgbAnimTop and getArgbAnimBottom animate them, and init and the fail transition reset
     * them to grey.
     */
    private int mElasticBallColor1 = 0xffaaaaaa;
    private int mElasticBallColor2 = 0xffaaaaaa;
    private float mDistanceBall = 90;

    //the radius -> width
    private float mRadius = DEFAULT_RADIUS;

    //Padding around
    private float mMarginTop = DEFAULT_RADIUS;
    private float mMarginBottom = DEFAULT_RADIUS;
    private float mMarginLeft = DEFAULT_RADIUS;
    private float mMarginRight = DEFAULT_RADIUS;

    //the view
    private int mWidth;
    /**
     * Height requested in onMeasure: ball diameter plus the top and bottom margins, all derived
     * from DEFAULT_RADIUS.
     */
    private int mHeight;

    //the circles
    private List<ElasticBall> mCircles;
    /**
     * Home centres of the slots, kept apart from mCircles because the connect and fail transitions
     * slide the balls in mCircles; those translations read their end points here.
     */
    private List<PointF> mStaticCirclesPoint;
    private Paint mPaint;
    /**
     * Outline of the elastic ball, replaced through refreshElasticsPath and drawn only in the
     * connected layout.
     */
    private Path mPath;

    //the elastic
    private ElasticBall mElasticCircle;

    //切换按钮
    public float OUTTER_RADIUS = 0;

    /**
     * REAL_* values are what the caller reports; the UI_* value 1000 higher is what onDraw shows,
     * reached only when a transition animation gets there. Both statuses start at 0, which selects
     * the idle layout.
     */
    public static final int REAL_STATUS_CONNECTING = 1001;
    public static final int UI_STATUS_CONNECTING = 2001;

    public static final int REAL_STATUS_CONNECTED = 1002;
    public static final int UI_STATUS_CONNECTED = 2002;

    public static final int REAL_STATUS_CONNECT_FAIL = 1003;
    public static final int UI_STATUS_CONNECT_FAIL = 2003;

    //动图
    private int mOriginalPos = 1;
    /**
     * Slot touched on ACTION_DOWN when it was not the current slot; -1 when no tap is pending.
     */
    private int mTargetPosForClick = -1;
    /**
     * Neighbour slot a drag heads for, fixed once the drag direction is known; it picks the fades
     * played on release.
     */
    private int mTargetPosForMove = -1;
    /**
     * Finger position at ACTION_DOWN, used for the 10 px direction dead zone and to require that a
     * tap starts and ends on the same ball.
     */
    private PointF mDown;

    //动画

    private boolean mIsElastic = false;
    /**
     * Set only when ACTION_DOWN lands on the current slot; only then may ACTION_MOVE start a drag.
     */
    private int mPressedSlot = -1;  // 0 1 2
    /**
     * DIRECTION_LEFT or DIRECTION_RIGHT once a drag passes the dead zone, 0 otherwise.
     */
    private int mScrollDirection = 0;
    private PointF mTargetPointF = null;
    /**
     * True after the first move beyond the dead zone toward an existing neighbour; until then no
     * drag progress is applied.
     */
    private boolean mHasInitOneMove = false;


    /**
     * Icon centred on the elastic ball; the icon fade animators change its alpha and resource.
     */
    ImgIcon mElasticIcon = null;
    RectF mRectFElastic = null;

    /**
     * Grey icons drawn in slots 0, 1 and 2 of the connected track.
     */
    ImgIcon mStaticIconLeft = null;
    ImgIcon mStaticIconMiddle = null;
    ImgIcon mStaticIconRight = null;

    RectF mRectFLeft = null;
    RectF mRectFMiddle = null;
    RectF mRectFRight = null;

    /**
     * Hint arrows beside the middle slot; getArrowAnim drives their alpha and x, and only the
     * connected layout draws them.
     */
    ImgIcon mArrowLeft;
    RectF mArrowLeftRectF;
    ImgIcon mArrowRight;
    RectF mArrowRightRectF;

    /**
     * Label drawn on the ball centre; the text fade animators replace it when alpha passes their
     * change point.
     */
    private String mElasticText = "";
    int mElasticTextAlpha = 255;

    /**
     * Radius of the disc drawn in the idle, connecting and fail layouts; each of those gradients
     * is rebuilt from it every frame.
     */
    private float mInnerCircleRadius = 0;
    /**
     * Pulse peak, set by init to 1.5 times DEFAULT_RADIUS: a 1000 px wide view gives 100 and 150.
     */
    private float CONNECTING_RADIUS_MAX = 200;
    /**
     * Fixed gradient for the connected ball, spanning the ball's vertical extent when init ran.
     */
    private LinearGradient mLinearGradientForConnected = null;
    private LinearGradient mLinearGradientDynamic = null;

    /**
     * Extra radius of the track around each slot ball: with a ball radius of 100 the track is 230
     * px tall.
     */
    float PADDING = 15;
    private int mRealConnectionStatus = 0;
    private int mUIConnectionStatus = 0;
    /**
     * When false, every touch event goes straight to View.onTouchEvent; transitions clear it while
     * they run.
     */
    private boolean mCanTouchInner = true;
    /**
     * Caller-controlled gate on connected-layout gestures; it is checked again on MOVE and UP, so
     * clearing it mid-gesture skips the rest of that gesture's handling.
     */
    private boolean mCanTouchOuter = true;

    /**
     * Sequence currently running for a transition, tap or drag release; initAnimSet cancels
     * whatever is here before a state transition builds its own.
     */
    private AnimatorSet mAnimatorSet = null;
    /**
     * Fades and their ordering, prepared on drag release or through the public setters, consumed
     * by continueElasticAnim and elasticAnimMoveToTarget.
     */
    private ValueAnimator mAnimatorText = null;
    private ValueAnimator mAnimatorIcon = null;
    private int mOrder = -1;

    /**
     * Values for mOrder; ORDER_ONLY_ICON is honoured only by elasticAnimMoveToTarget.
     */
    public static final int ORDER_TEXT_BEFORE_ICON = 1;
    public static final int ORDER_TEXT_WITH_ICON = 2;
    public static final int ORDER_TEXT_AFTER_ICON = 3;
    public static final int ORDER_ONLY_ICON = 4;

    public static final int TIME_ICON = 300;
    public static final int TIME_TEXT = 300;
    public static final int TIME_TRANSLATE = 800;
    public static final int TIME_SCALE = 1000;
    public static final int TIME_SWITCH_CHANGE = 800;
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_RIGHT = 2;

    /**
     * Each pair is the top and bottom stop of a gradient; the connected pair feeds the connect
     * transition and the fixed connected gradient.
     */
    private static final int DEFAULT_STATIC_BALL_COLOR = 0xfff2f2f2;
    private static final int DEFAULT_STATIC_DISCONNECT_BALL_COLOR_TOP = 0xffaaaaaa;
    private static final int DEFAULT_STATIC_DISCONNECT_BALL_COLOR_BOTTOM = 0xffaaaaaa;
    private static final int DEFAULT_ELASTIC_BALL_COLOR_TOP = 0xff2ada9b;
    private static final int DEFAULT_ELASTIC_BALL_COLOR_BOTTOM = 0xff69f1c5;
    private static final int DEFAULT_ELASTIC_FAIL_BALL_COLOR = 0xff2ada9b;
    private static final int DEFAULT_NUM = 3;

    /**
     * Arrow hint loop; startArrowAnim starts or restarts a cycle only while isArrowRunning is
     * true, so clearing it ends the loop at the end of the current cycle.
     */
    private AnimatorSet animSetArrow = null;
    private boolean isArrowRunning = false;


    /**
     * Read by getElasticFaceAnim as the start of an icon fade.
     */
    public int getmElasticIconAlpha() {
        return mElasticIcon.getAlpha();
    }

    /**
     * Label faded in on entering the fail layout; callers may replace it before that transition
     * runs.
     */
    private String mElasticWillText = "门锁不在附近";

    public void setmElasticWillText(String mElasticWillText) {
        this.mElasticWillText = mElasticWillText;
    }

    public int getmElasticTextAlpha() {
        return mElasticTextAlpha;
    }

    public boolean ismCanTouchOuter() {
        return mCanTouchOuter;
    }

    public void setmCanTouchOuter(boolean mCanTouchOuter) {
        this.mCanTouchOuter = mCanTouchOuter;
    }

    /**
     * These three setters feed elasticAnimMoveToTarget; set the icon fade, the text fade and the
     * order before calling it.
     */
    public void setmAnimatorIcon(ValueAnimator mAnimatorIcon) {
        this.mAnimatorIcon = mAnimatorIcon;
    }

    public void setmAnimatorText(ValueAnimator mAnimatorText) {
        this.mAnimatorText = mAnimatorText;
    }

    public void setmOrder(int mOrder) {
        this.mOrder = mOrder;
    }

    /**
     * prepareClickOn and prepareMoveTo fire when a tap or drag target is first known; clickOn,
     * moveTo and changeTo fire after the ball settles, with from as the old slot and to as the
     * slot elasticBallWhere finds. stage(1) follows the connect animation, and clickOn gets -1,-1
     * or -2,-2 for a release in the fail or idle layout.
     */
    public interface SwitchListener {
        void stage( int position);
        void prepareClickOn(int from, int to);
        void clickOn(int from, int to);
        void changeTo(int from,int to);
        void moveTo(int from, int to);
        void prepareMoveTo(int from, int to);

    }

    /**
     * init runs here before any measure pass, so getMeasuredWidth is 0 and every size stays 0
     * until onMeasure reruns init with a real width.
     */
    public ElasticSwitch(Context context) {
        super(context);
        init();
    }

    public ElasticSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ElasticSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Read when the connect animation is built, where 0 slides the ball to the left slot.
     * setmRealConnectionStatus(REAL_STATUS_CONNECTING) calls init, which resets this to 1, so call
     * this afterwards.
     */
    public void setmOriginalPos(int mOriginalPos) {
        this.mOriginalPos = mOriginalPos;
    }

    public void setmTargetPosForMove(int mTargetPosForMove) {
        this.mTargetPosForMove = mTargetPosForMove;
    }

    /**
     * Repeating the current value does nothing beyond storing it. REAL_STATUS_CONNECTED has no
     * branch here: the running pulse from getScaleAnim notices it, and while connecting it notices
     * REAL_STATUS_CONNECT_FAIL the same way.
     */
    public void setmRealConnectionStatus(int mRealConnectionStatus) {
        int mLast = this.mRealConnectionStatus;
        this.mRealConnectionStatus = mRealConnectionStatus;
        if (mLast == mRealConnectionStatus) {
            return;
        }
        // Entering connecting rebuilds all geometry through init, which also puts the ball back in
        // the middle, before picking an animation by the previous status.
        if (mRealConnectionStatus == REAL_STATUS_CONNECTING) {
            init();
            // Clearing the flag keeps the arrow loop from scheduling another cycle.
            isArrowRunning = false;
            if (mLast == REAL_STATUS_CONNECT_FAIL) {
                startAnimConnectFailToConnecting();
            } else {
                mElasticBallColor1 = DEFAULT_STATIC_DISCONNECT_BALL_COLOR_TOP;
                mElasticBallColor2 = DEFAULT_STATIC_DISCONNECT_BALL_COLOR_BOTTOM;
                startDefaultToConnecting();
            }

        } else if (mRealConnectionStatus == REAL_STATUS_CONNECT_FAIL) {
            isArrowRunning = false;
            // Only a fall from connected animates here; from connecting the pulse handles the
            // change, and from idle nothing happens.
            if (mLast == REAL_STATUS_CONNECTED) {
                startAnimConnectedToConnectFail();
            }
        }
    }

    /**
     * Recomputes sizes from the measured width and rebuilds paint, balls, icons and path. It also
     * returns the ball to the middle slot, hides the ball icon and arrows, resets the gradient to
     * grey, sets the inner radius to the pulse peak and reopens both touch gates. A width of 1000
     * px gives radius 100, peak 150, outer radius 170 and slots at x 250, 500 and 750.
     */
    public void init() {

        mWidth = getMeasuredWidth();
        DEFAULT_RADIUS = mWidth / 10f;
        mRadius = DEFAULT_RADIUS;
        CONNECTING_RADIUS_MAX = DEFAULT_RADIUS * 1.5f;
        mInnerCircleRadius = CONNECTING_RADIUS_MAX;
        OUTTER_RADIUS = CONNECTING_RADIUS_MAX + 20;
        mHeight = (int) (DEFAULT_RADIUS * 2 + mMarginTop + mMarginBottom);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mMarginLeft = DEFAULT_RADIUS;
        mMarginRight = DEFAULT_RADIUS;
        mMarginTop = DEFAULT_RADIUS;
        mMarginBottom = DEFAULT_RADIUS;

        mCircles = new ArrayList<>();
        mStaticCirclesPoint = new ArrayList<>();
        // mWidth / (mStaticBallNum + 1) is integer division, so spacing is truncated: a 1003 px
        // width still gives spacing 250 and centres 250, 500 and 750.
        for (int i = 0; i < mStaticBallNum; ++i) {
            ElasticBall ball = new ElasticBall(mWidth / (mStaticBallNum + 1) * (i + 1), mMarginTop + mRadius, mRadius);
            mCircles.add(ball);
            mStaticCirclesPoint.add(new PointF(mWidth / (mStaticBallNum + 1) * (i + 1), mMarginTop + mRadius));
        }
        //the center an elastic
        mOriginalPos = 1;
        // The ball starts on the middle slot, sharing its centre with mOutterCircle.
        mElasticCircle = new ElasticBall(mCircles.get(mOriginalPos).x, mCircles.get(mOriginalPos).y, mRadius);

        // This default listener only forwards paths; taps and moveSwitchTo pass their own
        // listeners to startElasticAnim.
        mElasticCircle.setmElasticBallInterface(new ElasticBall.ElasticBallInterface() {
            @Override
            public void onChange(Path path) {
                refreshElasticsPath(path);
            }

            @Override
            public void onFinish() {

            }
        });
        mPath = mElasticCircle.drawElasticCircle();

        mLinearGradientForConnected = new LinearGradient(0, mElasticCircle.y - mRadius, 0, mElasticCircle.y + mRadius, new int[]{DEFAULT_ELASTIC_BALL_COLOR_TOP, DEFAULT_ELASTIC_BALL_COLOR_BOTTOM}, null, Shader.TileMode.REPEAT);

        mElasticIcon = new ImgIcon(new PointF(mElasticCircle.x, mElasticCircle.y), R.mipmap.icon_key_white);
        mElasticIcon.setAlpha(0);


        // Arrows start 30 px outside the ball edge; after each hint cycle startArrowAnim puts them
        // 15 px outside instead.
        mArrowLeft = new ImgIcon(new PointF(mElasticCircle.x - mElasticCircle.radius - 30, mElasticCircle.y), R.mipmap.icon_to_left);
        mArrowLeft.setAlpha(0);
        mArrowRight = new ImgIcon(new PointF(mElasticCircle.x + mElasticCircle.radius + 30, mElasticCircle.y), R.mipmap.icon_to_right);
        mArrowRight.setAlpha(0);

        // These lookups and the fixed slot indices 0 to 2 used across the class require
        // mStaticBallNum to be at least 3.
        mStaticIconLeft = new ImgIcon(new PointF(mCircles.get(0).x, mCircles.get(0).y), R.mipmap.icon_locked_grey);
        mStaticIconMiddle = new ImgIcon(new PointF(mCircles.get(1).x, mCircles.get(1).y), R.mipmap.icon_key_grey);
        mStaticIconRight = new ImgIcon(new PointF(mCircles.get(2).x, mCircles.get(2).y), R.mipmap.icon_unlock_grey);

        // Outer disc for the idle and fail layouts, centred on the middle slot.
        mOutterCircle = new ElasticBall(mCircles.get(1).x, mCircles.get(1).y, OUTTER_RADIUS);

        // Reopening both gates here also releases a gate a running transition had closed.
        mCanTouchInner = true;
        mCanTouchOuter = true;


        mElasticBallColor1 = DEFAULT_STATIC_DISCONNECT_BALL_COLOR_TOP;
        mElasticBallColor2 = DEFAULT_STATIC_DISCONNECT_BALL_COLOR_BOTTOM;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSizeAndState(mWidth, widthMeasureSpec, 0),
                resolveSizeAndState(mHeight, heightMeasureSpec, 0));
        // While mWidth is still 0, resolveSizeAndState yields a non-zero width only for an EXACTLY
        // spec; when the width changes init rebuilds everything. An exact 1000 px spec on the
        // first pass gives radius 100 and height 400, and the ball returns to the middle slot.
        if (getMeasuredWidth() != mWidth) {
            init();
            // init() sized the height with the margins of the call before; size it with its own.
            mHeight = (int) (DEFAULT_RADIUS * 2 + mMarginTop + mMarginBottom);
            setMeasuredDimension(getMeasuredWidthAndState(), resolveSizeAndState(mHeight, heightMeasureSpec, 0));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the looping animations that were cancelled when the view was detached.
        if (mUIConnectionStatus == UI_STATUS_CONNECTING && mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(getScaleAnim(ValueAnimator.INFINITE, false));
            mAnimatorSet.start();
        } else if (mRealConnectionStatus == REAL_STATUS_CONNECTED && mUIConnectionStatus == UI_STATUS_CONNECTED && mCanTouchInner && !isArrowRunning) {
            // Resumes the arrow hint when the switch rests on the middle slot in the connected
            // layout; elsewhere stopArrowAnim just clears the flag.
            stopArrowAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the connecting pulse is cancelled; other sequences in mAnimatorSet keep running
        // while detached.
        if (mUIConnectionStatus == UI_STATUS_CONNECTING) {
            initAnimSet();
        }
        if (animSetArrow != null) {
            // The flag is cleared before cancelling, so if the cancel reaches the arrow set's end
            // listener, startArrowAnim does not start another cycle.
            isArrowRunning = false;
            animSetArrow.cancel();
            animSetArrow = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The layout follows the UI status alone; the real status matters only to touch handling
        // and the pulse.
        if (mUIConnectionStatus == 0) {
            //开关
            mPaint.setAlpha(0xcc);
            // A new gradient each frame spans the current inner diameter, keeping both colour
            // stops at the disc's top and bottom edges while the radius animates.
            mLinearGradientDynamic = new LinearGradient(0, mElasticCircle.y - mInnerCircleRadius, 0, mElasticCircle.y + mInnerCircleRadius, new int[]{mElasticBallColor1, mElasticBallColor2}, null, Shader.TileMode.REPEAT);
            mPaint.setShader(mLinearGradientDynamic);
            // The outer disc uses the same gradient at 0xcc alpha, so it reads as a lighter ring
            // around the opaque inner disc.
            canvas.drawCircle(mOutterCircle.x, mOutterCircle.y, mOutterCircle.radius, mPaint);

            mPaint.setAlpha(0xff);
            mPaint.setShader(mLinearGradientDynamic);
            canvas.drawCircle(mElasticCircle.x, mElasticCircle.y, mInnerCircleRadius, mPaint);
            mElasticText = "去配置";
            drawText(canvas);

        } else if (mUIConnectionStatus == UI_STATUS_CONNECTED) {
            // common
            mPaint.setColor(mStaticBallColor);
            mPaint.setShader(null);
            //静态三个
            float radio = mRadius + PADDING;

            // The track is a pill: a disc of radius mRadius + PADDING at each ball plus a bar of
            // that height between the outer centres, spanning x 135 to 865 for radius 100 and
            // slots at 250 and 750. Because it is drawn at the balls' current x, it grows or
            // shrinks as transitions slide balls 0 and 2.
            float lineTop = mCircles.get(0).y - radio;
            float lineBtm = mCircles.get(2).y + radio;
            for (int i = 0; i < mCircles.size(); i++) {
                ElasticBall staticBall = mCircles.get(i);
                canvas.drawCircle(staticBall.x, staticBall.y, radio, mPaint);
            }
            canvas.drawRect(mCircles.get(0).x, lineTop, mCircles.get(2).x, lineBtm, mPaint);
            // Each slot icon fills a square of side mRadius centred on its ball.
            mRectFLeft = new RectF(mCircles.get(0).x - mRadius / 2, mCircles.get(0).y - mRadius / 2,
                    mCircles.get(0).x + mRadius / 2, mCircles.get(0).y + mRadius / 2);
            mRectFMiddle = new RectF(mCircles.get(1).x - mRadius / 2, mCircles.get(1).y - mRadius / 2,
                    mCircles.get(1).x + mRadius / 2, mCircles.get(1).y + mRadius / 2);
            mRectFRight = new RectF(mCircles.get(2).x - mRadius / 2, mCircles.get(2).y - mRadius / 2,
                    mCircles.get(2).x + mRadius / 2, mCircles.get(2).y + mRadius / 2);
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mStaticIconLeft.getRes()), null, mRectFLeft, mPaint);
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mStaticIconMiddle.getRes()), null, mRectFMiddle, mPaint);
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mStaticIconRight.getRes()), null, mRectFRight, mPaint);


            // arrow
            mArrowLeftRectF = new RectF(mArrowLeft.point.x - 15, mArrowLeft.point.y - 15, mArrowLeft.point.x + 15, mArrowLeft.point.y + 15);
            // Arrows fill 30 px squares around their animated point, at the alpha their fades set.
            mPaint.setAlpha(mArrowLeft.getAlpha());
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mArrowLeft.getRes()), null, mArrowLeftRectF, mPaint);

            mArrowRightRectF = new RectF(mArrowRight.point.x - 15, mArrowRight.point.y - 15, mArrowRight.point.x + 15, mArrowRight.point.y + 15);
            mPaint.setAlpha(mArrowRight.getAlpha());
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mArrowRight.getRes()), null, mArrowRightRectF, mPaint);

            // feat - connected
            mPaint.setAlpha(0xff);
            // The ball comes from mPath rather than a circle, so its stretched shape during a drag
            // is shown.
            mPaint.setShader(mLinearGradientForConnected);
            if (mPath != null) {
                canvas.drawPath(mPath, mPaint);
                mPaint.setShader(null);
            }


            // The fail branch below reuses the rectangle last stored here or in the connecting
            // branch.
            mRectFElastic = new RectF(mElasticCircle.x - mRadius / 2, mElasticCircle.y - mRadius / 2,
                    mElasticCircle.x + mRadius / 2, mElasticCircle.y + mRadius / 2);
            mPaint.setAlpha(mElasticIcon.getAlpha());
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mElasticIcon.getRes()), null, mRectFElastic, mPaint);
            drawText(canvas);
        } else if (mUIConnectionStatus == UI_STATUS_CONNECTING) {
            // feat - connecting
            mPaint.setAlpha(0xff);
            mLinearGradientDynamic = new LinearGradient(0, mElasticCircle.y - mInnerCircleRadius, 0, mElasticCircle.y + mInnerCircleRadius, new int[]{mElasticBallColor1, mElasticBallColor2}, null, Shader.TileMode.REPEAT);
            mPaint.setShader(mLinearGradientDynamic);
            canvas.drawCircle(mElasticCircle.x, mElasticCircle.y, mInnerCircleRadius, mPaint);


            mRectFElastic = new RectF(mElasticCircle.x - mRadius / 2, mElasticCircle.y - mRadius / 2,
                    mElasticCircle.x + mRadius / 2, mElasticCircle.y + mRadius / 2);
            mPaint.setAlpha(mElasticIcon.getAlpha());
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mElasticIcon.getRes()), null, mRectFElastic, mPaint);

            drawText(canvas);
        } else if (mUIConnectionStatus == UI_STATUS_CONNECT_FAIL) {
            // feat - connect fail
            mPaint.setAlpha(0xff);
            mLinearGradientDynamic = new LinearGradient(0, mElasticCircle.y - mInnerCircleRadius, 0, mElasticCircle.y + mInnerCircleRadius, new int[]{mElasticBallColor1, mElasticBallColor2}, null, Shader.TileMode.REPEAT);
            mPaint.setShader(mLinearGradientDynamic);
            // Drawn back to front: gradient outer disc, white disc 2 px wider than the inner
            // radius, gradient inner disc. With outer 170 and inner 160, as the fail transition
            // leaves them for a 1000 px width, a 2 px white gap separates an 8 px outer ring from
            // the inner disc.
            canvas.drawCircle(mOutterCircle.x, mOutterCircle.y, mOutterCircle.radius, mPaint);

            mPaint.setAlpha(0xff);
            mPaint.setShader(null);
            mPaint.setColor(0xffffffff);
            canvas.drawCircle(mOutterCircle.x, mOutterCircle.y, mInnerCircleRadius + 2, mPaint);

            mPaint.setAlpha(0xff);
            mLinearGradientDynamic = new LinearGradient(0, mElasticCircle.y - mInnerCircleRadius, 0, mElasticCircle.y + mInnerCircleRadius, new int[]{mElasticBallColor1, mElasticBallColor2}, null, Shader.TileMode.REPEAT);
            mPaint.setShader(mLinearGradientDynamic);
            canvas.drawCircle(mElasticCircle.x, mElasticCircle.y, mInnerCircleRadius, mPaint);

            mPaint.setAlpha(mElasticIcon.getAlpha());
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mElasticIcon.getRes()), null, mRectFElastic, mPaint);
            drawText(canvas);
        }

    }

    /**
     * Draws the label in white at the label alpha, centred on the ball, at a third of the ball
     * radius; it clears the shader, so callers set one again if they draw more.
     */
    public void drawText(Canvas canvas) {

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setShader(null);
        mPaint.setColor(0xffffffff);
        mPaint.setAlpha(mElasticTextAlpha);
        mPaint.setTextSize(mRadius / 3);

        // With top -30 and bottom 8 the baseline lands 11 px below the ball centre, which puts the
        // midpoint of the glyph box on the centre.
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float top = fontMetrics.top;//基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//基线到字体下边框的距离
        int baseLineY = (int) (mElasticCircle.y - top / 2 - bottom / 2);//文字垂直居中的基线y坐标

        canvas.drawText(mElasticText, mElasticCircle.x, baseLineY, mPaint);
    }

    /**
     * Outer disc for the idle and fail layouts; the fail transition animates its radius.
     */
    private ElasticBall mOutterCircle;

    /**
     * Taps and drags are handled only while both statuses are connected. DOWN arms a drag or a
     * tap, MOVE stretches the ball toward one neighbour, UP animates a tap or finishes a drag, and
     * CANCEL springs a started drag back. Later events of a gesture arrive only if DOWN returns
     * true, which View.onTouchEvent does for a clickable view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!mCanTouchInner) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mIsElastic blocks a new gesture while a tap or drag animation is still settling.
                if (mRealConnectionStatus == REAL_STATUS_CONNECTED && mUIConnectionStatus == UI_STATUS_CONNECTED && mCanTouchOuter && !mIsElastic) {
                    mDown = new PointF(event.getX(), event.getY());

                    // Pressing the current slot arms a drag; pressing any other slot arms a tap
                    // below.
                    ElasticBall judgeLoopForDown = mCircles.get(mOriginalPos);
                    PointF downX = new PointF(mDown.x, mDown.y);
                    if (judgePointOnBall(downX, judgeLoopForDown)) {
                        mPressedSlot = mOriginalPos;
                    }

                    // 轮询找到 确定的 click 方向
                    if (mPressedSlot == -1) {
                        // If the point lies in several balls' bounds, the last index wins and
                        // prepareClickOn fires once per match.
                        for (int i = 0; i < mCircles.size(); i++) {
                            ElasticBall loop = mCircles.get(i);
                            PointF downPos = new PointF(mDown.x, mDown.y);
                            if (judgePointOnBall(downPos, loop)) {
                                this.mTargetPosForClick = i;
                                mSwitchListener.prepareClickOn(mOriginalPos, i);
                            }
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE:

                if (mRealConnectionStatus == REAL_STATUS_CONNECTED && mUIConnectionStatus == UI_STATUS_CONNECTED && mCanTouchOuter && mPressedSlot != -1) {

                    // The first move more than 10 px to either side picks the neighbour, e.g. a
                    // press on slot 1 at x 500 moving to x 489 targets slot 0. A move toward a
                    // missing neighbour (left of slot 0, right of slot 2) leaves the drag
                    // undecided.
                    if (!mHasInitOneMove) {
                        //判断方向
                        if (event.getX() < mDown.x - 10) { //向左滑动
                            //边界不能左滑
                            if (mPressedSlot != 0) { // left move is available
                                mScrollDirection = DIRECTION_LEFT;
                                mTargetPointF = new PointF(mCircles.get(mPressedSlot - 1).x, mCircles.get(mPressedSlot - 1).y);
                                mElasticCircle.setEndPoint(mTargetPointF);
                                mTargetPosForMove = mPressedSlot - 1;


                                mSwitchListener.prepareMoveTo(mOriginalPos, mTargetPosForMove);

                                mHasInitOneMove = true;
                            }

                        } else if (event.getX() > mDown.x + 10) { // 向右滑动
                            if (mPressedSlot != 2) { // 右边界不能右滑
                                mScrollDirection = DIRECTION_RIGHT;
                                mTargetPointF = new PointF(mCircles.get(mPressedSlot + 1).x, mCircles.get(mPressedSlot + 1).y);
                                mElasticCircle.setEndPoint(mTargetPointF);
                                mTargetPosForMove = mPressedSlot + 1;

                                mSwitchListener.prepareMoveTo(mOriginalPos, mTargetPosForMove);

                                mHasInitOneMove = true;
                            }
                        }
                    }

                    if (mHasInitOneMove && mPressedSlot != -1) {
                        // From here the gesture counts as a drag, so UP releases it instead of
                        // treating it as a tap.
                        mIsElastic = true;

                        float distance;
                        float total;
                        float per = 0f;
                        // Progress is the finger's distance from the pressed centre over the gap
                        // to the neighbour; AccelerateInterpolator's default curve then squares
                        // it. With slots 250 px apart, 100 px toward the neighbour gives 0.4, then
                        // 0.16.
                        if (mScrollDirection == DIRECTION_LEFT) {
                            distance = mCircles.get(mPressedSlot).x - event.getX();
                            total = mCircles.get(mPressedSlot).x - mCircles.get(mPressedSlot - 1).x;
                            per = distance / total;
                        } else if (mScrollDirection == DIRECTION_RIGHT) {
                            distance = event.getX() - mCircles.get(mPressedSlot).x;
                            total = mCircles.get(mPressedSlot + 1).x - mCircles.get(mPressedSlot).x;
                            per = distance / total;
                        }

                        //加速器
                        float interpolation = new AccelerateInterpolator().getInterpolation(per);
                        // Capped at 0.8, so progress 1 is reached only by the release animation.
                        if (interpolation >= 0.8f) {
                            interpolation = 0.8f;
                        }
                        // Squaring makes backward motion positive, so the raw sign is checked;
                        // backward or tiny progress becomes 0.01, never 0. For 50 px behind the
                        // start: -0.2, then 0, then 0.01.
                        per = per < 0 ? 0f : interpolation;
                        per = per < 0.01f ? 0.01f : per;
                        mElasticCircle.setmAnimPercent(per);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i("onTouchEvent - Up", "start");
                Log.i("12345", "" + mCanTouchOuter);
                // In the connected layout UP finishes a tap or a drag; the two branches below
                // report a release in the fail or idle layout wherever the finger was.
                if (mRealConnectionStatus == REAL_STATUS_CONNECTED && mUIConnectionStatus == UI_STATUS_CONNECTED && mCanTouchOuter) {

                    if (!mIsElastic) {
                        // 点击
                        if (mTargetPosForClick != -1) {
                            // 按下点和抬起点落在同一个球上才算点击
                            ElasticBall target = null;
                            // A tap counts only on a ball holding both the DOWN and the UP point;
                            // if none does, nothing moves.
                            for (int i = 0; i < mCircles.size(); i++) {
                                ElasticBall ball = mCircles.get(i);
                                if (judgePointOnBall(new PointF(event.getX(), event.getY()), ball) && judgePointOnBall(mDown, ball)) {
                                    target = ball;
                                }
                            }

                            if (target != null) {

                                mIsElastic = true;
                                // Only a neighbour animates; a tap two slots away resets the
                                // gesture state and returns without moving.
                                if (Math.abs(mOriginalPos - mTargetPosForClick) == 1) {
                                    mElasticCircle.setDuration(800);
                                }else if (Math.abs(mOriginalPos - mTargetPosForClick) == 2){
                                    mTargetPosForClick = -1;
                                    mPressedSlot = -1;
                                    mTargetPosForMove = -1;
                                    mIsElastic = false;
                                    return super.onTouchEvent(event);
                                }
                                PointF targetPosition = new PointF(target.x, target.y);
                                // ElasticBall moves the ball itself and reports paths through
                                // onChange; the fades built below run alongside it in
                                // mAnimatorSet.
                                mElasticCircle.startElasticAnim(targetPosition, new ElasticBall.ElasticBallInterface() {
                                    @Override
                                    public void onChange(Path path) {
                                        refreshElasticsPath(path);
                                    }

                                    @Override
                                    public void onFinish() {
                                        mIsElastic = false;

                                        Log.i("onTouchEvent - up", "anim -end " + mOriginalPos);
                                        // Both callbacks get the old slot and the landing slot,
                                        // read before mOriginalPos is updated.
                                        if (mSwitchListener != null) {
                                            mSwitchListener.clickOn(mOriginalPos, elasticBallWhere());
                                            mSwitchListener.changeTo(mOriginalPos, elasticBallWhere());
                                        }
                                        mOriginalPos = elasticBallWhere();
                                        // Restarts the arrow hint when the new slot is the middle
                                        // one, stops it otherwise.
                                        stopArrowAnim();
                                    }
                                });

                                mAnimatorSet = new AnimatorSet();
                                // Slots 0 and 2: icon fades out over 400 ms, then the slot's label
                                // fades in. Slot 1: the icon dips to 0 and back over 800 ms,
                                // switching to the white key near alpha 10, while the label stays
                                // hidden and is cleared.
                                if (mTargetPosForClick == 0) {
                                    mAnimatorSet.play(getElasticIconAlphaAnim(new int[]{255, 0}, 400, -1, -1)).before(getElasticTextAlphaAnim(new int[]{0, 255}, 400, 0, "反锁中..."));
                                } else if (mTargetPosForClick == 1) {
                                    mAnimatorSet.play(getElasticIconAlphaAnim(new int[]{255, 0, 255}, 800, 10, R.mipmap.icon_key_white)).with(getElasticTextAlphaAnim(new int[]{0, 0}, 800, 0, ""));
                                } else if (mTargetPosForClick == 2) {
                                    mAnimatorSet.play(getElasticIconAlphaAnim(new int[]{255, 0}, 400, -1, -1)).before(getElasticTextAlphaAnim(new int[]{0, 255}, 400, 0, "开锁中..."));
                                }
                                mAnimatorSet.start();

                            }
                        }
                    } else {
                        // 甩动判定效果
                        if (mPressedSlot != -1) {
                            mPressedSlot = -1;
                            mHasInitOneMove = false;

                            // Same fades as a tap on that slot; continueElasticAnim plays them
                            // only if the ball goes on to the target.
                            if (mTargetPosForMove == 0) {
                                mAnimatorIcon = getElasticIconAlphaAnim(new int[]{255, 0}, 400, -1, -1);
                                mAnimatorText = getElasticTextAlphaAnim(new int[]{0, 255}, 400, 0, "反锁中...");
                                // ORDER_TEXT_AFTER_ICON: the ball moves with the icon fade, and
                                // the text follows.
                                mOrder = ORDER_TEXT_AFTER_ICON;
                            } else if (mTargetPosForMove == 1) {
                                mAnimatorIcon = getElasticIconAlphaAnim(new int[]{255, 0, 255}, 800, 10, R.mipmap.icon_key_white);
                                mAnimatorText = getElasticTextAlphaAnim(new int[]{0, 0}, 800, 0, "");
                                mOrder = ORDER_TEXT_WITH_ICON;
                            } else if (mTargetPosForMove == 2) {
                                mAnimatorIcon = getElasticIconAlphaAnim(new int[]{255, 0}, 400, -1, -1);
                                mAnimatorText = getElasticTextAlphaAnim(new int[]{0, 255}, 400, 0, "开锁中...");
                                mOrder = ORDER_TEXT_AFTER_ICON;
                            }
                            // 继续执行动画

                            continueElasticAnim();
                            mScrollDirection = 0;


                        }
                    }
                    // Every connected release clears the tap and drag targets; the fades and order
                    // are already held in fields.
                    mTargetPosForClick = -1;
                    mPressedSlot = -1;
                    mTargetPosForMove = -1;
                } else if (mRealConnectionStatus == REAL_STATUS_CONNECT_FAIL && mUIConnectionStatus == UI_STATUS_CONNECT_FAIL) {
                    // Sentinel -1,-1: a release anywhere in the fail layout.
                    mSwitchListener.clickOn(-1, -1);
                }else if (mRealConnectionStatus == 0 && mUIConnectionStatus == 0){
                    // Sentinel -2,-2: a release anywhere in the idle layout.
                    mSwitchListener.clickOn(-2, -2);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A started drag springs back over 400 ms; an undecided press or tap just clears
                // its state.
                if (mHasInitOneMove) {
                    mHasInitOneMove = false;
                    mScrollDirection = 0;
                    backAnim();
                }
                mTargetPosForClick = -1;
                mPressedSlot = -1;
                mTargetPosForMove = -1;
                break;
            default:
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * Tests the ball's bounding square with strict comparisons, so corners outside the circle
     * count as on the ball and points on an edge do not.
     */
    public boolean judgePointOnBall(PointF down, ElasticBall ball) {
        return ball.leftX < down.x && down.x < ball.rightX && ball.topY < down.y && down.y < ball.bottomY;
    }


    /**
     * Finishes a released drag. Above 0.3 progress the ball goes on to 1 with the prepared fades,
     * then listeners hear of the move and mOriginalPos follows; otherwise it springs back to 0
     * over 800 ms and the slot stays. Since progress is the squared fraction, 0.3 needs about 55%
     * of the gap, roughly 137 px with slots 250 px apart.
     */
    public void continueElasticAnim() {
        Log.i("continueElasticAnim", "start");

        if (mElasticCircle.getmAnimPercent() > 0.3f) {
            // 动画继续
            ValueAnimator animator = getElasticAnimGoOn();

            mAnimatorSet = new AnimatorSet();
            // mOrder decides how the text and icon fades are chained, and the ball animation is
            // tied to one of them. Drags set it to ORDER_TEXT_WITH_ICON or ORDER_TEXT_AFTER_ICON
            // only.
            if (mOrder == ORDER_TEXT_BEFORE_ICON) {
                mAnimatorSet.play(mAnimatorText).before(mAnimatorIcon);
                mAnimatorSet.play(animator).with(mAnimatorText);
            } else if (mOrder == ORDER_TEXT_WITH_ICON) {
                mAnimatorSet.play(mAnimatorText).with(mAnimatorIcon);
                mAnimatorSet.play(animator).with(mAnimatorText);
            } else if (mOrder == ORDER_TEXT_AFTER_ICON) {
                mAnimatorSet.play(mAnimatorText).after(mAnimatorIcon);
                mAnimatorSet.play(animator).with(mAnimatorIcon);
            }
            // On completion listeners get the old and landing slot, then mOriginalPos takes the
            // landing slot and the arrow hint follows it.
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mIsElastic = false;
                    Log.i("12345", "反锁动画结束" + mOriginalPos + "||" + elasticBallWhere());
                    if (mSwitchListener != null) {
                        mSwitchListener.moveTo(mOriginalPos, elasticBallWhere());
                        mSwitchListener.changeTo(mOriginalPos, elasticBallWhere());
                    }
                    mOriginalPos = elasticBallWhere();
                    stopArrowAnim();
                    mTargetPosForMove = -1;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            mAnimatorSet.start();

        } else {
            // 动画停止 回退
            mAnimatorSet = new AnimatorSet();
            // The spring-back plays no fade, so the icon and label stay as they were.
            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mIsElastic = false;
                    mTargetPosForClick = -1;
                    mPressedSlot = -1;
                    mTargetPosForMove = -1;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            mAnimatorSet.play(getElasticAnimComeBack());
            mAnimatorSet.start();
        }


    }

    /**
     * Sends the ball to 1 from its current progress with no threshold, playing the fades in the
     * order of mOrder. It expects setEnd to have fixed the target and zeroed progress and the
     * setters to have supplied the fades; completion is reported as for a drag.
     */
    public void elasticAnimMoveToTarget() {
        ValueAnimator animator = getElasticAnimGoOn();

        mAnimatorSet = new AnimatorSet();
        if (mOrder == ORDER_TEXT_BEFORE_ICON) {
            mAnimatorSet.play(mAnimatorText).before(mAnimatorIcon);
            mAnimatorSet.play(animator).with(mAnimatorText);
        } else if (mOrder == ORDER_TEXT_WITH_ICON) {
            mAnimatorSet.play(mAnimatorText).with(mAnimatorIcon);
            mAnimatorSet.play(animator).with(mAnimatorText);
        } else if (mOrder == ORDER_TEXT_AFTER_ICON) {
            mAnimatorSet.play(mAnimatorText).after(mAnimatorIcon);
            mAnimatorSet.play(animator).with(mAnimatorIcon);
        } else if (mOrder == ORDER_ONLY_ICON) {
            // Only the icon fade plays with the ball; mAnimatorText is ignored.
            mAnimatorSet.play(mAnimatorIcon).with(animator);
        }

        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsElastic = false;
                Log.i("12345", "反锁动画结束" + mOriginalPos + "||" + elasticBallWhere());
                if (mSwitchListener != null) {
                    mSwitchListener.moveTo(mOriginalPos, elasticBallWhere());
                    mSwitchListener.changeTo(mOriginalPos, elasticBallWhere());
                }
                mOriginalPos = elasticBallWhere();
                stopArrowAnim();
                mTargetPosForMove = -1;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * Springs a drag back from its current progress to 0 over 400 ms, then re-reads mOriginalPos
     * from where the ball sits; no listener is told.
     */
    public void backAnim() {
        Log.i("continueElasticAnim", "start");

        Log.i("continueElasticAnim", "now elastic anim per:" + mElasticCircle.getmAnimPercent());
        ValueAnimator animator = ValueAnimator.ofFloat(mElasticCircle.getmAnimPercent(), 0f);
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Log.i("onAnimationUpdate", "per:" + ((float) valueAnimator.getAnimatedValue()));

                mElasticCircle.setmAnimPercent((float) valueAnimator.getAnimatedValue());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsElastic = false;

                Log.i("continueElasticAnim", "anim -end " + mOriginalPos);
                // If the ball is inside no slot's bounds at this moment, mOriginalPos becomes -1.
                mOriginalPos = elasticBallWhere();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Progress from its current value, read now, to 1 over 800 ms, so build it only at release
     * time.
     */
    public ValueAnimator getElasticAnimGoOn() {
        ValueAnimator animator = ValueAnimator.ofFloat(mElasticCircle.getmAnimPercent(), 1f);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mElasticCircle.setmAnimPercent((float) valueAnimator.getAnimatedValue());
            }
        });
        return animator;
    }

    /**
     * Mirror of getElasticAnimGoOn, back to 0.
     */
    public ValueAnimator getElasticAnimComeBack() {
        ValueAnimator animator = ValueAnimator.ofFloat(mElasticCircle.getmAnimPercent(), 0f);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mElasticCircle.setmAnimPercent((float) valueAnimator.getAnimatedValue());
            }
        });
        return animator;
    }

    /**
     * Drives the ball icon's alpha through values and, unless changePoint is -1, sets the icon
     * resource while alpha is within 9 of it. With 255, 0, 255 and changePoint 10, the swap
     * happens whenever alpha is 1 to 19, so the new icon is the one fading back in; the window
     * catches frames that step over the exact value, and the swap repeats on each frame inside it.
     */
    public ValueAnimator getElasticIconAlphaAnim(int[] values, int duration, final int changePoint, final int res) {
        return AnimUtil.getValueAnimatorOfInt(values, duration, 0, -1, 4,
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        mElasticIcon.setAlpha((Integer) valueAnimator.getAnimatedValue());
                        if (changePoint != -1 && mElasticIcon.getAlpha() <= changePoint + 9 && mElasticIcon.getAlpha() >= changePoint - 9) {
                            mElasticIcon.setRes(res);
                        }
                        invalidate();
                    }
                });
    }

    /**
     * Same as getElasticIconAlphaAnim for any icon with a window of 6; the arrow fades pass -1, so
     * no swap happens there.
     */
    public ValueAnimator getIconAlphaAnim(final ImgIcon imgIcon, int[] values, int duration, final int changePoint, final int res) {
        return AnimUtil.getValueAnimatorOfInt(values, duration, 0, -1, ValueAnimator.RESTART,
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        imgIcon.setAlpha((Integer) valueAnimator.getAnimatedValue());
                        if (changePoint != -1 && imgIcon.getAlpha() <= changePoint + 6 && imgIcon.getAlpha() >= changePoint - 6) {
                            imgIcon.setRes(res);
                        }
                        invalidate();
                    }
                });
    }

    /**
     * Drives the label alpha and replaces the text while alpha is within 6 of changePoint. With 0,
     * 255 and changePoint 0 the text changes first and fades in; with 255, 0 it changes at the
     * end, once faded out; -1 never changes it.
     */
    public ValueAnimator getElasticTextAlphaAnim(int[] values, int duration, final int changePoint, final String text) {
        return AnimUtil.getValueAnimatorOfInt(values, duration, 0, 0, 4,
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        mElasticTextAlpha = (Integer) valueAnimator.getAnimatedValue();
                        if (changePoint != -1 && mElasticTextAlpha <= changePoint + 6 && mElasticTextAlpha >= changePoint - 6) {
                            mElasticText = text;
                        }
                        invalidate();
                    }
                });
    }

    /**
     * Sets the ball's x from start to end; start is used as passed, so the ball jumps there when
     * the animator begins.
     */
    public ValueAnimator getStaticTranslateAnim(float start, float end, int duration, final ElasticBall ball) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ball.x = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        return animator;
    }

    /**
     * repeatTime counts extra passes; getArrowAnim passes 0 for a single one.
     */
    public ValueAnimator getTranslateAnim(final ImgIcon imgIcon, float start, float end, int duration, int repeatTime) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatTime);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                imgIcon.point.x = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        return animator;
    }

    /**
     * Builds the connecting pulse: the inner radius swings between DEFAULT_RADIUS and
     * CONNECTING_RADIUS_MAX, 1000 ms a leg, reversing each repeat; first starts it at
     * DEFAULT_RADIUS. Each frame also polls the real status, which is how connected and fail reach
     * the UI from the connecting layout.
     */
    public ValueAnimator getScaleAnim(int repeat, boolean first) {
        ValueAnimator animator;
        if (first) {
            animator = new ValueAnimator();
            animator = ValueAnimator.ofFloat(DEFAULT_RADIUS, CONNECTING_RADIUS_MAX);
        } else {
            animator = new ValueAnimator();
            animator = ValueAnimator.ofFloat(CONNECTING_RADIUS_MAX, DEFAULT_RADIUS);
        }
        animator.setDuration(1000);
        animator.setRepeatCount(repeat);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mInnerCircleRadius = (float) valueAnimator.getAnimatedValue();
                invalidate();

                // The connect transition cancels mAnimatorSet, which holds this pulse, so no
                // further frames come after this one.
                if (mRealConnectionStatus == REAL_STATUS_CONNECTED) {
                    startAnimConnectingToConnected();
                }
                if (mRealConnectionStatus == REAL_STATUS_CONNECT_FAIL) {
                    // Fail waits until the pulse is within 2 px of its small end, e.g. 98 to 102
                    // for a radius of 100, so the fail animation starts from the small disc.
                    float diff = Math.abs(mInnerCircleRadius - DEFAULT_RADIUS);
                    if (diff < 2) {
                        startConnectingToConnectFail();
                    }
                }

            }
        });
        return animator;
    }

    /**
     * ArgbEvaluator interpolates each colour channel separately instead of the packed int.
     */
    public ValueAnimator getArgbAnimTop(int start, int end, int duration) {
        ValueAnimator colorAnim = new ValueAnimator();
        colorAnim = ValueAnimator.ofInt(start, end);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setDuration(duration);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mElasticBallColor1 = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        return colorAnim;
    }

    /**
     * Bottom-stop counterpart of getArgbAnimTop.
     */
    public ValueAnimator getArgbAnimBottom(int start, int end, int duration) {
        ValueAnimator colorAnim = new ValueAnimator();
        colorAnim = ValueAnimator.ofInt(start, end);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setDuration(duration);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mElasticBallColor2 = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        return colorAnim;
    }

    /**
     * Builds, without starting, a change of the ball's face. If the label is fully visible, empty
     * text fades the label out and then the icon in, swapping the resource at alpha 0, while other
     * text blinks the label and changes it at the dip. Otherwise the icon dips to 0 and back to
     * 255 with the swap at the dip (from its current alpha when text is empty), then the label
     * fades from 255 to 0 and takes the text at 0.
     */
    public AnimatorSet getElasticFaceAnim(String text, int res) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (getmElasticTextAlpha() == 255) {

            if (TextUtils.isEmpty(text)) {
                MyLogger.ddLog(TAG).i("原本有字，文字淡出,图片淡入");
                ValueAnimator textAlpha = getElasticTextAlphaAnim(new int[]{255, 0}, TIME_TEXT, 0, "");
                ValueAnimator iconAlpha = getElasticIconAlphaAnim(new int[]{0, 255}, TIME_ICON, 0, res);
                animatorSet.play(textAlpha).before(iconAlpha);
            } else {
                MyLogger.ddLog(TAG).i("原本有字，文字淡出变化淡入");
                ValueAnimator textAlpha = getElasticTextAlphaAnim(new int[]{255, 0, 255}, TIME_TEXT, 0, text);
                animatorSet.play(textAlpha);
            }
        } else {
            if (TextUtils.isEmpty(text)) {
                ValueAnimator iconAlpha = getElasticIconAlphaAnim(new int[]{getmElasticIconAlpha(), 0, 255}, TIME_ICON, 0, res);

                ValueAnimator textAlpha = getElasticTextAlphaAnim(new int[]{255, 0}, TIME_TEXT, 0, text);
                animatorSet.play(iconAlpha).before(textAlpha);
            } else {
                ValueAnimator iconAlpha = getElasticIconAlphaAnim(new int[]{255, 0, 255}, TIME_ICON, 0, res);

                ValueAnimator textAlpha = getElasticTextAlphaAnim(new int[]{255, 0}, TIME_TEXT, 0, text);
                animatorSet.play(iconAlpha).before(textAlpha);
            }
        }
        return animatorSet;
    }

    /**
     * Turns the connecting disc into the connected track: the label blinks to the connected text
     * as the gradient turns to the connected colours (300 ms); after a 1000 ms hold the label
     * fades out as the disc shrinks to the ball radius; the icon fades in and its end switches the
     * UI status; then balls 0 and 2 slide out over 800 ms. Touch is blocked until about 2400 ms
     * after the start.
     */
    public void startAnimConnectingToConnected() {

        // Cancelling mAnimatorSet also stops the pulse that called this method.
        initAnimSet();
        mAnimatorSet = new AnimatorSet();
        mCanTouchInner = false;
        // The label changes while alpha is 0 to 11, the window of change point 5.
        ValueAnimator mAnimatorA = getElasticTextAlphaAnim(new int[]{255, 0, 255}, TIME_TEXT, 5, "已连接");

        // 内圆收缩到默认半径
        ValueAnimator mAnimatorB = AnimUtil.getValueAnimatorOfFloat(new float[]{mInnerCircleRadius, DEFAULT_RADIUS}, TIME_TEXT, 0, -1, ValueAnimator.REVERSE, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mInnerCircleRadius = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator mAnimatorC = getElasticTextAlphaAnim(new int[]{255, 0}, TIME_TEXT, -1, "");
        ValueAnimator mAnimatorD = getElasticIconAlphaAnim(new int[]{0, 255}, TIME_ICON, -1, -1);

        // The colour fades start from whatever gradient the connecting layout shows now.
        ValueAnimator mAnimatorG = getArgbAnimTop(mElasticBallColor1, DEFAULT_ELASTIC_BALL_COLOR_TOP, TIME_TEXT);
        ValueAnimator mAnimatorH = getArgbAnimBottom(mElasticBallColor2, DEFAULT_ELASTIC_BALL_COLOR_BOTTOM, TIME_TEXT);
        Log.i("mOriginalPos", "" + mOriginalPos);
        ValueAnimator mAnimatorE = null;
        // When the switch should open on slot 0, the ball slides left and shows the locked icon.
        // The second update listener rebuilds mElasticCircle and mPath every frame at the new x,
        // because the connected layout draws the ball from mPath.
        if (mOriginalPos == 0) {
            mElasticIcon.setRes(R.mipmap.icon_locked_white);

            mAnimatorE = getStaticTranslateAnim(mElasticCircle.x, mStaticCirclesPoint.get(0).x, TIME_TRANSLATE, mElasticCircle);
            mAnimatorE.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    mElasticCircle = new ElasticBall((float) valueAnimator.getAnimatedValue(), mElasticCircle.y, mRadius);
                    mElasticCircle.setmElasticBallInterface(new ElasticBall.ElasticBallInterface() {
                        @Override
                        public void onChange(Path path) {
                            refreshElasticsPath(path);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    mPath = mElasticCircle.drawElasticCircle();
                    invalidate();
                }
            });

        }

        mAnimatorD.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The UI turns connected only here, so onDraw starts drawing the track as the
                // outer balls begin to slide.
                mUIConnectionStatus = UI_STATUS_CONNECTED;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        // Both outer balls start from the ball's x as it is now, the middle slot after init, so
        // the track unfolds from the centre; the connecting layout never drew them at their home
        // slots.
        ValueAnimator mAnimatorI = getStaticTranslateAnim(mElasticCircle.x, mStaticCirclesPoint.get(0).x, 800, mCircles.get(0));
        mAnimatorI.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                MyLogger.ddLog("ElasticSwitch").i("fff");
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        ValueAnimator mAnimatorF = getStaticTranslateAnim(mElasticCircle.x, mStaticCirclesPoint.get(2).x, 800, mCircles.get(2));
        mAnimatorF.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                MyLogger.ddLog("ElasticSwitch").i("fff");

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        // Links: A, G and H start together; C waits for H and for a 1000 ms delay; B runs with C;
        // D follows C; I, F and, when present, E follow D.
        mAnimatorSet.play(mAnimatorA).with(mAnimatorG);
        mAnimatorSet.play(mAnimatorG).with(mAnimatorH);

        mAnimatorSet.play(mAnimatorC).after(mAnimatorH);
        mAnimatorSet.play(mAnimatorC).after(1000);

        mAnimatorSet.play(mAnimatorB).with(mAnimatorC);

        mAnimatorSet.play(mAnimatorD).after(mAnimatorC);


        mAnimatorSet.play(mAnimatorI).after(mAnimatorD);
        mAnimatorSet.play(mAnimatorI).with(mAnimatorF);
        if (mAnimatorE != null) {
            mAnimatorSet.play(mAnimatorI).with(mAnimatorE);
        }


        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mCanTouchInner = true;
                // A SwitchListener must be set before this animation ends.
                mSwitchListener.stage(1);
                // 开始 启动 箭头闪动
                if (mRealConnectionStatus == REAL_STATUS_CONNECTED && mUIConnectionStatus == UI_STATUS_CONNECTED && !isArrowRunning) {
                    // The arrow hint starts only if the real status is still connected and no loop
                    // is running; startArrowAnim then shows it only on the middle slot.
                    isArrowRunning = true;
                    startArrowAnim();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mAnimatorSet.start();
    }

    /**
     * Collapses the track into the fail disc. Balls 0 and 2 (and the elastic ball, if elsewhere)
     * slide to the middle over 800 ms; then the icon and label fade out, the fail label fades in
     * as the inner disc grows to CONNECTING_RADIUS_MAX + 20, and finally the outer disc reaches
     * that size while the inner settles 10 px smaller, leaving onDraw's ring. Touch is blocked for
     * about 1800 ms.
     */
    public void startAnimConnectedToConnectFail() {
        initAnimSet();
        mCanTouchInner = false;

        ValueAnimator staticAnim = null;
        // Anything but the middle slot, including -1 while moving, slides the ball back to the
        // middle.
        if (elasticBallWhere() != 1) {
            staticAnim = getStaticTranslateAnim(mElasticCircle.x, mStaticCirclesPoint.get(1).x, 800, mElasticCircle);
            staticAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    mElasticCircle = new ElasticBall((float) valueAnimator.getAnimatedValue(), mElasticCircle.y, mRadius);
                    mElasticCircle.setmElasticBallInterface(new ElasticBall.ElasticBallInterface() {
                        @Override
                        public void onChange(Path path) {
                            refreshElasticsPath(path);
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                    mPath = mElasticCircle.drawElasticCircle();
                    invalidate();
                }
            });
        }


        // Balls 0 and 2 start from their home points, not their current x.
        ValueAnimator leftIconToStaticBall = getStaticTranslateAnim(mStaticCirclesPoint.get(0).x, mStaticCirclesPoint.get(1).x, 800, mCircles.get(0));
        ValueAnimator rightIconToStaticBall = getStaticTranslateAnim(mStaticCirclesPoint.get(2).x, mStaticCirclesPoint.get(1).x, 800, mCircles.get(2));
        rightIconToStaticBall.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // These run when the collapse ends, so the first fail-layout frame already has
                // grey colours and the small outer disc.
                mElasticBallColor1 = DEFAULT_STATIC_DISCONNECT_BALL_COLOR_TOP;
                mElasticBallColor2 = DEFAULT_STATIC_DISCONNECT_BALL_COLOR_BOTTOM;
                mOutterCircle.radius = DEFAULT_RADIUS;
                mUIConnectionStatus = UI_STATUS_CONNECT_FAIL;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Fade start values are the icon and label alphas read now.
        ValueAnimator elasticIconA = getElasticIconAlphaAnim(new int[]{mElasticIcon.alpha, 0}, TIME_ICON, -1, -1);
        ValueAnimator elasticTextA = getElasticTextAlphaAnim(new int[]{mElasticTextAlpha, 0}, TIME_TEXT, -1, "");
        ValueAnimator g = AnimUtil.getValueAnimatorOfFloat(new float[]{mInnerCircleRadius, CONNECTING_RADIUS_MAX + 20}, TIME_TEXT, 0, -1, ValueAnimator.REVERSE, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mInnerCircleRadius = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator h = AnimUtil.getValueAnimatorOfFloat(new float[]{CONNECTING_RADIUS_MAX + 20, CONNECTING_RADIUS_MAX + 10}, TIME_TEXT, 0, -1, ValueAnimator.REVERSE, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mInnerCircleRadius = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator j = AnimUtil.getValueAnimatorOfFloat(new float[]{mOutterCircle.radius, CONNECTING_RADIUS_MAX + 20}, TIME_SCALE * 2 / 5, 0, -1, ValueAnimator.REVERSE, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mOutterCircle.radius = (float) valueAnimator.getAnimatedValue();
            }
        });

        ValueAnimator argbAnimTop = getArgbAnimTop(mElasticBallColor1, DEFAULT_STATIC_DISCONNECT_BALL_COLOR_TOP, 800);
        ValueAnimator argbAnimBottom = getArgbAnimBottom(mElasticBallColor2, DEFAULT_STATIC_DISCONNECT_BALL_COLOR_BOTTOM, 800);

        mAnimatorSet = new AnimatorSet();

        if (staticAnim != null) {
            mAnimatorSet.play(staticAnim).with(leftIconToStaticBall);
        }
        mAnimatorSet.play(leftIconToStaticBall).with(rightIconToStaticBall);

        // The icon, label and colour fades all start when the collapse ends.
        mAnimatorSet.play(elasticIconA).after(leftIconToStaticBall);

        mAnimatorSet.play(elasticTextA).with(elasticIconA);
        mAnimatorSet.play(argbAnimTop).with(elasticIconA);
        mAnimatorSet.play(argbAnimBottom).with(elasticIconA);

        // The fail label is swapped in at alpha 0 and fades in after the old label has faded out.
        mAnimatorSet.play(getElasticTextAlphaAnim(new int[]{0, 255}, TIME_TEXT, 0, mElasticWillText)).after(elasticIconA);

        mAnimatorSet.play(g).after(elasticIconA);

        // j and h both wait for g, so the outer ring and the inner settle start together.
        mAnimatorSet.play(j).after(g);
        mAnimatorSet.play(h).after(g);


        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mCanTouchInner = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimatorSet.start();
    }


    /**
     * Returns from the fail layout to the pulse: the UI status turns connecting at once, the inner
     * disc shrinks to DEFAULT_RADIUS over 500 ms, the label fades out and is cleared, then the
     * connecting label fades in as the endless pulse starts from DEFAULT_RADIUS, where the shrink
     * ended. Touch stays blocked until a later transition ends.
     */
    public void startAnimConnectFailToConnecting() {
        initAnimSet();

        mUIConnectionStatus = UI_STATUS_CONNECTING;
        mCanTouchInner = false;

        ValueAnimator a = getElasticTextAlphaAnim(new int[]{mElasticTextAlpha, 0}, TIME_TEXT, 0, "");
        ValueAnimator b = getElasticTextAlphaAnim(new int[]{0, 255}, TIME_TEXT, 0, "连接中");

        // 缩放
        ValueAnimator c = getScaleAnim(ValueAnimator.INFINITE, true);
        ValueAnimator d = AnimUtil.getValueAnimatorOfFloat(new float[]{mInnerCircleRadius, DEFAULT_RADIUS}, TIME_SCALE / 2, 0, -1, ValueAnimator.REVERSE, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mInnerCircleRadius = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        mAnimatorSet = new AnimatorSet();

        // Order: d, then a, then b and c together, so the pulse begins 800 ms after the start.
        mAnimatorSet.play(d).before(a);
        mAnimatorSet.play(a).before(b);
        mAnimatorSet.play(c).after(a);


        mAnimatorSet.start();
    }

    /**
     * Enters connecting from idle or connected: gradient stops go from white to grey over 300 ms
     * while the connecting label fades in and the icon fades out over 1000 ms, then the pulse
     * starts from CONNECTING_RADIUS_MAX, where init left the inner radius.
     */
    public void startDefaultToConnecting() {
        initAnimSet();
        // 0 ==> 2001  连接中
        mUIConnectionStatus = UI_STATUS_CONNECTING;
        mCanTouchInner = false;
        // 颜色改变动画
        ValueAnimator a = getArgbAnimTop(0xffffffff, DEFAULT_STATIC_DISCONNECT_BALL_COLOR_TOP, 300);
        ValueAnimator b = getArgbAnimBottom(0xffffffff, DEFAULT_STATIC_DISCONNECT_BALL_COLOR_BOTTOM, 300);
        // 文字改变动画
        ValueAnimator c = getElasticTextAlphaAnim(new int[]{0, 255}, 300, 0, "连接中");

        //图标 0xff-->0x00
        ValueAnimator d = getElasticIconAlphaAnim(new int[]{mElasticIcon.alpha, 0}, 1000, -1, -1);
        // 内圆 缩放动画
        ValueAnimator g = getScaleAnim(ValueAnimator.INFINITE, false);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(c).with(b);
        mAnimatorSet.play(c).with(a);
        mAnimatorSet.play(c).with(d);

        // The pulse waits only for the 300 ms label fade, so it overlaps the rest of the icon
        // fade.
        mAnimatorSet.play(g).after(c);
        mAnimatorSet.start();
    }

    /**
     * Called from the pulse near its small end: the UI turns fail at once, the label blinks to the
     * fail label and the inner disc grows back to CONNECTING_RADIUS_MAX over 500 ms, then touch
     * reopens. mOutterCircle keeps OUTTER_RADIUS from init, so the ring shows around the growing
     * disc.
     */
    public void startConnectingToConnectFail() {
        initAnimSet();
        mUIConnectionStatus = UI_STATUS_CONNECT_FAIL;
        mCanTouchInner = false;
        // 文字闪烁
        ValueAnimator a = getElasticTextAlphaAnim(new int[]{255, 0, 255}, 300, 0, mElasticWillText);
        ValueAnimator b = AnimUtil.getValueAnimatorOfFloat(new float[]{mInnerCircleRadius, CONNECTING_RADIUS_MAX}, TIME_SCALE / 2, 0, -1, ValueAnimator.REVERSE, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mInnerCircleRadius = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(a).with(b);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mCanTouchInner = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * One hint cycle: both arrows fade in over 500 ms, slide outward for 1200 ms (two fades plus
     * two 100 ms stays), then fade out over 500 ms, 2200 ms in all. With radius 100 and slots at
     * 250, 500 and 750, the left arrow goes from x 385 to 300 and the right from 615 to 700.
     */
    public AnimatorSet getArrowAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        /* left Icon 时间 >= rightIcon 时间

         */
        int time = 500;
        int stayTime = 100;
        ValueAnimator leftnA = getIconAlphaAnim(mArrowLeft, new int[]{0, 255}, time, -1, -1);
        ValueAnimator leftB = getTranslateAnim(mArrowLeft, mCircles.get(1).x - mCircles.get(1).radius - 15, mCircles.get(0).x + mCircles.get(0).radius / 2, time * 2 + stayTime * 2, 0);
        ValueAnimator leftC = getIconAlphaAnim(mArrowLeft, new int[]{255, 0}, time, -1, -1);

        ValueAnimator rightA = getIconAlphaAnim(mArrowRight, new int[]{0, 255}, time, -1, -1);
        ValueAnimator rightB = getTranslateAnim(mArrowRight, mCircles.get(1).x + mCircles.get(1).radius + 15, mCircles.get(2).x - mCircles.get(2).radius / 2, time * 2 + stayTime * 2, 0);
        ValueAnimator rightC = getIconAlphaAnim(mArrowRight, new int[]{255, 0}, time, -1, -1);

        // Only the left arrow's animators carry the after links; the right ones are tied to them
        // with with, so both move in step.
        animatorSet.play(leftnA).with(rightA);
        animatorSet.play(leftB).after(leftnA);

        animatorSet.play(leftB).with(rightB);
        animatorSet.play(leftC).with(rightC);
        animatorSet.play(leftC).after(leftB);
        return animatorSet;
    }

    /**
     * Plays one cycle while isArrowRunning is set and the switch rests on the middle slot; the end
     * listener puts both arrows back beside the middle ball and calls this again, looping until
     * the flag clears or the switch leaves the middle.
     */
    public void startArrowAnim() {
        // 只有开关停在中间位置时, 箭头动画才启动
        if (isArrowRunning && mOriginalPos == 1) {
            animSetArrow = getArrowAnim();
            animSetArrow.addListener(new MyAnimatorListener(new MyAnimatorListener.EndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 箭头归位
                    mArrowLeft.point.x = mCircles.get(1).x - mCircles.get(1).radius - 15;
                    mArrowRight.point.x = mCircles.get(1).x + mCircles.get(1).radius + 15;
                    startArrowAnim();
                }
            }));


            animSetArrow.start();
        }
    }

    /**
     * Settles the arrow hint after a change: outside the connected layout or off the middle slot
     * it clears the flag, so the running cycle gets no successor; on the middle slot it sets the
     * flag and starts a cycle.
     */
    public void stopArrowAnim() {
        if (mUIConnectionStatus != UI_STATUS_CONNECTED) {
            isArrowRunning = false;
            return;
        }
        if (mOriginalPos != 1) {
            isArrowRunning = false;
        } else {
            isArrowRunning = true;
            startArrowAnim();
        }


    }


    /**
     * Returns the slot whose bounds strictly contain the ball's centre, the last if several do, or
     * -1 while the ball is between slots.
     */
    public int elasticBallWhere() {
        int ret = -1;
        for (int i = 0; i < mCircles.size(); i++) {
            Log.i("where", "mCircles.0:" + mCircles.get(0).x + "||" + mCircles.get(0).y);
            Log.i("where", "mCircles.1:" + mCircles.get(1).x + "||" + mCircles.get(1).y);
            Log.i("where", "mCircles.2:" + mCircles.get(2).x + "||" + mCircles.get(2).y);
            Log.i("where", "mElastic.Circle:" + mElasticCircle.x + "||" + mElasticCircle.y);
            Log.i("animation- end", "mOriginalPos :" + i);
            if (judgePointOnBall(new PointF(mElasticCircle.x, mElasticCircle.y), mCircles.get(i))) {

                ret = i;
            }
        }
        return ret;
    }


    /**
     * Per the Animator contract, cancel also delivers onAnimationEnd to the set's listeners and to
     * children already started, so end callbacks such as a UI status switch can still run.
     */
    public void initAnimSet() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }

    /**
     * Moves the ball to targetPos, which must be 0 to 2, over 600 ms with ElasticBall's own
     * animation, with no fades and no adjacency check. On finish it reports only changeTo, which
     * needs a listener set, and updates mOriginalPos and the arrow hint.
     */
    public void moveSwitchTo(int targetPos) {
        mTargetPointF = new PointF(mCircles.get(targetPos).x, mCircles.get(targetPos).y);
        mElasticCircle.setEndPoint(mTargetPointF);
        mElasticCircle.setDuration(600);
        mElasticCircle.startElasticAnim(mTargetPointF, new ElasticBall.ElasticBallInterface() {
            @Override
            public void onChange(Path path) {
                refreshElasticsPath(path);
            }

            @Override
            public void onFinish() {
                mIsElastic = false;

                mSwitchListener.changeTo(mOriginalPos, elasticBallWhere());
                mOriginalPos = elasticBallWhere();
                stopArrowAnim();
                Log.i("onTouchEvent - up", "anim -end " + mOriginalPos);
            }
        });
    }

    /**
     * Aims the ball at targetPos and zeroes its progress, as elasticAnimMoveToTarget expects.
     */
    public void setEnd(int targetPos) {
        mElasticCircle.setEndPoint(new PointF(mCircles.get(targetPos).x, mCircles.get(targetPos).y));
        mElasticCircle.setmAnimPercent(0f);
    }

    /**
     * The Path copy constructor keeps later changes to the ball's own Path out of what onDraw
     * draws until the next callback.
     */
    private void refreshElasticsPath(Path path) {
        mPath = new Path(path);
        invalidate();
    }

    SwitchListener mSwitchListener = null;

    /**
     * Set it before the view can be touched or change status; prepareClickOn, prepareMoveTo, the
     * sentinel clickOn calls, stage and moveSwitchTo reach it without a null check.
     */
    public void setmSwitchListener(SwitchListener mSwitchListener) {
        this.mSwitchListener = mSwitchListener;
    }
}
