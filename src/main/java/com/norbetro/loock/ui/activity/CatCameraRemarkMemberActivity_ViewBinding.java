/*
 * Fills the activity's four view fields by looking up required views by id under a root view, and
 * nulls them again on unbind.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomPtrFrameLayout;
import com.norbetro.loock.customview.CustomTitlebar;

public class CatCameraRemarkMemberActivity_ViewBinding implements Unbinder {
  private CatCameraRemarkMemberActivity target;

  public CatCameraRemarkMemberActivity_ViewBinding(CatCameraRemarkMemberActivity target) {
    // With no root given, the window's decor view is searched, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraRemarkMemberActivity_ViewBinding(CatCameraRemarkMemberActivity target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'pullToRefresh'", CustomPtrFrameLayout.class);
    target.recycler_members = Utils.findRequiredViewAsType(source, R.id.recycler_members, "field 'recycler_members'", RecyclerView.class);
    target.ll_default_image = Utils.findRequiredViewAsType(source, R.id.ll_default_image, "field 'll_default_image'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CatCameraRemarkMemberActivity target = this.target;
    // A second unbind throws, since target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.pullToRefresh = null;
    target.recycler_members = null;
    target.ll_default_image = null;
  }
}
