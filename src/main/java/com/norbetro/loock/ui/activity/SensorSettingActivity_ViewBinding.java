/*
 * Butter Knife binding for the sensor settings screen: it finds the views the activity keeps as
 * fields and wires six rows to the activity's click methods through debouncing listeners. Each
 * clickable row view is also kept here, so unbind can detach its listener before dropping the
 * reference.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class SensorSettingActivity_ViewBinding implements Unbinder {
  private SensorSettingActivity target;

  /**
   * Held only so unbind can remove the click listener from each view.
   */
  private View rlUnbindView;
  private View rlConnectTypeView;
  private View rlDeviceNameView;
  private View rlAboutView;
  private View rlSensorGuaranteeView;
  private View rlLegalInformationView;

  public SensorSettingActivity_ViewBinding(SensorSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws when an id is missing from the layout, and its description string
   * names the field or method in the message.
   */
  public SensorSettingActivity_ViewBinding(final SensorSettingActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_sensor_name = Utils.findRequiredViewAsType(source, R.id.tv_sensor_name, "field 'tv_sensor_name'", TextView.class);
    target.tv_center_name = Utils.findRequiredViewAsType(source, R.id.tv_center_name, "field 'tv_center_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_unbind, "field 'rl_unbind' and method 'onUnbind'");
    // castView checks that the found view is a RelativeLayout and throws if it is not.
    target.rl_unbind = Utils.castView(view, R.id.rl_unbind, "field 'rl_unbind'", RelativeLayout.class);
    rlUnbindView = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances, so a second tap
    // on any bound row before the main thread re-enables the flag is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnbind();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_connect_type, "field 'rl_connect_type' and method 'onConnectTypeClicked'");
    target.rl_connect_type = Utils.castView(view, R.id.rl_connect_type, "field 'rl_connect_type'", RelativeLayout.class);
    rlConnectTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectTypeClicked();
      }
    });
    // Rows bound only to a method have no field in the activity; the view is still stored here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.rl_device_name, "method 'onNameClicked'");
    rlDeviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onAboutClicked'");
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sensor_guarantee, "method 'onSensorGuaranteeClicked'");
    rlSensorGuaranteeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSensorGuaranteeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_legal_information, "method 'enterLegalInformationClicked'");
    rlLegalInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterLegalInformationClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SensorSettingActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_sensor_name = null;
    target.tv_center_name = null;
    target.rl_unbind = null;
    target.rl_connect_type = null;

    // Listeners are removed as well as the fields, so after unbind the views no longer reach the
    // activity through them.
    rlUnbindView.setOnClickListener(null);
    rlUnbindView = null;
    rlConnectTypeView.setOnClickListener(null);
    rlConnectTypeView = null;
    rlDeviceNameView.setOnClickListener(null);
    rlDeviceNameView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    rlSensorGuaranteeView.setOnClickListener(null);
    rlSensorGuaranteeView = null;
    rlLegalInformationView.setOnClickListener(null);
    rlLegalInformationView = null;
  }
}
