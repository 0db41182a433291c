/*
 * Binds LinkageIfTiming's annotated fields and click handlers in ButterKnife's generated style.
 * The constructor looks up the title bar and both text views by id and attaches debouncing
 * listeners to the two rows that call onRepeatClicked and onTimeCilcked. unbind later nulls the
 * fields and detaches the listeners. Views are looked up with findRequired lookups, so a layout
 * without one of these ids fails at bind time.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class LinkageIfTiming_ViewBinding implements Unbinder {
  private LinkageIfTiming target;

  private View view2131297498;

  private View view2131297499;

  public LinkageIfTiming_ViewBinding(LinkageIfTiming target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public LinkageIfTiming_ViewBinding(final LinkageIfTiming target, View source) {
    this.target = target;

    target.mIfTitlebar = Utils.findRequiredViewAsType(source, R.id.linkage_if_timing_titlebar, "field 'mIfTitlebar'", CustomTitlebar.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_linkage_if_timing_first, "field 'tvFirst'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_linkage_if_timing_second, "field 'tvSecond'", TextView.class);
    view2131297498 = Utils.findRequiredView(source, R.id.rl_linkage_if_timing_first, "method 'onRepeatClicked'");
    view2131297498.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatClicked();
      }
    });
    view2131297499 = Utils.findRequiredView(source, R.id.rl_linkage_if_timing_second, "method 'onTimeCilcked'");
    view2131297499.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeCilcked();
      }
    });
  }

  @Override
  public void unbind() {
    LinkageIfTiming target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIfTitlebar = null;
    target.tvFirst = null;
    target.tvSecond = null;

    // Detaches the row listeners so they stop calling into the activity.
    view2131297498.setOnClickListener(null);
    view2131297498 = null;
    view2131297499.setOnClickListener(null);
    view2131297499 = null;
  }
}
