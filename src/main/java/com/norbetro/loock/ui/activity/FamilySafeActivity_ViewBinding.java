/*
 * Looks up FamilySafeActivity's title bar, WebView, progress bar and root layout under a given
 * root view and assigns them to its fields, then nulls them in unbind. No click listeners are set,
 * so unbind has nothing to detach; it throws if the bindings were already cleared.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class FamilySafeActivity_ViewBinding implements Unbinder {
  private FamilySafeActivity target;

  /**
   * The one-argument form searches the window's decor view, so the content layout must already be
   * set.
   */
  public FamilySafeActivity_ViewBinding(FamilySafeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilySafeActivity_ViewBinding(FamilySafeActivity target, View source) {
    this.target = target;

    target.ct_familysafeactivity_titilebar = Utils.findRequiredViewAsType(source, R.id.ct_familysafeactivity_titilebar, "field 'ct_familysafeactivity_titilebar'", CustomTitlebar.class);
    target.mWbMysettingWebview = Utils.findRequiredViewAsType(source, R.id.wb_mysetting_webview, "field 'mWbMysettingWebview'", WebView.class);
    target.mPbMysettingProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_mysetting_progressbar, "field 'mPbMysettingProgressbar'", ProgressBar.class);
    target.mActivityFamilySafe = Utils.findRequiredViewAsType(source, R.id.activity_family_safe, "field 'mActivityFamilySafe'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FamilySafeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ct_familysafeactivity_titilebar = null;
    target.mWbMysettingWebview = null;
    target.mPbMysettingProgressbar = null;
    target.mActivityFamilySafe = null;
  }
}
