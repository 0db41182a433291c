/*
 * Binds AddTempPwdActivity's views to its fields and sends three views' clicks to its methods,
 * then undoes both in unbind. The constructor finds each view by id under the given root and fails
 * if a view is missing or has the wrong type. The refresh text, the validity row and the send
 * button get debouncing listeners that call generateRandomPwd, onSelValidPeroidClicked and
 * onSendPwd. Those three views are also kept in fields so that unbind can detach their listeners
 * after nulling the target's fields.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.ToggleButton;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

public class AddTempPwdActivity_ViewBinding implements Unbinder {
  private AddTempPwdActivity target;

  /**
   * Holds the view whose click listener is set in the constructor, so unbind can remove that
   * listener; the next two fields serve the same purpose.
   */
  private View view2131297545;

  private View view2131297890;

  private View view2131296456;

  public AddTempPwdActivity_ViewBinding(AddTempPwdActivity target) {
    // When only the activity is given, the window's decor view is the root, so every id is
    // searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public AddTempPwdActivity_ViewBinding(final AddTempPwdActivity target, View source) {
    this.target = target;

    View view;
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
    target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
    target.edit_phone_num = Utils.findRequiredViewAsType(source, R.id.edit_phone_num, "field 'edit_phone_num'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tv_change' and method 'generateRandomPwd'");
    target.tv_change = Utils.castView(view, R.id.tv_change, "field 'tv_change'", TextView.class);
    view2131297890 = view;
    // The debouncing listener makes a burst of taps on the refresh text call generateRandomPwd
    // once rather than once per tap; the other two listeners work the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generateRandomPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_period_of_validity, "field 'rl_period_of_validity' and method 'onSelValidPeroidClicked'");
    target.rl_period_of_validity = Utils.castView(view, R.id.rl_period_of_validity, "field 'rl_period_of_validity'", RelativeLayout.class);
    view2131297545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelValidPeroidClicked();
      }
    });
    target.tv_validity_time = Utils.findRequiredViewAsType(source, R.id.tv_validity_time, "field 'tv_validity_time'", TextView.class);
    target.toggle_notify = Utils.findRequiredViewAsType(source, R.id.toggle_notify, "field 'toggle_notify'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onSendPwd'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendPwd();
      }
    });
  }

  @Override
  public void unbind() {
    AddTempPwdActivity target = this.target;
    // Only the first unbind succeeds; after it clears target, any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_container = null;
    target.edit_pwd = null;
    target.edit_phone_num = null;
    target.tv_change = null;
    target.rl_period_of_validity = null;
    target.tv_validity_time = null;
    target.toggle_notify = null;
    target.btn_send = null;

    // Listeners are removed as well as fields nulled, because the anonymous listeners capture
    // target and would otherwise keep the activity reachable from these views.
    view2131297890.setOnClickListener(null);
    view2131297890 = null;
    view2131297545.setOnClickListener(null);
    view2131297545 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
  }
}
