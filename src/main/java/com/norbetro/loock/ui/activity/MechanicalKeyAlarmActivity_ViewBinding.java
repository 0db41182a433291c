/*
 * Connects MechanicalKeyAlarmActivity's annotated fields and its row click method to views found
 * under a source view, by default the activity's decor view, and undoes this in unbind. Each
 * lookup is required, so a layout missing one of these ids fails at bind time rather than later.
 * Both phone rows call enterAlarmPhoneSettingActivity through debouncing listeners, and the two
 * row views are kept in fields so unbind can detach those listeners.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ToggleButton;

import net.qiujuer.genius.ui.widget.TextView;

public class MechanicalKeyAlarmActivity_ViewBinding implements Unbinder {
  private MechanicalKeyAlarmActivity target;

  private View view2131297427;

  private View view2131297428;

  /**
   * Used when binding the activity itself. The content view must already be set, as onCreate does
   * before calling ButterKnife.bind.
   */
  public MechanicalKeyAlarmActivity_ViewBinding(MechanicalKeyAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MechanicalKeyAlarmActivity_ViewBinding(final MechanicalKeyAlarmActivity target,
      View source) {
    this.target = target;

    View view;
    target.mechanical_key_alarm_titlebar = Utils.findRequiredViewAsType(source, R.id.mechanical_key_alarm_titlebar, "field 'mechanical_key_alarm_titlebar'", CustomTitlebar.class);
    target.toggle_telephone_alarm_mechanical_key = Utils.findRequiredViewAsType(source, R.id.toggle_telephone_alarm_mechanical_key, "field 'toggle_telephone_alarm_mechanical_key'", ToggleButton.class);
    // The row is found as a plain View first, so the same reference can take the click listener
    // and be kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_alarm_phone_first, "field 'rl_alarm_phone_first' and method 'enterAlarmPhoneSettingActivity'");
    target.rl_alarm_phone_first = Utils.castView(view, R.id.rl_alarm_phone_first, "field 'rl_alarm_phone_first'", RelativeLayout.class);
    view2131297427 = view;
    // Debouncing ignores clicks that arrive before the main thread re-enables it after the first
    // one. A quick double tap therefore opens one screen or one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAlarmPhoneSettingActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alarm_phone_second, "field 'rl_alarm_phone_second' and method 'enterAlarmPhoneSettingActivity'");
    target.rl_alarm_phone_second = Utils.castView(view, R.id.rl_alarm_phone_second, "field 'rl_alarm_phone_second'", RelativeLayout.class);
    view2131297428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAlarmPhoneSettingActivity(p0);
      }
    });
    target.tv_alarm_phone_first_des = Utils.findRequiredViewAsType(source, R.id.tv_alarm_phone_first_des, "field 'tv_alarm_phone_first_des'", TextView.class);
    target.tv_alarm_phone_second_des = Utils.findRequiredViewAsType(source, R.id.tv_alarm_phone_second_des, "field 'tv_alarm_phone_second_des'", TextView.class);
  }

  /**
   * Valid once; a second call throws. It nulls the activity's bound fields and removes both row
   * listeners.
   */
  @Override
  public void unbind() {
    MechanicalKeyAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mechanical_key_alarm_titlebar = null;
    target.toggle_telephone_alarm_mechanical_key = null;
    target.rl_alarm_phone_first = null;
    target.rl_alarm_phone_second = null;
    target.tv_alarm_phone_first_des = null;
    target.tv_alarm_phone_second_des = null;

    view2131297427.setOnClickListener(null);
    view2131297427 = null;
    view2131297428.setOnClickListener(null);
    view2131297428 = null;
  }
}
