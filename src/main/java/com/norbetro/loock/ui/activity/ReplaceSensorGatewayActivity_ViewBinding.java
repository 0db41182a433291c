/*
 * Attaches the gateway screen's title bar, center label and center layout to its fields. Taps on
 * the add-gateway button are debounced and passed to onAddGatewayClicked, and unbind reverses all
 * of this.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class ReplaceSensorGatewayActivity_ViewBinding implements Unbinder {
  private ReplaceSensorGatewayActivity target;

  /**
   * Kept only so unbind can remove the button's listener, which holds a reference to the activity.
   */
  private View addGatewayView;

  public ReplaceSensorGatewayActivity_ViewBinding(ReplaceSensorGatewayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplaceSensorGatewayActivity_ViewBinding(final ReplaceSensorGatewayActivity target,
      View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_center_desc = Utils.findRequiredViewAsType(source, R.id.tv_center_desc, "field 'tv_center_desc'", TextView.class);
    target.ll_center = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'll_center'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_gateway, "method 'onAddGatewayClicked'");
    addGatewayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddGatewayClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReplaceSensorGatewayActivity target = this.target;
    // A second call throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_center_desc = null;
    target.ll_center = null;

    // Detaching the listener before dropping the field stops the button from keeping the activity
    // alive.
    addGatewayView.setOnClickListener(null);
    addGatewayView = null;
  }
}
