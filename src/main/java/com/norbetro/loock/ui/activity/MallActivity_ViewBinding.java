/*
 * Binds MallActivity's title bar and web view from its layout by id and clears both on unbind(). A
 * missing view, or one of the wrong type, makes construction fail, and unbinding twice throws.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class MallActivity_ViewBinding implements Unbinder {
  private MallActivity target;

  public MallActivity_ViewBinding(MallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MallActivity_ViewBinding(MallActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.webview_mall = Utils.findRequiredViewAsType(source, R.id.webview_mall, "field 'webview_mall'", WebView.class);
  }

  @Override
  public void unbind() {
    MallActivity target = this.target;
    // Guards against a second unbind(), since the first call sets target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.webview_mall = null;
  }
}
