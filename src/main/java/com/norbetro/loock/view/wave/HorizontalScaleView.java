/*
 * Draws an audio recording panel: a background band with a centre line, a yellow cursor placed by
 * setScallViewTime, and up to 50 stored volume samples drawn as rounded bars left of the cursor.
 * Horizontal drags and flings move the ruler coordinates midX and minX. calculateCurrentScale
 * turns the offset of midX into a value clamped to the range from setRange, and mHandler passes
 * that value, rounded to one decimal, to the listener. Sizes and borders are fixed on the first
 * measure, so setRange must come before layout.
 */
package com.norbetro.loock.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.norbetro.loock.R;

import java.math.BigDecimal;

public class HorizontalScaleView extends View {
    private Paint paint;
    private int width, height;
    private final int SCALE_WIDTH_BIG = 4, SCALE_WIDTH_SMALL = 2, LINE_WIDTH = 6;
    private Context context;
    private int maxScaleLength, midScaleLength, minScaleLength;
    private int scaleSpace, scaleSpaceUnit;
    /**
     * 滑动块的宽度
     */
    private int rectWidth;
    /**
     * 滑动块的高度
     */
    private int rectHeight;
    /**
     * 刻度尺的高度
     */
    private int ruleHeight;
    private int rectPadding = 40;
    /**
     * 刻度尺最左刻度的X坐标
     */
    private float minX;
    /**
     * The ruler centre moved by drags and flings; its distance from originMidX, the position set
     * on the first measure, decides the value.
     */
    private float midX;
    private float originMidX;
    /**
     * Cursor position in ruler units; onDraw places the cursor at 10 plus this times
     * scaleSpaceUnit pixels.
     */
    private float currentScal;
    private float lastX;
    /**
     * Set after the first onMeasure, so later measure passes keep the sizes, borders and drag
     * position already computed.
     */
    private boolean isMeasured;
    /**
     * originValue is the value at originMidX; currentValue is the clamped result of the latest
     * drag or fling step.
     */
    private float originValue, currentValue;
    private int borderLeft, borderRight;
    private VelocityTracker velocityTracker;
    private boolean continueScroll;
    private OnValueChangeListener onValueChangeListener;
    /**
     * 刻度尺上的横轴字体描述
     */
    private String descri = "时间";
    /**
     * 刻度尺上的单位
     */
    private String unit = "s";
    /**
     * 滑到一定速度后可以继续滑动，该变量定义了滑动摩擦力的大小
     */
    private float velocity, scrollDivisor = 1000000;
    /**
     * Index of the next free slot in voiceArr; addVoice stops storing once it reaches the array
     * length.
     */
    private int voicePosition = 0; // 当前音量位置
    private int voiceMax = 0;      // 音量最大值
    private int voiceDefault = 0;       // 默认音量
    private static final int VOICE_COUNT = 50;        // 显示音量数目
    private int voiceArr[] = new int[VOICE_COUNT];  // 音量数据
    private int voiceWidth = 7; // 音量宽度
    private final int PADDING = 10;
    /**
     * Value range from setRange, which also sets how many units the ruler spans.
     */
    private int min, max;
    /**
     * 刻度尺根据时间跃动中心点距离顶部的距离
     */
    private int mScaleViewStartTimeToTop;
    /**
     * 刻度尺当前刻度距离底部高度
     */
    private int mScaleViewCurrentScalToBottom;
    /**
     * 刻度尺右边时间距离 右边的距离
     */
    private int mScaleViewEndTimeToRight;
    /**
     * 刻度尺右边时间距离 顶部的距离
     */
    private int mScaleViewEndTimeToTop;


