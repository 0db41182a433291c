/*
 * Wires GeneratePwdNameActivity's views and its two click handlers. The constructors find each
 * required id under the given root, the decor view by default, store the four views on the
 * activity, and attach debounced listeners to the clear icon and OK button that call clearName and
 * generateName. unbind clears the fields and those listeners, and may run only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

public class GeneratePwdNameActivity_ViewBinding implements Unbinder {
  private GeneratePwdNameActivity target;

  private View ivClearView;
  private View btnOkView;

  public GeneratePwdNameActivity_ViewBinding(GeneratePwdNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GeneratePwdNameActivity_ViewBinding(final GeneratePwdNameActivity target, View source) {
    this.target = target;

    View view;
    target.tv_pwd_value = Utils.findRequiredViewAsType(source, R.id.tv_pwd_value, "field 'tv_pwd_value'", TextView.class);
    target.edit_pwd_name = Utils.findRequiredViewAsType(source, R.id.edit_pwd_name, "field 'edit_pwd_name'", EditText.class);
    // The clear icon is both a bound field and a click target, so it is found once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'clearName'");
    target.iv_clear = Utils.castView(view, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'generateName'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    btnOkView = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself on the
    // next frame, so a fast double tap does not run generateName twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generateName();
      }
    });
  }

  @Override
  public void unbind() {
    GeneratePwdNameActivity target = this.target;
    // A second unbind throws rather than touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_pwd_value = null;
    target.edit_pwd_name = null;
    target.iv_clear = null;
    target.btn_ok = null;

    ivClearView.setOnClickListener(null);
    ivClearView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
