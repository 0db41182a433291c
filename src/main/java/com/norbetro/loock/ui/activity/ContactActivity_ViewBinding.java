/*
 * Wires ContactActivity's fields and click handlers to its views and undoes this in unbind. The
 * one-argument constructor binds against the window's decor view; the two-argument one finds each
 * view by id, failing if a required one is missing, stores it in the activity's field, and routes
 * clicks through DebouncingOnClickListener to goFanBase and goCustomer.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  /**
   * Kept so unbind can remove the click listeners set on these views.
   */
  private View rlFanView;
  private View rlCustomerView;

  public ContactActivity_ViewBinding(ContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_fan, "field 'rl_fan' and method 'goFanBase'");
    target.rl_fan = Utils.castView(view, R.id.rl_fan, "field 'rl_fan'", RelativeLayout.class);
    rlFanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFanBase();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_customer, "field 'rl_customer' and method 'goCustomer'");
    target.rl_customer = Utils.castView(view, R.id.rl_customer, "field 'rl_customer'", RelativeLayout.class);
    rlCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCustomer();
      }
    });
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // The target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_fan = null;
    target.rl_customer = null;
    target.titlebar = null;

    // Removing the listeners drops the anonymous handlers that hold the activity.
    rlFanView.setOnClickListener(null);
    rlFanView = null;
    rlCustomerView.setOnClickListener(null);
    rlCustomerView = null;
  }
}
