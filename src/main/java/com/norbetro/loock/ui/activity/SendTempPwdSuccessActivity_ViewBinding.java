/*
 * Binds SendTempPwdSuccessActivity's title bar and password text view from a source view. It
 * routes debounced clicks on the send-message and copy-password rows to the matching activity
 * methods. The two view fields keep those rows so that unbind can remove both listeners after
 * clearing the activity fields. A binding can be unbound only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.LetterSpacingTextView;

public class SendTempPwdSuccessActivity_ViewBinding implements Unbinder {
  private SendTempPwdSuccessActivity target;

  /**
   * Send-message row, held so unbind can remove its listener.
   */
  private View view2131297135;

  /**
   * Copy-password row, held for the same reason.
   */
  private View view2131297077;

  @UiThread
  public SendTempPwdSuccessActivity_ViewBinding(SendTempPwdSuccessActivity target) {
    // The decor view spans the whole window, so every view in the activity's content layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendTempPwdSuccessActivity_ViewBinding(final SendTempPwdSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.lstv_pwd = Utils.findRequiredViewAsType(source, R.id.lstv_pwd, "field 'lstv_pwd'", LetterSpacingTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_send_msg, "method 'onSendPwdClicked'");
    view2131297135 = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, which filters rapid repeat taps before they reach onSendPwdClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendPwdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_copy_pwd, "method 'onCopyPwdClicked'");
    view2131297077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyPwdClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendTempPwdSuccessActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.lstv_pwd = null;

    // Listeners are detached through the stored row references because the activity holds no
    // fields for these rows.
    view2131297135.setOnClickListener(null);
    view2131297135 = null;
    view2131297077.setOnClickListener(null);
    view2131297077 = null;
  }
}
