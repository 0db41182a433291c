/*
 * Connects TempPwdDetailActivity's annotated view fields and delete button to the inflated layout,
 * and clears them again. The constructor looks up each required view by id, assigns it to the
 * activity and gives btn_delete a debounced listener that calls showDeleteDialog. unbind nulls
 * those fields, detaches the listener, and works only once.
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

public class TempPwdDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private TempPwdDetailActivity target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View btnDeleteView;

  public TempPwdDetailActivity_ViewBinding(TempPwdDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TempPwdDetailActivity_ViewBinding(final TempPwdDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", RelativeLayout.class);
    target.tv_pwd_name = Utils.findRequiredViewAsType(source, R.id.tv_pwd_name, "field 'tv_pwd_name'", TextView.class);
    target.tv_validity_start_to_end = Utils.findRequiredViewAsType(source, R.id.tv_validity_start_to_end, "field 'tv_validity_start_to_end'", TextView.class);
    target.tv_use_time = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tv_use_time'", TextView.class);
    target.ll_pwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'll_pwd'", RelativeLayout.class);
    target.tv_periodicity_info = Utils.findRequiredViewAsType(source, R.id.tv_periodicity_info, "field 'tv_periodicity_info'", TextView.class);
    target.tv_begin_end_time = Utils.findRequiredViewAsType(source, R.id.tv_begin_end_time, "field 'tv_begin_end_time'", TextView.class);
    target.tv_permanent_pwd_time = Utils.findRequiredViewAsType(source, R.id.tv_permanent_pwd_time, "field 'tv_permanent_pwd_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'showDeleteDialog'");
    btnDeleteView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap opens
    // one delete popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDeleteDialog();
      }
    });
  }

  @Override
  public void unbind() {
    TempPwdDetailActivity target = this.target;
    // A second unbind fails here, after the fields were already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_container = null;
    target.titlebar = null;
    target.ll_delete = null;
    target.tv_pwd_name = null;
    target.tv_validity_start_to_end = null;
    target.tv_use_time = null;
    target.ll_pwd = null;
    target.tv_periodicity_info = null;
    target.tv_begin_end_time = null;
    target.tv_permanent_pwd_time = null;

    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
