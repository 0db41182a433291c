/*
 * Looks up AboutSensorActivity's title bar and five text views by id and stores them in its
 * fields; unbind clears them again. The binding holds the activity only until unbind runs.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class AboutSensorActivity_ViewBinding implements Unbinder {
  private AboutSensorActivity target;

  public AboutSensorActivity_ViewBinding(AboutSensorActivity target) {
    // With no source view given, lookups run against the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutSensorActivity_ViewBinding(AboutSensorActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail, and the quoted field name is
    // used in that failure's message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
    target.tv_sn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tv_sn'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_zigbee = Utils.findRequiredViewAsType(source, R.id.tv_zigbee, "field 'tv_zigbee'", TextView.class);
    target.tv_hardware = Utils.findRequiredViewAsType(source, R.id.tv_hardware, "field 'tv_hardware'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutSensorActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_device_type = null;
    target.tv_sn = null;
    target.tv_version = null;
    target.tv_zigbee = null;
    target.tv_hardware = null;
  }
}
