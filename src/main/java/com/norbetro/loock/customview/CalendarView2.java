/*
 * Builds 32 cells in code, in rows of seven. Each cell's tag is its index, and a click toggles
 * that index in mSel and repaints the cell. getSel returns a copy, so callers cannot change the
 * picks.
 */
package com.norbetro.loock.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The days of a month (1-31) and "月末" (the last day) to pick for a monthly repeat. getSel()
 * gives 32 entries: entry i is i + 1 when day i + 1 is picked, entry 31 is 32 for the last day; 0 otherwise.
 */
public class CalendarView2 extends LinearLayout implements View.OnClickListener {

    private static final int COLUMNS = 7;
    private final int[] mSel = new int[32];
    private final TextView[] mCells = new TextView[32];

    public CalendarView2(Context context) {
        this(context, null);
    }

    public CalendarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float d = getResources().getDisplayMetrics().density;
        LinearLayout row = null;
        for (int i = 0; i < 32; i++) {
            // A new row starts every seven cells: cells 0, 7, 14, 21 and 28 each begin one of the
            // five rows.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * d)));
            }
            TextView tv = new TextView(context);
            tv.setText(i == 31 ? "月末" : String.valueOf(i + 1));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15);
            tv.setTag(i);
            tv.setOnClickListener(this);
            mCells[i] = tv;
            row.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            paint(i);
        }
        // 32 % 7 is 4, so three empty views (i = 4, 5, 6) fill the last row to seven columns and
        // keep its four cells as wide as the others.
        for (int i = 32 % COLUMNS; i > 0 && i < COLUMNS; i++) {
            row.addView(new View(context), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void paint(int i) {
        boolean on = mSel[i] != 0;
        mCells[i].setBackgroundColor(on ? Color.parseColor("#FFED8416") : Color.TRANSPARENT);
        mCells[i].setTextColor(on ? Color.WHITE : Color.parseColor("#FF333333"));
    }

    @Override
    public void onClick(View v) {
        int i = (Integer) v.getTag();
        // Picking day 5 (index 4) stores 5; a second tap stores 0.
        mSel[i] = mSel[i] != 0 ? 0 : i + 1;
        paint(i);
    }

    public int[] getSel() {
        return mSel.clone();
    }
}
