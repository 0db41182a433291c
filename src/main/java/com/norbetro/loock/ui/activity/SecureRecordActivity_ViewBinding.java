/*
 * Binds the title bar, pull-to-refresh list, bottom bar, select-all and delete buttons, right icon
 * and empty-state view of SecureRecordActivity. Clicks on the two buttons go to onSelAllClicked
 * and onDelBtnClicked. unbind nulls every field and removes both listeners, and it may run only
 * once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class SecureRecordActivity_ViewBinding implements Unbinder {
  private SecureRecordActivity target;

  /**
   * Both button views are kept so unbind can remove their listeners; they are the same objects
   * stored in tv_sel_all_btn and tv_delete_btn.
   */
  private View viewSelAllBtn;
  private View viewDeleteBtn;

  public SecureRecordActivity_ViewBinding(SecureRecordActivity target) {
    // Uses the window's decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SecureRecordActivity_ViewBinding(final SecureRecordActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.mLvDangerFragment = Utils.findRequiredViewAsType(source, R.id.lv_danger_fragment, "field 'mLvDangerFragment'", PullToRefreshExpandableListView.class);
    target.ll_bottom_bar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'll_bottom_bar'", LinearLayout.class);
    // findRequiredView followed by castView lets one lookup feed both the field and the listener.
    // The error text names both if the id is missing or has another type.
    view = Utils.findRequiredView(source, R.id.tv_sel_all_btn, "field 'tv_sel_all_btn' and method 'onSelAllClicked'");
    target.tv_sel_all_btn = Utils.castView(view, R.id.tv_sel_all_btn, "field 'tv_sel_all_btn'", TextView.class);
    viewSelAllBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_btn, "field 'tv_delete_btn' and method 'onDelBtnClicked'");
    target.tv_delete_btn = Utils.castView(view, R.id.tv_delete_btn, "field 'tv_delete_btn'", TextView.class);
    viewDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelBtnClicked();
      }
    });
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    // ll_no_record is requested as an ImageView, so the view with that id must be an ImageView or
    // binding throws.
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", ImageView.class);
  }

  @Override
  public void unbind() {
    SecureRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.mLvDangerFragment = null;
    target.ll_bottom_bar = null;
    target.tv_sel_all_btn = null;
    target.tv_delete_btn = null;
    target.iv_right = null;
    target.ll_no_record = null;

    // The stored views are still reachable after target is nulled because this object holds them,
    // so their listeners can be removed last.
    viewSelAllBtn.setOnClickListener(null);
    viewSelAllBtn = null;
    viewDeleteBtn.setOnClickListener(null);
    viewDeleteBtn = null;
  }
}
