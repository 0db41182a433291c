/*
 * Connects AddFpGuideActivity to its layout. The constructor looks up the title bar, the two
 * images and the start button in the given root view, assigns them to the activity's fields, and
 * wires the button's click to startAdd; unbind reverses this once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

public class AddFpGuideActivity_ViewBinding implements Unbinder {
  private AddFpGuideActivity target;

  private View btnStartAddView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * before binding.
   */
  public AddFpGuideActivity_ViewBinding(AddFpGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddFpGuideActivity_ViewBinding(final AddFpGuideActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.iv_hand = Utils.findRequiredViewAsType(source, R.id.iv_hand, "field 'iv_hand'", ImageView.class);
    target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
    // Each required lookup throws if the id is missing or has the wrong type, and names the field
    // in the message.
    view = Utils.findRequiredView(source, R.id.btn_start_add, "field 'btn_start_add' and method 'startAdd'");
    target.btn_start_add = Utils.castView(view, R.id.btn_start_add, "field 'btn_start_add'", Button.class);
    btnStartAddView = view;
    // The debouncing listener filters out rapid repeat clicks before calling startAdd.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAdd();
      }
    });
  }

  @Override
  public void unbind() {
    AddFpGuideActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.iv_hand = null;
    target.iv_lock = null;
    target.btn_start_add = null;

    btnStartAddView.setOnClickListener(null);
    btnStartAddView = null;
  }
}
