/*
 * Shows a red-card lock's "about" page. It hides the hardware, BLE and fingerprint rows and
 * relabels the zigbee row as the bluetooth version. It then fills the model, serial number and
 * versions from a fresh device-info request. The lock in the intent only supplies the uuid for
 * that request. The server's copy then replaces it, so generating the serial-number QR code works
 * only after a successful reply that carries hardware info.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.ui.fragment.SnQRCodeFragment;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

public class LockRedCardAboutActivity extends BaseActivity {

    private ToastCommon mToastCommon;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.tv_version)
    TextView tv_version;

    @BindView(R.id.tv_hardware)
    TextView tv_hardware;

    @BindView(R.id.tv_ble)
    TextView tv_ble;

    @BindView(R.id.tv_fingerprint)
    TextView tv_fingerprint;

    @BindView(R.id.tv_zigbee)
    TextView tv_zigbee;

    @BindView(R.id.tv_hardware_title)
    TextView tv_hardware_title;

    @BindView(R.id.rl_hardware)
    RelativeLayout rl_hardware;

    @BindView(R.id.rl_ble)
    RelativeLayout rl_ble;

    @BindView(R.id.rl_fingerprint)
    RelativeLayout rl_fingerprint;

    @BindView(R.id.tv_zigbee_title)
    TextView tv_zigbee_title;

    @BindView(R.id.tv_sn)
    TextView tv_sn;

    @BindView(R.id.tv_device_type)
    TextView tv_device_type;

    @BindView(R.id.tv_generate_bitmap)
    TextView tv_generate_bitmap;

    /**
     * Starts as the intent's copy and is replaced by the server's reply. generateBitmap reads its
     * hardware info.
     */
    private LockInfo mLockInfo = null;//门锁信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_redcard_about_lock);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        LockRedCardAboutActivity.this.finish();
                        break;
                }
            }
        });
        // The "lockinfo" extra is required, because its uuid is sent in the request below.
        mLockInfo = (LockInfo) getIntent().getSerializableExtra("lockinfo");

        // These rows are hidden for this lock type; only model, serial, app version and bluetooth
        // version stay visible.
        rl_hardware.setVisibility(View.GONE);
        rl_ble.setVisibility(View.GONE);
        rl_fingerprint.setVisibility(View.GONE);
        // The relabelled row is filled from ble_version in setVersionInfo.
        tv_zigbee_title.setText("蓝牙版本号");

        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_INFO);
        params.put("uuid", mLockInfo.getUuid());
        GlobalParam.gHttpMethod.getDeviceInfo(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                LockInfo info = (LockInfo) result[0];
                if (info != null) {
                    // The whole object is replaced, not just its hardware info, so later reads see
                    // the server's model and serial.
                    mLockInfo = info;
                    setVersionInfo(mLockInfo);
                }
            }

            @Override
            public void onError(int code, String error) {
                // Failures show a toast and leave the fields empty; the QR button then stays
                // inactive because hardware info is missing.
                DingUtils.showErrorAndWrongToastCommon(LockRedCardAboutActivity.this, code, error);
            }

            @Override
            public void onWrong(int errorno, String strMsg) {
                DingUtils.showErrorAndWrongToastCommon(LockRedCardAboutActivity.this, errorno, strMsg);
            }
        });
    }

    @OnClick(R.id.tv_generate_bitmap)
    public void generateBitmap(){
        // Guards taps made before the server reply arrives or when the reply has no hardware info.
        if (mLockInfo == null || mLockInfo.getHardwareInfo() == null) {
            return;
        }
        SnQRCodeFragment dialog=new SnQRCodeFragment();
        Bundle bundle = new Bundle();
        // The dialog fragment reads the serial number from its arguments under the key "sn".
        bundle.putString("sn",mLockInfo.getHardwareInfo().getSn());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(),"");
    }

    private void setVersionInfo(LockInfo info) {
        // The model is always set; serial and versions are set only when hardware info is present.
        tv_device_type.setText(info.getModel());
        if (info.getHardwareInfo() != null) {
            tv_sn.setText(info.getHardwareInfo().getSn());
            tv_version.setText(info.getHardwareInfo().getVersions().getApp_version());
            // The zigbee text view shows the BLE version, matching the label set in initView.
            tv_zigbee.setText(info.getHardwareInfo().getVersions().getBle_version());
        }
    }
}
