/*
 * ButterKnife binder for SelectSensorWifiActivity: the constructor looks up each bound view in the
 * source view, assigns it to the activity's field and wires the next button and the Wi-Fi row to
 * uploadGeoAndWifi and showWifiDialog. unbind reverses this by clearing the fields and removing
 * the listeners, and may run only once per binder.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

public class SelectSensorWifiActivity_ViewBinding implements Unbinder {
  private SelectSensorWifiActivity target;

  private View btnNextStepView;
  private View rlWifiListView;

  public SelectSensorWifiActivity_ViewBinding(SelectSensorWifiActivity target) {
    // Binding from an activity uses its window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SelectSensorWifiActivity_ViewBinding(final SelectSensorWifiActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when an id is absent or has the wrong type, with the quoted
    // field name in the error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_wifi_name = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_wifi_name'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btn_next_step' and method 'uploadGeoAndWifi'");
    target.btn_next_step = Utils.castView(view, R.id.btn_next_step, "field 'btn_next_step'", Button.class);
    // The raw view is kept so unbind can detach its listener after the field is cleared.
    btnNextStepView = view;
    // The debouncing listener collapses rapid repeated taps into a single call, so one burst of
    // taps starts at most one upload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadGeoAndWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wifi_list, "field 'rl_wifi_list' and method 'showWifiDialog'");
    target.rl_wifi_list = Utils.castView(view, R.id.rl_wifi_list, "field 'rl_wifi_list'", RelativeLayout.class);
    rlWifiListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWifiDialog();
      }
    });
  }

  @Override
  public void unbind() {
    SelectSensorWifiActivity target = this.target;
    // The target is cleared first, so a second unbind call fails here instead of touching
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_wifi_name = null;
    target.iv_arrow = null;
    target.btn_next_step = null;
    target.rl_wifi_list = null;

    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
    rlWifiListView.setOnClickListener(null);
    rlWifiListView = null;
  }
}
