/*
 * Builds a title bar by inflating custom_titlebar into this RelativeLayout. It fills the bar from
 * XML attributes, then routes clicks on the back button and both right buttons through onClick.
 * The right side shows at most one button: text wins over an icon, and neither shows unless
 * mShowRightButton is true. updateRight() applies that rule again after every change to the text,
 * icon or flag. Without a listener, only the back button acts, and only when the context is an
 * Activity.
 */
package com.norbetro.loock.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetro.loock.R;

/**
 * The title bar of the screens: a back button (iv_left), the title, and on the right either a text
 * button (tv_right) or an image button (iv_right). Clicks on the three go to the TitleBarOnClickListener;
 * without one, the back button finishes the activity.
 */
public class CustomTitlebar extends RelativeLayout implements View.OnClickListener {

    public interface TitleBarOnClickListener {
        void performAction(View view);
    }

    private ImageView iv_left;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView iv_right;
    private TitleBarOnClickListener mListener;
    private boolean mShowRightButton;
    /**
     * When false, taps on tv_right are dropped in onClick even if a listener is set.
     */
    private boolean mRightTvClickable = true;
    /**
     * 0 means no icon, and then iv_right is never shown.
     */
    private int mRightIcon;

    public CustomTitlebar(Context context) {
        this(context, null);
    }

    public CustomTitlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this view, so findViewById below finds the inflated children.
        LayoutInflater.from(context).inflate(R.layout.custom_titlebar, this, true);
        // White is used only when XML or the style gave no background.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_right.setOnClickListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitlebar);
        tv_title.setText(a.getString(R.styleable.CustomTitlebar_title));
        // Shown by default. Hiding uses INVISIBLE, so the title keeps its position.
        setShow_left_button(a.getBoolean(R.styleable.CustomTitlebar_show_left_button, true));
        tv_right.setText(a.getString(R.styleable.CustomTitlebar_right_text));
        mRightIcon = a.getResourceId(R.styleable.CustomTitlebar_right_icon, 0);
        if (mRightIcon != 0) {
            iv_right.setImageResource(mRightIcon);
        }
        // Without an explicit attribute, the right button is shown when a right icon or a
        // non-empty right_text was given. Example: right_text "Save" alone shows tv_right.
        mShowRightButton = a.getBoolean(R.styleable.CustomTitlebar_show_right_button,
                mRightIcon != 0 || !TextUtils.isEmpty(tv_right.getText()));
        // The TypedArray is recycled only after all values have been read.
        a.recycle();
        updateRight();
    }

    private void updateRight() {
        // Example: flag true, empty text and an icon set show only iv_right. Both text and icon
        // show only tv_right.
        boolean hasText = !TextUtils.isEmpty(tv_right.getText());
        tv_right.setVisibility(mShowRightButton && hasText ? VISIBLE : GONE);
        iv_right.setVisibility(mShowRightButton && !hasText && mRightIcon != 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_right && !mRightTvClickable) {
            return;
        }
        // A set listener replaces the default back behaviour. It gets the tapped view to tell the
        // buttons apart and must finish the activity itself.
        if (mListener != null) {
            mListener.performAction(v);
        } else if (v == iv_left && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void setAction(TitleBarOnClickListener listener) {
        mListener = listener;
    }

    public void setTilte(String title) {
        tv_title.setText(title);
    }

    public void setTvRight(String text) {
        tv_right.setText(text);
        // Any call shows the right side. An empty text still hides tv_right, and then falls back
        // to the icon if one exists.
        mShowRightButton = true;
        updateRight();
    }

    public void setTvRightTextColor(int color) {
        tv_right.setTextColor(color);
    }

    public void setRightTvClickable(boolean clickable) {
        mRightTvClickable = clickable;
        tv_right.setEnabled(clickable);
    }

    public void setRightIcon(int resId) {
        mRightIcon = resId;
        iv_right.setImageResource(resId);
        // Clearing the text is required, because updateRight() prefers text over the icon.
        tv_right.setText("");
        mShowRightButton = true;
        updateRight();
    }

    public void setShow_right_button(boolean show) {
        mShowRightButton = show;
        updateRight();
    }

    public void setShow_left_button(boolean show) {
        // INVISIBLE rather than GONE keeps the back button's space in the layout.
        iv_left.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
