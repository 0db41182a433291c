/*
 * Connects the title bar, seven text views and two row layouts of an AboutCenterActivity to its
 * fields by view id, and sets them all back to null on unbind. The root searched is either the
 * given view or, by default, the activity window's decor view, which must already hold the content
 * layout. Each id is required: if one is missing or the view there has another type, binding
 * throws. After one unbind the target is gone, so a second call throws IllegalStateException
 * rather than touching the cleared activity.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class AboutCenterActivity_ViewBinding implements Unbinder {
  private AboutCenterActivity target;

  public AboutCenterActivity_ViewBinding(AboutCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned directly on the target, so they must stay non-private for this class to
   * compile.
   */
  public AboutCenterActivity_ViewBinding(AboutCenterActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_sn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "", TextView.class);
    target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_zigbee = Utils.findRequiredViewAsType(source, R.id.tv_zigbee, "", TextView.class);
    target.tv_hardware = Utils.findRequiredViewAsType(source, R.id.tv_hardware, "field 'tv_hardware'", TextView.class);
    target.tv_ble = Utils.findRequiredViewAsType(source, R.id.tv_ble, "", TextView.class);
    target.tv_fingerprint = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint, "field 'tv_fingerprint'", TextView.class);
    target.rl_ble = Utils.findRequiredViewAsType(source, R.id.rl_ble, "", RelativeLayout.class);
    target.rl_fingerprint = Utils.findRequiredViewAsType(source, R.id.rl_fingerprint, "field 'rl_fingerprint'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AboutCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_sn = null;
    target.tv_device_type = null;
    target.tv_version = null;
    target.tv_zigbee = null;
    target.tv_hardware = null;
    target.tv_ble = null;
    target.tv_fingerprint = null;
    target.rl_ble = null;
    target.rl_fingerprint = null;
  }
}
