/*
 * Binds AddCatCameraStep1Activity's title bar field and sends next-button clicks to onNextClicked.
 * unbind clears the field and the listener, and may run once only.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class AddCatCameraStep1Activity_ViewBinding implements Unbinder {
  private AddCatCameraStep1Activity target;

  /**
   * Held so unbind can take off the listener, whose inner class captures the activity.
   */
  private View view_btn_next;

  public AddCatCameraStep1Activity_ViewBinding(AddCatCameraStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCatCameraStep1Activity_ViewBinding(final AddCatCameraStep1Activity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextClicked'");
    view_btn_next = view;
    // Debounced, so a quick double tap does not start the reset hint page twice under the same
    // request code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddCatCameraStep1Activity target = this.target;
    // A second unbind throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;

    view_btn_next.setOnClickListener(null);
    view_btn_next = null;
  }
}
