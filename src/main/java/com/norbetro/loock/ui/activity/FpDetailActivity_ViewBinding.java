/*
 * Wires FpDetailActivity's views and click handlers from its layout, and undoes that in unbind.
 * The constructors look up each required id under the given root, the window's decor view by
 * default, store the views on the activity, and attach debounced listeners that call showDialog,
 * onRecordClicked and modifyFpNameClicked. The three clickable views are kept here so unbind can
 * remove their listeners.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class FpDetailActivity_ViewBinding implements Unbinder {
  private FpDetailActivity target;

  private View llDeleteView;
  private View llRecordView;
  private View llFpView;

  public FpDetailActivity_ViewBinding(FpDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FpDetailActivity_ViewBinding(final FpDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description text goes into the exception thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'll_delete' and method 'showDialog'");
    target.ll_delete = Utils.castView(view, R.id.ll_delete, "field 'll_delete'", RelativeLayout.class);
    llDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog();
      }
    });
    target.tv_fp_name = Utils.findRequiredViewAsType(source, R.id.tv_fp_name, "field 'tv_fp_name'", TextView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    view = Utils.findRequiredView(source, R.id.ll_record, "method 'onRecordClicked'");
    llRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fp, "method 'modifyFpNameClicked'");
    llFpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyFpNameClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FpDetailActivity target = this.target;
    // A second unbind throws instead of running again over already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_delete = null;
    target.tv_fp_name = null;
    target.titlebar = null;

    // Removing the listeners drops the references from the views back to the activity.
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
    llRecordView.setOnClickListener(null);
    llRecordView = null;
    llFpView.setOnClickListener(null);
    llFpView = null;
  }
}
