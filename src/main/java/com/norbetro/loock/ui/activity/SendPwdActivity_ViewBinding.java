/*
 * Connects a SendPwdActivity to its layout. The two-argument constructor looks up the code input
 * and hint text views under a source view and stores them in the activity's fields. It also routes
 * debounced clicks on the random-password view to the activity's generate method. unbind reverses
 * all of this once, and a second call throws.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.view.CodeInput;

public class SendPwdActivity_ViewBinding implements Unbinder {
  private SendPwdActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View view2131297155;

  @UiThread
  public SendPwdActivity_ViewBinding(SendPwdActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendPwdActivity_ViewBinding(final SendPwdActivity target, View source) {
    this.target = target;

    View view;
    target.input_pwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'input_pwd'", CodeInput.class);
    target.tv_input_pwd_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_pwd_hint, "field 'tv_input_pwd_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_generate_random_pwd, "method 'generate'");
    view2131297155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendPwdActivity target = this.target;
    // A null target means this binding was already released, so a repeated unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input_pwd = null;
    target.tv_input_pwd_hint = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view2131297155.setOnClickListener(null);
    view2131297155 = null;
  }
}
