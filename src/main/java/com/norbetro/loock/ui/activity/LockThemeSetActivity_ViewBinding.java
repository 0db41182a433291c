/*
 * Assigns LockThemeSetActivity's title bar and theme list by id, casting each to its field type,
 * and nulls them in unbind(). The one-argument constructor searches the activity window's decor
 * view.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class LockThemeSetActivity_ViewBinding implements Unbinder {
  private LockThemeSetActivity target;

  public LockThemeSetActivity_ViewBinding(LockThemeSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LockThemeSetActivity_ViewBinding(LockThemeSetActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.lv_lock_theme = Utils.findRequiredViewAsType(source, R.id.lv_lock_theme, "field 'lv_lock_theme'", ListView.class);
  }

  @Override
  public void unbind() {
    LockThemeSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() throw.
    this.target = null;

    target.titlebar = null;
    target.lv_lock_theme = null;
  }
}
