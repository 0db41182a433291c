/*
 * Lays out tabs side by side at equal widths and tracks which one is selected. addItem numbers
 * each tab by its insertion order, and the tab given number 0 selects itself, matching
 * mCurrentPosition's starting value of 0. A click on another tab moves the selection and notifies
 * the listener, while a click on the current tab only reports a reselection.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** MainActivity's bottom tabs: the first tab starts selected; a click selects a tab and tells the listener. */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomBarTab> mTabs = new ArrayList<BottomBarTab>();
    private OnTabSelectedListener mListener;
    private int mCurrentPosition;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public BottomBar addItem(final BottomBarTab tab) {
        tab.setTabPosition(mTabs.size());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = tab.getTabPosition();
                if (pos == mCurrentPosition) {
                    if (mListener != null) {
                        mListener.onTabReselected(pos);
                    }
                    return;
                }
                int pre = mCurrentPosition;
                // The old tab is deselected before the new one is selected, so exactly one tab
                // shows as selected.
                mTabs.get(pre).setSelected(false);
                tab.setSelected(true);
                mCurrentPosition = pos;
                if (mListener != null) {
                    // onTabSelected comes before onTabUnselected for the tab that was left.
                    mListener.onTabSelected(pos, pre);
                    mListener.onTabUnselected(pre);
                }
            }
        });
        mTabs.add(tab);
        // Width 0 with weight 1 shares the bar's width equally among all tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }
}
