/*
 * Fills StressFpAlarmActivity's titlebar and list fields by id from the given root view, checking
 * each view's type, and sets both fields to null in unbind. The one-argument constructor uses the
 * window's decor view as root. unbind clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class StressFpAlarmActivity_ViewBinding implements Unbinder {
  private StressFpAlarmActivity target;

  @UiThread
  public StressFpAlarmActivity_ViewBinding(StressFpAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StressFpAlarmActivity_ViewBinding(StressFpAlarmActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong class; the
    // string names the field in that error.
    target.stress_fp_alarm_titlebar = Utils.findRequiredViewAsType(source, R.id.stress_fp_alarm_titlebar, "field 'stress_fp_alarm_titlebar'", CustomTitlebar.class);
    target.stress_fp_alarm_list = Utils.findRequiredViewAsType(source, R.id.stress_fp_alarm_list, "field 'stress_fp_alarm_list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StressFpAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stress_fp_alarm_titlebar = null;
    target.stress_fp_alarm_list = null;
  }
}
