/*
 * Binds the history screen's sixteen views by id into the activity's fields and wires two of them,
 * the calendar switch row and the calendar background, to the activity's onViewClicked. It keeps
 * its own references to those two views so unbind can remove their listeners after the activity's
 * fields are nulled. Construction must come after the content view exists, and unbind may run only
 * once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomPtrFrameLayout;
import com.norbetro.loock.customview.CustomTitlebar;

public class CatCameraHistoryActivity_ViewBinding implements Unbinder {
  private CatCameraHistoryActivity target;

  /**
   * Held only so unbind can detach the click listener; the activity's ll_calendar_switch field is
   * nulled separately.
   */
  private View llCalendarSwitchView;

  private View llCalendarBgView;

  /**
   * Uses the decor view as the root, so the layout must already be set on the window.
   */
  public CatCameraHistoryActivity_ViewBinding(CatCameraHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraHistoryActivity_ViewBinding(final CatCameraHistoryActivity target,
      View source) {
    this.target = target;

    // Reused for the two views that need both a field and a click listener: each is looked up
    // untyped, cast for the field, then given the listener.
    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.recyclerCatCameraHistory = Utils.findRequiredViewAsType(source, R.id.recycler_cat_camera_history, "field 'recyclerCatCameraHistory'", RecyclerView.class);
    // The description names both the field and the method, so the error for a missing id says
    // which binding needs it.
    view = Utils.findRequiredView(source, R.id.ll_calendar_switch, "field 'll_calendar_switch' and method 'onViewClicked'");
    target.ll_calendar_switch = Utils.castView(view, R.id.ll_calendar_switch, "field 'll_calendar_switch'", LinearLayout.class);
    llCalendarSwitchView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap reaches onViewClicked once; the view argument is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHistoryDate = Utils.findRequiredViewAsType(source, R.id.tv_history_date, "field 'tvHistoryDate'", TextView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'pullToRefresh'", CustomPtrFrameLayout.class);
    target.customRecycler_calendar = Utils.findRequiredViewAsType(source, R.id.customRecycler_calendar, "field 'customRecycler_calendar'", RecyclerView.class);
    target.ll_calendar = Utils.findRequiredViewAsType(source, R.id.ll_calendar, "field 'll_calendar'", LinearLayout.class);
    target.ll_calendar_container = Utils.findRequiredViewAsType(source, R.id.ll_calendar_container, "field 'll_calendar_container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_calendar_bg, "field 'll_calendar_bg' and method 'onViewClicked'");
    target.ll_calendar_bg = Utils.castView(view, R.id.ll_calendar_bg, "field 'll_calendar_bg'", LinearLayout.class);
    llCalendarBgView = view;
    // Same no-argument handler as the switch row, so onViewClicked cannot tell from its call which
    // of the two views was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tv_calendar = Utils.findRequiredViewAsType(source, R.id.tv_calendar, "field 'tv_calendar'", TextView.class);
    target.rl_history_container = Utils.findRequiredViewAsType(source, R.id.rl_history_container, "field 'rl_history_container'", LinearLayout.class);
    target.pull_to_refresh_image = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_image, "field 'pull_to_refresh_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target first makes a repeated unbind throw at the check below rather than touch
    // released views.
    CatCameraHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.iv_left = null;
    target.tv_left = null;
    target.iv_right = null;
    target.tv_right = null;
    target.recyclerCatCameraHistory = null;
    target.ll_calendar_switch = null;
    target.tvHistoryDate = null;
    target.pullToRefresh = null;
    target.customRecycler_calendar = null;
    target.ll_calendar = null;
    target.ll_calendar_container = null;
    target.ll_calendar_bg = null;
    target.tv_calendar = null;
    target.rl_history_container = null;
    target.pull_to_refresh_image = null;

    // Listeners are removed last, through the stored views, because the activity fields pointing
    // at the same views are already null.
    llCalendarSwitchView.setOnClickListener(null);
    llCalendarSwitchView = null;
    llCalendarBgView.setOnClickListener(null);
    llCalendarBgView = null;
  }
}
