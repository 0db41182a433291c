/*
 * Fills the customTitlebar and elv fields of a LinkageIfAbilityActivity with views found by id, by
 * default under the activity's decor view. Unbind nulls both fields. The binding must follow the
 * layout being set, since a missing id throws, and unbind is allowed once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class LinkageIfAbilityActivity_ViewBinding implements Unbinder {
  private LinkageIfAbilityActivity target;

  public LinkageIfAbilityActivity_ViewBinding(LinkageIfAbilityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkageIfAbilityActivity_ViewBinding(LinkageIfAbilityActivity target, View source) {
    this.target = target;

    target.customTitlebar = Utils.findRequiredViewAsType(source, R.id.linkage_if_lock_titlebar, "field 'customTitlebar'", CustomTitlebar.class);
    // The view with this id must be an ExpandableListView; any other class fails the typed lookup
    // with an exception.
    target.elv = Utils.findRequiredViewAsType(source, R.id.elv_linkage_if_lock, "field 'elv'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    LinkageIfAbilityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customTitlebar = null;
    target.elv = null;
  }
}
