/*
 * Connects the lock settings screen's views to an activity. The constructor finds each required
 * view by resource id inside a source view and stores it in a field of the activity. Clickable
 * rows and icons also get a debounced click listener that calls a no-argument method on the
 * activity. Every view that receives a listener is also kept in a field of this object so that
 * unbind can detach it later. unbind reverses the work by nulling the activity's view fields, then
 * clearing and dropping the kept views, and it may run only once.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ToggleButton;

/**
 * Implements Unbinder so the activity can keep this object and call unbind when its views should
 * be released. Between construction and unbind it holds the activity and every view that carries a
 * listener.
 */
public class LockSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. The constructor sets it and unbind sets it to null,
   * and unbind treats that null as its sign that unbinding has already happened.
   */
  private LockSettingActivity target;

  /**
   * Each view field below holds one view that got a click listener in the constructor. It is kept
   * only so unbind can set that listener back to null. Views bound without a listener have no such
   * field.
   */
  private View view7f090538;

  private View view7f0904c9;

  private View view7f090502;

  private View view7f0904c2;

  private View view7f09053d;

  private View view7f0904a3;

  private View view7f09052f;

  private View view7f0904bc;

  private View view7f090552;

  private View view7f0904b5;

  private View view7f090513;

  private View view7f09054b;

  private View view7f09052a;

  private View view7f09063b;

  private View view7f0905f6;

  private View view7f09063c;

  private View view7f0904ec;

  private View view7f090529;

  private View view7f0906c8;

  private View view7f0905fc;

  private View view7f0906c9;

  private View view7f09027b;

  private View view7f09022c;

  private View view7f090535;

  private View view7f090548;

  private View view7f0904ed;

  private View view7f0904e5;

  private View view7f090527;

  private View view7f09022a;

  private View view7f09065c;

  private View view7f09022b;

  private View view7f09065d;

  private View view7f090685;

  private View view7f0902c2;

  private View view7f090603;

  /**
   * This field and the two after it belong to the device name, about and legal information rows.
   * These rows get a listener but no activity field, so detaching that listener in unbind is the
   * only cleanup they receive.
   */
  private View view7f0904aa;

  private View view7f09048e;

  private View view7f0904d8;

  /**
   * Binds against the activity window's decor view, so lookups can reach any view in the content
   * layout. The layout must already be set on the activity, or the first required lookup throws.
   */
  public LockSettingActivity_ViewBinding(LockSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the fields in a fixed order. target is final so the anonymous listeners can capture it.
   * If an id is missing from source, or its view has the wrong class, the ButterKnife helpers
   * throw IllegalStateException quoting the description string. Fields and listeners bound before
   * that point stay in place.
   */
  public LockSettingActivity_ViewBinding(final LockSettingActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both an activity field and a listener, or a
    // listener alone.
    View view;
    // findRequiredViewAsType combines the required lookup with a checked cast to the given class.
    // It is used for views that need a field but no listener.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
    target.tv_lock_name = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'tv_lock_name'", TextView.class);
    target.tv_center_name = Utils.findRequiredViewAsType(source, R.id.tv_center_name, "field 'tv_center_name'", TextView.class);
    // The description names both the field and the handler method. It is used only to build the
    // exception message when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.rl_temp_pwd, "field 'rl_temp_pwd' and method 'toTempPwdListActivity'");
    // castView checks the found view against RelativeLayout and throws with the field description
    // if the view belongs to some other class.
    target.rl_temp_pwd = Utils.castView(view, R.id.rl_temp_pwd, "field 'rl_temp_pwd'", RelativeLayout.class);
    // Kept so unbind can remove the listener attached on the next line.
    view7f090538 = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. After a click,
    // further clicks on any of these views are ignored until a runnable posted to the main thread
    // turns the flag back on, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view v is not passed on, so the handler has to work from the activity's own
        // fields.
        target.toTempPwdListActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_intelligent_key, "field 'rl_intelligent_key' and method 'toIntelligentKeyListActivity'");
    target.rl_intelligent_key = Utils.castView(view, R.id.rl_intelligent_key, "field 'rl_intelligent_key'", RelativeLayout.class);
    view7f0904c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each handler is a direct method call on the activity. Renaming or removing that method
        // breaks the build here until this line is changed to match.
        target.toIntelligentKeyListActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nfc_key, "field 'rl_nfc_key' and method 'toNfcKeyListActivity'");
    target.rl_nfc_key = Utils.castView(view, R.id.rl_nfc_key, "field 'rl_nfc_key'", RelativeLayout.class);
    view7f090502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toNfcKeyListActivity();
      }
    });
    // Bound as a field only. Its row above is the part that reacts to taps.
    target.tv_nfc_key_count = Utils.findRequiredViewAsType(source, R.id.tv_nfc_key_count, "field 'tv_nfc_key_count'", TextView.class);
    // The row named rl_history_data is wired to toTempFpListActivity. The method called here, not
    // the field name, decides what a click on this row does.
    view = Utils.findRequiredView(source, R.id.rl_history_data, "field 'rl_history_data' and method 'toTempFpListActivity'");
    target.rl_history_data = Utils.castView(view, R.id.rl_history_data, "field 'rl_history_data'", RelativeLayout.class);
    view7f0904c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTempFpListActivity();
      }
    });
    // The password and intelligent key count labels are bound apart from their rows and get no
    // listener.
    target.tv_pwd_count = Utils.findRequiredViewAsType(source, R.id.tv_pwd_count, "field 'tv_pwd_count'", TextView.class);
    target.tv_intelligent_key_count = Utils.findRequiredViewAsType(source, R.id.tv_intelligent_key_count, "field 'tv_intelligent_key_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_unbind, "field 'rl_unbind' and method 'onUnbind'");
    // castView accepts this view only if it is a TextView or a subclass of it, whatever prefix its
    // id uses.
    target.rl_unbind = Utils.castView(view, R.id.rl_unbind, "field 'rl_unbind'", TextView.class);
    view7f09053d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnbind();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_connect_type, "field 'rl_connect_type' and method 'onConnectTypeClicked'");
    target.rl_connect_type = Utils.castView(view, R.id.rl_connect_type, "field 'rl_connect_type'", RelativeLayout.class);
    view7f0904a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectTypeClicked();
      }
    });
    // toggle_notify gets no click listener in this binding, so its taps are not routed to any
    // activity method from here.
    target.toggle_notify = Utils.findRequiredViewAsType(source, R.id.toggle_notify, "field 'toggle_notify'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.rl_stress_fp, "field 'rl_stress_fp' and method 'enterStressFp'");
    target.rl_stress_fp = Utils.castView(view, R.id.rl_stress_fp, "field 'rl_stress_fp'", RelativeLayout.class);
    view7f09052f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterStressFp();
      }
    });
    // These four labels are fields only. The rows at rl_gps_msg and rl_wifi_msg below take the
    // clicks, calling setGeo and setWifi.
    target.tv_geo_hint = Utils.findRequiredViewAsType(source, R.id.tv_geo_hint, "field 'tv_geo_hint'", TextView.class);
    target.tv_gps_msg = Utils.findRequiredViewAsType(source, R.id.tv_gps_msg, "field 'tv_gps_msg'", TextView.class);
    target.tv_inet_hint = Utils.findRequiredViewAsType(source, R.id.tv_inet_hint, "field 'tv_inet_hint'", TextView.class);
    target.tv_wifi_msg = Utils.findRequiredViewAsType(source, R.id.tv_wifi_msg, "field 'tv_wifi_msg'", TextView.class);
    // Cast to LinearLayout, unlike most rows here. castView throws if the layout uses another
    // container class for this id.
    view = Utils.findRequiredView(source, R.id.rl_gps_msg, "field 'rl_gps_msg' and method 'setGeo'");
    target.rl_gps_msg = Utils.castView(view, R.id.rl_gps_msg, "field 'rl_gps_msg'", LinearLayout.class);
    view7f0904bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setGeo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wifi_msg, "field 'rl_wifi_msg' and method 'setWifi'");
    target.rl_wifi_msg = Utils.castView(view, R.id.rl_wifi_msg, "field 'rl_wifi_msg'", LinearLayout.class);
    view7f090552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_family_record, "field 'rl_family_record' and method 'onFamilyRecordClicked'");
    target.rl_family_record = Utils.castView(view, R.id.rl_family_record, "field 'rl_family_record'", RelativeLayout.class);
    view7f0904b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFamilyRecordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_quality_guarantee, "field 'rl_quality_guarantee' and method 'onQualityGuaranteeClicked'");
    target.rl_quality_guarantee = Utils.castView(view, R.id.rl_quality_guarantee, "field 'rl_quality_guarantee'", RelativeLayout.class);
    view7f090513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQualityGuaranteeClicked();
      }
    });
    // The stress fingerprint state and warning labels are fields only. Clicks for that section go
    // through rl_stress_fp above.
    target.tv_stress_fp_state = Utils.findRequiredViewAsType(source, R.id.tv_stress_fp_state, "field 'tv_stress_fp_state'", TextView.class);
    target.tv_stress_fp_warn = Utils.findRequiredViewAsType(source, R.id.tv_stress_fp_warn, "field 'tv_stress_fp_warn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_voice_message, "field 'rl_voice_message' and method 'enterVoiceMessage'");
    target.rl_voice_message = Utils.castView(view, R.id.rl_voice_message, "field 'rl_voice_message'", RelativeLayout.class);
    view7f09054b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterVoiceMessage();
      }
    });
    // Written fully qualified because the simple name TextView already refers to the imported
    // android.widget.TextView. The cast checks against the genius library's TextView class
    // instead.
    target.tv_voice_message_fail = Utils.findRequiredViewAsType(source, R.id.tv_voice_message_fail, "field 'tv_voice_message_fail'", net.qiujuer.genius.ui.widget.TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_set_lock_voice, "field 'rl_set_lock_voice' and method 'setLockVoiceSize'");
    target.rl_set_lock_voice = Utils.castView(view, R.id.rl_set_lock_voice, "field 'rl_set_lock_voice'", RelativeLayout.class);
    view7f09052a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setLockVoiceSize();
      }
    });
    // The back-lock group starts here. Its row and progress bar are plain fields, while its
    // failure label and toggle each get a listener.
    target.rl_set_back_lock = Utils.findRequiredViewAsType(source, R.id.rl_set_back_lock, "field 'rl_set_back_lock'", RelativeLayout.class);
    target.progress_back_lock = Utils.findRequiredViewAsType(source, R.id.progress_back_lock, "field 'progress_back_lock'", ProgressBar.class);
    // The failure label calls getBackStatus. The same handler is also bound to the local warn, cat
    // door and error warn failure views further down, so any change to getBackStatus affects all
    // of them.
    view = Utils.findRequiredView(source, R.id.tv_back_lock_fail, "field 'tv_back_lock_fail' and method 'getBackStatus'");
    target.tv_back_lock_fail = Utils.castView(view, R.id.tv_back_lock_fail, "field 'tv_back_lock_fail'", TextView.class);
    view7f09063b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getBackStatus();
      }
    });
    // The toggle view itself carries the listener, forwarding its click to setBackStatus.
    view = Utils.findRequiredView(source, R.id.toggle_back_lock, "field 'toggle_back_lock' and method 'setBackStatus'");
    target.toggle_back_lock = Utils.castView(view, R.id.toggle_back_lock, "field 'toggle_back_lock'", ToggleButton.class);
    view7f0905f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBackStatus();
      }
    });
    // The container and the left and right progress bars of the back-lock toggle are fields only.
    target.fl_toggle_back_lock = Utils.findRequiredViewAsType(source, R.id.fl_toggle_back_lock, "field 'fl_toggle_back_lock'", FrameLayout.class);
    target.progress_back_lock_toggle_right = Utils.findRequiredViewAsType(source, R.id.progress_back_lock_toggle_right, "field 'progress_back_lock_toggle_right'", ProgressBar.class);
    target.progress_back_lock_toggle_left = Utils.findRequiredViewAsType(source, R.id.progress_back_lock_toggle_left, "field 'progress_back_lock_toggle_left'", ProgressBar.class);
    // A second back-lock failure view, cast to LinearLayout, also calls getBackStatus.
    view = Utils.findRequiredView(source, R.id.tv_back_lock_fail_to_right, "field 'tv_back_lock_fail_to_right' and method 'getBackStatus'");
    target.tv_back_lock_fail_to_right = Utils.castView(view, R.id.tv_back_lock_fail_to_right, "field 'tv_back_lock_fail_to_right'", LinearLayout.class);
    view7f09063c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getBackStatus();
      }
    });
    // The OTA indicator image and label are fields only. The rl_lock_ota row below is what takes
    // the click.
    target.img_oval_ota_lock = Utils.findRequiredViewAsType(source, R.id.img_oval_ota_lock, "field 'img_oval_ota_lock'", ImageView.class);
    target.tv_ota_up_to_date = Utils.findRequiredViewAsType(source, R.id.tv_ota_up_to_date, "field 'tv_ota_up_to_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_lock_ota, "field 'rl_lock_ota' and method 'onLockOtaClicked'");
    target.rl_lock_ota = Utils.castView(view, R.id.rl_lock_ota, "field 'rl_lock_ota'", RelativeLayout.class);
    view7f0904ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLockOtaClicked();
      }
    });
    // rl_set_lock_local_warn_new gets the handler setLocalWarnNew, while rl_set_lock_local_warn,
    // bound just after it, gets a field only.
    view = Utils.findRequiredView(source, R.id.rl_set_lock_local_warn_new, "field 'rl_set_lock_local_warn_new' and method 'setLocalWarnNew'");
    target.rl_set_lock_local_warn_new = Utils.castView(view, R.id.rl_set_lock_local_warn_new, "field 'rl_set_lock_local_warn_new'", RelativeLayout.class);
    view7f090529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setLocalWarnNew();
      }
    });
    target.rl_set_lock_local_warn = Utils.findRequiredViewAsType(source, R.id.rl_set_lock_local_warn, "field 'rl_set_lock_local_warn'", RelativeLayout.class);
    target.progress_local_warn = Utils.findRequiredViewAsType(source, R.id.progress_local_warn, "field 'progress_local_warn'", ProgressBar.class);
    // Both local warn failure views call getBackStatus, the same handler used by the back-lock
    // failure views.
    view = Utils.findRequiredView(source, R.id.tv_local_warn_fail, "field 'tv_local_warn_fail' and method 'getBackStatus'");
    target.tv_local_warn_fail = Utils.castView(view, R.id.tv_local_warn_fail, "field 'tv_local_warn_fail'", TextView.class);
    view7f0906c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getBackStatus();
      }
    });
    // As with toggle_back_lock, the toggle carries its own listener, here calling setLocalWarn.
    view = Utils.findRequiredView(source, R.id.toggle_local_warn, "field 'toggle_local_warn' and method 'setLocalWarn'");
    target.toggle_local_warn = Utils.castView(view, R.id.toggle_local_warn, "field 'toggle_local_warn'", ToggleButton.class);
    view7f0905fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setLocalWarn();
      }
    });
    target.fl_toggle_local_warn = Utils.findRequiredViewAsType(source, R.id.fl_toggle_local_warn, "field 'fl_toggle_local_warn'", FrameLayout.class);
    target.progress_local_warn_toggle_right = Utils.findRequiredViewAsType(source, R.id.progress_local_warn_toggle_right, "field 'progress_local_warn_toggle_right'", ProgressBar.class);
    target.progress_local_warn_toggle_left = Utils.findRequiredViewAsType(source, R.id.progress_local_warn_toggle_left, "field 'progress_local_warn_toggle_left'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_local_warn_fail_to_right, "field 'tv_local_warn_fail_to_right' and method 'getBackStatus'");
    target.tv_local_warn_fail_to_right = Utils.castView(view, R.id.tv_local_warn_fail_to_right, "field 'tv_local_warn_fail_to_right'", LinearLayout.class);
    view7f0906c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getBackStatus();
      }
    });
    // Image views from here on are clickable too, and each gets a field plus a listener just like
    // the rows.
    view = Utils.findRequiredView(source, R.id.iv_msg_anotation, "field 'iv_msg_anotation' and method 'onMsgClicked'");
    target.iv_msg_anotation = Utils.castView(view, R.id.iv_msg_anotation, "field 'iv_msg_anotation'", ImageView.class);
    view7f09027b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMsgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_electronic_locked, "field 'iv_electronic_locked' and method 'onElectroncClicked'");
    target.iv_electronic_locked = Utils.castView(view, R.id.iv_electronic_locked, "field 'iv_electronic_locked'", ImageView.class);
    view7f09022c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onElectroncClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_telephone_alarm, "field 'rl_telephone_alarm' and method 'enterTelephoneAlarm'");
    target.rl_telephone_alarm = Utils.castView(view, R.id.rl_telephone_alarm, "field 'rl_telephone_alarm'", RelativeLayout.class);
    view7f090535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterTelephoneAlarm();
      }
    });
    // Bound with findRequiredView and no cast, so the activity field receives a plain View.
    target.view_lock_setting_line = Utils.findRequiredView(source, R.id.view_lock_setting_line, "field 'view_lock_setting_line'");
    view = Utils.findRequiredView(source, R.id.rl_value_added_services, "field 'rl_value_added_services' and method 'valueAddadServicesActivity'");
    target.rl_value_added_services = Utils.castView(view, R.id.rl_value_added_services, "field 'rl_value_added_services'", RelativeLayout.class);
    view7f090548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.valueAddadServicesActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lock_theme_set, "field 'rl_lock_theme_set' and method 'enterLockThemeSet'");
    target.rl_lock_theme_set = Utils.castView(view, R.id.rl_lock_theme_set, "field 'rl_lock_theme_set'", RelativeLayout.class);
    view7f0904ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterLockThemeSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lock_basics_set, "field 'rl_lock_basics_set' and method 'enterLockBasicsSet'");
    target.rl_lock_basics_set = Utils.castView(view, R.id.rl_lock_basics_set, "field 'rl_lock_basics_set'", RelativeLayout.class);
    view7f0904e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterLockBasicsSet();
      }
    });
    // The error warn row calls toSetLockWarnErrorNum. Its count label tv_error_num, bound right
    // after, is a field only.
    view = Utils.findRequiredView(source, R.id.rl_set_lock_error_warn, "field 'rl_set_lock_error_warn' and method 'toSetLockWarnErrorNum'");
    target.rl_set_lock_error_warn = Utils.castView(view, R.id.rl_set_lock_error_warn, "field 'rl_set_lock_error_warn'", RelativeLayout.class);
    view7f090527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetLockWarnErrorNum();
      }
    });
    target.tv_error_num = Utils.findRequiredViewAsType(source, R.id.tv_error_num, "field 'tv_error_num'", TextView.class);
    // Cat door section. rl_set_cat_opendoor is a field only, and the image iv_electronic_cat
    // carries the click to onEleCatOpen.
    target.rl_set_cat_opendoor = Utils.findRequiredViewAsType(source, R.id.rl_set_cat_opendoor, "field 'rl_set_cat_opendoor'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_electronic_cat, "field 'iv_electronic_cat' and method 'onEleCatOpen'");
    target.iv_electronic_cat = Utils.castView(view, R.id.iv_electronic_cat, "field 'iv_electronic_cat'", ImageView.class);
    view7f09022a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEleCatOpen();
      }
    });
    // This section's failure label also calls getBackStatus.
    view = Utils.findRequiredView(source, R.id.tv_cat_opendoor_fail, "field 'tv_cat_opendoor_fail' and method 'getBackStatus'");
    target.tv_cat_opendoor_fail = Utils.castView(view, R.id.tv_cat_opendoor_fail, "field 'tv_cat_opendoor_fail'", TextView.class);
    view7f09065c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getBackStatus();
      }
    });
    target.fl_toggle_cat_opendoor = Utils.findRequiredViewAsType(source, R.id.fl_toggle_cat_opendoor, "field 'fl_toggle_cat_opendoor'", FrameLayout.class);
    // toggle_cat_opendoor gets no listener here, unlike toggle_back_lock and toggle_local_warn.
    target.toggle_cat_opendoor = Utils.findRequiredViewAsType(source, R.id.toggle_cat_opendoor, "field 'toggle_cat_opendoor'", ToggleButton.class);
    target.progress_cat_opendoor_toggle_right = Utils.findRequiredViewAsType(source, R.id.progress_cat_opendoor_toggle_right, "field 'progress_cat_opendoor_toggle_right'", ProgressBar.class);
    target.progress_cat_opendoor = Utils.findRequiredViewAsType(source, R.id.progress_cat_opendoor, "field 'progress_cat_opendoor'", ProgressBar.class);
    // The local cat door section repeats the same pattern, with iv_electronic_cat_local wired to
    // onEleMetalCatOpen and its failure label wired to getBackStatus.
    target.rl_set_cat_opendoor_local = Utils.findRequiredViewAsType(source, R.id.rl_set_cat_opendoor_local, "field 'rl_set_cat_opendoor_local'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_electronic_cat_local, "field 'iv_electronic_cat_local' and method 'onEleMetalCatOpen'");
    target.iv_electronic_cat_local = Utils.castView(view, R.id.iv_electronic_cat_local, "field 'iv_electronic_cat_local'", ImageView.class);
    view7f09022b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEleMetalCatOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cat_opendoor_fail_local, "field 'tv_cat_opendoor_fail_local' and method 'getBackStatus'");
    target.tv_cat_opendoor_fail_local = Utils.castView(view, R.id.tv_cat_opendoor_fail_local, "field 'tv_cat_opendoor_fail_local'", TextView.class);
    view7f09065d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getBackStatus();
      }
    });
    target.fl_toggle_cat_opendoor_local = Utils.findRequiredViewAsType(source, R.id.fl_toggle_cat_opendoor_local, "field 'fl_toggle_cat_opendoor_local'", FrameLayout.class);
    target.toggle_cat_opendoor_local = Utils.findRequiredViewAsType(source, R.id.toggle_cat_opendoor_local, "field 'toggle_cat_opendoor_local'", ToggleButton.class);
    target.progress_cat_opendoor_local_toggle_right = Utils.findRequiredViewAsType(source, R.id.progress_cat_opendoor_local_toggle_right, "field 'progress_cat_opendoor_local_toggle_right'", ProgressBar.class);
    target.progress_cat_opendoor_local = Utils.findRequiredViewAsType(source, R.id.progress_cat_opendoor_local, "field 'progress_cat_opendoor_local'", ProgressBar.class);
    // The arrow and container of the error warn row are fields only. tv_error_warn_fail below is
    // the clickable part and calls getBackStatus.
    target.iv_lock_error_warn_arrow = Utils.findRequiredViewAsType(source, R.id.iv_lock_error_warn_arrow, "field 'iv_lock_error_warn_arrow'", ImageView.class);
    target.ll_error_warn_fail_to_right = Utils.findRequiredViewAsType(source, R.id.ll_error_warn_fail_to_right, "field 'll_error_warn_fail_to_right'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_error_warn_fail, "field 'tv_error_warn_fail' and method 'getBackStatus'");
    target.tv_error_warn_fail = Utils.castView(view, R.id.tv_error_warn_fail, "field 'tv_error_warn_fail'", TextView.class);
    view7f090685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getBackStatus();
      }
    });
    target.progress_error_warn = Utils.findRequiredViewAsType(source, R.id.progress_error_warn, "field 'progress_error_warn'", ProgressBar.class);
    // For share record, the icon and the toggle each get a listener, while the row rl_share_record
    // gets none.
    view = Utils.findRequiredView(source, R.id.iv_share_record, "field 'iv_share_record' and method 'onShareRecord'");
    target.iv_share_record = Utils.castView(view, R.id.iv_share_record, "field 'iv_share_record'", ImageView.class);
    view7f0902c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_share_record, "field 'toggle_share_record' and method 'shareRecordEnable'");
    target.toggle_share_record = Utils.castView(view, R.id.toggle_share_record, "field 'toggle_share_record'", ToggleButton.class);
    view7f090603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareRecordEnable();
      }
    });
    // rl_share_record and tv_lock_error_warn are the last fields the activity receives, and
    // neither gets a listener.
    target.rl_share_record = Utils.findRequiredViewAsType(source, R.id.rl_share_record, "field 'rl_share_record'", RelativeLayout.class);
    target.tv_lock_error_warn = Utils.findRequiredViewAsType(source, R.id.tv_lock_error_warn, "field 'tv_lock_error_warn'", TextView.class);
    // From here on, views get a listener but no activity field. The description therefore mentions
    // only the method, and unbind has no field to null for them.
    view = Utils.findRequiredView(source, R.id.rl_device_name, "method 'onNameClicked'");
    view7f0904aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onAboutClicked'");
    view7f09048e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_legal_information, "method 'enterLegalInformationClicked'");
    view7f0904d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterLegalInformationClicked();
      }
    });
  }

  /**
   * Clears everything in two passes: first the activity's view fields, then the listeners on the
   * kept views. this.target is nulled before either pass, so a repeat call throws instead of
   * clearing twice.
   */
  @Override
  public void unbind() {
    // Read into a local so the field can be cleared at once while both passes can still reach the
    // activity.
    LockSettingActivity target = this.target;
    // A null target means unbind has already run. This exception is the only guard, so callers
    // must call unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any later use of these fields inside the activity sees null instead
    // of a view.
    target.titlebar = null;
    target.tv_lock_name = null;
    target.tv_center_name = null;
    target.rl_temp_pwd = null;
    target.rl_intelligent_key = null;
    target.rl_nfc_key = null;
    target.tv_nfc_key_count = null;
    target.rl_history_data = null;
    target.tv_pwd_count = null;
    target.tv_intelligent_key_count = null;
    target.rl_unbind = null;
    target.rl_connect_type = null;
    target.toggle_notify = null;
    target.rl_stress_fp = null;
    target.tv_geo_hint = null;
    target.tv_gps_msg = null;
    target.tv_inet_hint = null;
    target.tv_wifi_msg = null;
    target.rl_gps_msg = null;
    target.rl_wifi_msg = null;
    target.rl_family_record = null;
    target.rl_quality_guarantee = null;
    target.tv_stress_fp_state = null;
    target.tv_stress_fp_warn = null;
    target.rl_voice_message = null;
    target.tv_voice_message_fail = null;
    target.rl_set_lock_voice = null;
    target.rl_set_back_lock = null;
    target.progress_back_lock = null;
    target.tv_back_lock_fail = null;
    target.toggle_back_lock = null;
    target.fl_toggle_back_lock = null;
    target.progress_back_lock_toggle_right = null;
    target.progress_back_lock_toggle_left = null;
    target.tv_back_lock_fail_to_right = null;
    target.img_oval_ota_lock = null;
    target.tv_ota_up_to_date = null;
    target.rl_lock_ota = null;
    target.rl_set_lock_local_warn_new = null;
    target.rl_set_lock_local_warn = null;
    target.progress_local_warn = null;
    target.tv_local_warn_fail = null;
    target.toggle_local_warn = null;
    target.fl_toggle_local_warn = null;
    target.progress_local_warn_toggle_right = null;
    target.progress_local_warn_toggle_left = null;
    target.tv_local_warn_fail_to_right = null;
    target.iv_msg_anotation = null;
    target.iv_electronic_locked = null;
    target.rl_telephone_alarm = null;
    target.view_lock_setting_line = null;
    target.rl_value_added_services = null;
    target.rl_lock_theme_set = null;
    target.rl_lock_basics_set = null;
    target.rl_set_lock_error_warn = null;
    target.tv_error_num = null;
    target.rl_set_cat_opendoor = null;
    target.iv_electronic_cat = null;
    target.tv_cat_opendoor_fail = null;
    target.fl_toggle_cat_opendoor = null;
    target.toggle_cat_opendoor = null;
    target.progress_cat_opendoor_toggle_right = null;
    target.progress_cat_opendoor = null;
    target.rl_set_cat_opendoor_local = null;
    target.iv_electronic_cat_local = null;
    target.tv_cat_opendoor_fail_local = null;
    target.fl_toggle_cat_opendoor_local = null;
    target.toggle_cat_opendoor_local = null;
    target.progress_cat_opendoor_local_toggle_right = null;
    target.progress_cat_opendoor_local = null;
    target.iv_lock_error_warn_arrow = null;
    target.ll_error_warn_fail_to_right = null;
    target.tv_error_warn_fail = null;
    target.progress_error_warn = null;
    target.iv_share_record = null;
    target.toggle_share_record = null;
    target.rl_share_record = null;
    target.tv_lock_error_warn = null;

    // Each listener captures the activity, so removing it stops a view that outlives the activity
    // from keeping the activity reachable. The field is then nulled so this object drops the view
    // as well.
    view7f090538.setOnClickListener(null);
    view7f090538 = null;
    view7f0904c9.setOnClickListener(null);
    view7f0904c9 = null;
    view7f090502.setOnClickListener(null);
    view7f090502 = null;
    view7f0904c2.setOnClickListener(null);
    view7f0904c2 = null;
    view7f09053d.setOnClickListener(null);
    view7f09053d = null;
    view7f0904a3.setOnClickListener(null);
    view7f0904a3 = null;
    view7f09052f.setOnClickListener(null);
    view7f09052f = null;
    view7f0904bc.setOnClickListener(null);
    view7f0904bc = null;
    view7f090552.setOnClickListener(null);
    view7f090552 = null;
    view7f0904b5.setOnClickListener(null);
    view7f0904b5 = null;
    view7f090513.setOnClickListener(null);
    view7f090513 = null;
    view7f09054b.setOnClickListener(null);
    view7f09054b = null;
    view7f09052a.setOnClickListener(null);
    view7f09052a = null;
    view7f09063b.setOnClickListener(null);
    view7f09063b = null;
    view7f0905f6.setOnClickListener(null);
    view7f0905f6 = null;
    view7f09063c.setOnClickListener(null);
    view7f09063c = null;
    view7f0904ec.setOnClickListener(null);
    view7f0904ec = null;
    view7f090529.setOnClickListener(null);
    view7f090529 = null;
    view7f0906c8.setOnClickListener(null);
    view7f0906c8 = null;
    view7f0905fc.setOnClickListener(null);
    view7f0905fc = null;
    view7f0906c9.setOnClickListener(null);
    view7f0906c9 = null;
    view7f09027b.setOnClickListener(null);
    view7f09027b = null;
    view7f09022c.setOnClickListener(null);
    view7f09022c = null;
    view7f090535.setOnClickListener(null);
    view7f090535 = null;
    view7f090548.setOnClickListener(null);
    view7f090548 = null;
    view7f0904ed.setOnClickListener(null);
    view7f0904ed = null;
    view7f0904e5.setOnClickListener(null);
    view7f0904e5 = null;
    view7f090527.setOnClickListener(null);
    view7f090527 = null;
    view7f09022a.setOnClickListener(null);
    view7f09022a = null;
    view7f09065c.setOnClickListener(null);
    view7f09065c = null;
    view7f09022b.setOnClickListener(null);
    view7f09022b = null;
    view7f09065d.setOnClickListener(null);
    view7f09065d = null;
    view7f090685.setOnClickListener(null);
    view7f090685 = null;
    view7f0902c2.setOnClickListener(null);
    view7f0902c2 = null;
    view7f090603.setOnClickListener(null);
    view7f090603 = null;
    // These last three views never had an activity field, so removing their listeners here is the
    // only cleanup they get.
    view7f0904aa.setOnClickListener(null);
    view7f0904aa = null;
    view7f09048e.setOnClickListener(null);
    view7f09048e = null;
    view7f0904d8.setOnClickListener(null);
    view7f0904d8 = null;
  }
}
