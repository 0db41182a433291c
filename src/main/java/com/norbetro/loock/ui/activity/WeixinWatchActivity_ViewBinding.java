/*
 * Connects WeixinWatchActivity to its views: it puts the title bar into the activity's field and
 * attaches a debounced click listener on the save view that calls saveWeixinIcon. unbind undoes
 * both, and a second call to it throws.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class WeixinWatchActivity_ViewBinding implements Unbinder {
  private WeixinWatchActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View view7f090801;

  @UiThread
  public WeixinWatchActivity_ViewBinding(WeixinWatchActivity target) {
    // Uses the window's decor view as the source, so it only finds the views once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeixinWatchActivity_ViewBinding(final WeixinWatchActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or the view is not a CustomTitlebar.
    target.ct_modify_username_titilebar = Utils.findRequiredViewAsType(source, R.id.ct_modify_username_titilebar, "field 'ct_modify_username_titilebar'", CustomTitlebar.class);
    view = Utils.findRequiredView(source, R.id.view_save_weixin, "method 'saveWeixinIcon'");
    view7f090801 = view;
    // The debouncing listener ignores further clicks that come before the current one has finished
    // posting, so rapid taps do not start several saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveWeixinIcon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeixinWatchActivity target = this.target;
    // target is cleared below, so calling unbind a second time ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ct_modify_username_titilebar = null;

    view7f090801.setOnClickListener(null);
    view7f090801 = null;
  }
}
