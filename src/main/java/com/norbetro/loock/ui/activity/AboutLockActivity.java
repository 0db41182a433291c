/*
 * Shows the serial numbers and firmware versions of a door lock and can display its serial number
 * as a QR code. The LockInfo passed as "lockinfo" in the intent is shown first. A device-info
 * request with its uuid then returns fresh data, which goes through the same setVersionInfo. Which
 * rows appear depends on the lock model and on DingUtils.isNOHaveZigbee: BLE and fingerprint rows
 * need a model listed in YDBleManager.F3_MODEL_ARR, and lock-body rows need isNOHaveZigbee to be
 * true. Request errors and wrong replies appear as toasts through DingUtils.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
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
import com.norbetro.ydbleapi.manager.YDBleManager;

/**
 * <p>
 * 描述:门锁相关信息界面
 */
public class AboutLockActivity extends BaseActivity {
    @BindView(R.id.tv_sn)
    TextView tv_sn;
    @BindView(R.id.tv_device_type)
    TextView tv_device_type;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_zigbee)
    TextView tv_zigbee;
    @BindView(R.id.tv_hardware)
    TextView tv_hardware;
    @BindView(R.id.tv_ble)
    TextView tv_ble;
    @BindView(R.id.tv_fingerprint)
    TextView tv_fingerprint;
    @BindView(R.id.tv_lockbody_sn)
    TextView tv_lockbody_sn;
    @BindView(R.id.tv_generate_bitmap)
    TextView tv_generate_bitmap;
    @BindView(R.id.tv_lockbody_hardware)
    TextView tv_lockbody_hardware;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.rl_ble)
    RelativeLayout rl_ble;
    @BindView(R.id.rl_fingerprint)
    RelativeLayout rl_fingerprint;
    @BindView(R.id.rl_lockbody_sn)
    RelativeLayout rl_lockbody_sn;
    @BindView(R.id.rl_lockbody_type)
    RelativeLayout rl_lockbody_type;

    private LockInfo mLockInfo = null;
    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_about_lock);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View action) {
                if (action.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        Intent intent = getIntent();
        // This extra is required: setVersionInfo and the uuid lookup below both dereference it, so
        // a missing extra throws a NullPointerException during onCreate.
        mLockInfo = (LockInfo) intent.getSerializableExtra("lockinfo");
        setVersionInfo(mLockInfo);

        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_INFO);
        params.put("uuid", mLockInfo.getUuid());
        GlobalParam.gHttpMethod.getDeviceInfo(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                // The fresh reply is shown but not stored; mLockInfo keeps the intent copy, which
                // the QR code button still uses.
                LockInfo lockInfo = (LockInfo) objs[0];
                if (lockInfo != null) {
                    setVersionInfo(lockInfo);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(AboutLockActivity.this, errorCode, msg);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(AboutLockActivity.this, errorCode, msg);
            }
        });
    }

    /**
     * 生成sn的二维码
     */
    @OnClick(R.id.tv_generate_bitmap)
    public void generateBitmap() {
        // The serial comes from the intent copy, not from refreshed data. With no hardware info
        // the tap does nothing.
        if (mLockInfo.getHardwareInfo() == null) {
            return;
        }
        SnQRCodeFragment snQRCodeFragment = new SnQRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sn", mLockInfo.getHardwareInfo().getSn());
        snQRCodeFragment.setArguments(bundle);
        // The serial is handed to the dialog through its arguments bundle under the key "sn", and
        // the dialog is shown with an empty tag.
        snQRCodeFragment.show(getSupportFragmentManager(), "");
    }

    private void setVersionInfo(LockInfo lockInfo) {
        // The model is written unconditionally, and the other text fields wait for hardware info.
        // Once hardware info exists, its versions object must be non-null too, because each
        // version line reads it directly.
        tv_device_type.setText(lockInfo.getModel());
        if (lockInfo.getHardwareInfo() != null) {
            tv_sn.setText(lockInfo.getHardwareInfo().getSn());
            tv_version.setText(lockInfo.getHardwareInfo().getVersions().getApp_version());
            tv_zigbee.setText(lockInfo.getHardwareInfo().getVersions().getZigbee_version());
            tv_hardware.setText(lockInfo.getHardwareInfo().getVersions().getHardware_version());
            tv_lockbody_sn.setText(lockInfo.getHardwareInfo().getLock_body_sn());
        }

        // For example, a model found in F3_MODEL_ARR with hardware info fills both rows. Any other
        // model, or missing hardware info, hides them.
        if (DingUtils.isHave(YDBleManager.F3_MODEL_ARR, lockInfo.getModel()) && lockInfo.getHardwareInfo() != null) {
            tv_ble.setText(lockInfo.getHardwareInfo().getVersions().getBle_version());
            tv_fingerprint.setText(lockInfo.getHardwareInfo().getVersions().getFp_version());
        } else {
            rl_ble.setVisibility(View.GONE);
            rl_fingerprint.setVisibility(View.GONE);
        }

        // These two rows are set visible explicitly in the matching case, so a later call can show
        // them again after they were hidden.
        if (DingUtils.isNOHaveZigbee(lockInfo) && lockInfo.getHardwareInfo() != null) {
            tv_lockbody_hardware.setText(lockInfo.getHardwareInfo().getVersions().getLock_body_version());
            rl_lockbody_type.setVisibility(View.VISIBLE);
            rl_lockbody_sn.setVisibility(View.VISIBLE);
        } else {
            rl_lockbody_type.setVisibility(View.GONE);
            rl_lockbody_sn.setVisibility(View.GONE);
        }
    }
}
