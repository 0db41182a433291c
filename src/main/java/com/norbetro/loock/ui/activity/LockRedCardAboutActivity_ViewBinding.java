/*
 * Connects the views of LockRedCardAboutActivity's layout to its fields, makes a tap on
 * tv_generate_bitmap call generateBitmap, and undoes all of this in unbind. The constructor finds
 * each view by id under a source view, and the lookup fails if a view is missing or has the wrong
 * type. The binding keeps the target until unbind, and unbind can run only once.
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

public class LockRedCardAboutActivity_ViewBinding implements Unbinder {
  private LockRedCardAboutActivity target;

  /**
   * Keeps the tv_generate_bitmap view so that unbind can remove the click listener set on it.
   */
  private View view2131297934;

  /**
   * Searches from the window's decor view, so the activity must have set its content view before
   * this runs.
   */
  public LockRedCardAboutActivity_ViewBinding(LockRedCardAboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LockRedCardAboutActivity_ViewBinding(final LockRedCardAboutActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_sn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tv_sn'", TextView.class);
    target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_zigbee = Utils.findRequiredViewAsType(source, R.id.tv_zigbee, "field 'tv_zigbee'", TextView.class);
    target.tv_hardware = Utils.findRequiredViewAsType(source, R.id.tv_hardware, "field 'tv_hardware'", TextView.class);
    target.tv_ble = Utils.findRequiredViewAsType(source, R.id.tv_ble, "field 'tv_ble'", TextView.class);
    target.tv_fingerprint = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint, "field 'tv_fingerprint'", TextView.class);
    target.rl_ble = Utils.findRequiredViewAsType(source, R.id.rl_ble, "field 'rl_ble'", RelativeLayout.class);
    target.rl_fingerprint = Utils.findRequiredViewAsType(source, R.id.rl_fingerprint, "field 'rl_fingerprint'", RelativeLayout.class);
    // The view is fetched as a plain View and cast afterwards, because the same reference both
    // fills the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_generate_bitmap, "field 'tv_generate_bitmap' and method 'generateBitmap'");
    target.tv_generate_bitmap = Utils.castView(view, R.id.tv_generate_bitmap, "field 'tv_generate_bitmap'", TextView.class);
    view2131297934 = view;
    // The debouncing listener drops repeated taps, so generateBitmap is not called twice by one
    // burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generateBitmap();
      }
    });
    target.tv_zigbee_title = Utils.findRequiredViewAsType(source, R.id.tv_zigbee_title, "field 'tv_zigbee_title'", TextView.class);
    target.tv_hardware_title = Utils.findRequiredViewAsType(source, R.id.tv_hardware_title, "field 'tv_hardware_title'", TextView.class);
    target.rl_hardware = Utils.findRequiredViewAsType(source, R.id.rl_hardware, "field 'rl_hardware'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LockRedCardAboutActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running again.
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
    target.tv_generate_bitmap = null;
    target.tv_zigbee_title = null;
    target.tv_hardware_title = null;
    target.rl_hardware = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131297934.setOnClickListener(null);
    view2131297934 = null;
  }
}
