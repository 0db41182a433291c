/*
 * Binds ModifySensorNameActivity's title bar, name field and save button into its fields. It
 * routes clicks on the save button and delete icon to onSaveClicked and onDelClicked through
 * debouncing listeners that drop quick repeated taps. Each lookup throws if a required id is
 * absent from the layout. unbind reverses all of this once by detaching both listeners and nulling
 * the activity's fields.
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

public class ModifySensorNameActivity_ViewBinding implements Unbinder {

  private ModifySensorNameActivity target;

  private View viewBtnSave;
  private View viewIvDel;

  public ModifySensorNameActivity_ViewBinding(ModifySensorNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifySensorNameActivity_ViewBinding(final ModifySensorNameActivity target,
      View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    // Found once and kept as viewBtnSave so that unbind can later remove the same listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onSaveClicked'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "method 'onDelClicked'");
    viewIvDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target before clearing it, so the fields can still be nulled after this.target is set
    // to null.
    ModifySensorNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.et_name = null;
    target.btn_save = null;

    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewIvDel.setOnClickListener(null);
    viewIvDel = null;
  }
}
