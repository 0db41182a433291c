/*
 * Binds FamilyRecordActivity's safety-degree image, selector text and pull-to-refresh list to its
 * fields. It also sends clicks on the selector and the back row to onSafeTypeClicked and
 * onBackClicked. Both clickable views are kept privately, so unbind can detach their listeners
 * after clearing the activity's fields.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.loock.R;

public class FamilyRecordActivity_ViewBinding implements Unbinder {
  private FamilyRecordActivity target;

  private View tvSafetySelView;

  private View rlBackView;

  public FamilyRecordActivity_ViewBinding(FamilyRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A layout lacking any of the four ids makes this constructor throw; rl_back is bound for its
   * click only, so the activity has no field for it.
   */
  public FamilyRecordActivity_ViewBinding(final FamilyRecordActivity target, View source) {
    this.target = target;

    View view;
    target.iv_safety_degree = Utils.findRequiredViewAsType(source, R.id.iv_safety_degree, "field 'iv_safety_degree'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_safety_sel, "field 'tv_safety_sel' and method 'onSafeTypeClicked'");
    target.tv_safety_sel = Utils.castView(view, R.id.tv_safety_sel, "field 'tv_safety_sel'", TextView.class);
    tvSafetySelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSafeTypeClicked();
      }
    });
    target.pullToRefresh_listview = Utils.findRequiredViewAsType(source, R.id.pullToRefresh_listview, "field 'pullToRefresh_listview'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onBackClicked'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FamilyRecordActivity target = this.target;
    // Because target is nulled right after this check, only the first unbind call does any work
    // and later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_safety_degree = null;
    target.tv_safety_sel = null;
    target.pullToRefresh_listview = null;

    tvSafetySelView.setOnClickListener(null);
    tvSafetySelView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
