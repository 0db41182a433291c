/*
 * Wires PermanentPwdActivity's views. The constructor looks up each required view by id in source,
 * casts it and stores it in the activity's package-visible field. It also attaches debounced click
 * listeners that call onDelPwdClicked, onDelNameClicked and onGenerageClicked. unbind reverses
 * this by nulling the activity fields and detaching the listeners, and it may be called only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * 添加常用密码界面ViewBinding
 */
public class PermanentPwdActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private PermanentPwdActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View delPwdView;
  private View delNameView;
  private View generatePwdView;

  public PermanentPwdActivity_ViewBinding(PermanentPwdActivity target) {
    // Searches the whole window from its decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PermanentPwdActivity_ViewBinding(final PermanentPwdActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.rl_user_name = Utils.findRequiredViewAsType(source, R.id.rl_user_name, "field 'rl_user_name'", RelativeLayout.class);
    target.et_pwd_text = Utils.findRequiredViewAsType(source, R.id.et_pwd_text, "field 'et_pwd_text'", EditText.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.et_pwd_name = Utils.findRequiredViewAsType(source, R.id.et_pwd_name, "field 'et_pwd_name'", EditText.class);
    target.iv_right_arrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'iv_right_arrow'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_del_pwd, "field 'iv_del_pwd' and method 'onDelPwdClicked'");
    target.iv_del_pwd = Utils.castView(view, R.id.iv_del_pwd, "field 'iv_del_pwd'", ImageView.class);
    delPwdView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so rapid taps
    // don't run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelPwdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del_name, "field 'iv_del_name' and method 'onDelNameClicked'");
    target.iv_del_name = Utils.castView(view, R.id.iv_del_name, "field 'iv_del_name'", ImageView.class);
    delNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelNameClicked();
      }
    });
    // The generate button gets no field, only its click handler.
    view = Utils.findRequiredView(source, R.id.tv_generate_random_pwd, "method 'onGenerageClicked'");
    generatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenerageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PermanentPwdActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.rl_user_name = null;
    target.et_pwd_text = null;
    target.tv_user_name = null;
    target.et_pwd_name = null;
    target.iv_right_arrow = null;
    target.iv_del_pwd = null;
    target.iv_del_name = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    delPwdView.setOnClickListener(null);
    delPwdView = null;
    delNameView.setOnClickListener(null);
    delNameView = null;
    generatePwdView.setOnClickListener(null);
    generatePwdView = null;
  }
}
