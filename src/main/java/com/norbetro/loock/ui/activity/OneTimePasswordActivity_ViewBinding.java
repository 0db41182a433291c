/*
 * Connects the one-time-password screen to its activity: it stores twelve looked-up views in the
 * activity's fields and routes taps on seven views to the activity's handler methods. The
 * constructor finds each view by id in a source view, and ButterKnife's Utils throws if a required
 * view is missing or has the wrong type. Every tap goes through a DebouncingOnClickListener, which
 * drops rapid repeat taps. unbind undoes all of this once, clearing the activity's fields and then
 * the listeners through the views saved here.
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

public class OneTimePasswordActivity_ViewBinding implements Unbinder {
  private OneTimePasswordActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners. Two of them, the
   * random-password view and the validity row, are not stored in any field of the activity.
   */
  private View rlValidStartView;

  private View rlValidEndView;

  private View ivDelPhoneView;

  private View ivDelPwdView;

  private View ivDelNameView;

  private View tvGenerateRandomPwdView;

  private View rlPwdValidView;

  /**
   * Binds against the window's decor view, so the activity's layout must already be set when this
   * runs.
   */
  public OneTimePasswordActivity_ViewBinding(OneTimePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OneTimePasswordActivity_ViewBinding(final OneTimePasswordActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.et_pwd_name = Utils.findRequiredViewAsType(source, R.id.et_pwd_name, "field 'et_pwd_name'", EditText.class);
    target.et_pwd_text = Utils.findRequiredViewAsType(source, R.id.et_pwd_text, "field 'et_pwd_text'", EditText.class);
    target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    target.tv_pwd_valid_text = Utils.findRequiredViewAsType(source, R.id.tv_pwd_valid_text, "field 'tv_pwd_valid_text'", TextView.class);
    View view;
    // The view is fetched as a plain View so that one reference can fill the typed field and also
    // receive the listener. castView then checks that it really is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_valid_start, "field 'rl_valid_start' and method 'onValidStartClicked'");
    target.rl_valid_start = Utils.castView(view, R.id.rl_valid_start, "field 'rl_valid_start'", RelativeLayout.class);
    rlValidStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidStartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_valid_end, "field 'rl_valid_end' and method 'onValidEnd'");
    target.rl_valid_end = Utils.castView(view, R.id.rl_valid_end, "field 'rl_valid_end'", RelativeLayout.class);
    rlValidEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidEnd();
      }
    });
    target.tv_pwd_valid_start = Utils.findRequiredViewAsType(source, R.id.tv_pwd_valid_start, "field 'tv_pwd_valid_start'", TextView.class);
    target.tv_pwd_valid_end = Utils.findRequiredViewAsType(source, R.id.tv_pwd_valid_end, "field 'tv_pwd_valid_end'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_del_phone, "field 'iv_del_phone' and method 'onDelPhoneClicked'");
    target.iv_del_phone = Utils.castView(view, R.id.iv_del_phone, "field 'iv_del_phone'", ImageView.class);
    ivDelPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelPhoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del_pwd, "field 'iv_del_pwd' and method 'onDelPwdClicked'");
    target.iv_del_pwd = Utils.castView(view, R.id.iv_del_pwd, "field 'iv_del_pwd'", ImageView.class);
    ivDelPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelPwdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del_name, "field 'iv_del_name' and method 'onDelPwdName'");
    target.iv_del_name = Utils.castView(view, R.id.iv_del_name, "field 'iv_del_name'", ImageView.class);
    ivDelNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelPwdName();
      }
    });
    // Only a click handler is attached here. The activity has no field for this view, so the saved
    // reference is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tv_generate_random_pwd, "method 'onGenerateRandomPwdClicked'");
    tvGenerateRandomPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenerateRandomPwdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pwd_valid, "method 'onPwdValidClicked'");
    rlPwdValidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPwdValidClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OneTimePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.et_pwd_name = null;
    target.et_pwd_text = null;
    target.et_phone_num = null;
    target.tv_pwd_valid_text = null;
    target.rl_valid_start = null;
    target.rl_valid_end = null;
    target.tv_pwd_valid_start = null;
    target.tv_pwd_valid_end = null;
    target.iv_del_phone = null;
    target.iv_del_pwd = null;
    target.iv_del_name = null;

    // Listeners are removed through the references saved in this binder, because the activity's
    // own fields were already set to null above.
    rlValidStartView.setOnClickListener(null);
    rlValidStartView = null;
    rlValidEndView.setOnClickListener(null);
    rlValidEndView = null;
    ivDelPhoneView.setOnClickListener(null);
    ivDelPhoneView = null;
    ivDelPwdView.setOnClickListener(null);
    ivDelPwdView = null;
    ivDelNameView.setOnClickListener(null);
    ivDelNameView = null;
    tvGenerateRandomPwdView.setOnClickListener(null);
    tvGenerateRandomPwdView = null;
    rlPwdValidView.setOnClickListener(null);
    rlPwdValidView = null;
  }
}
