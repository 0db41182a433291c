/*
 * Connects RegisterActivity to its layout. The constructor looks up each view by id under a root
 * view, casts seven of them into the activity's fields, and gives all eight a debounced click
 * listener that calls the matching handler. Each view is also kept in a private field so that
 * unbind can detach the listeners and clear the activity's fields; unbind may run only once per
 * binding.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value marks the binding as
   * already cleared.
   */
  private RegisterActivity target;

  private View etPhoneNumView;
  private View etPasswordView;
  private View etVerifyCodeView;
  private View tvVerifyCodeView;
  private View tvShowPwdView;
  private View btnRegisterView;
  private View tvClearPhoneView;
  private View closeView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set, as onCreate
   * does before calling ButterKnife.bind.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing, and castView
    // throws if the view isn't the expected class, so a layout change fails at binding time rather
    // than later.
    view = Utils.findRequiredView(source, R.id.et_phone_num, "field 'et_phone_num' and method 'onPhoneFocus'");
    target.et_phone_num = Utils.castView(view, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    etPhoneNumView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneFocus();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_password, "field 'et_password' and method 'onPasswordFocus'");
    target.et_password = Utils.castView(view, R.id.et_password, "field 'et_password'", EditText.class);
    etPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordFocus();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_verify_code, "field 'et_verify_code' and method 'onCodeFocus'");
    target.et_verify_code = Utils.castView(view, R.id.et_verify_code, "field 'et_verify_code'", EditText.class);
    etVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeFocus();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tv_verify_code' and method 'onVerifyClicked'");
    target.tv_verify_code = Utils.castView(view, R.id.tv_verify_code, "field 'tv_verify_code'", TextView.class);
    tvVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_pwd, "field 'tv_show_pwd' and method 'onShowPwdClicked'");
    target.tv_show_pwd = Utils.castView(view, R.id.tv_show_pwd, "field 'tv_show_pwd'", ImageView.class);
    tvShowPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPwdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onRegisterClicked'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_phone, "field 'tv_clear_phone' and method 'onClearClicked'");
    target.tv_clear_phone = Utils.castView(view, R.id.tv_clear_phone, "field 'tv_clear_phone'", ImageView.class);
    tvClearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked();
      }
    });
    // The close view is looked up only for its click handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone_num = null;
    target.et_password = null;
    target.et_verify_code = null;
    target.tv_verify_code = null;
    target.tv_show_pwd = null;
    target.btn_register = null;
    target.tv_clear_phone = null;

    // The listeners are removed so the views no longer hold handlers that reference the activity.
    etPhoneNumView.setOnClickListener(null);
    etPhoneNumView = null;
    etPasswordView.setOnClickListener(null);
    etPasswordView = null;
    etVerifyCodeView.setOnClickListener(null);
    etVerifyCodeView = null;
    tvVerifyCodeView.setOnClickListener(null);
    tvVerifyCodeView = null;
    tvShowPwdView.setOnClickListener(null);
    tvShowPwdView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvClearPhoneView.setOnClickListener(null);
    tvClearPhoneView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
