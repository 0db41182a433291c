/*
 * Binds the share-BLE-key activity's title bar, text field and button to its fields, and routes
 * debounced button clicks to shareBleKey(). The constructor looks up each required view in the
 * given root and fails if one is missing or has another type. unbind() clears those fields and the
 * listener, and may run only once per binding.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

public class LoockShareBleKeyActivity_ViewBinding implements Unbinder {
  private LoockShareBleKeyActivity target;

  /**
   * Kept so unbind() can detach the click listener from the same view it was set on.
   */
  private View btnLoockShareBleKeyView;

  public LoockShareBleKeyActivity_ViewBinding(LoockShareBleKeyActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoockShareBleKeyActivity_ViewBinding(final LoockShareBleKeyActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.et_loock_share_ble_key = Utils.findRequiredViewAsType(source, R.id.et_loock_share_ble_key, "field 'et_loock_share_ble_key'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_loock_share_ble_key, "field 'btn_loock_share_ble_key' and method 'shareBleKey'");
    target.btn_loock_share_ble_key = Utils.castView(view, R.id.btn_loock_share_ble_key, "field 'btn_loock_share_ble_key'", Button.class);
    btnLoockShareBleKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareBleKey();
      }
    });
  }

  @Override
  public void unbind() {
    LoockShareBleKeyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.et_loock_share_ble_key = null;
    target.btn_loock_share_ble_key = null;

    btnLoockShareBleKeyView.setOnClickListener(null);
    btnLoockShareBleKeyView = null;
  }
}
