/*
 * Connects the three views SensorHistoryActivity uses to its fields when ButterKnife.bind runs.
 * unbind clears them again.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class SensorHistoryActivity_ViewBinding implements Unbinder {
  private SensorHistoryActivity target;

  public SensorHistoryActivity_ViewBinding(SensorHistoryActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SensorHistoryActivity_ViewBinding(SensorHistoryActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and match the given type. Otherwise ButterKnife throws
    // and names the field in the message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.pullToRefresh_listview = Utils.findRequiredViewAsType(source, R.id.pullToRefresh_listview, "field 'pullToRefresh_listview'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    SensorHistoryActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.ll_no_record = null;
    target.pullToRefresh_listview = null;
  }
}
