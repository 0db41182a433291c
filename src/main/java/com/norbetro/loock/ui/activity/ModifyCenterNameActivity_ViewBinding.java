/*
 * Connects ModifyCenterNameActivity's annotated fields and click handlers to the views of its
 * layout, and undoes that in unbind. The constructor requires the title bar, name field and save
 * button to exist with the right types, and attaches listeners that call onSaveClicked and
 * onDelClicked. The two clicked views are kept so unbind can detach their listeners; unbind may
 * run only once.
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

public class ModifyCenterNameActivity_ViewBinding implements Unbinder {
  private ModifyCenterNameActivity target;

  private View view2131296453;

  private View view2131296804;

  public ModifyCenterNameActivity_ViewBinding(ModifyCenterNameActivity target) {
    // With only an activity, lookups start at its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyCenterNameActivity_ViewBinding(final ModifyCenterNameActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes the lookup throw, with the quoted text naming the
    // member.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    // The save button must be in the layout even though the title bar also offers save; otherwise
    // binding fails here.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onSaveClicked'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    view2131296453 = view;
    // Debouncing drops clicks that arrive before the main thread runs its next posted task, so a
    // quick double tap starts only one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "method 'onDelClicked'");
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyCenterNameActivity target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.et_name = null;
    target.btn_save = null;

    // The listeners capture the activity, so removing them ends the views' references to it.
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
  }
}
