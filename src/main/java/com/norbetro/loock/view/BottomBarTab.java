/*
 * Builds one bottom tab in code: a 26 dp icon above an 11 sp title, both of which switch between
 * their normal and selected looks in setSelected. BottomBar assigns the tab's position, and a tab
 * given position 0 starts out selected.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One tab of MainActivity's BottomBar: an icon over a title, coloured when selected. */
public class BottomBarTab extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mTitle;
    private final int mIconRes;
    private final int mSelectedIconRes;
    /**
     * Stays -1 until BottomBar adds the tab.
     */
    private int mTabPosition = -1;

    public BottomBarTab(Context context, int icon, int selectedIcon, CharSequence title) {
        super(context);
        mIconRes = icon;
        mSelectedIconRes = selectedIcon;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float d = getResources().getDisplayMetrics().density;
        mIcon = new ImageView(context);
        mIcon.setImageResource(icon);
        // Converts 26 dp to pixels using the screen density; at density 3 the icon is 78 px
        // square, with any fraction truncated.
        addView(mIcon, new LayoutParams((int) (26 * d), (int) (26 * d)));
        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setTextSize(11);
        mTitle.setTextColor(Color.parseColor("#FF999999"));
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super keeps the view's own selected state in step with the icon and the title
        // colour.
        super.setSelected(selected);
        mIcon.setImageResource(selected ? mSelectedIconRes : mIconRes);
        mTitle.setTextColor(Color.parseColor(selected ? "#FFED8416" : "#FF999999"));
    }

    void setTabPosition(int position) {
        mTabPosition = position;
        if (position == 0) {
            setSelected(true);
        }
    }

    int getTabPosition() {
        return mTabPosition;
    }
}
