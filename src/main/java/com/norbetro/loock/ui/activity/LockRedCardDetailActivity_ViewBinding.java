/*
 * Binds LockRedCardDetailActivity's titlebar field to its required view under a source view, and
 * unbind sets the field back to null. Because the target is cleared first, a second unbind throws
 * IllegalStateException.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class LockRedCardDetailActivity_ViewBinding implements Unbinder {
  private LockRedCardDetailActivity target;

  public LockRedCardDetailActivity_ViewBinding(LockRedCardDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LockRedCardDetailActivity_ViewBinding(LockRedCardDetailActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
  }

  @Override
  public void unbind() {
    LockRedCardDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
  }
}
