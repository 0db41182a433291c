/*
 * Looks up the titlebar, label and clear row into GestureActivity's fields, and sends taps on the
 * clear and set rows to its handlers through debounced listeners. rl_gesture_clear is both a field
 * and a click target, so it is found once and cast; rl_gesture_set is only a click target. unbind
 * clears the fields, then the listeners, and throws when called twice.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * Binds the gesture-password rows (set or change, clear) of GestureActivity.
 */
public class GestureActivity_ViewBinding implements Unbinder {
  private GestureActivity target;

  /**
   * Kept only so unbind can remove the listener. It is the same view as target.rl_gesture_clear.
   */
  private View rl_gesture_clearView;

  /**
   * rl_gesture_set has no field on the activity, so this reference is the only one unbind can use.
   */
  private View rl_gesture_setView;

  public GestureActivity_ViewBinding(GestureActivity target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GestureActivity_ViewBinding(final GestureActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_gesture_set = Utils.findRequiredViewAsType(source, R.id.tv_gesture_set, "field 'tv_gesture_set'", TextView.class);
    // The description names both the field and the method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.rl_gesture_clear, "field 'rl_gesture_clear' and method 'onClearGestureClicked'");
    // castView throws when the view is not a RelativeLayout.
    target.rl_gesture_clear = Utils.castView(view, R.id.rl_gesture_clear, "field 'rl_gesture_clear'", RelativeLayout.class);
    rl_gesture_clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearGestureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gesture_set, "method 'onSetGestureClicked'");
    rl_gesture_setView = view;
    // Debounced, so a quick double tap reaches onSetGestureClicked once instead of starting two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetGestureClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GestureActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_gesture_set = null;
    target.rl_gesture_clear = null;

    // Listeners are removed through the stored views, because target's field for the clear row was
    // just set to null.
    rl_gesture_clearView.setOnClickListener(null);
    rl_gesture_clearView = null;
    rl_gesture_setView.setOnClickListener(null);
    rl_gesture_setView = null;
  }
}
