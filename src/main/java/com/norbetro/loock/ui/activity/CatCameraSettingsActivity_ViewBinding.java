/*
 * Looks up the cat-camera settings screen's views in a given root view, stores them into the
 * activity's fields, and wires fifteen rows so that a tap calls the matching activity method
 * through a debouncing click listener. The constructor must run after the layout exists, because
 * every lookup is required and throws if an id is missing. Each clickable row is also kept in a
 * private field so that unbind() can later remove its listener and drop the reference. unbind()
 * may be called only once per binding.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * Binds the cat-camera settings rows and their click handlers; unbind() detaches every listener set here.
 */
public class CatCameraSettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private CatCameraSettingsActivity target;

  /**
   * Holds the row whose listener the constructor sets, so unbind() can detach it later; the other
   * private View fields below play the same role for their own rows.
   */
  private View rl_local_settingView;

  private View rl_video_cloud_serviceView;

  private View rl_connect_typeView;

  private View rl_upgradeView;

  private View rl_unbindView;

  private View rl_cat_camera_memberView;

  private View ll_security_settingsView;

  private View rl_quality_guaranteeView;

  private View rl_remindView;

  private View rl_cat_camera_nameView;

  private View rl_aboutView;

  private View rl_legal_informationView;

  private View rl_laboratoryView;

  private View rl_repair_applyView;

  private View rl_re_startView;

  public CatCameraSettingsActivity_ViewBinding(CatCameraSettingsActivity target) {
    // With no source view, views are found in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each clickable row takes two steps: findRequiredView fetches the view, then castView checks
   * its type for the activity field. The same view object then receives the click listener. The
   * local variable view is reused for every row, so each row must be copied to its own field
   * before the next lookup overwrites it.
   */
  public CatCameraSettingsActivity_ViewBinding(final CatCameraSettingsActivity target, View source) {
    this.target = target;

    View view;
    // Display-only views are found and type-checked in one call; they get no listener and no
    // private field.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_cat_camera_name = Utils.findRequiredViewAsType(source, R.id.tv_cat_camera_name, "field 'tv_cat_camera_name'", TextView.class);
    target.tv_center_name = Utils.findRequiredViewAsType(source, R.id.tv_center_name, "field 'tv_center_name'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.container, "field 'layout'", LinearLayout.class);
    target.tv_upgrade = Utils.findRequiredViewAsType(source, R.id.tv_upgrade, "field 'tv_upgrade'", TextView.class);
    target.tv_video_cloud_service = Utils.findRequiredViewAsType(source, R.id.tv_video_cloud_service, "field 'tv_video_cloud_service'", TextView.class);
    // The description string appears in the error message when the id is not found, which is why
    // it names both the field and the method.
    view = Utils.findRequiredView(source, R.id.rl_local_setting, "field 'rl_local_setting' and method 'enterLocalSetting'");
    target.rl_local_setting = Utils.castView(view, R.id.rl_local_setting, "field 'rl_local_setting'", RelativeLayout.class);
    // Saved before the listener is attached so that unbind() has the exact view to detach from.
    rl_local_settingView = view;
    // DebouncingOnClickListener passes a tap on to doClick and ignores further taps until the main
    // thread has handled that one, so a quick double tap starts the action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterLocalSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_cloud_service, "field 'rl_video_cloud_service' and method 'enterCloudService'");
    target.rl_video_cloud_service = Utils.castView(view, R.id.rl_video_cloud_service, "field 'rl_video_cloud_service'", RelativeLayout.class);
    rl_video_cloud_serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCloudService();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_connect_type, "field 'rl_connect_type' and method 'enterConnectType'");
    target.rl_connect_type = Utils.castView(view, R.id.rl_connect_type, "field 'rl_connect_type'", RelativeLayout.class);
    rl_connect_typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterConnectType();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_upgrade, "field 'rl_upgrade' and method 'enterUpgrade'");
    target.rl_upgrade = Utils.castView(view, R.id.rl_upgrade, "field 'rl_upgrade'", RelativeLayout.class);
    rl_upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterUpgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_unbind, "field 'rl_unbind' and method 'onUnbind'");
    target.rl_unbind = Utils.castView(view, R.id.rl_unbind, "field 'rl_unbind'", RelativeLayout.class);
    rl_unbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnbind();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cat_camera_member, "field 'rl_cat_camera_member' and method 'addCatCameraMember'");
    target.rl_cat_camera_member = Utils.castView(view, R.id.rl_cat_camera_member, "field 'rl_cat_camera_member'", RelativeLayout.class);
    rl_cat_camera_memberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCatCameraMember();
      }
    });
    // A tap on this row goes to onUserHelpClicked rather than to a security-settings method, as
    // declared by the activity's annotations.
    view = Utils.findRequiredView(source, R.id.ll_security_settings, "field 'll_security_settings' and method 'onUserHelpClicked'");
    target.ll_security_settings = Utils.castView(view, R.id.ll_security_settings, "field 'll_security_settings'", LinearLayout.class);
    ll_security_settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserHelpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_quality_guarantee, "field 'rl_quality_guarantee' and method 'onQualityClicked'");
    target.rl_quality_guarantee = Utils.castView(view, R.id.rl_quality_guarantee, "field 'rl_quality_guarantee'", RelativeLayout.class);
    rl_quality_guaranteeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQualityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remind, "field 'rl_remind' and method 'enterRemind'");
    target.rl_remind = Utils.castView(view, R.id.rl_remind, "field 'rl_remind'", RelativeLayout.class);
    rl_remindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterRemind();
      }
    });
    // From here on the rows have only a click handler and no activity field to cast into, so only
    // the private view field and the listener are set.
    view = Utils.findRequiredView(source, R.id.rl_cat_camera_name, "method 'enterModifyDoorMirrorName'");
    rl_cat_camera_nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterModifyDoorMirrorName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'enterAbout'");
    rl_aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_legal_information, "method 'enterLegalInformationClicked'");
    rl_legal_informationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterLegalInformationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_laboratory, "method 'enterLaboratory'");
    rl_laboratoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterLaboratory();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repair_apply, "method 'onRepairApplyClicked'");
    rl_repair_applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepairApplyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_re_start, "method 'reStartDialog'");
    rl_re_startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reStartDialog();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be cleared before the teardown runs.
    CatCameraSettingsActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields the constructor assigned are nulled; method-only rows such as rl_about never
    // had a field on the activity.
    target.titlebar = null;
    target.tv_cat_camera_name = null;
    target.tv_center_name = null;
    target.layout = null;
    target.tv_upgrade = null;
    target.tv_video_cloud_service = null;
    target.rl_local_setting = null;
    target.rl_video_cloud_service = null;
    target.rl_connect_type = null;
    target.rl_upgrade = null;
    target.rl_unbind = null;
    target.rl_cat_camera_member = null;
    target.ll_security_settings = null;
    target.rl_quality_guarantee = null;
    target.rl_remind = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners, each of which captures the activity.
    rl_local_settingView.setOnClickListener(null);
    rl_local_settingView = null;
    rl_video_cloud_serviceView.setOnClickListener(null);
    rl_video_cloud_serviceView = null;
    rl_connect_typeView.setOnClickListener(null);
    rl_connect_typeView = null;
    rl_upgradeView.setOnClickListener(null);
    rl_upgradeView = null;
    rl_unbindView.setOnClickListener(null);
    rl_unbindView = null;
    rl_cat_camera_memberView.setOnClickListener(null);
    rl_cat_camera_memberView = null;
    ll_security_settingsView.setOnClickListener(null);
    ll_security_settingsView = null;
    rl_quality_guaranteeView.setOnClickListener(null);
    rl_quality_guaranteeView = null;
    rl_remindView.setOnClickListener(null);
    rl_remindView = null;
    rl_cat_camera_nameView.setOnClickListener(null);
    rl_cat_camera_nameView = null;
    rl_aboutView.setOnClickListener(null);
    rl_aboutView = null;
    rl_legal_informationView.setOnClickListener(null);
    rl_legal_informationView = null;
    rl_laboratoryView.setOnClickListener(null);
    rl_laboratoryView = null;
    rl_repair_applyView.setOnClickListener(null);
    rl_repair_applyView = null;
    rl_re_startView.setOnClickListener(null);
    rl_re_startView = null;
  }
}
