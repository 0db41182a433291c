/*
 * Wires the views of an AboutActivity screen into its fields and clears them again. The
 * constructor looks up each view by id under a root view and assigns it to the matching field on
 * the activity. unbind sets the same fields back to null and drops the activity reference. Each
 * lookup is required, so a layout that lacks one of these ids, or holds a view of another type
 * there, makes binding throw.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no root given, the search runs over the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'",
        CustomTitlebar.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'",
        TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'",
        ImageView.class);
    target.mWbMysettingWebview = Utils.findRequiredViewAsType(source, R.id.wb_mysetting_webview, "",
        WebView.class);
    target.mPbMysettingProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_mysetting_progressbar, "field 'mPbMysettingProgressbar'", ProgressBar.class);
    target.ll_not_network = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'll_not_network'", LinearLayout.class);
    target.iv_not_network = Utils.findRequiredViewAsType(source, R.id.iv_not_network, "field 'iv_not_network'", ImageView.class);
    target.tv_not_network = Utils.findRequiredViewAsType(source, R.id.tv_not_network, "field 'tv_not_network'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call throw here instead of nulling the fields
    // twice.
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not touch these views until it is bound again.
    target.mTitlebar = null;
    target.tv_right = null;
    target.iv_left = null;
    target.mWbMysettingWebview = null;
    target.mPbMysettingProgressbar = null;
    target.ll_not_network = null;
    target.iv_not_network = null;
    target.tv_not_network = null;
  }
}
