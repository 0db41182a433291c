/*
 * Wires StartupActivity's two buttons to its click methods. The constructor finds btn_to_login and
 * btn_to_register in the root view, keeps each view and sets a DebouncingOnClickListener calling
 * onToLoginClicked or onToRegisterClicked. unbind removes both listeners and drops every
 * reference; a second call throws IllegalStateException.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;

public class StartupActivity_ViewBinding implements Unbinder {
  private StartupActivity target;

  private View view7f0900cd;

  private View view7f0900ce;

  @UiThread
  public StartupActivity_ViewBinding(StartupActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartupActivity_ViewBinding(final StartupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the string names the method in that error.
    view = Utils.findRequiredView(source, R.id.btn_to_login, "method 'onToLoginClicked'");
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_register, "method 'onToRegisterClicked'");
    view7f0900ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToRegisterClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
  }
}
