/*
 * Connects ModifyAdministratorPwdActivity's five bound views and its two click handlers to the
 * activity's window, and undoes both in unbind. The clear icon is both a bound field and a click
 * target, so one lookup serves both. The random-password view is only a click target and is kept
 * only so its listener can be removed later. Both clicks go through ButterKnife's
 * DebouncingOnClickListener, which ignores clicks that come in quick succession. unbind throws if
 * called twice, then nulls the fields and removes both listeners.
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

public class ModifyAdministratorPwdActivity_ViewBinding implements Unbinder {
  private ModifyAdministratorPwdActivity target;

  private View viewDelPwd;

  private View viewGenerateRandomPwd;

  public ModifyAdministratorPwdActivity_ViewBinding(ModifyAdministratorPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyAdministratorPwdActivity_ViewBinding(final ModifyAdministratorPwdActivity target,
      View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.et_pwd_text = Utils.findRequiredViewAsType(source, R.id.et_pwd_text, "field 'et_pwd_text'", EditText.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.et_pwd_name = Utils.findRequiredViewAsType(source, R.id.et_pwd_name, "field 'et_pwd_name'", TextView.class);
    // findRequiredView fails if the id is missing, and castView then checks that the view is an
    // ImageView before the field is assigned.
    view = Utils.findRequiredView(source, R.id.iv_del_pwd, "field 'iv_del_pwd' and method 'onDelPwdClicked'");
    target.iv_del_pwd = Utils.castView(view, R.id.iv_del_pwd, "field 'iv_del_pwd'", ImageView.class);
    // Kept so unbind can remove this listener.
    viewDelPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelPwdClicked();
      }
    });
    // Only a click target, so there is no field to assign and only the listener is attached.
    view = Utils.findRequiredView(source, R.id.tv_generate_random_pwd, "method 'onGenerageClicked'");
    viewGenerateRandomPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenerageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyAdministratorPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.et_pwd_text = null;
    target.tv_user_name = null;
    target.et_pwd_name = null;
    target.iv_del_pwd = null;

    // Removing the listeners stops later clicks from calling into the unbound activity.
    viewDelPwd.setOnClickListener(null);
    viewDelPwd = null;
    viewGenerateRandomPwd.setOnClickListener(null);
    viewGenerateRandomPwd = null;
  }
}
