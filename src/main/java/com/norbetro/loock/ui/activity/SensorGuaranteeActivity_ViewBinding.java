/*
 * Binds SensorGuaranteeActivity's title bar and five text views by id from a source view into the
 * activity's fields, throwing if any view is missing or of the wrong class. No click listeners are
 * registered, so unbind only clears the six fields, and it can do so only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class SensorGuaranteeActivity_ViewBinding implements Unbinder {
  private SensorGuaranteeActivity target;

  @UiThread
  public SensorGuaranteeActivity_ViewBinding(SensorGuaranteeActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SensorGuaranteeActivity_ViewBinding(SensorGuaranteeActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_time_length = Utils.findRequiredViewAsType(source, R.id.tv_time_length, "field 'tv_time_length'", TextView.class);
    target.tv_rest = Utils.findRequiredViewAsType(source, R.id.tv_rest, "field 'tv_rest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SensorGuaranteeActivity target = this.target;
    // A second unbind finds a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_name = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_time_length = null;
    target.tv_rest = null;
  }
}
