/*
 * Finds LockRedCardMoreActivity's required views under a source view and stores five of them in
 * fields. It attaches debounced click listeners to four views, which call DeviceInfo, unBind,
 * onQualityGuaranteeClicked and enterLegalInformationClicked. The quality and legal rows get a
 * listener but no field. unbind sets the fields to null, removes each listener, and throws if
 * called twice.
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

public class LockRedCardMoreActivity_ViewBinding implements Unbinder {
  private LockRedCardMoreActivity target;

  /**
   * These four fields keep the views that received listeners, so unbind can remove those listeners
   * again.
   */
  private View view2131297449;

  private View view2131298207;

  private View view2131297555;

  private View view2131297496;

  public LockRedCardMoreActivity_ViewBinding(LockRedCardMoreActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LockRedCardMoreActivity_ViewBinding(final LockRedCardMoreActivity target, View source) {
    this.target = target;

    View view;
    target.rl_device_name = Utils.findRequiredViewAsType(source, R.id.rl_device_name, "field 'rl_device_name'", RelativeLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_lock_name = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'tv_lock_name'", TextView.class);
    // Fetched as a plain View and then cast, so the same reference fills the field and receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.rl_device_detail, "field 'rl_device_detail' and method 'DeviceInfo'");
    target.rl_device_detail = Utils.castView(view, R.id.rl_device_detail, "field 'rl_device_detail'", RelativeLayout.class);
    view2131297449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DeviceInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unbind, "field 'tv_unbind' and method 'unBind'");
    target.tv_unbind = Utils.castView(view, R.id.tv_unbind, "field 'tv_unbind'", TextView.class);
    view2131298207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unBind();
      }
    });
    // This view fills no field, so its error text names only the method it triggers.
    view = Utils.findRequiredView(source, R.id.rl_quality_guarantee, "method 'onQualityGuaranteeClicked'");
    view2131297555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQualityGuaranteeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_legal_information, "method 'enterLegalInformationClicked'");
    view2131297496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterLegalInformationClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LockRedCardMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind throw instead of running twice.
    this.target = null;

    target.rl_device_name = null;
    target.titlebar = null;
    target.tv_lock_name = null;
    target.rl_device_detail = null;
    target.tv_unbind = null;

    // Removing each listener drops the anonymous classes' references to the activity.
    view2131297449.setOnClickListener(null);
    view2131297449 = null;
    view2131298207.setOnClickListener(null);
    view2131298207 = null;
    view2131297555.setOnClickListener(null);
    view2131297555 = null;
    view2131297496.setOnClickListener(null);
    view2131297496 = null;
  }
}
