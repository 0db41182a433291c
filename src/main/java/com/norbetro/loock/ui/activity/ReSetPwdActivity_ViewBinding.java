/*
 * Binds ReSetPwdActivity's title bar, password field, right action text and delete icon by id from
 * source, and routes the delete icon's debounced clicks to onDelPwdClicked. unbind nulls those
 * fields and detaches the listener, and it throws if called twice.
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

public class ReSetPwdActivity_ViewBinding implements Unbinder {
  private ReSetPwdActivity target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View delPwdView;

  public ReSetPwdActivity_ViewBinding(ReSetPwdActivity target) {
    // Looks up views from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ReSetPwdActivity_ViewBinding(final ReSetPwdActivity target, View source) {
    this.target = target;

    target.mCtResetactivityTitilebar = Utils.findRequiredViewAsType(source, R.id.ct_resetactivity_titilebar, "field 'mCtResetactivityTitilebar'", CustomTitlebar.class);
    target.mEtMysettingPassword = Utils.findRequiredViewAsType(source, R.id.et_mysetting_password, "field 'mEtMysettingPassword'", EditText.class);
    // Bound by the same id the title bar action switches on, which lets initView change its
    // clickable state and color.
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_del_pwd, "field 'iv_del_pwd' and method 'onDelPwdClicked'");
    target.iv_del_pwd = Utils.castView(view, R.id.iv_del_pwd, "field 'iv_del_pwd'", ImageView.class);
    delPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelPwdClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReSetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCtResetactivityTitilebar = null;
    target.mEtMysettingPassword = null;
    target.tv_right = null;
    target.iv_del_pwd = null;

    delPwdView.setOnClickListener(null);
    delPwdView = null;
  }
}
