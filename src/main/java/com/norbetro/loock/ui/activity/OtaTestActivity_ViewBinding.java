/*
 * Connects the OTA test screen's three buttons to the activity's steps: scanning for and
 * connecting to the lock, reading its versions, and sending the update command. Each view is found
 * by id in the source view, with ButterKnife's Utils throwing if one is missing, and each tap goes
 * through a DebouncingOnClickListener that drops rapid repeat taps. The activity has no view
 * fields, so only the views are saved here, for unbind to remove their listeners.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;

public class OtaTestActivity_ViewBinding implements Unbinder {
  private OtaTestActivity target;

  private View btnConnectLockView;

  private View btnGetLockVersionView;

  private View btnSendReadyCmdView;

  public OtaTestActivity_ViewBinding(OtaTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtaTestActivity_ViewBinding(final OtaTestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_connect_lock, "method 'scanLock'");
    btnConnectLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanLock();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_lock_version, "method 'getLockVersionInfo'");
    btnGetLockVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getLockVersionInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_ready_cmd, "method 'startOta'");
    btnSendReadyCmdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startOta();
      }
    });
  }

  @Override
  public void unbind() {
    OtaTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnConnectLockView.setOnClickListener(null);
    btnConnectLockView = null;
    btnGetLockVersionView.setOnClickListener(null);
    btnGetLockVersionView = null;
    btnSendReadyCmdView.setOnClickListener(null);
    btnSendReadyCmdView = null;
  }
}
