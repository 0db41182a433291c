/*
 * Binds the title bar, member list and add button of AddSensorMember1Activity to its fields,
 * routes taps on the add button to onAddClicked through a debouncing listener, and undoes all of
 * it in unbind.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

public class AddSensorMember1Activity_ViewBinding implements Unbinder {
  private AddSensorMember1Activity target;

  private View btnAddNewView;

  /**
   * Uses the window's decor view as the root, so each id is searched for across the activity's
   * whole view tree.
   */
  public AddSensorMember1Activity_ViewBinding(AddSensorMember1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddSensorMember1Activity_ViewBinding(final AddSensorMember1Activity target,
      View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.lv_exist_member = Utils.findRequiredViewAsType(source, R.id.lv_exist_member, "field 'lv_exist_member'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_new, "field 'btn_add_new' and method 'onAddClicked'");
    target.btn_add_new = Utils.castView(view, R.id.btn_add_new, "field 'btn_add_new'", Button.class);
    // Keeps the button view so that unbind can detach its listener later.
    btnAddNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddSensorMember1Activity target = this.target;
    // A second unbind fails fast here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.lv_exist_member = null;
    target.btn_add_new = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps the activity reachable.
    btnAddNewView.setOnClickListener(null);
    btnAddNewView = null;
  }
}
