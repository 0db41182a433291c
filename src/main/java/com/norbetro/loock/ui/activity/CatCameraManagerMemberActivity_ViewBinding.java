/*
 * Binds the title bar and the member RecyclerView of the member-management layout to fields of
 * CatCameraManagerMemberActivity. The activity calls ButterKnife.bind in onCreate after
 * setContentView, so both required lookups can find their views. unbind nulls the two fields and
 * throws if it is called a second time.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class CatCameraManagerMemberActivity_ViewBinding implements Unbinder {
  private CatCameraManagerMemberActivity target;

  public CatCameraManagerMemberActivity_ViewBinding(CatCameraManagerMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraManagerMemberActivity_ViewBinding(CatCameraManagerMemberActivity target,
      View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", CustomTitlebar.class);
    target.llCatCameraMembers = Utils.findRequiredViewAsType(source, R.id.ll_cat_camera_members, "field 'llCatCameraMembers'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CatCameraManagerMemberActivity target = this.target;
    // Seeing a null target means unbind already ran, so the call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.llCatCameraMembers = null;
  }
}
