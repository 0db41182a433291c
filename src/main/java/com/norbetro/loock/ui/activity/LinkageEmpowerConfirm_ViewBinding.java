/*
 * Assigns the LinkageEmpowerConfirm's titlebar and button fields from its view tree and clears
 * them on unbind. No click handling is wired here, because the activity attaches its own button
 * listener. Either lookup throws if its id is missing or names a view of the wrong class.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class LinkageEmpowerConfirm_ViewBinding implements Unbinder {
  private LinkageEmpowerConfirm target;

  public LinkageEmpowerConfirm_ViewBinding(LinkageEmpowerConfirm target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkageEmpowerConfirm_ViewBinding(LinkageEmpowerConfirm target, View source) {
    this.target = target;

    target.mIfTitlebar = Utils.findRequiredViewAsType(source, R.id.linkage_empower_confirm_titlebar, "field 'mIfTitlebar'", CustomTitlebar.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn_linkage_empower_confirm, "field 'btn'", Button.class);
  }

  @Override
  public void unbind() {
    LinkageEmpowerConfirm target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIfTitlebar = null;
    target.btn = null;
  }
}
