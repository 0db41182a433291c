package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * Connects TelephoneAlarmActivity's annotated fields and click methods to the views with the
 * matching ids. The constructor looks up each required view, assigns the fields, and wraps the two
 * row clicks in DebouncingOnClickListener. It keeps both clicked views so unbind can detach their
 * listeners and clear the activity fields.
 */
public class TelephoneAlarmActivity_ViewBinding implements Unbinder {
  private TelephoneAlarmActivity target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View view2131297590;

  private View view2131297591;

  public TelephoneAlarmActivity_ViewBinding(TelephoneAlarmActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TelephoneAlarmActivity_ViewBinding(final TelephoneAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.telephone_alarm_titlebar = Utils.findRequiredViewAsType(source, R.id.telephone_alarm_titlebar, "field 'telephone_alarm_titlebar'", CustomTitlebar.class);
    // One lookup serves both the field and the click binding for the mechanical-key row.
    view = Utils.findRequiredView(source, R.id.rl_telephone_alarm_mechanical_key, "field 'rl_telephone_alarm_mechanical_key' and method 'enterMechanicalKeyAlarmActivity'");
    target.rl_telephone_alarm_mechanical_key = Utils.castView(view, R.id.rl_telephone_alarm_mechanical_key, "field 'rl_telephone_alarm_mechanical_key'", RelativeLayout.class);
    view2131297590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterMechanicalKeyAlarmActivity();
      }
    });
    // The stress-fingerprint row has no field, only a click binding.
    view = Utils.findRequiredView(source, R.id.rl_telephone_alarm_stress_fp, "method 'enterStreeFpAlarmActivity'");
    view2131297591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterStreeFpAlarmActivity();
      }
    });
  }

  @Override
  public void unbind() {
    TelephoneAlarmActivity target = this.target;
    // Binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telephone_alarm_titlebar = null;
    target.rl_telephone_alarm_mechanical_key = null;

    // Detaching listeners drops their references to the activity.
    view2131297590.setOnClickListener(null);
    view2131297590 = null;
    view2131297591.setOnClickListener(null);
    view2131297591 = null;
  }
}
