/*
 * A vertical LinearLayout whose children come from linkage_include_view, inflated straight into
 * this view in the constructor, so they exist as soon as it is built.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norbetro.loock.R;

/** One scene list of LinkageActivity: holds the RecyclerView (id recycler) that the screen fills. */
public class LinkageIncludeView extends LinearLayout {

    public LinkageIncludeView(Context context) {
        this(context, null);
    }

    public LinkageIncludeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.linkage_include_view, this);
    }
}
