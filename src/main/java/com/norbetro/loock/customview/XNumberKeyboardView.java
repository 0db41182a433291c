/*
 * Builds a four-row keypad in code from the KEYS table and routes every key press through one
 * onClick. Each key is a TextView whose label is also its value: the delete label triggers
 * onDeleteKeyEvent, and any other label goes to onInsertKeyEvent. The blank cell in the last row
 * is transparent and has no click listener, so it never reports.
 */
package com.norbetro.loock.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A number keyboard: 1-9, 0 and delete, reporting each key to its IOnKeyboardListener. */
public class XNumberKeyboardView extends LinearLayout implements View.OnClickListener {

    public interface IOnKeyboardListener {
        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }

    private static final String DELETE = "删除";
    /**
     * Each inner array is one row of three keys; the empty string is a filler cell that keeps 0 in
     * the middle column.
     */
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};
    private IOnKeyboardListener mListener;

    public XNumberKeyboardView(Context context) {
        this(context, null);
    }

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#FFE8E8E8"));
        float d = getResources().getDisplayMetrics().density;
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                TextView tv = new TextView(context);
                tv.setText(key);
                tv.setTextSize(22);
                tv.setTextColor(Color.parseColor("#FF333333"));
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(key.isEmpty() ? Color.TRANSPARENT : Color.WHITE);
                if (!key.isEmpty()) {
                    tv.setOnClickListener(this);
                }
                // A width of 0 with weight 1 shares each row equally among its keys. The height is
                // 52 dp, which is 156 px at density 3, and the 1 px margins let the grey
                // background show as grid lines.
                LayoutParams lp = new LayoutParams(0, (int) (52 * d), 1);
                lp.setMargins(1, 1, 1, 1);
                line.addView(tv, lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Presses made before a listener is set are dropped.
        if (mListener == null) {
            return;
        }
        String key = ((TextView) v).getText().toString();
        if (DELETE.equals(key)) {
            mListener.onDeleteKeyEvent();
        } else {
            mListener.onInsertKeyEvent(key);
        }
    }
}
