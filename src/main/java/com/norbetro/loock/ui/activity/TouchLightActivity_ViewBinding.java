/*
 * Connects TouchLightActivity's title bar and lock image fields to views found by id, either under
 * the activity's window decor view or under a supplied root, and clears them again on unbind.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class TouchLightActivity_ViewBinding implements Unbinder {
  private TouchLightActivity target;

  public TouchLightActivity_ViewBinding(TouchLightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TouchLightActivity_ViewBinding(TouchLightActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
  }

  @Override
  public void unbind() {
    TouchLightActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.iv_lock = null;
  }
}
