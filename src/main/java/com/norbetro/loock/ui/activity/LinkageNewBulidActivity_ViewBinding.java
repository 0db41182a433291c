/*
 * Wires the new-scene page. It looks up the title bar, the description text, two recycler views
 * and the period text into the activity's fields, and attaches click listeners that call
 * onPeriodClicked and onAddActionClicked. The two clickable views are not activity fields, so they
 * are kept in this binding's own fields. This lets unbind remove their listeners after it has
 * nulled the activity's views.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class LinkageNewBulidActivity_ViewBinding implements Unbinder {
  private LinkageNewBulidActivity target;

  /**
   * Held only so that unbind can detach the listener.
   */
  private View view_rl_linkage_period;

  private View view_tv_linkage_add_action;

  public LinkageNewBulidActivity_ViewBinding(LinkageNewBulidActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkageNewBulidActivity_ViewBinding(final LinkageNewBulidActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field or method name if the view is missing or
    // of another type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.linkage_new_build_titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_linkage_description = Utils.findRequiredViewAsType(source, R.id.tv_linkage_description, "field 'tv_linkage_description'", TextView.class);
    target.recycler_linkage_rules = Utils.findRequiredViewAsType(source, R.id.recycler_linkage_rules, "field 'recycler_linkage_rules'", RecyclerView.class);
    target.recycler_linkage_actions = Utils.findRequiredViewAsType(source, R.id.recycler_linkage_actions, "field 'recycler_linkage_actions'", RecyclerView.class);
    target.tv_linkage_period = Utils.findRequiredViewAsType(source, R.id.tv_linkage_period, "field 'tv_linkage_period'", TextView.class);
    // The local view is reused for each clickable lookup and stored in its own field before
    // listeners are attached.
    view = Utils.findRequiredView(source, R.id.rl_linkage_period, "method 'onPeriodClicked'");
    view_rl_linkage_period = view;
    // The debouncing listener drops clicks that follow another one in quick succession, so a
    // double tap does not open the period page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeriodClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_linkage_add_action, "method 'onAddActionClicked'");
    view_tv_linkage_add_action = view;
    // Debounced in the same way, so a double tap does not start the action page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddActionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LinkageNewBulidActivity target = this.target;
    // target is cleared first, so a second unbind throws before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_linkage_description = null;
    target.recycler_linkage_rules = null;
    target.recycler_linkage_actions = null;
    target.tv_linkage_period = null;

    // Removing the listeners drops the references they hold back to the activity through the
    // anonymous classes.
    view_rl_linkage_period.setOnClickListener(null);
    view_rl_linkage_period = null;
    view_tv_linkage_add_action.setOnClickListener(null);
    view_tv_linkage_add_action = null;
  }
}
