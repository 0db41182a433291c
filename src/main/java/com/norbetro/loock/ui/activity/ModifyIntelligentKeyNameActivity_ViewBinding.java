/*
 * Connects ModifyIntelligentKeyNameActivity's annotated fields and click methods to views found
 * under a root view, and undoes that in unbind. The constructor looks up the title bar, name field
 * and save button and fails if a required view is absent. It wires save and delete clicks to
 * onSaveClicked and onDelClicked through debouncing listeners that drop rapid repeat clicks.
 * unbind may run once; it nulls the activity's fields and removes both listeners.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

public class ModifyIntelligentKeyNameActivity_ViewBinding implements Unbinder {
  private ModifyIntelligentKeyNameActivity target;

  private View btnSaveView;

  private View ivDelView;

  public ModifyIntelligentKeyNameActivity_ViewBinding(ModifyIntelligentKeyNameActivity target) {
    // Uses the activity window's decor view as the root, so lookups search the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyIntelligentKeyNameActivity_ViewBinding(final ModifyIntelligentKeyNameActivity target,
      View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    // The save view is stored in a field and also given a click handler, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onSaveClicked'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    // The delete icon gets only a click handler; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.iv_del, "method 'onDelClicked'");
    ivDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyIntelligentKeyNameActivity target = this.target;
    // A second call throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.et_name = null;
    target.btn_save = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    ivDelView.setOnClickListener(null);
    ivDelView = null;
  }
}
