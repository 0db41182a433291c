/*
 * Assigns the title bar and version text of AboutLoockActivity and routes clicks on the two rows
 * to its handlers; unbind clears the fields and detaches the listeners. The rows are held only
 * here, not on the activity, so that they can be detached later.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * Binds the version text and the agreement / privacy rows of AboutLoockActivity.
 */
public class AboutLoockActivity_ViewBinding implements Unbinder {
  private AboutLoockActivity target;

  /**
   * Held only for unbind, since the activity has no fields for the clickable rows.
   */
  private View rl_user_agreementView;

  private View rl_privacy_policyView;

  public AboutLoockActivity_ViewBinding(AboutLoockActivity target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AboutLoockActivity_ViewBinding(final AboutLoockActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // The lookup throws if the row is missing, naming the handler method in the message.
    view = Utils.findRequiredView(source, R.id.rl_user_agreement, "method 'onUserAgreementClicked'");
    rl_user_agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAgreementClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_policy, "method 'onPrivacyPolicyClicked'");
    rl_privacy_policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AboutLoockActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_version = null;

    rl_user_agreementView.setOnClickListener(null);
    rl_user_agreementView = null;
    rl_privacy_policyView.setOnClickListener(null);
    rl_privacy_policyView = null;
  }
}
