/*
 * Connects ModifyCatCameraNameActivity's annotated fields and click handlers to the views of its
 * layout, and undoes that in unbind. The constructor looks up the title bar, name field and save
 * button, each required to exist with the right type, and attaches listeners that call
 * onSaveClicked and onDelClicked. The two clicked views are kept in fields so unbind can detach
 * their listeners; unbind may run only once.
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

public class ModifyCatCameraNameActivity_ViewBinding implements Unbinder {
  private ModifyCatCameraNameActivity target;

  private View view2131296453;

  private View view2131296804;

  public ModifyCatCameraNameActivity_ViewBinding(ModifyCatCameraNameActivity target) {
    // With only an activity, the search root is its window's decor view, so the whole window is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyCatCameraNameActivity_ViewBinding(final ModifyCatCameraNameActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description names the member in the exception thrown when the view is missing or
    // of the wrong type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    // One lookup serves both the field and the save click handler.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onSaveClicked'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    view2131296453 = view;
    // The debouncing listener ignores further clicks until the main thread has run its next posted
    // task, so a double tap does not send two requests.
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
    ModifyCatCameraNameActivity target = this.target;
    // A second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.et_name = null;
    target.btn_save = null;

    // The anonymous listeners capture the activity, so detaching them keeps the views from holding
    // it after unbind.
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
  }
}
