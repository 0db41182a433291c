/*
 * Attaches CatCameraRemindActivity's @BindView fields to their views and detaches them again. The
 * one-argument constructor searches the window's decor view; the two-argument form searches the
 * given view, setting each field by id and type and throwing with the field's name if a view is
 * missing or of the wrong type.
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

public class CatCameraRemindActivity_ViewBinding implements Unbinder {
  private CatCameraRemindActivity target;

  public CatCameraRemindActivity_ViewBinding(CatCameraRemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraRemindActivity_ViewBinding(CatCameraRemindActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.civ_user_portrait = Utils.findRequiredViewAsType(source, R.id.civ_user_portrait, "field 'civ_user_portrait'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_account = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tv_user_account'", TextView.class);
    target.elv_detail = Utils.findRequiredViewAsType(source, R.id.elv_detail, "field 'elv_detail'", ExpandableListView.class);
    target.manager_icon = Utils.findRequiredViewAsType(source, R.id.manager_icon, "field 'manager_icon'", TextView.class);
  }

  /**
   * Nulls every bound view field and the target reference; a second call finds target null and
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    CatCameraRemindActivity target = this.target;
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
