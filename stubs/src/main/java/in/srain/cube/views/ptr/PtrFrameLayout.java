/*
 * Replacement for the load-more fork of ultra-ptr's PtrFrameLayout (the served in.srain.cube:ultra-ptr
 * has no footer or load-more). It holds one content view: pulled down while the content is at its top,
 * it asks the handler for a refresh; pulled up while the content is at its end, for more. The content
 * stays moved (showing the header or footer) until refreshComplete().
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {
    private View content, header, footer;
    private PtrDefaultHandler2 handler;
    private int durationToCloseHeader = 200;
    private float downY;
    private int pulling;  // 1 down (refresh), -1 up (load more), 0 none
    private boolean busy;
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(getChildCount() - 1);
    }

    public void setPtrHandler(PtrDefaultHandler2 handler) {
        this.handler = handler;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    public void setHeaderView(View view) {
        header = replace(header, view, Gravity.TOP);
    }

    public void setFooterView(View view) {
        footer = replace(footer, view, Gravity.BOTTOM);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        // Header and footer only lie behind the content at index 0 and are uncovered as the
        // content slides; ultra-ptr moves the header itself along with the content.
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void refreshComplete() {
        busy = false;
        if (content != null) {
            content.animate().translationY(0).setDuration(durationToCloseHeader).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || handler == null || busy) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !content.canScrollVertically(-1)) {
                pulling = 1;
            } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0) {
            return super.onTouchEvent(ev);
        }
        float dy = (ev.getY() - downY) / 2;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(pulling > 0 ? Math.max(0, dy) : Math.min(0, dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The trigger distance ignores the header's height, unlike ultra-ptr, which
                // compares the pull with a ratio of the header height.
                float threshold = Math.max(getHeight() / 10f, 48 * getResources().getDisplayMetrics().density);
                if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(content.getTranslationY()) >= threshold) {
                    busy = true;
                    if (pulling > 0) {
                        handler.onRefreshBegin(this);
                    } else {
                        handler.onLoadMoreBegin(this);
                    }
                } else {
                    refreshComplete();
                }
                pulling = 0;
                return true;
        }
        return true;
    }
}
