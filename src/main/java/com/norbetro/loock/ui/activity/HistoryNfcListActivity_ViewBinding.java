/*
 * Binds the four view fields of HistoryNfcListActivity to their layout views, and clears them
 * again. When constructed, it looks up each view by id in the source view and assigns it to the
 * activity field. unbind sets those fields back to null.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class HistoryNfcListActivity_ViewBinding implements Unbinder {
  private HistoryNfcListActivity target;

  public HistoryNfcListActivity_ViewBinding(HistoryNfcListActivity target) {
    // With no source given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryNfcListActivity_ViewBinding(HistoryNfcListActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is absent or the view is not of the given
    // type.
    target.lv_nfc_list = Utils.findRequiredViewAsType(source, R.id.rv_pwd_list, "field 'lv_nfc_list'", ListView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryNfcListActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_nfc_list = null;
    target.titlebar = null;
    target.ll_no_record = null;
    target.iv_right = null;
  }
}
