/*
 * Attaches PeriodicityPwdActivity's thirteen view fields to its layout and sends eight clickable
 * views to their handler methods through debounced listeners. The constructor does every lookup
 * against one root view. unbind undoes all of it: it nulls each field and removes each listener,
 * after which this object cannot be unbound again.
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

public class PeriodicityPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private PeriodicityPwdActivity target;

  /**
   * Each of the eight View fields keeps one clicked view so unbind can remove its listener. Four
   * of these views are also stored in activity fields, and four have only a listener.
   */
  private View view2131297209;

  private View view2131297101;

  private View view2131297073;

  private View view2131296906;

  private View view2131296917;

  private View view2131297071;

  private View view2131297208;

  private View view2131297125;

  public PeriodicityPwdActivity_ViewBinding(PeriodicityPwdActivity target) {
    // Convenience form that searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PeriodicityPwdActivity_ViewBinding(final PeriodicityPwdActivity target, View source) {
    this.target = target;

    View view;
    // A plain field binding finds the view and checks its type in one step. A missing id or a
    // wrong type throws, and the message names the field.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.et_pwd_name = Utils.findRequiredViewAsType(source, R.id.et_pwd_name, "field 'et_pwd_name'", EditText.class);
    target.et_pwd_text = Utils.findRequiredViewAsType(source, R.id.et_pwd_text, "field 'et_pwd_text'", EditText.class);
    target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    target.tv_pwd_valid_start = Utils.findRequiredViewAsType(source, R.id.tv_pwd_valid_start, "field 'tv_pwd_valid_start'", TextView.class);
    target.tv_pwd_valid_end = Utils.findRequiredViewAsType(source, R.id.tv_pwd_valid_end, "field 'tv_pwd_valid_end'", TextView.class);
    target.tv_period = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tv_period'", TextView.class);
    // findRequiredView followed by castView lets one lookup both fill rl_repeat_detail and receive
    // the onRepeatDetailClicked listener.
    view = Utils.findRequiredView(source, R.id.rl_repeat_detail, "field 'rl_repeat_detail' and method 'onRepeatDetailClicked'");
    target.rl_repeat_detail = Utils.castView(view, R.id.rl_repeat_detail, "field 'rl_repeat_detail'", RelativeLayout.class);
    view2131297209 = view;
    // DebouncingOnClickListener passes only the first of several rapid clicks to doClick, so a
    // double tap does not run the handler twice. The guard is shared by all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatDetailClicked();
      }
    });
    target.tv_repeat_type = Utils.findRequiredViewAsType(source, R.id.tv_repeat_type, "field 'tv_repeat_type'", TextView.class);
    target.tv_period_detail = Utils.findRequiredViewAsType(source, R.id.tv_period_detail, "field 'tv_period_detail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_del_pwd, "field 'iv_del_pwd' and method 'onDelPwdClicked'");
    target.iv_del_pwd = Utils.castView(view, R.id.iv_del_pwd, "field 'iv_del_pwd'", ImageView.class);
    view2131297101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelPwdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del_phone, "field 'iv_del_phone' and method 'onDelPhoneClicked'");
    target.iv_del_phone = Utils.castView(view, R.id.iv_del_phone, "field 'iv_del_phone'", ImageView.class);
    view2131297073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelPhoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del_name, "field 'iv_del_name' and method 'onDelNameClicked'");
    target.iv_del_name = Utils.castView(view, R.id.iv_del_name, "field 'iv_del_name'", ImageView.class);
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelNameClicked();
      }
    });
    // These four views have no activity field and only their listeners are stored, so
    // onGenerateRandomPwdClicked, onStartClicked, onEndClicked and onRepeatClicked are reachable
    // but the activity cannot reach the views themselves.
    view = Utils.findRequiredView(source, R.id.tv_generate_random_pwd, "method 'onGenerateRandomPwdClicked'");
    view2131297125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenerateRandomPwdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_valid_start, "method 'onStartClicked'");
    view2131296906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_valid_end, "method 'onEndClicked'");
    view2131296917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repeat, "method 'onRepeatClicked'");
    view2131297208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PeriodicityPwdActivity target = this.target;
    // Calling unbind a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no references to views from its layout.
    target.titlebar = null;
    target.et_pwd_name = null;
    target.et_pwd_text = null;
    target.et_phone_num = null;
    target.tv_pwd_valid_start = null;
    target.tv_pwd_valid_end = null;
    target.tv_period = null;
    target.rl_repeat_detail = null;
    target.tv_repeat_type = null;
    target.tv_period_detail = null;
    target.iv_del_pwd = null;
    target.iv_del_phone = null;
    target.iv_del_name = null;

    // Each listener is removed because it holds the activity as target. Each reference is dropped
    // right after its listener, and the order among views does not matter.
    view2131297209.setOnClickListener(null);
    view2131297209 = null;
    view2131297101.setOnClickListener(null);
    view2131297101 = null;
    view2131297073.setOnClickListener(null);
    view2131297073 = null;
    view2131296906.setOnClickListener(null);
    view2131296906 = null;
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
    view2131297208.setOnClickListener(null);
    view2131297208 = null;
    view2131297125.setOnClickListener(null);
    view2131297125 = null;
  }
}
