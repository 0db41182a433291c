/*
 * Connects SplashActivity's annotated fields and click handlers to its layout. The constructor
 * looks up each id in the given root view and casts it into the matching field. It wires the ad
 * image to enterAd and both countdown views to skip. It keeps its own references to the three
 * clickable views so that unbind can detach their listeners; unbind nulls every field and may run
 * only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.view.CirclePercentView;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View ivStartAdIconView;

  private View circleAdCountDownProcessView;

  private View tvAdCountDownProcessView;

  /**
   * Uses the window's decor view as the root, so it must be built after setContentView, when the
   * ids exist.
   */
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method if the id is missing from
    // the layout, so a renamed id shows up at bind time rather than as a null later.
    view = Utils.findRequiredView(source, R.id.iv_start_ad_icon, "field 'iv_start_ad_icon' and method 'enterAd'");
    target.iv_start_ad_icon = Utils.castView(view, R.id.iv_start_ad_icon, "field 'iv_start_ad_icon'", ImageView.class);
    ivStartAdIconView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // double tap does not open the ad page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAd();
      }
    });
    target.rl_start_ad_count_down = Utils.findRequiredViewAsType(source, R.id.rl_start_ad_count_down, "field 'rl_start_ad_count_down'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.circle_ad_count_down_process, "field 'circle_ad_count_down_process' and method 'skip'");
    target.circle_ad_count_down_process = Utils.castView(view, R.id.circle_ad_count_down_process, "field 'circle_ad_count_down_process'", CirclePercentView.class);
    circleAdCountDownProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ad_count_down_process, "field 'tv_ad_count_down_process' and method 'skip'");
    target.tv_ad_count_down_process = Utils.castView(view, R.id.tv_ad_count_down_process, "field 'tv_ad_count_down_process'", TextView.class);
    tvAdCountDownProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is cleared just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_start_ad_icon = null;
    target.rl_start_ad_count_down = null;
    target.circle_ad_count_down_process = null;
    target.tv_ad_count_down_process = null;
    target.mContent = null;
    target.mContainer = null;

    // The listeners reach the activity through target, so they are removed to let the activity be
    // collected.
    ivStartAdIconView.setOnClickListener(null);
    ivStartAdIconView = null;
    circleAdCountDownProcessView.setOnClickListener(null);
    circleAdCountDownProcessView = null;
    tvAdCountDownProcessView.setOnClickListener(null);
    tvAdCountDownProcessView = null;
  }
}
