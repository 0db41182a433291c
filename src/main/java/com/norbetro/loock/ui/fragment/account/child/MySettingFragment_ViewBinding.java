/*
 * Binds MySettingFragment's view fields to the views with matching ids inside a source view, and
 * wires click listeners that forward to the fragment. Most rows go to onClick(View), which
 * receives the tapped view, while the service score layout and the marquee text go to
 * onViewClicked(). The constructor does every lookup at once and fails fast if a required id is
 * missing or has the wrong type. unbind reverses it by nulling the fragment's fields and detaching
 * every listener. Construct it after the layout is inflated, and call unbind once when the view
 * goes away.
 */
package com.norbetro.loock.ui.fragment.account.child;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.view.SettingView;

public class MySettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null to reject a second call.
   */
  private MySettingFragment target;

  /**
   * Each view that gets a listener is also kept here, apart from the fragment's fields, so unbind
   * can still detach its listener after those fields are nulled; the legal information and system
   * permission rows exist only here.
   */
  private View tvUserView;
  private View tvUserPhoneView;
  private View ivUserImageView;
  private View ivImageView;
  private View tvPdayView;
  private View tvEquipmentsView;
  private View tvPersonsView;
  private View svReportView;
  private View svEventView;
  private View svAboutView;
  private View svSuggestionView;
  private View rlUserDetailView;
  private View llServiceScoreView;
  private View tvMarqueeView;
  private View svInsuranceView;
  private View svHelpPhoneView;
  private View svVersionUpgradeView;
  private View svLinkageView;
  private View svDevelopView;
  private View legalInformationView;
  private View sysPermissionView;

  /**
   * Must run on the main thread, since it attaches listeners to live views. Utils.findRequiredView
   * throws with the description text when an id is absent from source, and castView throws when
   * the view is not of the requested class, so a layout change that drops or retypes one of these
   * ids breaks binding at runtime rather than at build time.
   */
  @UiThread
  public MySettingFragment_ViewBinding(final MySettingFragment target, View source) {
    this.target = target;

    // One local is reused for each lookup so the same view can be both cast into a field and
    // stored for unbind.
    View view;
    // The quoted text only feeds the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_mysetting_user, "field 'mTvMysettingUser' and method 'onClick'");
    target.mTvMysettingUser = Utils.castView(view, R.id.tv_mysetting_user, "field 'mTvMysettingUser'", TextView.class);
    tvUserView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled and re-enabled on the next main-thread pass, and its flag is shared by all such
    // listeners, so two bound rows tapped in the same frame deliver only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is passed through so the single onClick handler can tell which row was tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mysetting_user_phone, "field 'mTvMysettingUserPhone' and method 'onClick'");
    target.mTvMysettingUserPhone = Utils.castView(view, R.id.tv_mysetting_user_phone, "field 'mTvMysettingUserPhone'", TextView.class);
    tvUserPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mysetting_userimage, "field 'mIvMysettingUserimage' and method 'onClick'");
    target.mIvMysettingUserimage = Utils.castView(view, R.id.iv_mysetting_userimage, "field 'mIvMysettingUserimage'", CircleImageView.class);
    ivUserImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mysetting_image, "field 'mIvMysettingimage' and method 'onClick'");
    target.mIvMysettingimage = Utils.castView(view, R.id.iv_mysetting_image, "field 'mIvMysettingimage'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mysetting_pday, "field 'mTvMysettingPday' and method 'onClick'");
    target.mTvMysettingPday = Utils.castView(view, R.id.tv_mysetting_pday, "field 'mTvMysettingPday'", TextView.class);
    tvPdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mysetting_equipments, "field 'mTvMysettingEquipments' and method 'onClick'");
    target.mTvMysettingEquipments = Utils.castView(view, R.id.tv_mysetting_equipments, "field 'mTvMysettingEquipments'", TextView.class);
    tvEquipmentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mysetting_persons, "field 'mTvMysettingPersons' and method 'onClick'");
    target.mTvMysettingPersons = Utils.castView(view, R.id.tv_mysetting_persons, "field 'mTvMysettingPersons'", TextView.class);
    tvPersonsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These rows are cast to the app's SettingView class, so the layout must declare these ids
    // with that type or a subclass.
    view = Utils.findRequiredView(source, R.id.sv_mysetting_report, "field 'mSvMysettingReport' and method 'onClick'");
    target.mSvMysettingReport = Utils.castView(view, R.id.sv_mysetting_report, "field 'mSvMysettingReport'", SettingView.class);
    svReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_mysetting_event, "field 'mSvMysettingEvent' and method 'onClick'");
    target.mSvMysettingEvent = Utils.castView(view, R.id.sv_mysetting_event, "field 'mSvMysettingEvent'", SettingView.class);
    svEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_mysetting_about, "field 'mSvMysettingAbout' and method 'onClick'");
    target.mSvMysettingAbout = Utils.castView(view, R.id.sv_mysetting_about, "field 'mSvMysettingAbout'", SettingView.class);
    svAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_mysetting_suggestion, "field 'mSvMysettingSuggestion' and method 'onClick'");
    target.mSvMysettingSuggestion = Utils.castView(view, R.id.sv_mysetting_suggestion, "field 'mSvMysettingSuggestion'", SettingView.class);
    svSuggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The whole user detail layout is clickable in addition to the name, phone and avatar views
    // above, and all of them share the same handler.
    view = Utils.findRequiredView(source, R.id.rl_mysetting_user_detail, "field 'mRlMysettingUserDetail' and method 'onClick'");
    target.mRlMysettingUserDetail = Utils.castView(view, R.id.rl_mysetting_user_detail, "field 'mRlMysettingUserDetail'", RelativeLayout.class);
    rlUserDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This row and the marquee below call onViewClicked() with no argument, so that method cannot
    // tell which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.ll_service_score, "field 'll_service_score' and method 'onViewClicked'");
    target.ll_service_score = Utils.castView(view, R.id.ll_service_score, "field 'll_service_score'", LinearLayout.class);
    llServiceScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_marquee, "field 'tvMarquee' and method 'onViewClicked'");
    target.tvMarquee = Utils.castView(view, R.id.tv_marquee, "field 'tvMarquee'", TextView.class);
    tvMarqueeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Bound without a listener, so no view is kept for it and unbind only nulls the field.
    target.tvMysettingUserDetail = Utils.findRequiredViewAsType(source, R.id.tv_mysetting_user_detail, "field 'tvMysettingUserDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sv_mysetting_insurance, "field 'svMysettingInsurance' and method 'onClick'");
    target.svMysettingInsurance = Utils.castView(view, R.id.sv_mysetting_insurance, "field 'svMysettingInsurance'", SettingView.class);
    svInsuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the user detail text, the access token field is looked up and typed in one call because
    // nothing else needs the raw view.
    target.etAccessToken = Utils.findRequiredViewAsType(source, R.id.et_access_token, "field 'etAccessToken'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sv_mysetting_help_phone, "field 'sv_mysetting_help_phone' and method 'onClick'");
    target.sv_mysetting_help_phone = Utils.castView(view, R.id.sv_mysetting_help_phone, "field 'sv_mysetting_help_phone'", SettingView.class);
    svHelpPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_mysetting_version_upgrade, "field 'sv_mysetting_version_upgrade' and method 'onClick'");
    target.sv_mysetting_version_upgrade = Utils.castView(view, R.id.sv_mysetting_version_upgrade, "field 'sv_mysetting_version_upgrade'", SettingView.class);
    svVersionUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_mysetting_linkage, "field 'mSvMysettingLinkage' and method 'onClick'");
    target.mSvMysettingLinkage = Utils.castView(view, R.id.sv_mysetting_linkage, "field 'mSvMysettingLinkage'", SettingView.class);
    svLinkageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_develop, "field 'mSvDevelop' and method 'onClick'");
    target.mSvDevelop = Utils.castView(view, R.id.sv_develop, "field 'mSvDevelop'", SettingView.class);
    svDevelopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The banner card is field-only, yet a missing rl_banner id still fails the whole binding.
    target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", CardView.class);
    // No fragment field is assigned here: the row is reachable only through this binding's stored
    // reference, which unbind needs in order to remove the listener.
    view = Utils.findRequiredView(source, R.id.sv_mysetting_legal_information, "method 'onClick'");
    legalInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same listener-only binding as the legal information row; both feed onClick.
    view = Utils.findRequiredView(source, R.id.sv_mysetting_sys_permission, "method 'onClick'");
    sysPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    MySettingFragment target = this.target;
    // Calling unbind twice throws here, so callers must track whether they have already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so even if a later step throws, a retry is rejected instead
    // of repeating half the work.
    this.target = null;

    // After this the fragment's view fields read null, so fragment code that runs after unbind
    // must check them before use.
    target.mTvMysettingUser = null;
    target.mTvMysettingUserPhone = null;
    target.mIvMysettingUserimage = null;
    target.mIvMysettingimage = null;
    target.mTvMysettingPday = null;
    target.mTvMysettingEquipments = null;
    target.mTvMysettingPersons = null;
    target.mSvMysettingReport = null;
    target.mSvMysettingEvent = null;
    target.mSvMysettingAbout = null;
    target.mSvMysettingSuggestion = null;
    target.mRlMysettingUserDetail = null;
    target.ll_service_score = null;
    target.tvMarquee = null;
    target.tvMysettingUserDetail = null;
    target.svMysettingInsurance = null;
    target.etAccessToken = null;
    target.sv_mysetting_help_phone = null;
    target.sv_mysetting_version_upgrade = null;
    target.mSvMysettingLinkage = null;
    target.mSvDevelop = null;
    target.rlBanner = null;

    // Each listener is an inner class holding the fragment, so leaving it on a view would keep the
    // fragment reachable from that view; detaching it and then dropping the view reference
    // releases both.
    tvUserView.setOnClickListener(null);
    tvUserView = null;
    tvUserPhoneView.setOnClickListener(null);
    tvUserPhoneView = null;
    ivUserImageView.setOnClickListener(null);
    ivUserImageView = null;
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    tvPdayView.setOnClickListener(null);
    tvPdayView = null;
    tvEquipmentsView.setOnClickListener(null);
    tvEquipmentsView = null;
    tvPersonsView.setOnClickListener(null);
    tvPersonsView = null;
    svReportView.setOnClickListener(null);
    svReportView = null;
    svEventView.setOnClickListener(null);
    svEventView = null;
    svAboutView.setOnClickListener(null);
    svAboutView = null;
    svSuggestionView.setOnClickListener(null);
    svSuggestionView = null;
    rlUserDetailView.setOnClickListener(null);
    rlUserDetailView = null;
    llServiceScoreView.setOnClickListener(null);
    llServiceScoreView = null;
    tvMarqueeView.setOnClickListener(null);
    tvMarqueeView = null;
    svInsuranceView.setOnClickListener(null);
    svInsuranceView = null;
    svHelpPhoneView.setOnClickListener(null);
    svHelpPhoneView = null;
    svVersionUpgradeView.setOnClickListener(null);
    svVersionUpgradeView = null;
    svLinkageView.setOnClickListener(null);
    svLinkageView = null;
    svDevelopView.setOnClickListener(null);
    svDevelopView = null;
    // The two listener-only rows are detached here too, although the fragment never held fields
    // for them.
    legalInformationView.setOnClickListener(null);
    legalInformationView = null;
    sysPermissionView.setOnClickListener(null);
    sysPermissionView = null;
  }
}
