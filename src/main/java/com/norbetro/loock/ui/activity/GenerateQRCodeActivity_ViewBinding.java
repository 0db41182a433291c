/*
 * Holds only the target reference, because no listeners are attached. unbind nulls that reference
 * first, so a repeated call throws, and then clears both view fields.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;

/**
 * Binds the QR image and its caption of GenerateQRCodeActivity.
 */
public class GenerateQRCodeActivity_ViewBinding implements Unbinder {
  private GenerateQRCodeActivity target;

  public GenerateQRCodeActivity_ViewBinding(GenerateQRCodeActivity target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GenerateQRCodeActivity_ViewBinding(final GenerateQRCodeActivity target, View source) {
    this.target = target;

    // Both lookups are required, so a layout missing either id fails here during binding rather
    // than when the view is first used.
    target.img_qr_code = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'img_qr_code'", ImageView.class);
    target.tv_qr_content = Utils.findRequiredViewAsType(source, R.id.tv_qr_content, "field 'tv_qr_content'", TextView.class);
  }

  @Override
  public void unbind() {
    GenerateQRCodeActivity target = this.target;
    // Clearing target first is what makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_qr_code = null;
    target.tv_qr_content = null;
  }
}
