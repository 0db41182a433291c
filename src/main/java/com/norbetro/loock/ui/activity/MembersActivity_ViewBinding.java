/*
 * Connects MembersActivity's two bound view fields to views in the activity's window and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the search
 * root. unbind nulls both fields and throws if it is called a second time.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class MembersActivity_ViewBinding implements Unbinder {
  private MembersActivity target;

  public MembersActivity_ViewBinding(MembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MembersActivity_ViewBinding(MembersActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must match these fields.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.lv_member_list = Utils.findRequiredViewAsType(source, R.id.lv_member_list, "field 'lv_member_list'", ListView.class);
  }

  @Override
  public void unbind() {
    MembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.lv_member_list = null;
  }
}
