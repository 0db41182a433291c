/*
 * Connects UnsetMemberActivity's title bar and two text fields to views found by id, either under
 * the window decor view or under a supplied root. On unbind it sets them back to null, so the
 * activity holds no view references afterwards.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.TextView;

public class UnsetMemberActivity_ViewBinding implements Unbinder {
  private UnsetMemberActivity target;

  public UnsetMemberActivity_ViewBinding(UnsetMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnsetMemberActivity_ViewBinding(UnsetMemberActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails at bind time, with
    // the field named in the message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_phone_num = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tv_phone_num'", TextView.class);
  }

  @Override
  public void unbind() {
    UnsetMemberActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_user_name = null;
    target.tv_phone_num = null;
  }
}
