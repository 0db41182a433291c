/*
 * Binds the title bar and recycler view used by the condition and action pages to the activity's
 * fields, and nulls them again on unbind.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class LinkageIfActivity_ViewBinding implements Unbinder {
  private LinkageIfActivity target;

  public LinkageIfActivity_ViewBinding(LinkageIfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkageIfActivity_ViewBinding(LinkageIfActivity target, View source) {
    this.target = target;

    // The title bar is bound through the linkage_choose_titlebar id. Each required lookup throws
    // with the quoted field name if the view is missing or of another type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.linkage_choose_titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.recycler_linkage_choose = Utils.findRequiredViewAsType(source, R.id.recycler_linkage_choose, "field 'recycler_linkage_choose'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LinkageIfActivity target = this.target;
    // target is cleared first, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.recycler_linkage_choose = null;
  }
}
