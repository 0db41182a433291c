/*
 * Binds six views of an older camera settings layout to fields of
 * CatCameraLocalSettingActivity_old, with no click handlers. The one-argument constructor uses the
 * window decor view as the lookup root. Every lookup is required and fails if an id is missing or
 * has the wrong type. unbind clears each bound field and may be called only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.TextView;

public class CatCameraLocalSettingActivity_old_ViewBinding implements Unbinder {
  private CatCameraLocalSettingActivity_old target;

  public CatCameraLocalSettingActivity_old_ViewBinding(CatCameraLocalSettingActivity_old target) {
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraLocalSettingActivity_old_ViewBinding(CatCameraLocalSettingActivity_old target,
      View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.civ_user_portrait = Utils.findRequiredViewAsType(source, R.id.civ_user_portrait, "field 'civ_user_portrait'", CircleImageView.class);
    // tv_user_name, tv_user_account and manager_icon use the TextView from
    // net.qiujuer.genius.ui.widget, not android.widget, so the layout must declare that class for
    // the cast to succeed.
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_account = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tv_user_account'", TextView.class);
    target.elv_detail = Utils.findRequiredViewAsType(source, R.id.elv_detail, "field 'elv_detail'", ExpandableListView.class);
    target.manager_icon = Utils.findRequiredViewAsType(source, R.id.manager_icon, "field 'manager_icon'", TextView.class);
  }

  @Override
  public void unbind() {
    CatCameraLocalSettingActivity_old target = this.target;
    // Calling unbind again after the fields are cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.civ_user_portrait = null;
    target.tv_user_name = null;
    target.tv_user_account = null;
    target.elv_detail = null;
    target.manager_icon = null;
  }
}
