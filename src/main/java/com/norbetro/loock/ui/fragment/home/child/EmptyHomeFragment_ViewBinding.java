/*
 * Connects an EmptyHomeFragment to its inflated view by looking up the required add-device
 * ImageView. unbind() clears that field and fails with IllegalStateException if it is called a
 * second time.
 */
package com.norbetro.loock.ui.fragment.home.child;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;

public class EmptyHomeFragment_ViewBinding implements Unbinder {
  private EmptyHomeFragment target;

  public EmptyHomeFragment_ViewBinding(EmptyHomeFragment target, View source) {
    this.target = target;

    target.iv_add_device = Utils.findRequiredViewAsType(source, R.id.iv_add_device, "field 'iv_add_device'", ImageView.class);
  }

  @Override
  public void unbind() {
    EmptyHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_add_device = null;
  }
}
