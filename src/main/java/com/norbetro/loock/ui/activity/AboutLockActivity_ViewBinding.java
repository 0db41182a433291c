/*
 * Binds the views of AboutLockActivity into its fields and wires the QR text to generateBitmap;
 * unbind reverses this. Each lookup throws if the id is missing from the layout or has the wrong
 * type, naming the field in the message, so the layout and these fields must stay in step. The
 * binding must be created after the layout is set, and unbind may run only once.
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

/**
 * Binds the lock-info fields of AboutLockActivity and its SN-QR click; written by hand in the shape of the generated bindings.
 */
public class AboutLockActivity_ViewBinding implements Unbinder {
  private AboutLockActivity target;

  /**
   * Kept so that unbind can remove the click listener after the activity's fields are nulled.
   */
  private View tv_generate_bitmapView;

  public AboutLockActivity_ViewBinding(AboutLockActivity target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AboutLockActivity_ViewBinding(final AboutLockActivity target, View source) {
    this.target = target;

    View view;
    target.tv_sn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tv_sn'", TextView.class);
    target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_zigbee = Utils.findRequiredViewAsType(source, R.id.tv_zigbee, "field 'tv_zigbee'", TextView.class);
    target.tv_hardware = Utils.findRequiredViewAsType(source, R.id.tv_hardware, "field 'tv_hardware'", TextView.class);
    target.tv_ble = Utils.findRequiredViewAsType(source, R.id.tv_ble, "field 'tv_ble'", TextView.class);
    target.tv_fingerprint = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint, "field 'tv_fingerprint'", TextView.class);
    target.tv_lockbody_sn = Utils.findRequiredViewAsType(source, R.id.tv_lockbody_sn, "field 'tv_lockbody_sn'", TextView.class);
    // The raw view is fetched first because it serves as both the field and the click source;
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_generate_bitmap, "field 'tv_generate_bitmap' and method 'generateBitmap'");
    target.tv_generate_bitmap = Utils.castView(view, R.id.tv_generate_bitmap, "field 'tv_generate_bitmap'", TextView.class);
    tv_generate_bitmapView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap does not run generateBitmap twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generateBitmap();
      }
    });
    target.tv_lockbody_hardware = Utils.findRequiredViewAsType(source, R.id.tv_lockbody_hardware, "field 'tv_lockbody_hardware'", TextView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.rl_ble = Utils.findRequiredViewAsType(source, R.id.rl_ble, "field 'rl_ble'", RelativeLayout.class);
    target.rl_fingerprint = Utils.findRequiredViewAsType(source, R.id.rl_fingerprint, "field 'rl_fingerprint'", RelativeLayout.class);
    target.rl_lockbody_sn = Utils.findRequiredViewAsType(source, R.id.rl_lockbody_sn, "field 'rl_lockbody_sn'", RelativeLayout.class);
    target.rl_lockbody_type = Utils.findRequiredViewAsType(source, R.id.rl_lockbody_type, "field 'rl_lockbody_type'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AboutLockActivity target = this.target;
    // A second unbind fails loudly, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds the views after unbind.
    target.tv_sn = null;
    target.tv_device_type = null;
    target.tv_version = null;
    target.tv_zigbee = null;
    target.tv_hardware = null;
    target.tv_ble = null;
    target.tv_fingerprint = null;
    target.tv_lockbody_sn = null;
    target.tv_generate_bitmap = null;
    target.tv_lockbody_hardware = null;
    target.titlebar = null;
    target.rl_ble = null;
    target.rl_fingerprint = null;
    target.rl_lockbody_sn = null;
    target.rl_lockbody_type = null;

    // The listener captures target, so clearing it drops that reference from the view.
    tv_generate_bitmapView.setOnClickListener(null);
    tv_generate_bitmapView = null;
  }
}
