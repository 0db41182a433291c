/*
 * Connects AddPwdActivity's annotated fields and click handlers to views in its layout, and
 * detaches them in unbind. The constructor finds the title bar, the periodic and one-time rows,
 * and the divider line by id and assigns them to the activity. It also attaches debounced click
 * listeners to four rows, which call the matching activity methods. Each clicked view is kept in
 * its own field so unbind can remove its listener; unbind works only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class AddPwdActivity_ViewBinding implements Unbinder {
  private AddPwdActivity target;

  private View view2131297547;

  private View view2131297546;

  private View view2131297542;

  private View view2131297447;

  /**
   * The single-argument form searches for ids under the activity window's decor view.
   */
  public AddPwdActivity_ViewBinding(AddPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddPwdActivity_ViewBinding(final AddPwdActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    // findRequiredView throws if the id is missing from the layout. The description string names
    // both the field and the method, so the error shows what needed the view.
    view = Utils.findRequiredView(source, R.id.rl_periodicity, "field 'rl_periodicity' and method 'onPeriodicityClicked'");
    target.rl_periodicity = Utils.castView(view, R.id.rl_periodicity, "field 'rl_periodicity'", RelativeLayout.class);
    // Kept so unbind can clear this listener later.
    view2131297546 = view;
    // The debounced listener collapses clicks that arrive together into one, so a quick double tap
    // does not send the password-list request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeriodicityClicked();
      }
    });
    target.define_divider_line = Utils.findRequiredView(source, R.id.define_divider_line, "field 'define_divider_line'");
    view = Utils.findRequiredView(source, R.id.rl_one_time_password, "field 'rl_one_time_password' and method 'onAddOneTimePasswordClicked'");
    target.rl_one_time_password = Utils.castView(view, R.id.rl_one_time_password, "field 'rl_one_time_password'", RelativeLayout.class);
    view2131297542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddOneTimePasswordClicked();
      }
    });
    // rl_permanent and rl_define have no field in the activity, so only their listeners are wired.
    view = Utils.findRequiredView(source, R.id.rl_permanent, "method 'onPermanentClicked'");
    view2131297547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPermanentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_define, "method 'onDefineClicked'");
    view2131297447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDefineClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddPwdActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.rl_periodicity = null;
    target.define_divider_line = null;
    target.rl_one_time_password = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released activity.
    view2131297546.setOnClickListener(null);
    view2131297546 = null;
    view2131297542.setOnClickListener(null);
    view2131297542 = null;
    view2131297547.setOnClickListener(null);
    view2131297547 = null;
    view2131297447.setOnClickListener(null);
    view2131297447 = null;
  }
}
