/*
 * Binds HistoryDataActivity's views for ButterKnife. The constructor looks up each required view
 * in a source view and stores it in the activity's fields. Three rows get debounced click
 * listeners that call the activity's navigation methods. unbind clears those fields and listeners,
 * and can only run once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.TextView;

public class HistoryDataActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private HistoryDataActivity target;

  /**
   * The three clickable rows are kept so unbind can detach their listeners.
   */
  private View view7f0904c3;

  private View view7f0904c5;

  private View view7f0904c4;

  public HistoryDataActivity_ViewBinding(HistoryDataActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryDataActivity_ViewBinding(final HistoryDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the field and method in its message if the id is absent, and
    // castView throws if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_history_fp, "field 'rl_history_fp' and method 'toHistoryFpList'");
    target.rl_history_fp = Utils.castView(view, R.id.rl_history_fp, "field 'rl_history_fp'", RelativeLayout.class);
    view7f0904c3 = view;
    // The debouncing listener ignores further clicks until it is re-enabled on the main thread, so
    // a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHistoryFpList();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_history_pwd, "field 'rl_history_pwd' and method 'toHistoryPwdList'");
    target.rl_history_pwd = Utils.castView(view, R.id.rl_history_pwd, "field 'rl_history_pwd'", RelativeLayout.class);
    view7f0904c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHistoryPwdList();
      }
    });
    // The count text views need a typed lookup only, with no listener.
    target.tv_fp_count = Utils.findRequiredViewAsType(source, R.id.tv_fp_count, "field 'tv_fp_count'", TextView.class);
    target.tv_pwd_count = Utils.findRequiredViewAsType(source, R.id.tv_pwd_count, "field 'tv_pwd_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_history_nfc, "field 'rl_history_nfc' and method 'toHistorynfcList'");
    target.rl_history_nfc = Utils.castView(view, R.id.rl_history_nfc, "field 'rl_history_nfc'", RelativeLayout.class);
    view7f0904c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHistorynfcList();
      }
    });
    target.tv_nfc_count = Utils.findRequiredViewAsType(source, R.id.tv_nfc_count, "field 'tv_nfc_count'", TextView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
  }

  @Override
  public void unbind() {
    HistoryDataActivity target = this.target;
    // A second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_history_fp = null;
    target.rl_history_pwd = null;
    target.tv_fp_count = null;
    target.tv_pwd_count = null;
    target.rl_history_nfc = null;
    target.tv_nfc_count = null;
    target.titlebar = null;

    // Removing the listeners drops the anonymous classes' reference to the activity held through
    // target.
    view7f0904c3.setOnClickListener(null);
    view7f0904c3 = null;
    view7f0904c5.setOnClickListener(null);
    view7f0904c5 = null;
    view7f0904c4.setOnClickListener(null);
    view7f0904c4 = null;
  }
}
