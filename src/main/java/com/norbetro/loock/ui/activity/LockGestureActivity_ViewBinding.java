/*
 * Assigns the three views LockGestureActivity declares with @BindView, looking each up by id in
 * the source tree and casting it to its field type, and clears them again in unbind(). No
 * listeners are set here; the activity attaches its own pattern listener after binding.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.gestureUtils.LockPatternView;

/**
 * Binds the set-gesture screen's title bar, hint text and pattern view.
 */
public class LockGestureActivity_ViewBinding implements Unbinder {
  private LockGestureActivity target;

  public LockGestureActivity_ViewBinding(LockGestureActivity target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LockGestureActivity_ViewBinding(final LockGestureActivity target, View source) {
    // Each lookup throws IllegalStateException if the id is absent or the view is not of the
    // requested class.
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
    target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.gesturepwd_create_lockview, "field 'mLockPatternView'", LockPatternView.class);
  }

  @Override
  public void unbind() {
    LockGestureActivity target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_point = null;
    target.mLockPatternView = null;
  }
}
