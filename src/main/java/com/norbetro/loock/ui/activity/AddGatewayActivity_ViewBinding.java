/*
 * Connects AddGatewayActivity to its layout. The constructor finds the title bar, the center
 * description text, the center row and the add button in the root view, fills the activity's
 * fields, and routes button clicks to onAddGatewayClicked; unbind undoes this.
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

import net.qiujuer.genius.ui.widget.Button;

public class AddGatewayActivity_ViewBinding implements Unbinder {
  private AddGatewayActivity target;

  private View btnAddGatewayView;

  /**
   * Binds against the window's decor view, which needs the content view already set, as onCreate
   * does before binding.
   */
  public AddGatewayActivity_ViewBinding(AddGatewayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddGatewayActivity_ViewBinding(final AddGatewayActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_center_desc = Utils.findRequiredViewAsType(source, R.id.tv_center_desc, "field 'tv_center_desc'", TextView.class);
    target.ll_center = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'll_center'", LinearLayout.class);
    // The button is first looked up as a plain View so the same reference can keep its listener
    // for unbind. It is then cast to the Genius Button type for the field.
    view = Utils.findRequiredView(source, R.id.btn_add_gateway, "field 'btn_add_gateway' and method 'onAddGatewayClicked'");
    target.btn_add_gateway = Utils.castView(view, R.id.btn_add_gateway, "field 'btn_add_gateway'", Button.class);
    btnAddGatewayView = view;
    // Rapid repeat clicks are filtered out before onAddGatewayClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddGatewayClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddGatewayActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target. The fields and the click
    // listener are set to null so the binding no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_center_desc = null;
    target.ll_center = null;
    target.btn_add_gateway = null;

    btnAddGatewayView.setOnClickListener(null);
    btnAddGatewayView = null;
  }
}
