/*
 * Attaches the views of the camera local-settings screen to fields of
 * CatCameraLocalSettingActivity and sends clicks on six of them to the activity's setter methods.
 * The two-argument constructor does every lookup against a root view, and the one-argument form
 * uses the activity's window decor view as that root. Each view that gets a click handler is also
 * kept in a private field so that unbind can later detach its listener. unbind may run only once,
 * and after it the activity's bound view fields are null.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ToggleButton;

public class CatCameraLocalSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private CatCameraLocalSettingActivity target;

  /**
   * Each of these six fields holds a view that was given a click listener, so unbind can remove
   * that listener. Views bound without a handler are not kept here.
   */
  private View localVoiceToggleView;

  private View phoneAlarmToggleView;

  private View phonePushTimeView;

  private View bodyDetectionToggleView;

  private View bodyDetectionSensitivityView;

  private View screenAutoLightToggleView;

  public CatCameraLocalSettingActivity_ViewBinding(CatCameraLocalSettingActivity target) {
    // Because lookups start at the decor view, the activity's layout must already be set when this
    // runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public CatCameraLocalSettingActivity_ViewBinding(final CatCameraLocalSettingActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted text only names the field in that error message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    View view;
    // Views with a click handler are fetched as a plain View first, so the same reference can be
    // stored, cast to the field type and given a listener.
    view = Utils.findRequiredView(source, R.id.cat_camera_local_voice_toggle, "field 'cat_camera_local_voice_toggle' and method 'setLocalVoiceAlarm'");
    target.cat_camera_local_voice_toggle = Utils.castView(view, R.id.cat_camera_local_voice_toggle, "field 'cat_camera_local_voice_toggle'", ToggleButton.class);
    localVoiceToggleView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap on the toggle
    // leads to one setLocalVoiceAlarm call, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLocalVoiceAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cat_camera_phone_alarm_toggle, "field 'cat_camera_phone_alarm_toggle' and method 'setPhoneAlarm'");
    target.cat_camera_phone_alarm_toggle = Utils.castView(view, R.id.cat_camera_phone_alarm_toggle, "field 'cat_camera_phone_alarm_toggle'", ToggleButton.class);
    phoneAlarmToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPhoneAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cat_camera_phone_push_time, "field 'rl_cat_camera_phone_push_time' and method 'setPhonePushTime'");
    target.rl_cat_camera_phone_push_time = Utils.castView(view, R.id.rl_cat_camera_phone_push_time, "field 'rl_cat_camera_phone_push_time'", RelativeLayout.class);
    phonePushTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPhonePushTime();
      }
    });
    // The push-time label gets no listener, so it is bound to the activity field only and is not
    // kept for unbind.
    target.tv_cat_camera_phone_push_time = Utils.findRequiredViewAsType(source, R.id.tv_cat_camera_phone_push_time, "field 'tv_cat_camera_phone_push_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cat_camera_body_detection_toggle, "field 'cat_camera_body_detection_toggle' and method 'setBodyDetection'");
    target.cat_camera_body_detection_toggle = Utils.castView(view, R.id.cat_camera_body_detection_toggle, "field 'cat_camera_body_detection_toggle'", ToggleButton.class);
    bodyDetectionToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBodyDetection();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cat_camera_body_detection_sensitivity, "field 'rl_cat_camera_body_detection_sensitivity' and method 'setBodyDetectionSensitivity'");
    target.rl_cat_camera_body_detection_sensitivity = Utils.castView(view, R.id.rl_cat_camera_body_detection_sensitivity, "field 'rl_cat_camera_body_detection_sensitivity'", RelativeLayout.class);
    bodyDetectionSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBodyDetectionSensitivity();
      }
    });
    target.tv_cat_camera_body_detection_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_cat_camera_body_detection_sensitivity, "field 'tv_cat_camera_body_detection_sensitivity'", TextView.class);
    // elv_detail is bound for access only, with no click routing set up here.
    target.elv_detail = Utils.findRequiredViewAsType(source, R.id.elv_detail, "field 'elv_detail'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.cat_camera_screen_auto_light_toggle, "field 'cat_camera_screen_auto_light_toggle' and method 'setScreenAutoLight'");
    target.cat_camera_screen_auto_light_toggle = Utils.castView(view, R.id.cat_camera_screen_auto_light_toggle, "field 'cat_camera_screen_auto_light_toggle'", ToggleButton.class);
    screenAutoLightToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setScreenAutoLight();
      }
    });
    target.rl_cat_camera_screen_auto_light = Utils.findRequiredViewAsType(source, R.id.rl_cat_camera_screen_auto_light, "field 'rl_cat_camera_screen_auto_light'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CatCameraLocalSettingActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields drops its references to the views of the layout being torn down.
    target.titlebar = null;
    target.cat_camera_local_voice_toggle = null;
    target.cat_camera_phone_alarm_toggle = null;
    target.rl_cat_camera_phone_push_time = null;
    target.tv_cat_camera_phone_push_time = null;
    target.cat_camera_body_detection_toggle = null;
    target.rl_cat_camera_body_detection_sensitivity = null;
    target.tv_cat_camera_body_detection_sensitivity = null;
    target.elv_detail = null;
    target.cat_camera_screen_auto_light_toggle = null;
    target.rl_cat_camera_screen_auto_light = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // anonymous listener, and then the stored view reference is dropped.
    localVoiceToggleView.setOnClickListener(null);
    localVoiceToggleView = null;
    phoneAlarmToggleView.setOnClickListener(null);
    phoneAlarmToggleView = null;
    phonePushTimeView.setOnClickListener(null);
    phonePushTimeView = null;
    bodyDetectionToggleView.setOnClickListener(null);
    bodyDetectionToggleView = null;
    bodyDetectionSensitivityView.setOnClickListener(null);
    bodyDetectionSensitivityView = null;
    screenAutoLightToggleView.setOnClickListener(null);
    screenAutoLightToggleView = null;
  }
}
