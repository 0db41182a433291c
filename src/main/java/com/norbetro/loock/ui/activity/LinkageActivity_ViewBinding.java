/*
 * Assigns LinkageActivity's four bound fields from views found under source, and fails if any view
 * is missing or has another type. No click listeners are attached. unbind() therefore only nulls
 * those fields and clears target, and a second call throws IllegalStateException.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.view.LinkageIncludeView;

public class LinkageActivity_ViewBinding implements Unbinder {
  private LinkageActivity target;

  @UiThread
  public LinkageActivity_ViewBinding(LinkageActivity target) {
    // The decor view is the root of the whole window, so this works only after setContentView,
    // which is why LinkageActivity binds after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkageActivity_ViewBinding(LinkageActivity target, View source) {
    this.target = target;

    target.mLinkageTitlebar = Utils.findRequiredViewAsType(source, R.id.linkage_titlebar, "field 'mLinkageTitlebar'", CustomTitlebar.class);
    target.fabAdd = Utils.findRequiredViewAsType(source, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
    target.linkageHandsDo = Utils.findRequiredViewAsType(source, R.id.liv_hands_do, "field 'linkageHandsDo'", LinkageIncludeView.class);
    target.linkageAutoDo = Utils.findRequiredViewAsType(source, R.id.liv_auto_do, "field 'linkageAutoDo'", LinkageIncludeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinkageTitlebar = null;
    target.fabAdd = null;
    target.linkageHandsDo = null;
    target.linkageAutoDo = null;
  }
}
