/*
 * Fills CatCameraChangeWifiActivity's title bar and three text views from a view tree. It hooks
 * the change-Wi-Fi button to onChangeWifiClicked through a debounced listener. unbind nulls the
 * four fields and detaches the listener, and calling it twice throws.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class CatCameraChangeWifiActivity_ViewBinding implements Unbinder {
  private CatCameraChangeWifiActivity target;

  /**
   * Retained only so unbind can reach the button again after the fields are cleared.
   */
  private View view_btn_change_wifi;

  public CatCameraChangeWifiActivity_ViewBinding(CatCameraChangeWifiActivity target) {
    // Uses the window's decor view as the lookup root, which holds these ids only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraChangeWifiActivity_ViewBinding(final CatCameraChangeWifiActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_wifi_name = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_wifi_name'", TextView.class);
    target.tv_ip = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tv_ip'", TextView.class);
    target.tv_mac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tv_mac'", TextView.class);
    // findRequiredView fails here, at bind time, if the button id is missing, with the quoted
    // method named in the message.
    view = Utils.findRequiredView(source, R.id.btn_change_wifi, "method 'onChangeWifiClicked'");
    view_btn_change_wifi = view;
    // Debounced, so a double tap does not start two result requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeWifiClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CatCameraChangeWifiActivity target = this.target;
    // Throws on a second unbind because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_wifi_name = null;
    target.tv_ip = null;
    target.tv_mac = null;

    view_btn_change_wifi.setOnClickListener(null);
    view_btn_change_wifi = null;
  }
}
