/*
 * Finds the history fingerprint page's list, title bar, empty-state image and right icon in a view
 * tree, assigns them to the activity's fields, and nulls those fields again on unbind.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class HistoryFpListActivity_ViewBinding implements Unbinder {
  private HistoryFpListActivity target;

  public HistoryFpListActivity_ViewBinding(HistoryFpListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryFpListActivity_ViewBinding(HistoryFpListActivity target, View source) {
    this.target = target;

    // The field lv_fp_list is bound to the id rv_pwd_list. Each required lookup throws with the
    // quoted field name if the view is missing or has another type.
    target.lv_fp_list = Utils.findRequiredViewAsType(source, R.id.rv_pwd_list, "field 'lv_fp_list'", ListView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryFpListActivity target = this.target;
    // Because target is cleared first, a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_fp_list = null;
    target.titlebar = null;
    target.ll_no_record = null;
    target.iv_right = null;
  }
}
