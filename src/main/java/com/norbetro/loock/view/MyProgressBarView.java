/*
 * A TextView that draws its own pill-shaped background. update() sets the text and its colour for
 * the current state, and onDraw paints the inner fill, the progress fill while downloading and the
 * border, then lets TextView draw the text on top. Every setter ends in update() or invalidate(),
 * so a change shows at the next draw.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A download button: STANDBY shows the not-started text, DOWNLOADING fills with the percentage and
 * shows it, SUCCESS shows the done text.
 */
public class MyProgressBarView extends TextView {

    public static final int STANDBY = 100;
    public static final int DOWNLOADING = 101;
    public static final int SUCCESS = 103;

    /**
     * Any state other than DOWNLOADING or SUCCESS is shown as not started.
     */
    private int mState = STANDBY;
    private float mPercentage;
    private String mTxtUnStart = "";
    private int mColorUnStart = Color.parseColor("#FFFFA200");
    private String mTxtDone = "";
    private int mColorDone = Color.WHITE;
    private int mBorderColor = Color.parseColor("#FFFFA200");
    private int mInnerColor = Color.WHITE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public MyProgressBarView(Context context) {
        this(context, null);
    }

    public MyProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setState(int state) {
        mState = state;
        update();
    }

    public int getState() {
        return mState;
    }

    public void setPercentage(float percentage) {
        // Clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
        mPercentage = Math.max(0, Math.min(100, percentage));
        update();
    }

    /** Back to the not-started state. */
    public void stop() {
        mState = STANDBY;
        mPercentage = 0;
        update();
    }

    public void setTxtInUnStart(String text, int color) {
        mTxtUnStart = text;
        mColorUnStart = color;
        update();
    }

    public void setTxtInDone(String text, int color) {
        mTxtDone = text;
        mColorDone = color;
        update();
    }

    public void setBgBorderAndInnerBg(int borderColor, int innerColor) {
        mBorderColor = borderColor;
        mInnerColor = innerColor;
        // Only colours change here, so a redraw is enough and the text is left alone.
        invalidate();
    }

    private void update() {
        if (mState == DOWNLOADING) {
            // The fraction is cut off, not rounded: 45.7 shows as "45%".
            setText((int) mPercentage + "%");
            setTextColor(Color.parseColor("#FF333333"));
        } else if (mState == SUCCESS) {
            setText(mTxtDone);
            setTextColor(mColorDone);
        } else {
            setText(mTxtUnStart);
            setTextColor(mColorUnStart);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends full semicircles.
        float r = getHeight() / 2f;
        // The 1 px inset keeps the 2 px border stroke, which straddles the rect edge, inside the
        // view.
        mRect.set(1, 1, getWidth() - 1, getHeight() - 1);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mInnerColor);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        if (mState == DOWNLOADING) {
            mPaint.setColor(mBorderColor);
            canvas.save();
            // The progress fill is the same rounded shape clipped to the left share of the width:
            // at 45% of a 200 px view, the first 90 px.
            canvas.clipRect(0, 0, getWidth() * mPercentage / 100f, getHeight());
            canvas.drawRoundRect(mRect, r, r, mPaint);
            canvas.restore();
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(mBorderColor);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // Called last so the text lands over the fills.
        super.onDraw(canvas);
    }
}
