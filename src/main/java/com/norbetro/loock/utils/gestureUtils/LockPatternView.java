/*
 * Draws a 3 x 3 grid of dots centred in the view and turns touch input into an ordered list of
 * picked cells. onTouchEvent drives everything: a press clears the old pattern and starts a new
 * one, a move adds any dot the finger is near, and the lift reports the finished list. Each change
 * invalidates the view, and onDraw then paints the dots, a line through the picked cells and,
 * while drawing, a segment to the finger. mPattern and mDrawn always hold the same cells: the list
 * keeps the order, and the grid gives quick duplicate checks.
 */
package com.norbetro.loock.utils.gestureUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3 x 3 gesture-password pad: a finger drawn over the dots picks cells (each at most once) and
 * the listener hears the start, every cell added, and the whole pattern when the finger lifts.
 * The display mode colours the drawn pattern (Wrong in red).
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /**
     * Cells are interned, so of returns one shared instance per position and cells can be compared
     * by reference. Rows or columns outside 0..2 make of throw.
     */
    public static final class Cell {
        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * On a press the order is onPatternCleared, then onPatternStart, then onPatternCellAdded if
     * the press lands on a dot. onPatternDetected follows the lift only when at least one cell was
     * picked. The lists passed are copies.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    private final boolean[][] mDrawn = new boolean[3][3];
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private OnPatternListener mListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mTactileFeedback;
    private boolean mInProgress;
    /**
     * Last finger position; -1 means there is no finger, which stops onDraw from drawing the
     * trailing segment.
     */
    private float mFingerX = -1;
    private float mFingerY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        mTactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    /**
     * Also resets the display mode to Correct, so a pattern shown as Wrong goes back to the normal
     * colour.
     */
    public void clearPattern() {
        mPattern.clear();
        for (boolean[] row : mDrawn) {
            java.util.Arrays.fill(row, false);
        }
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    private float cellSize() {
        // The grid is a square sized by the shorter side; for example, a 1080 x 900 view gives 300
        // px cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        // Centres the square horizontally. With width 1080 and 300 px cells the left margin is
        // (1080 - 900) / 2 = 90, so column 0 is at 90 + 150 = 240.
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (row + 0.5f);
    }

    /** The cell whose dot is under (x, y), or null. */
    private Cell hitCell(float x, float y) {
        // A touch counts only within 0.35 of a cell from a dot's centre on both axes (105 px for
        // 300 px cells), which leaves gaps between the dots. A cell crossed between two move
        // samples, with no sample inside its zone, is not picked.
        float reach = cellSize() * 0.35f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                if (Math.abs(x - centerX(c)) < reach && Math.abs(y - centerY(r)) < reach) {
                    return Cell.of(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // Cells already picked are ignored, so each cell appears at most once and the list never
        // holds more than nine.
        if (cell == null || mDrawn[cell.getRow()][cell.getColumn()]) {
            return;
        }
        mDrawn[cell.getRow()][cell.getColumn()] = true;
        mPattern.add(cell);
        if (mTactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (mListener != null) {
            mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes no touches.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every press starts from an empty pattern, even while the previous one is still
                // shown.
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                mInProgress = true;
                if (mListener != null) {
                    mListener.onPatternStart();
                }
                addCell(hitCell(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress) {
                    addCell(hitCell(x, y));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mInProgress) {
                    mInProgress = false;
                    if (!mPattern.isEmpty() && mListener != null) {
                        mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
                    }
                }
                // Setting the finger position to -1 hides the trailing segment after a lift or a
                // cancel.
                x = -1;
                y = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mInProgress = false;
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                x = -1;
                y = -1;
                break;
            default:
                break;
        }
        mFingerX = x;
        mFingerY = y;
        // Returning true keeps the move and up events of this gesture coming to this view.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        // Picked dots and the line share one colour chosen by the mode; Correct and Animate draw
        // alike.
        int color = mDisplayMode == DisplayMode.Wrong ? Color.parseColor("#FFE64340") : Color.parseColor("#FFED8416");
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                mDotPaint.setColor(mDrawn[r][c] ? color : Color.parseColor("#FFCCCCCC"));
                // Picked dots are drawn larger, at 0.14 of a cell instead of 0.1.
                canvas.drawCircle(centerX(c), centerY(r), size * (mDrawn[r][c] ? 0.14f : 0.1f), mDotPaint);
            }
        }
        if (mPattern.isEmpty()) {
            return;
        }
        mPath.reset();
        for (int i = 0; i < mPattern.size(); i++) {
            Cell cell = mPattern.get(i);
            if (i == 0) {
                mPath.moveTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            } else {
                mPath.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
        }
        // The segment to the finger is added only while drawing, and only after a press or move
        // has recorded a position.
        if (mInProgress && mFingerX >= 0) {
            mPath.lineTo(mFingerX, mFingerY);
        }
        mLinePaint.setColor(color);
        mLinePaint.setStrokeWidth(size * 0.06f);
        canvas.drawPath(mPath, mLinePaint);
    }
}
