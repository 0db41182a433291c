/*
 * Binds the activity's title bar and WebView fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view; unbind may run only once
 * and throws if called again.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class RegistProtocolActivity_ViewBinding implements Unbinder {
  private RegistProtocolActivity target;

  public RegistProtocolActivity_ViewBinding(RegistProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegistProtocolActivity_ViewBinding(RegistProtocolActivity target, View source) {
    this.target = target;

    // Fails at bind time if either id is absent from the layout or has a different type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.webview_protocol = Utils.findRequiredViewAsType(source, R.id.webview_protocol, "field 'webview_protocol'", WebView.class);
  }

  @Override
  public void unbind() {
    RegistProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.webview_protocol = null;
  }
}
