/*
 * Connects AdActivity's view fields and click handlers to its layout. Each constructor looks up
 * the views by id, casts them to the field types and stores them in the activity. It attaches
 * click listeners so the image calls enterAd, and the skip button and both countdown views call
 * skip. The views that got listeners are kept in fields so unbind can detach them and clear the
 * activity's references.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.view.CirclePercentView;

public class AdActivity_ViewBinding implements Unbinder {
  private AdActivity target;

  private View ivAdImgView;

  private View adSkipBtnView;

  private View circleAdCountDownProcessView;

  private View tvAdCountDownProcessView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public AdActivity_ViewBinding(AdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdActivity_ViewBinding(final AdActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail with an error built from this description, rather than
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.iv_ad_img, "field 'iv_ad_img' and method 'enterAd'");
    target.iv_ad_img = Utils.castView(view, R.id.iv_ad_img, "field 'iv_ad_img'", ImageView.class);
    ivAdImgView = view;
    // The debouncing listener ignores further clicks on debounced views until the main thread's
    // queue has run once more, so a quick double tap does not call enterAd twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAd();
      }
    });
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ad_skip_btn, "field 'ad_skip_btn' and method 'skip'");
    target.ad_skip_btn = Utils.castView(view, R.id.ad_skip_btn, "field 'ad_skip_btn'", TextView.class);
    adSkipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    // The countdown ring and its label share the skip handler, so tapping either one ends the ad.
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
  }

  @Override
  public void unbind() {
    AdActivity target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_ad_img = null;
    target.tv_time = null;
    target.ad_skip_btn = null;
    target.circle_ad_count_down_process = null;
    target.tv_ad_count_down_process = null;

    // Listeners are detached so the views no longer hold a reference back to the activity.
    ivAdImgView.setOnClickListener(null);
    ivAdImgView = null;
    adSkipBtnView.setOnClickListener(null);
    adSkipBtnView = null;
    circleAdCountDownProcessView.setOnClickListener(null);
    circleAdCountDownProcessView = null;
    tvAdCountDownProcessView.setOnClickListener(null);
    tvAdCountDownProcessView = null;
  }
}
