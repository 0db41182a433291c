/*
 * Connects the views of LegalIformationActivity's layout to its fields and sends taps on five
 * views to its methods, then undoes all of it in unbind(). The two-argument constructor finds each
 * required view under source and assigns the typed ones to the activity's fields. It also keeps
 * the five clickable views in private fields so that unbind() can detach their listeners later.
 * The one-argument constructor uses the window's decor view as the search root, so the content
 * view must already be set. unbind() may run only once: it clears target first, so a second call
 * throws IllegalStateException.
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
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ToggleButton;

public class LegalIformationActivity_ViewBinding implements Unbinder {
  private LegalIformationActivity target;

  /**
   * Kept only so that unbind() can remove the listener set on this view; the same holds for the
   * four view fields below.
   */
  private View tvCancelAuthorizationView;

  private View rlUserAgreementView;

  private View rlPrivacyPoliciesView;

  private View rlInfoShareListView;

  private View rlInfoListView;

  @UiThread
  public LegalIformationActivity_ViewBinding(LegalIformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LegalIformationActivity_ViewBinding(final LegalIformationActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    // This view is both a bound field and a click target, so it is found once without a type, then
    // cast and stored separately.
    view = Utils.findRequiredView(source, R.id.tv_cancel_authorization, "field 'tv_cancel_authorization' and method 'cancelAuthorization'");
    target.tv_cancel_authorization = Utils.castView(view, R.id.tv_cancel_authorization, "field 'tv_cancel_authorization'", TextView.class);
    tvCancelAuthorizationView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so a quick double tap calls
    // cancelAuthorization once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelAuthorization();
      }
    });
    target.toggleButtonSplash = Utils.findRequiredViewAsType(source, R.id.toggleButtonSplash, "field 'toggleButtonSplash'", ToggleButton.class);
    target.toggleButtonBanner = Utils.findRequiredViewAsType(source, R.id.toggleButtonBanner, "field 'toggleButtonBanner'", ToggleButton.class);
    // This row only receives clicks and has no field in the activity, so it is looked up without a
    // cast.
    view = Utils.findRequiredView(source, R.id.rl_user_agreement, "method 'enterUserAgreement'");
    rlUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterUserAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_policies, "method 'enterPrivacyPolicies'");
    rlPrivacyPoliciesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterPrivacyPolicies();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_share_list, "method 'enterInfoShareList'");
    rlInfoShareListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterInfoShareList();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_list, "method 'enterInfoList'");
    rlInfoListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterInfoList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalIformationActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the view fields that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tv_cancel_authorization = null;
    target.toggleButtonSplash = null;
    target.toggleButtonBanner = null;

    // Each listener is removed because it is an anonymous class that holds the activity, and a
    // still-attached view would keep that activity reachable.
    tvCancelAuthorizationView.setOnClickListener(null);
    tvCancelAuthorizationView = null;
    rlUserAgreementView.setOnClickListener(null);
    rlUserAgreementView = null;
    rlPrivacyPoliciesView.setOnClickListener(null);
    rlPrivacyPoliciesView = null;
    rlInfoShareListView.setOnClickListener(null);
    rlInfoShareListView = null;
    rlInfoListView.setOnClickListener(null);
    rlInfoListView = null;
  }
}
