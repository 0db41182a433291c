/*
 * Looks up the title bar and OK button in the hint activity's view tree, stores them in its
 * fields, and routes debounced clicks on the button to startAdd. The button view is kept in its
 * own field so that unbind can detach its listener. Unbind clears the fields and the listener, and
 * may run only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

public class CatCameraResetHintActivity_ViewBinding implements Unbinder {
  private CatCameraResetHintActivity target;

  private View btnOkView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set.
   */
  public CatCameraResetHintActivity_ViewBinding(CatCameraResetHintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraResetHintActivity_ViewBinding(final CatCameraResetHintActivity target,
      View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    // A required lookup, so a layout without btn_ok fails here rather than later on a click.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'startAdd'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAdd();
      }
    });
  }

  @Override
  public void unbind() {
    CatCameraResetHintActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.btn_ok = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
