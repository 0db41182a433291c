/*
 * Fills the tryout activity's title bar, web view, progress bar and no-network views from the
 * layout, and nulls them again on unbind(). Each lookup is required, so a layout that lacks any of
 * these ids, or holds a view of another type under one, makes construction fail. No listeners are
 * attached here.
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

public class LoockTryoutActivity_ViewBinding implements Unbinder {
  private LoockTryoutActivity target;

  public LoockTryoutActivity_ViewBinding(LoockTryoutActivity target) {
    // Searches from the decor view, which covers the full window content.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the same bindings can be made against any view that holds these
   * ids, not only the activity's window.
   */
  public LoockTryoutActivity_ViewBinding(LoockTryoutActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", CustomTitlebar.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.mWbMysettingWebview = Utils.findRequiredViewAsType(source, R.id.wb_mysetting_webview, "field 'mWbMysettingWebview'", WebView.class);
    target.mPbMysettingProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_mysetting_progressbar, "field 'mPbMysettingProgressbar'", ProgressBar.class);
    target.ll_not_network = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'll_not_network'", LinearLayout.class);
    target.iv_not_network = Utils.findRequiredViewAsType(source, R.id.iv_not_network, "field 'iv_not_network'", ImageView.class);
    target.tv_not_network = Utils.findRequiredViewAsType(source, R.id.tv_not_network, "field 'tv_not_network'", TextView.class);
  }

  @Override
  public void unbind() {
    LoockTryoutActivity target = this.target;
    // A second unbind() throws here instead of running again, because the first call nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity stops holding the views after unbinding.
    target.mTitlebar = null;
    target.tv_right = null;
    target.iv_left = null;
    target.iv_right = null;
    target.mWbMysettingWebview = null;
    target.mPbMysettingProgressbar = null;
    target.ll_not_network = null;
    target.iv_not_network = null;
    target.tv_not_network = null;
  }
}
