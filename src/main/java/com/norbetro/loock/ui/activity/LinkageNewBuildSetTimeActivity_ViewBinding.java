/*
 * Connects the activity to its layout through ButterKnife: the constructor looks up four views for
 * the activity's fields, then attaches click listeners to three rows that call onRepeatClicked,
 * onBeginTimeClicked and onEndTimeClicked. unbind clears those fields and listeners and may run
 * only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class LinkageNewBuildSetTimeActivity_ViewBinding implements Unbinder {
  private LinkageNewBuildSetTimeActivity target;

  /**
   * The three clicked rows are kept here so unbind can remove their listeners.
   */
  private View view7f0904dd;

  private View view7f0904de;

  private View view7f0904ff;

  public LinkageNewBuildSetTimeActivity_ViewBinding(LinkageNewBuildSetTimeActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public LinkageNewBuildSetTimeActivity_ViewBinding(final LinkageNewBuildSetTimeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout change that drops one of these ids fails at bind time.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.linkage_new_build_titlebar, "field 'mTitlebar'", CustomTitlebar.class);
    target.textRepeat = Utils.findRequiredViewAsType(source, R.id.tv_linkage_new_build_set_time_first, "field 'textRepeat'", TextView.class);
    target.textBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_new_build_set_time_second, "field 'textBeginTime'", TextView.class);
    target.textEndTime = Utils.findRequiredViewAsType(source, R.id.tv_new_build_set_time_third, "field 'textEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_linkage_new_build_set_time_repeat, "method 'onRepeatClicked'");
    view7f0904dd = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one has been
    // handled, so a quick double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepeatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_linkage_new_build_set_time_second, "method 'onBeginTimeClicked'");
    view7f0904de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBeginTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_new_build_set_time_third, "method 'onEndTimeClicked'");
    view7f0904ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndTimeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LinkageNewBuildSetTimeActivity target = this.target;
    // A second unbind throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.textRepeat = null;
    target.textBeginTime = null;
    target.textEndTime = null;

    // Removing the listeners ends the links from the rows back to the activity.
    view7f0904dd.setOnClickListener(null);
    view7f0904dd = null;
    view7f0904de.setOnClickListener(null);
    view7f0904de = null;
    view7f0904ff.setOnClickListener(null);
    view7f0904ff = null;
  }
}
