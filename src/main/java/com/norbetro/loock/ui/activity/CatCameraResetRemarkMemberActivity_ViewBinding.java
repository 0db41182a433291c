/*
 * Finds the title bar, list header row, empty-state container and pull-to-refresh list inside the
 * remark-member activity's layout, and assigns them to its fields. Each lookup is required, so a
 * missing id or a view of another type fails at construction. unbind sets all four fields back to
 * null. Unbinding twice throws, because the first call clears the target.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class CatCameraResetRemarkMemberActivity_ViewBinding implements Unbinder {
  private CatCameraResetRemarkMemberActivity target;

  /**
   * Searches from the window decor view, so setContentView must already have run.
   */
  public CatCameraResetRemarkMemberActivity_ViewBinding(
      CatCameraResetRemarkMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraResetRemarkMemberActivity_ViewBinding(CatCameraResetRemarkMemberActivity target,
      View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.ll_list_title = Utils.findRequiredViewAsType(source, R.id.ll_list_title, "field 'll_list_title'", LinearLayout.class);
    target.ll_default_image = Utils.findRequiredViewAsType(source, R.id.ll_default_image, "field 'll_default_image'", LinearLayout.class);
    target.pullToRefresh_listview = Utils.findRequiredViewAsType(source, R.id.pullToRefresh_listview, "field 'pullToRefresh_listview'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    CatCameraResetRemarkMemberActivity target = this.target;
    // The target reference is the guard against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.ll_list_title = null;
    target.ll_default_image = null;
    target.pullToRefresh_listview = null;
  }
}
