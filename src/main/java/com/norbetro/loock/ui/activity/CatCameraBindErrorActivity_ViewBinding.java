/*
 * Binds CatCameraBindErrorActivity's title bar and attaches a debounced click listener on the
 * retry button that calls onRetryClicked. unbind detaches both and may run once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class CatCameraBindErrorActivity_ViewBinding implements Unbinder {
  private CatCameraBindErrorActivity target;

  /**
   * Kept so unbind can clear the listener that holds the activity.
   */
  private View view_btn_retry;

  public CatCameraBindErrorActivity_ViewBinding(CatCameraBindErrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraBindErrorActivity_ViewBinding(final CatCameraBindErrorActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onRetryClicked'");
    view_btn_retry = view;
    // Quick repeat clicks are ignored, so finish is requested once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CatCameraBindErrorActivity target = this.target;
    // Throws when already unbound, since target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;

    view_btn_retry.setOnClickListener(null);
    view_btn_retry = null;
  }
}
