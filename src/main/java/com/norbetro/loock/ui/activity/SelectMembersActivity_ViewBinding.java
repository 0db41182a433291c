/*
 * Binds SelectMembersActivity's title bar, member list, add button and tv_title_1 text view, and
 * sends add-button clicks to onAddClicked. unbind nulls the four fields and detaches the listener;
 * a second call throws.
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

public class SelectMembersActivity_ViewBinding implements Unbinder {
  private SelectMembersActivity target;

  /**
   * Holds the add button view so unbind can remove its listener after target is cleared.
   */
  private View viewBtnAddNew;

  public SelectMembersActivity_ViewBinding(SelectMembersActivity target) {
    // Roots lookups at the window's decor view, so it needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectMembersActivity_ViewBinding(final SelectMembersActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.lv_exist_member = Utils.findRequiredViewAsType(source, R.id.lv_exist_member, "field 'lv_exist_member'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_new, "field 'btn_add_new' and method 'onAddClicked'");
    target.btn_add_new = Utils.castView(view, R.id.btn_add_new, "field 'btn_add_new'", Button.class);
    viewBtnAddNew = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a quick
    // repeat tap does not run onAddClicked twice.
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
    SelectMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.lv_exist_member = null;
    target.btn_add_new = null;
    target.tv_title_1 = null;

    viewBtnAddNew.setOnClickListener(null);
    viewBtnAddNew = null;
  }
}
