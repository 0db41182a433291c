/*
 * Finds CatCameraAlbumActivity's title bar in the given view tree, or in the window's decor view
 * when none is passed. unbind clears that field, and a second unbind throws.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class CatCameraAlbumActivity_ViewBinding implements Unbinder {
  private CatCameraAlbumActivity target;

  public CatCameraAlbumActivity_ViewBinding(CatCameraAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraAlbumActivity_ViewBinding(CatCameraAlbumActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no titlebar id of class CustomTitlebar.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
  }

  @Override
  public void unbind() {
    CatCameraAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
  }
}
