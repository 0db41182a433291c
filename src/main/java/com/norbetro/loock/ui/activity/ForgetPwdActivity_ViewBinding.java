/*
 * Fills ForgetPwdActivity's seven view fields and attaches debounced listeners that call its five
 * click handlers. Four views are both fields and click targets, so each is found once with
 * findRequiredView and then cast to its type. iv_close is only a click target. unbind nulls the
 * fields first, then detaches every listener, and throws on a second call.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;

/**
 * Binds the reset-password screen's fields and its five click handlers.
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * Each xxxView field holds a clicked view only so unbind can detach its listener. Except for
   * iv_closeView, it is the same object as the matching cast field on target.
   */
  private View tv_verify_codeView;

  private View tv_show_pwdView;

  private View tv_clear_phoneView;

  private View btn_reset_pwdView;

  private View iv_closeView;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", EditText.class);
    // A single lookup serves both the field and the click. The description names both, so a
    // missing id reports each use.
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tv_verify_code' and method 'onVerifyClicked'");
    // castView throws when the found view is not a TextView, and the field name goes into the
    // message.
    target.tv_verify_code = Utils.castView(view, R.id.tv_verify_code, "field 'tv_verify_code'", TextView.class);
    tv_verify_codeView = view;
    // Debounced, so a rapid double tap on the code button reaches onVerifyClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyClicked();
      }
    });
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_show_pwd, "field 'tv_show_pwd' and method 'onShowPwdClicked'");
    target.tv_show_pwd = Utils.castView(view, R.id.tv_show_pwd, "field 'tv_show_pwd'", ImageView.class);
    tv_show_pwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPwdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_phone, "field 'tv_clear_phone' and method 'onClearClicked'");
    target.tv_clear_phone = Utils.castView(view, R.id.tv_clear_phone, "field 'tv_clear_phone'", ImageView.class);
    tv_clear_phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked();
      }
    });
    // This listener stays attached even while the activity marks the button unclickable. The
    // clickable flag, not this listener, decides whether taps get through.
    view = Utils.findRequiredView(source, R.id.btn_reset_pwd, "field 'btn_reset_pwd' and method 'onResetClicked'");
    target.btn_reset_pwd = Utils.castView(view, R.id.btn_reset_pwd, "field 'btn_reset_pwd'", Button.class);
    btn_reset_pwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClicked();
      }
    });
    // iv_close has no field on the activity, so it is looked up only for its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClicked'");
    iv_closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A null target means unbind already ran, and a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared through the local copy, because this.target was nulled just above.
    target.et_phone_num = null;
    target.et_verify_code = null;
    target.tv_verify_code = null;
    target.et_password = null;
    target.tv_show_pwd = null;
    target.tv_clear_phone = null;
    target.btn_reset_pwd = null;

    // Listeners are removed through the stored views, since the matching fields on target were
    // just set to null.
    tv_verify_codeView.setOnClickListener(null);
    tv_verify_codeView = null;
    tv_show_pwdView.setOnClickListener(null);
    tv_show_pwdView = null;
    tv_clear_phoneView.setOnClickListener(null);
    tv_clear_phoneView = null;
    btn_reset_pwdView.setOnClickListener(null);
    btn_reset_pwdView = null;
    iv_closeView.setOnClickListener(null);
    iv_closeView = null;
  }
}
