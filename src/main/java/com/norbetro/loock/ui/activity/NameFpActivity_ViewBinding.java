/*
 * Binds NameFpActivity's views and click handlers: thirteen fields are looked up under the source
 * view. Four of those views forward debounced clicks: the clear icon to clear, the toggle to
 * openAddStressFp, and the two alarm-phone rows to setFirstAlarmPhone and setSecondAlarmPhone.
 * Each of these four is also kept in a private field here, so unbind can remove its listener.
 * unbind runs once, nulling every activity field and then detaching and dropping those four views.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.view.flowTag.FlowTagLayout;

import net.qiujuer.genius.ui.widget.EditText;

public class NameFpActivity_ViewBinding implements Unbinder {
  /**
   * Set to the activity in the constructor and to null in unbind; null marks the bindings as
   * already cleared.
   */
  private NameFpActivity target;

  public NameFpActivity_ViewBinding(NameFpActivity target) {
    // The default source is the decor view, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public NameFpActivity_ViewBinding(final NameFpActivity target, View source) {
    this.target = target;

    View view;
    // The EditText type here is the imported Genius widget class, so the layout view must be of
    // that type or the lookup throws.
    target.edit_fp_name = Utils.findRequiredViewAsType(source, R.id.edit_fp_name, "field 'edit_fp_name'", EditText.class);
    // Lookup and type cast are done separately so the untyped view can also take the click
    // listener. The description names both the field and the method, for use in error messages.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'clear'");
    target.iv_clear = Utils.castView(view, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    iv_clearView = view;
    // The debouncing listener filters rapid repeated clicks before calling clear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.ft_fp = Utils.findRequiredViewAsType(source, R.id.ft_fp, "field 'ft_fp'", FlowTagLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // The toggle's clicks go to openAddStressFp; no other listener is attached to it here.
    view = Utils.findRequiredView(source, R.id.toggle_add_stress_fp, "field 'toggle_add_stress_fp' and method 'openAddStressFp'");
    target.toggle_add_stress_fp = Utils.castView(view, R.id.toggle_add_stress_fp, "field 'toggle_add_stress_fp'", ToggleButton.class);
    toggle_add_stress_fpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAddStressFp();
      }
    });
    target.rl_add_stress_fp = Utils.findRequiredViewAsType(source, R.id.rl_add_stress_fp, "field 'rl_add_stress_fp'", RelativeLayout.class);
    // The two alarm-phone rows are separate views with separate handlers, setFirstAlarmPhone and
    // setSecondAlarmPhone.
    view = Utils.findRequiredView(source, R.id.rl_stress_fp_alarm_phone_first, "field 'rl_stress_fp_alarm_phone_first' and method 'setFirstAlarmPhone'");
    target.rl_stress_fp_alarm_phone_first = Utils.castView(view, R.id.rl_stress_fp_alarm_phone_first, "field 'rl_stress_fp_alarm_phone_first'", RelativeLayout.class);
    rl_stress_fp_alarm_phone_firstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFirstAlarmPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_stress_fp_alarm_phone_second, "field 'rl_stress_fp_alarm_phone_second' and method 'setSecondAlarmPhone'");
    target.rl_stress_fp_alarm_phone_second = Utils.castView(view, R.id.rl_stress_fp_alarm_phone_second, "field 'rl_stress_fp_alarm_phone_second'", RelativeLayout.class);
    rl_stress_fp_alarm_phone_secondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSecondAlarmPhone();
      }
    });
    target.tv_add_stress_fp_des = Utils.findRequiredViewAsType(source, R.id.tv_add_stress_fp_des, "field 'tv_add_stress_fp_des'", TextView.class);
    target.tv_add_stress_fp_notice = Utils.findRequiredViewAsType(source, R.id.tv_add_stress_fp_notice, "field 'tv_add_stress_fp_notice'", TextView.class);
    // These two use the Genius library TextView, written out in full because the short name
    // TextView refers to the imported android.widget class.
    target.tv_stress_fp_alarm_phone_first_des = Utils.findRequiredViewAsType(source, R.id.tv_stress_fp_alarm_phone_first_des, "field 'tv_stress_fp_alarm_phone_first_des'", net.qiujuer.genius.ui.widget.TextView.class);
    target.tv_stress_fp_alarm_phone_second_des = Utils.findRequiredViewAsType(source, R.id.tv_stress_fp_alarm_phone_second_des, "field 'tv_stress_fp_alarm_phone_second_des'", net.qiujuer.genius.ui.widget.TextView.class);
  }

  @Override
  public void unbind() {
    NameFpActivity target = this.target;
    // A second unbind call throws here because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_fp_name = null;
    target.iv_clear = null;
    target.ft_fp = null;
    target.titlebar = null;
    target.tv_right = null;
    target.toggle_add_stress_fp = null;
    target.rl_add_stress_fp = null;
    target.rl_stress_fp_alarm_phone_first = null;
    target.rl_stress_fp_alarm_phone_second = null;
    target.tv_add_stress_fp_des = null;
    target.tv_add_stress_fp_notice = null;
    target.tv_stress_fp_alarm_phone_first_des = null;
    target.tv_stress_fp_alarm_phone_second_des = null;

    // The listeners are removed through the locally held views, because the activity's own fields
    // were nulled above.
    iv_clearView.setOnClickListener(null);
    iv_clearView = null;
    toggle_add_stress_fpView.setOnClickListener(null);
    toggle_add_stress_fpView = null;
    rl_stress_fp_alarm_phone_firstView.setOnClickListener(null);
    rl_stress_fp_alarm_phone_firstView = null;
    rl_stress_fp_alarm_phone_secondView.setOnClickListener(null);
    rl_stress_fp_alarm_phone_secondView = null;
  }

  /**
   * These four views are held only so unbind can detach their click listeners.
   */
  private View iv_clearView;

  private View toggle_add_stress_fpView;

  private View rl_stress_fp_alarm_phone_firstView;

  private View rl_stress_fp_alarm_phone_secondView;
}
