/*
 * Looks up the upgrade screen's title bar, progress circle and percent text by id and stores them
 * in the activity's fields. The lookup fails if any view is missing or has the wrong type. unbind
 * nulls the fields and can be called only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.view.CirclePercentView;

public class CatCameraOTAUpgradeProcessActivity_ViewBinding implements Unbinder {
  private CatCameraOTAUpgradeProcessActivity target;

  public CatCameraOTAUpgradeProcessActivity_ViewBinding(
      CatCameraOTAUpgradeProcessActivity target) {
    // Without a given root view, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraOTAUpgradeProcessActivity_ViewBinding(CatCameraOTAUpgradeProcessActivity target,
      View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.circle_cat_camera_ota_upgrade_process = Utils.findRequiredViewAsType(source, R.id.circle_cat_camera_ota_upgrade_process, "field 'circle_cat_camera_ota_upgrade_process'", CirclePercentView.class);
    target.tv_cat_camera_ota_upgrade_process = Utils.findRequiredViewAsType(source, R.id.tv_cat_camera_ota_upgrade_process, "field 'tv_cat_camera_ota_upgrade_process'", TextView.class);
  }

  @Override
  public void unbind() {
    CatCameraOTAUpgradeProcessActivity target = this.target;
    // The target is cleared below, so a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.circle_cat_camera_ota_upgrade_process = null;
    target.tv_cat_camera_ota_upgrade_process = null;
  }
}