    /**
     * Starts both values at the midpoint using integer division, so 0 to 5 gives 2. Must run
     * before the first measure, because onMeasure reads min and max only once.
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        this.currentValue = this.originValue = (max + min) / 2;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    public void setDescri(String descri) {
        this.descri = descri;
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    public HorizontalScaleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HorizontalScaleView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init();
    }

    public HorizontalScaleView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once. With a width of 1020, the usable 1000 pixels give scaleSpace 18, and both
        // scaleSpaceUnit and rectWidth 200.
        if (!isMeasured) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            ruleHeight = height;
            maxScaleLength = height / 12;
            midScaleLength = height / 16;
            minScaleLength = 0;

            scaleSpace = (width - PADDING * 2) / 55;
            scaleSpaceUnit = (width - PADDING * 2) / 5;

            rectWidth = (width - PADDING * 2) / 5;
            rectHeight = rectWidth / 2;

            // The borders lie half the range in units either side of the view centre: with min 0,
            // max 10 and width 1020, that is 5 units of 200, so borderLeft is -490, borderRight
            // 1510 and originMidX 510.
            borderLeft = width / 2 - ((min + max) / 2 - min) * rectWidth;
            borderRight = width / 2 + ((min + max) / 2 - min) * rectWidth;
            originMidX = midX = (borderLeft + borderRight) / 2;
            minX = borderLeft;
            isMeasured = true;

            // Fills every sample slot with voiceDefault before any addVoice call.
            for (int i = 0; i < voiceArr.length; i++) {
                voiceArr[i] = voiceDefault;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        String text;
        int textWidth = 0;
        int TextHeight = 0;

        text = String.valueOf(0);
        paint.setColor(getResources().getColor(R.color.text_color_grey1));
        paint.setTextSize(40);
        paint.getTextBounds(text, 0,
                text.length(), rect);
        textWidth = rect.width();
        TextHeight = rect.height();
        paint.setColor(getResources().getColor(R.color.audio_record_bg));
        // The band is ruleHeight less mScaleViewCurrentScalToBottom tall, and the centre line,
        // cursor and bars are laid out inside it.
        canvas.drawRect(0, 0, width, ruleHeight - mScaleViewCurrentScalToBottom, paint);

        paint.setStrokeWidth(1);
        paint.setColor(getResources().getColor(R.color.grey_200));
        canvas.drawLine(0, (ruleHeight - mScaleViewCurrentScalToBottom) / 2, width, (ruleHeight - mScaleViewCurrentScalToBottom) / 2, paint);

        paint.setStrokeWidth(6);
        paint.setColor(getResources().getColor(R.color.grey_100));
        // Grey track starting at minX and spanning one scaleSpaceUnit per unit of the range, so
        // drags and flings shift it.
        canvas.drawLine(minX + 2, ruleHeight + 3, minX + (max - min) * scaleSpaceUnit - 2, ruleHeight + 3, paint);

        paint.setStrokeWidth(3);
        paint.setColor(getResources().getColor(R.color.loock_yellow));
        // Cursor x is 10 plus scaleSpaceUnit times currentScal: with a unit of 200 and currentScal
        // 2.5 it sits at x 510, with a dot at each end.
        canvas.drawLine(10 + scaleSpaceUnit * currentScal, 0, 10 + scaleSpaceUnit * currentScal, ruleHeight - mScaleViewCurrentScalToBottom, paint);

        canvas.drawCircle(10 + scaleSpaceUnit * currentScal, 4, 4, paint);
        canvas.drawCircle(10 + scaleSpaceUnit * currentScal, ruleHeight - mScaleViewCurrentScalToBottom - 4, 4, paint);

        paint.setColor(getResources().getColor(R.color.loock_yellow_alpha));
        for (int i = 0; i < voiceArr.length; i++) {
            // Slot i sits at (i+1) times width/50. Only slots at or left of the cursor offset are
            // drawn, so bars appear as the cursor advances.
            if ((width / 50) * (i + 1) <= scaleSpaceUnit * currentScal) {
                int item = voiceArr[i];
                // Bar height is scaled against nine eighths of voiceMax in integer math: with
                // voiceMax 800 the divisor is 900, so a sample of 450 in a 300 pixel view gives a
                // 150 pixel bar centred on the middle line. voiceMax must be at least 1 whenever a
                // bar is drawn.
                int start = height * item / (voiceMax * 9 / 8);
                canvas.drawRoundRect(new RectF(width / 50 * (i + 1) + 10, (ruleHeight - mScaleViewCurrentScalToBottom) / 2 - start / 2, width / 50 * (i + 1) + voiceWidth + 10, (ruleHeight - mScaleViewCurrentScalToBottom) / 2 + start / 2), 10, 10, paint);
            }
        }


    }


    /**
     * 设置当前刻度位置并重绘
     */
    public void setScallViewTime(float currentScal) {
        // Only the cursor and the bar cutoff follow currentScal; midX and minX are left as they
        // are.
        this.currentScal = currentScal;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float xPoint;
        xPoint = event.getX();
        switch (event.getAction()) {
            // A new touch stops any running fling by clearing continueScroll, and reuses a tracker
            // left over from a fling.
            case MotionEvent.ACTION_DOWN:
                lastX = xPoint;
                continueScroll = false;
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                // The drag distance is truncated to whole pixels. Dragging right makes it
                // negative, so midX grows and the value falls.
                int scrollDistance = (int) (lastX - xPoint);
                minX = minX - scrollDistance;
                midX = midX - scrollDistance;
                calculateCurrentScale();
                invalidate();
                lastX = xPoint;
                break;
            case MotionEvent.ACTION_UP:
                // Clamps midX to the borders, then measures the drag velocity in pixels per
                // second.
                confirmBorder();
                velocityTracker.computeCurrentVelocity(1000);
                velocity = velocityTracker.getXVelocity();
                float mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
                // Flings only above the system minimum fling speed; in that case the tracker is
                // kept until the next ACTION_DOWN clears it.
                if (Math.abs(velocity) > mMinimumVelocity) {
                    continueScroll = true;
                    continueScroll();

                } else {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void calculateCurrentScale() {
        float temp = midX - originMidX;
        // Splits the pixel offset into whole units plus tenths: the remaining pixels divided by
        // scaleSpace plus 2, rounded half up, each count as 0.1. With a unit of 200, scaleSpace 18
        // and an offset of 430, that is 2 units plus 30/20 = 1.5, rounded to 2, giving 2.2.
        double left = temp % scaleSpaceUnit / (scaleSpace + 2);
        float scaleOffset = (int) (temp / scaleSpaceUnit) + new BigDecimal(left).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() * 0.1f;
        // The value moves opposite to the offset and is clamped to min and max: originValue 5
        // minus 2.2 gives 2.8.
        if ((originValue - scaleOffset) > max)
            currentValue = max;
        else if ((originValue - scaleOffset) < min)
            currentValue = min;
        else
            currentValue = originValue - scaleOffset;
        // The listener is reached through mHandler, on the thread whose looper the handler took at
        // construction, because fling steps can run on a worker thread.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Pulls midX back to the nearer border and moves minX to match: with borders -490 and 1510,
     * minX becomes -1490 at the left and 510 at the right. postInvalidate lets this run off the UI
     * thread.
     */
    private void confirmBorder() {
        if (midX < borderLeft) {
            midX = borderLeft;
            minX = borderLeft - (borderRight - borderLeft) / 2;
            postInvalidate();
        } else if (midX > borderRight) {
            midX = borderRight;
            minX = borderLeft + (borderRight - borderLeft) / 2;
            postInvalidate();
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (onValueChangeListener != null) {
                // Rounds to one decimal place, so 2.84 becomes 28.4, then 28, then 2.8.
                float f = ((float) Math.round(currentValue * 10)) / 10;
                onValueChangeListener.onValueChanged(f);
            }
        }
    };

    private void continueScroll() {

        // Only the first step runs on the new thread; post(this) queues each later step on the
        // view's UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                float delta = 0;
                // Each step brings velocity 50 closer to zero and moves midX and minX by velocity
                // squared over scrollDivisor in the fling's direction: from 2000 the next speed is
                // 1950 and the step is about 3.8 pixels.
                if (velocity > delta && continueScroll) {
                    velocity -= 50f;
                    minX += velocity * velocity / scrollDivisor;
                    midX += velocity * velocity / scrollDivisor;
                    delta = velocity;
                } else if (velocity < delta && continueScroll) {
                    velocity += 50f;
                    minX -= velocity * velocity / scrollDivisor;
                    midX -= velocity * velocity / scrollDivisor;
                    delta = -velocity;
                }
                calculateCurrentScale();
                confirmBorder();
                postInvalidate();
                // delta stays positive only while the speed keeps its sign, so the fling ends once
                // velocity crosses zero or a new touch clears continueScroll.
                if (continueScroll && delta > 0) {
                    post(this);
                } else {
                    continueScroll = false;
                }
            }
        }).start();
    }

    /**
     * Shared by all three constructors: loads the pixel sizes and creates the anti-aliased paint
     * that every draw call reuses.
     */
    private void init() {
        initDimenConfig();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * 初始化尺寸
     */
    private void initDimenConfig() {
        // getDimension returns pixels for the current density, and the casts drop any fraction.
        mScaleViewEndTimeToRight = (int) getResources().getDimension(R.dimen.lock_audio_record_horizontal_scaleView_end_time_to_right);
        mScaleViewEndTimeToTop = (int) getResources().getDimension(R.dimen.lock_audio_record_horizontal_scaleView_end_time_to_top);
        mScaleViewStartTimeToTop = (int) getResources().getDimension(R.dimen.lock_audio_record_horizontal_scaleView_start_time_to_top);
    }

    /**
     * 设置音量
     *
     * @param volume 音量，小于32时按32计
     */
    public void addVoice(int volume) {
        if (voicePosition >= voiceArr.length) {
            return;
        }
        // Quiet samples count as 32, so a volume of 10 is stored as 32 plus voiceDefault. Nothing
        // is redrawn here, so new bars show on the next invalidate.
        voiceArr[voicePosition] = (volume < 32 ? 32 : volume) + voiceDefault;
        voicePosition++;
    }

    /**
     * 设置最大声音值
     */
    public void setVoiceMax(int volume) {
        voiceMax = volume;
    }

    /**
     * 获取音量数据
     */
    public int[] getVoiceArr() {
        // Returns the array itself, so callers see and can change the live samples.
        return voiceArr;
    }

    /**
     * 重置声音
     */
    public void resetVoiceArr() {
        // Clears every slot and rewinds voicePosition, so addVoice starts again at the first slot.
        for (int i = 0; i < voiceArr.length; i++) {
            voiceArr[i] = 0;
        }
        voicePosition = 0;
        invalidate();
    }

}
