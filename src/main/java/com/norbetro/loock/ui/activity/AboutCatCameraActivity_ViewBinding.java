/*
 * Binds the title bar and three text views of an AboutCatCameraActivity by id under a root view,
 * and sets them to null on unbind. Each lookup is required, so a missing id or a view of another
 * type makes binding throw. unbind works once; a second call throws because the target is already
 * cleared.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class AboutCatCameraActivity_ViewBinding implements Unbinder {
  private AboutCatCameraActivity target;

  public AboutCatCameraActivity_ViewBinding(AboutCatCameraActivity target) {
    // The window decor view is the root here, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AboutCatCameraActivity_ViewBinding(AboutCatCameraActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_sn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "", TextView.class);
    target.tv_cc3200_version = Utils.findRequiredViewAsType(source, R.id.tv_cc3200_version, "field 'tv_cc3200_version'", TextView.class);
    target.tv_kernel_3518e_version = Utils.findRequiredViewAsType(source, R.id.tv_kernel_3518e_version, "field 'tv_kernel_3518e_version'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutCatCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_sn = null;
    target.tv_cc3200_version = null;
    target.tv_kernel_3518e_version = null;
  }
}
