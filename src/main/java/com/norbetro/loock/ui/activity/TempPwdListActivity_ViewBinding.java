/*
 * Binds the three annotated view fields of TempPwdListActivity to views found by id, and clears
 * them on unbind. The one-argument constructor searches the activity's window decor view;
 * ButterKnife.bind(this) in the activity's onCreate locates this class by its name.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class TempPwdListActivity_ViewBinding implements Unbinder {
  private TempPwdListActivity target;

  public TempPwdListActivity_ViewBinding(TempPwdListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has another type, and names the field in
   * the message.
   */
  public TempPwdListActivity_ViewBinding(TempPwdListActivity target, View source) {
    this.target = target;

    target.rv_pwd_list = Utils.findRequiredViewAsType(source, R.id.rv_pwd_list, "field 'rv_pwd_list'", ListView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", ImageView.class);
  }

  @Override
  public void unbind() {
    TempPwdListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_pwd_list = null;
    target.titlebar = null;
    target.ll_no_record = null;
  }
}
