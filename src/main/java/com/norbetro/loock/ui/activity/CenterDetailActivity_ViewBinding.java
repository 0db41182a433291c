/*
 * Looks up CenterDetailActivity's titlebar, state icon, name and state texts and device list into
 * its fields, and sends taps on the name row and the about row to the activity's two handlers.
 * Every lookup is required, so the constructor throws when the layout lacks an id or a view has
 * another type. unbind undoes each step in turn and can run only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class CenterDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  private CenterDetailActivity target;

  /**
   * Held only so unbind can later detach the click listener from the name row.
   */
  private View view_rl_center_name;

  private View view_rl_about_center;

  /**
   * With no source view, views are looked up in the window's decor view, which holds the layout
   * the activity has set.
   */
  public CenterDetailActivity_ViewBinding(CenterDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CenterDetailActivity_ViewBinding(final CenterDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.iv_center_state = Utils.findRequiredViewAsType(source, R.id.iv_center_state, "field 'iv_center_state'", ImageView.class);
    target.tv_center_name = Utils.findRequiredViewAsType(source, R.id.tv_center_name, "field 'tv_center_name'", TextView.class);
    target.tv_center_state = Utils.findRequiredViewAsType(source, R.id.tv_center_state, "field 'tv_center_state'", TextView.class);
    target.recycler_center_devices = Utils.findRequiredViewAsType(source, R.id.recycler_center_devices, "field 'recycler_center_devices'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_center_name, "method 'onModifyNameClicked'");
    view_rl_center_name = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a quick double tap
    // on the name row reaches onModifyNameClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_center, "method 'onAboutCenterClicked'");
    view_rl_about_center = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutCenterClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CenterDetailActivity target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.iv_center_state = null;
    target.tv_center_name = null;
    target.tv_center_state = null;
    target.recycler_center_devices = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listener captures target and would otherwise keep the activity reachable from the view.
    view_rl_center_name.setOnClickListener(null);
    view_rl_center_name = null;
    view_rl_about_center.setOnClickListener(null);
    view_rl_about_center = null;
  }
}
