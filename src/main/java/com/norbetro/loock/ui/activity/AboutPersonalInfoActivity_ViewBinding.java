/*
 * Assigns the two required views to the activity's fields and clears them in unbind; there are no
 * listeners to detach.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * Binds the title bar and list text of AboutPersonalInfoActivity.
 */
public class AboutPersonalInfoActivity_ViewBinding implements Unbinder {
  private AboutPersonalInfoActivity target;

  /**
   * This form searches the whole window, so the activity's layout must already be set.
   */
  public AboutPersonalInfoActivity_ViewBinding(AboutPersonalInfoActivity target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AboutPersonalInfoActivity_ViewBinding(final AboutPersonalInfoActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_info_content = Utils.findRequiredViewAsType(source, R.id.tv_info_content, "field 'tv_info_content'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutPersonalInfoActivity target = this.target;
    // A repeated unbind throws, since target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_info_content = null;
  }
}
