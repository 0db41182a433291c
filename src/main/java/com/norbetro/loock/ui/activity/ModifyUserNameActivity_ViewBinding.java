/*
 * Connects ModifyUserNameActivity's annotated fields to views found under a source view, which is
 * the window's decor view by default. It also wires the clear icon's click to onDelPwdClicked
 * through a debouncing listener. unbind reverses this once, by nulling every field and detaching
 * that listener.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class ModifyUserNameActivity_ViewBinding implements Unbinder {
  private ModifyUserNameActivity target;

  public ModifyUserNameActivity_ViewBinding(ModifyUserNameActivity target) {
    // The one-argument form searches the whole window content, so it must run after the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyUserNameActivity_ViewBinding(final ModifyUserNameActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // message names the field.
    target.ct_modify_username_titilebar = Utils.findRequiredViewAsType(source, R.id.ct_modify_username_titilebar, "field 'ct_modify_username_titilebar'", CustomTitlebar.class);
    target.ed_modify_username = Utils.findRequiredViewAsType(source, R.id.ed_modify_username, "field 'ed_modify_username'", EditText.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_del_pwd, "field 'iv_del_pwd' and method 'onDelPwdClicked'");
    target.iv_del_pwd = Utils.castView(view, R.id.iv_del_pwd, "field 'iv_del_pwd'", ImageView.class);
    // The view is kept here so unbind can still detach its listener after the activity's field has
    // been nulled.
    iv_del_pwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelPwdClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyUserNameActivity target = this.target;
    // target is cleared right below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ct_modify_username_titilebar = null;
    target.ed_modify_username = null;
    target.tv_right = null;
    target.iv_del_pwd = null;

    iv_del_pwdView.setOnClickListener(null);
    iv_del_pwdView = null;
  }

  private View iv_del_pwdView;
}
