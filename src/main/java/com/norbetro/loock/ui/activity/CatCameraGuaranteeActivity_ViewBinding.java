/*
 * Looks up the guarantee screen's eight views by id inside a given root view and assigns them to
 * the activity's fields, then clears those same fields in unbind. The one-argument constructor
 * searches the window's decor view, so it must run after the activity's content view is set.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class CatCameraGuaranteeActivity_ViewBinding implements Unbinder {
  private CatCameraGuaranteeActivity target;

  /**
   * Delegates with the whole window as the search root; calling this before setContentView leaves
   * the ids unfound and the lookups below throw.
   */
  public CatCameraGuaranteeActivity_ViewBinding(CatCameraGuaranteeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception if the id is absent or the view is not of the named class,
   * so the layout must contain all eight ids.
   */
  public CatCameraGuaranteeActivity_ViewBinding(CatCameraGuaranteeActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_time_length = Utils.findRequiredViewAsType(source, R.id.tv_time_length, "field 'tv_time_length'", TextView.class);
    target.tv_rest = Utils.findRequiredViewAsType(source, R.id.tv_rest, "field 'tv_rest'", TextView.class);
    target.ll_not_quality_guarantee = Utils.findRequiredViewAsType(source, R.id.ll_not_quality_guarantee, "field 'll_not_quality_guarantee'", LinearLayout.class);
    target.sl_quality_guarantee = Utils.findRequiredViewAsType(source, R.id.sl_quality_guarantee, "field 'sl_quality_guarantee'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields are nulled, so a second unbind call hits the null
    // check and throws instead of running twice.
    CatCameraGuaranteeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_name = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_time_length = null;
    target.tv_rest = null;
    target.ll_not_quality_guarantee = null;
    target.sl_quality_guarantee = null;
  }
}
