/*
 * Attaches the calendar activity's two views to its fields, and unbind detaches them again. The
 * one-argument constructor searches the window's decor view, and findRequiredViewAsType throws if
 * an id is absent or has the wrong type.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CalendarView2;
import com.norbetro.loock.customview.CustomTitlebar;

public class RepeatCalendarActivity_ViewBinding implements Unbinder {
  private RepeatCalendarActivity target;

  public RepeatCalendarActivity_ViewBinding(RepeatCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RepeatCalendarActivity_ViewBinding(RepeatCalendarActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.calendar_view = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendar_view'", CalendarView2.class);
  }

  @Override
  public void unbind() {
    RepeatCalendarActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.calendar_view = null;
  }
}
