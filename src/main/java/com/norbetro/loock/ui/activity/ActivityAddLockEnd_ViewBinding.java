/*
 * Wires ActivityAddLockEnd's title bar and lock image fields and routes the complete button's
 * clicks to onCompleteClicked. unbind reverses both and may run only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * Binds the lock picture and the complete button of ActivityAddLockEnd.
 */
public class ActivityAddLockEnd_ViewBinding implements Unbinder {
  private ActivityAddLockEnd target;

  /**
   * Kept so unbind can remove the click listener it set, whose inner class captures the activity.
   */
  private View btn_completeView;

  public ActivityAddLockEnd_ViewBinding(ActivityAddLockEnd target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAddLockEnd_ViewBinding(final ActivityAddLockEnd target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onCompleteClicked'");
    btn_completeView = view;
    // The debouncing listener drops a second click that arrives before its reset runs on the main
    // thread, so a double tap does not open the detail page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityAddLockEnd target = this.target;
    // Throws on a second call because target is nulled just below on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.iv_lock = null;

    // Detaching the listener releases the captured activity along with the fields cleared above.
    btn_completeView.setOnClickListener(null);
    btn_completeView = null;
  }
}
