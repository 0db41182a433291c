/*
 * Connects the week activity's title bar, seven check icons and seven tappable day rows to its
 * fields and handlers, and unbind undoes all of it. The constructor looks up every view in the
 * given source and fails fast if any id is missing or has the wrong type. It then installs a click
 * listener on each row that calls the matching handler on the activity. Each row view is kept in
 * its own field because unbind needs it to remove that listener.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class RepeatWeekActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null, which marks the binding as spent.
   */
  private RepeatWeekActivity target;

  private View rlSundayView;
  private View rlMondayView;
  private View rlTuesdayView;
  private View rlWednesdayView;
  private View rlThursdayView;
  private View rlFridayView;
  private View rlSaturdayView;

  public RepeatWeekActivity_ViewBinding(RepeatWeekActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public RepeatWeekActivity_ViewBinding(final RepeatWeekActivity target, View source) {
    this.target = target;

    // One local is reused for each row: the row is looked up, stored in its field, then given its
    // listener.
    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.ivSundaySel = Utils.findRequiredViewAsType(source, R.id.iv_sunday_sel, "field 'ivSundaySel'", ImageView.class);
    target.ivMondaySel = Utils.findRequiredViewAsType(source, R.id.iv_monday_sel, "field 'ivMondaySel'", ImageView.class);
    target.ivTuesdaySel = Utils.findRequiredViewAsType(source, R.id.iv_tuesday_sel, "field 'ivTuesdaySel'", ImageView.class);
    target.ivWednesdaySel = Utils.findRequiredViewAsType(source, R.id.iv_wednesday_sel, "field 'ivWednesdaySel'", ImageView.class);
    target.ivThursdaySel = Utils.findRequiredViewAsType(source, R.id.iv_thursday_sel, "field 'ivThursdaySel'", ImageView.class);
    target.ivFridaySel = Utils.findRequiredViewAsType(source, R.id.iv_friday_sel, "field 'ivFridaySel'", ImageView.class);
    target.ivSaturdaySel = Utils.findRequiredViewAsType(source, R.id.iv_saturday_sel, "field 'ivSaturdaySel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sunday, "method 'onRlSundayClicked'");
    rlSundayView = view;
    // DebouncingOnClickListener ignores a click that follows too closely on an earlier one, so a
    // quick double tap flips a day once instead of flipping it back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlSundayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_monday, "method 'onRlMondayClicked'");
    rlMondayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlMondayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tuesday, "method 'onRlTuesdayClicked'");
    rlTuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlTuesdayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wednesday, "method 'onRlWednesdayClicked'");
    rlWednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlWednesdayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_thursday, "method 'onRlThursdayClicked'");
    rlThursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlThursdayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_friday, "method 'onRlFridayClicked'");
    rlFridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlFridayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_saturday, "method 'onRlSaturdayClicked'");
    rlSaturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlSaturdayClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RepeatWeekActivity target = this.target;
    // Calling unbind twice throws instead of quietly doing nothing, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it no longer holds the views.
    target.titlebar = null;
    target.ivSundaySel = null;
    target.ivMondaySel = null;
    target.ivTuesdaySel = null;
    target.ivWednesdaySel = null;
    target.ivThursdaySel = null;
    target.ivFridaySel = null;
    target.ivSaturdaySel = null;

    // Each row's listener is removed before its field is cleared. The listeners capture target, so
    // leaving them attached would keep the activity reachable through the views.
    rlSundayView.setOnClickListener(null);
    rlSundayView = null;
    rlMondayView.setOnClickListener(null);
    rlMondayView = null;
    rlTuesdayView.setOnClickListener(null);
    rlTuesdayView = null;
    rlWednesdayView.setOnClickListener(null);
    rlWednesdayView = null;
    rlThursdayView.setOnClickListener(null);
    rlThursdayView = null;
    rlFridayView.setOnClickListener(null);
    rlFridayView = null;
    rlSaturdayView.setOnClickListener(null);
    rlSaturdayView = null;
  }
}
