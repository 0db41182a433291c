/*
 * Finds titlebar and lv_other_members in CatCameraAddMembersActivity's view tree and assigns them
 * to its fields; unbind sets them to null. No click listeners are attached, so unbind only clears
 * these fields. A binding can be cleared once, and a second unbind throws IllegalStateException.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class CatCameraAddMembersActivity_ViewBinding implements Unbinder {
  private CatCameraAddMembersActivity target;

  public CatCameraAddMembersActivity_ViewBinding(CatCameraAddMembersActivity target) {
    // The decor view is searched, so this constructor works only after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraAddMembersActivity_ViewBinding(CatCameraAddMembersActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.lvOtherMembers = Utils.findRequiredViewAsType(source, R.id.lv_other_members, "field 'lvOtherMembers'", ListView.class);
  }

  @Override
  public void unbind() {
    CatCameraAddMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.lvOtherMembers = null;
  }
}
