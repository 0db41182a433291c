/*
 * Wires the settings activity to its layout: for each bound field it looks up the view by id,
 * checks its type and stores it on the activity, and for each clickable view it installs a
 * debounced listener that calls the matching activity method. ButterKnife.bind(this) in the
 * activity builds one of these against the window's decor view. The views that received listeners
 * are kept in fields so unbind can detach them later; unbind may run once and clears both the
 * activity fields and those references.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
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

public class LockBasicsSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private LockBasicsSettingActivity target;

  private View backLightView;
  private View chaoticFailView;
  private View chaoticToggleView;
  private View chaoticFailRightView;
  private View wakeupView;
  private View voiceView;

  public LockBasicsSettingActivity_ViewBinding(LockBasicsSettingActivity target) {
    // Looks up views under the activity's decor view, so it works only once setContentView has
    // installed the layout, which onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public LockBasicsSettingActivity_ViewBinding(final LockBasicsSettingActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw an exception naming the field when an id is missing from the
    // layout or the view has another type, so a layout change shows up at bind time rather than as
    // a later null.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", CustomTitlebar.class);
    view = Utils.findRequiredView(source, R.id.rl_lock_back_light, "field 'rl_lock_back_light' and method 'enterLockBackLight'");
    target.rl_lock_back_light = Utils.castView(view, R.id.rl_lock_back_light, "field 'rl_lock_back_light'", RelativeLayout.class);
    backLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.enterLockBackLight();
      }
    });
    target.rl_lock_chaotic_password = Utils.findRequiredViewAsType(source, R.id.rl_lock_chaotic_password, "field 'rl_lock_chaotic_password'", RelativeLayout.class);
    target.progress_lock_chaotic_password = Utils.findRequiredViewAsType(source, R.id.progress_lock_chaotic_password, "field 'progress_lock_chaotic_password'", ProgressBar.class);
    // This view and tv_lock_chaotic_password_fail_to_right both call getBackStatus, so either one
    // retries the status read.
    view = Utils.findRequiredView(source, R.id.tv_lock_chaotic_password_fail, "field 'tv_lock_chaotic_password_fail' and method 'getBackStatus'");
    target.tv_lock_chaotic_password_fail = Utils.castView(view, R.id.tv_lock_chaotic_password_fail, "field 'tv_lock_chaotic_password_fail'", TextView.class);
    chaoticFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getBackStatus();
      }
    });
    // The toggle is both a field and a click target; the click calls setLockChaoticPassword, which
    // is separate from the OnToggleChanged listener the activity installs later.
    view = Utils.findRequiredView(source, R.id.toggle_lock_chaotic_password, "field 'toggle_lock_chaotic_password' and method 'setLockChaoticPassword'");
    target.toggle_lock_chaotic_password = Utils.castView(view, R.id.toggle_lock_chaotic_password, "field 'toggle_lock_chaotic_password'", ToggleButton.class);
    chaoticToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setLockChaoticPassword();
      }
    });
    target.fl_toggle_lock_chaotic_password = Utils.findRequiredViewAsType(source, R.id.fl_toggle_lock_chaotic_password, "field 'fl_toggle_lock_chaotic_password'", FrameLayout.class);
    target.progress_lock_chaotic_password_toggle_right = Utils.findRequiredViewAsType(source, R.id.progress_lock_chaotic_password_toggle_right, "field 'progress_lock_chaotic_password_toggle_right'", ProgressBar.class);
    target.progress_lock_chaotic_password_toggle_left = Utils.findRequiredViewAsType(source, R.id.progress_lock_chaotic_password_toggle_left, "field 'progress_lock_chaotic_password_toggle_left'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_lock_chaotic_password_fail_to_right, "field 'tv_lock_chaotic_password_fail_to_right' and method 'getBackStatus'");
    target.tv_lock_chaotic_password_fail_to_right = Utils.castView(view, R.id.tv_lock_chaotic_password_fail_to_right, "field 'tv_lock_chaotic_password_fail_to_right'", LinearLayout.class);
    chaoticFailRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getBackStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_wakeup_model, "field 'rl_set_wakeup_model' and method 'enterLockWakeUpModel'");
    target.rl_set_wakeup_model = Utils.castView(view, R.id.rl_set_wakeup_model, "field 'rl_set_wakeup_model'", RelativeLayout.class);
    wakeupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.enterLockWakeUpModel();
      }
    });
    // rl_set_lock_voice is looked up only to attach the click handler; the activity has no field
    // for it, so unbind has only the listener to clear for it.
    view = Utils.findRequiredView(source, R.id.rl_set_lock_voice, "method 'setLockVoiceSize'");
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setLockVoiceSize();
      }
    });
  }

  @Override
  public void unbind() {
    LockBasicsSettingActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.rl_lock_back_light = null;
    target.rl_lock_chaotic_password = null;
    target.progress_lock_chaotic_password = null;
    target.tv_lock_chaotic_password_fail = null;
    target.toggle_lock_chaotic_password = null;
    target.fl_toggle_lock_chaotic_password = null;
    target.progress_lock_chaotic_password_toggle_right = null;
    target.progress_lock_chaotic_password_toggle_left = null;
    target.tv_lock_chaotic_password_fail_to_right = null;
    target.rl_set_wakeup_model = null;

    // Listeners are removed as well as references dropped, so these views no longer call back into
    // the activity after unbind.
    backLightView.setOnClickListener(null);
    backLightView = null;
    chaoticFailView.setOnClickListener(null);
    chaoticFailView = null;
    chaoticToggleView.setOnClickListener(null);
    chaoticToggleView = null;
    chaoticFailRightView.setOnClickListener(null);
    chaoticFailRightView = null;
    wakeupView.setOnClickListener(null);
    wakeupView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
  }
}
