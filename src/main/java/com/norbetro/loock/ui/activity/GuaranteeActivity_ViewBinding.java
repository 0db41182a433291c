/*
 * Looks up the warranty page's title bar and five text views in a view tree, stores them in the
 * activity's fields, and clears those fields again on unbind. The two-argument constructor does
 * all the lookups, and unbind may run only once per binding.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * Binds the warranty texts of GuaranteeActivity (the layout it shares with the sensor and cat-camera warranty pages).
 */
public class GuaranteeActivity_ViewBinding implements Unbinder {
  private GuaranteeActivity target;

  public GuaranteeActivity_ViewBinding(GuaranteeActivity target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GuaranteeActivity_ViewBinding(final GuaranteeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name goes into the message. A layout change that drops one of these ids therefore fails
    // here, at bind time, rather than later when the field is used.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_time_length = Utils.findRequiredViewAsType(source, R.id.tv_time_length, "field 'tv_time_length'", TextView.class);
    target.tv_rest = Utils.findRequiredViewAsType(source, R.id.tv_rest, "field 'tv_rest'", TextView.class);
  }

  @Override
  public void unbind() {
    GuaranteeActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind call throw instead of
    // silently doing nothing.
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
