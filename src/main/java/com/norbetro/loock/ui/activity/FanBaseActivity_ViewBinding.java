/*
 * Looks up three of FanBaseActivity's views by id and sends taps on tv_save_weixin to
 * saveWeixinIcon through a debounced listener. unbind nulls the fields, detaches that listener and
 * throws if it is called a second time.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * Binds FanBaseActivity's texts and the save-QR-image click.
 */
public class FanBaseActivity_ViewBinding implements Unbinder {
  private FanBaseActivity target;

  /**
   * Kept only so unbind can remove the click listener. The activity holds no field for this view.
   */
  private View tv_save_weixinView;

  public FanBaseActivity_ViewBinding(FanBaseActivity target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FanBaseActivity_ViewBinding(final FanBaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name goes into the message.
    target.tv_loock_official_accounts = Utils.findRequiredViewAsType(source, R.id.tv_loock_official_accounts, "field 'tv_loock_official_accounts'", TextView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_phone_call = Utils.findRequiredViewAsType(source, R.id.tv_phone_call, "field 'tv_phone_call'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save_weixin, "method 'saveWeixinIcon'");
    tv_save_weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveWeixinIcon();
      }
    });
  }

  @Override
  public void unbind() {
    FanBaseActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_loock_official_accounts = null;
    target.titlebar = null;
    target.tv_phone_call = null;

    // Removing the listener drops the anonymous class that captures target, so the view no longer
    // references the activity.
    tv_save_weixinView.setOnClickListener(null);
    tv_save_weixinView = null;
  }
}
