/*
 * Binds ModifyMemberNameActivity's title bar, name field and save button from a root view. Save
 * and delete clicks go to onSaveClicked and onDelClicked through debouncing listeners that ignore
 * rapid repeats. A missing required view fails during construction. unbind clears the fields and
 * both listeners and may run only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

public class ModifyMemberNameActivity_ViewBinding implements Unbinder {
  private ModifyMemberNameActivity target;

  private View btnSaveView;

  private View ivDelView;

  public ModifyMemberNameActivity_ViewBinding(ModifyMemberNameActivity target) {
    // The decor view covers the whole window, so lookups search the full layout.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyMemberNameActivity_ViewBinding(final ModifyMemberNameActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    // Cast to the Genius EditText type to match the activity's field; a view of another type fails
    // here.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onSaveClicked'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    // Kept so unbind can detach the listener later.
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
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
    ModifyMemberNameActivity target = this.target;
    // A repeated unbind throws because target is already null.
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
