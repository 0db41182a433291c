/*
 * Shows the identity and version numbers of a central gateway device. The launching intent must
 * carry a CenterInfo under "centerinfo", whose values are shown at once. A request to
 * "/api/gateway/v1/info" with that device's uuid then fetches current data and, on success,
 * overwrites the same text views. Errors and wrong replies from the request are reported as toasts
 * through DingUtils. The reply is only displayed; mCenterInfo keeps the intent copy.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

public class AboutCenterActivity extends BaseActivity {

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
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.rl_ble)
    RelativeLayout rl_ble;
    @BindView(R.id.rl_fingerprint)
    RelativeLayout rl_fingerprint;

    private CenterInfo mCenterInfo = null;
    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_about_center);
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
        // Both the next call and the uuid lookup below dereference this, so launching without the
        // extra throws a NullPointerException on open.
        mCenterInfo = (CenterInfo) intent.getSerializableExtra("centerinfo");
        setVersionInfo(mCenterInfo);

        // Common request parameters are built for this path first, and the device uuid is added on
        // top.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/gateway/v1/info");
        params.put("uuid", mCenterInfo.getUuid());
        GlobalParam.gHttpMethod.getCenterDeviceInfo(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                CenterInfo centerInfo = (CenterInfo) objs[0];
                // A null reply leaves the intent values on screen.
                if (centerInfo != null) {
                    setVersionInfo(centerInfo);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(AboutCenterActivity.this, errorCode, msg);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(AboutCenterActivity.this, errorCode, msg);
            }
        });
    }

    private void setVersionInfo(CenterInfo centerInfo) {
        // The update is all or nothing. When hardware info, its versions or the app version is
        // missing, no field is written, not even the model, so the earlier text stays.
        if (centerInfo.getHardwareInfo() == null || centerInfo.getHardwareInfo().getVersions() == null
                || centerInfo.getHardwareInfo().getVersions().getApp_version() == null)
            return;

        tv_device_type.setText(centerInfo.getModel());
        tv_sn.setText(centerInfo.getHardwareInfo().getSn());
        tv_version.setText(centerInfo.getHardwareInfo().getVersions().getApp_version());
        tv_zigbee.setText(centerInfo.getHardwareInfo().getVersions().getZigbee_version());
        tv_hardware.setText(centerInfo.getHardwareInfo().getVersions().getHardware_version());
        // The ble row receives the kernel version, and the fingerprint row receives the media
        // version.
        tv_ble.setText(centerInfo.getHardwareInfo().getVersions().getKernel_version());
        tv_fingerprint.setText(centerInfo.getHardwareInfo().getVersions().getMedia_version());
    }
}
