/*
 * Fills and clears the help screen's single title-bar field: the constructor looks it up in the
 * given root, and unbind() nulls it once, throwing if called again.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class CatCameraUserHelperActivity_ViewBinding implements Unbinder {
  private CatCameraUserHelperActivity target;

  public CatCameraUserHelperActivity_ViewBinding(CatCameraUserHelperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraUserHelperActivity_ViewBinding(CatCameraUserHelperActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if R.id.titlebar is missing from the root or is not a
    // CustomTitlebar.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
  }

  @Override
  public void unbind() {
    CatCameraUserHelperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
  }
}
