/*
 * Builds a list row by inflating a layout into this LinearLayout and filling its title, subtitle
 * and value text from XML attributes. It also holds a public boolean flag, and every write through
 * setFlag is passed on to an optional listener.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.loock.R;

public class ListItemView extends LinearLayout {
    public boolean flag;
    public TextView tv_title;
    public TextView tv_subtitle;
    public TextView tv_value;
    private String titleStr,subtitleStr,valueStr;
    private FlagChangeListener listener;

    /**
     * initView must run before initAttrs, because initAttrs writes the attribute strings into the
     * TextViews that initView looks up.
     */
    public ListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context,attrs);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView(Context context) {
        View.inflate(context, R.layout.listitem, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_value = (TextView) findViewById(R.id.tv_value);
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        // An attribute left out of the XML gives null from getString, and that null goes straight
        // to setText.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItemView);
        titleStr = typedArray.getString(R.styleable.ListItemView_listitem_title);
        subtitleStr = typedArray.getString(R.styleable.ListItemView_listitem_subtitle);
        valueStr = typedArray.getString(R.styleable.ListItemView_listitem_value);
        tv_title.setText(titleStr);
        tv_subtitle.setText(subtitleStr);
        tv_value.setText(valueStr);
    }

    /**
     * The listener is called on every call, even when the value is unchanged. The field is already
     * updated when it runs, so onChange sees the same value as flag.
     */
    public void setFlag(boolean flag){
        this.flag = flag;
        if (listener != null)
            listener.onChange(flag);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null stops
     * notifications.
     */
    public void setFlagListener(FlagChangeListener listener){
        this.listener = listener;
    }

    public interface FlagChangeListener{
        void onChange(boolean flag);
    }
}
