/*
 * Connects AddCatCameraMembersActivity's title bar, member list, add button and second title text
 * to their layout views by id, casting each to its field type. Only the add button gets a click
 * listener, which calls onAddClicked. That view is kept so unbind can detach the listener after
 * clearing the activity's four fields.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

public class AddCatCameraMembersActivity_ViewBinding implements Unbinder {
  private AddCatCameraMembersActivity target;

  private View btnAddNewView;

  public AddCatCameraMembersActivity_ViewBinding(AddCatCameraMembersActivity target) {
    // Searches from the window's decor view, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AddCatCameraMembersActivity_ViewBinding(final AddCatCameraMembersActivity target,
      View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.lv_exist_member = Utils.findRequiredViewAsType(source, R.id.lv_exist_member, "field 'lv_exist_member'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_new, "field 'btn_add_new' and method 'onAddClicked'");
    target.btn_add_new = Utils.castView(view, R.id.btn_add_new, "field 'btn_add_new'", Button.class);
    btnAddNewView = view;
    // Debounced, so two taps within the same frame reach onAddClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    target.tv_title_1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tv_title_1'", TextView.class);
  }

  @Override
  public void unbind() {
    AddCatCameraMembersActivity target = this.target;
    // Unbinding a second time throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.lv_exist_member = null;
    target.btn_add_new = null;
    target.tv_title_1 = null;

    btnAddNewView.setOnClickListener(null);
    btnAddNewView = null;
  }
}
