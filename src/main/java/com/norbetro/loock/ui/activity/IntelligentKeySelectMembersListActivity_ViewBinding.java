/*
 * Binds an IntelligentKeySelectMembersListActivity's title bar and member list fields to views
 * found by id, and sends add-key button clicks to addIntelligentKeyToNewMember through a
 * debouncing listener. unbind undoes this once and throws if called again.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class IntelligentKeySelectMembersListActivity_ViewBinding implements Unbinder {
  private IntelligentKeySelectMembersListActivity target;

  private View btnAddNewIntelligentKey;

  public IntelligentKeySelectMembersListActivity_ViewBinding(
      IntelligentKeySelectMembersListActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public IntelligentKeySelectMembersListActivity_ViewBinding(
      final IntelligentKeySelectMembersListActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", CustomTitlebar.class);
    target.lock_members_container = Utils.findRequiredViewAsType(source, R.id.lock_members_container, "field 'lock_members_container'", RecyclerView.class);
    View view;
    // Throws if the id is missing; the string names the method in that error.
    view = Utils.findRequiredView(source, R.id.btn_add_new_intelligent_key, "method 'addIntelligentKeyToNewMember'");
    // Kept only so unbind can detach the listener.
    btnAddNewIntelligentKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addIntelligentKeyToNewMember();
      }
    });
  }

  @Override
  public void unbind() {
    IntelligentKeySelectMembersListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the check above.
    this.target = null;

    target.mTitlebar = null;
    target.lock_members_container = null;

    btnAddNewIntelligentKey.setOnClickListener(null);
    btnAddNewIntelligentKey = null;
  }
}
