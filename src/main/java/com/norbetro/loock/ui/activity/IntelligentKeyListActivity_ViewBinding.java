/*
 * Binds IntelligentKeyListActivity's three view fields and its two add-key buttons. The
 * one-argument constructor looks the views up in the activity's decor view; each lookup throws if
 * the id is missing or has the wrong type. Each button gets a debouncing listener that calls
 * addIntelligentKeyBuy or addIntelligentKeyHas. unbind nulls the fields, detaches both listeners
 * and forgets the target.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class IntelligentKeyListActivity_ViewBinding implements Unbinder {
  private IntelligentKeyListActivity target;

  /**
   * The two bound buttons are kept so unbind can remove their click listeners.
   */
  private View view7f0900a6;

  private View view7f0900a7;

  public IntelligentKeyListActivity_ViewBinding(IntelligentKeyListActivity target) {
    // Uses the window's decor view as the lookup root, so every id must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public IntelligentKeyListActivity_ViewBinding(final IntelligentKeyListActivity target,
      View source) {
    this.target = target;

    View view;
    target.intelligent_key_list = Utils.findRequiredViewAsType(source, R.id.intelligent_key_list, "field 'intelligent_key_list'", ListView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.ll_no_intelligent_key = Utils.findRequiredViewAsType(source, R.id.ll_no_intelligent_key, "field 'll_no_intelligent_key'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_intelligent_key_buy, "method 'addIntelligentKeyBuy'");
    view7f0900a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIntelligentKeyBuy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_intelligent_key_has, "method 'addIntelligentKeyHas'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIntelligentKeyHas();
      }
    });
  }

  @Override
  public void unbind() {
    IntelligentKeyListActivity target = this.target;
    // Only the first unbind succeeds; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.intelligent_key_list = null;
    target.titlebar = null;
    target.ll_no_intelligent_key = null;

    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
  }
}
