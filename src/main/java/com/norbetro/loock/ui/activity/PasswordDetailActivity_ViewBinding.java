/*
 * Connects PasswordDetailActivity's annotated view fields to the views in its layout and routes
 * clicks on the delete row to showDialog. unbind reverses both steps so the activity's view
 * references are released.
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

public class PasswordDetailActivity_ViewBinding implements Unbinder {
  private PasswordDetailActivity target;

  /**
   * Kept so unbind can remove the click listener, which holds a reference to the activity.
   */
  private View view2131297085;

  public PasswordDetailActivity_ViewBinding(PasswordDetailActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordDetailActivity_ViewBinding(final PasswordDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    // One lookup fills the ll_delete field and receives the listener; if the view is missing, the
    // lookup throws with this description.
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'll_delete' and method 'showDialog'");
    target.ll_delete = Utils.castView(view, R.id.ll_delete, "field 'll_delete'", RelativeLayout.class);
    view2131297085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog();
      }
    });
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  public void unbind() {
    PasswordDetailActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_container = null;
    target.titlebar = null;
    target.ll_delete = null;
    target.tv_delete = null;

    view2131297085.setOnClickListener(null);
    view2131297085 = null;
  }
}
