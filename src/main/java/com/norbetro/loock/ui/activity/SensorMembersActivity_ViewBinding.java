/*
 * Butter Knife binding that finds the title bar and member list in the activity's layout, assigns
 * them to its fields, and sets those fields back to null on unbind.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class SensorMembersActivity_ViewBinding implements Unbinder {
  private SensorMembersActivity target;

  public SensorMembersActivity_ViewBinding(SensorMembersActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SensorMembersActivity_ViewBinding(SensorMembersActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.lv_member_list = Utils.findRequiredViewAsType(source, R.id.lv_member_list, "field 'lv_member_list'", ListView.class);
  }

  @Override
  public void unbind() {
    SensorMembersActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.lv_member_list = null;
  }
}
