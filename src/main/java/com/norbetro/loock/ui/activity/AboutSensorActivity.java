/*
 * Shows a door sensor's model, serial number and app, Zigbee and hardware versions on one page.
 * The SensorInfo handed in under the "sensorInfo" extra is painted first, so the page has content
 * before the network answers. Its uuid is then sent to /api/dds/v1/info, and a non-null reply is
 * painted over the same views through setVersionInfo. Error and wrong replies only raise a toast
 * and leave the first values shown.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;

/**
 * 门磁信息：型号、SN、固件版本
 */
public class AboutSensorActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_device_type)
    TextView tv_device_type;
    @BindView(R.id.tv_sn)
    TextView tv_sn;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_zigbee)
    TextView tv_zigbee;
    @BindView(R.id.tv_hardware)
    TextView tv_hardware;

    /**
     * Holds the launch-time info only; the server reply is painted but never stored here, and this
     * object's uuid is what the request sends.
     */
    private SensorInfo mSensorInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_about_sensor);
        ButterKnife.bind(this);

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View action) {
                if (action.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        titlebar.setTilte("门磁信息");
        mSensorInfo = (SensorInfo) getIntent().getSerializableExtra("sensorInfo");
        // A missing extra ends setup here, skipping both the paint and the request, so the text
        // views keep their layout defaults.
        if (mSensorInfo == null) {
            return;
        }
        setVersionInfo(mSensorInfo);

        RequestParams params = HttpManager.getGeneralParam(this, "/api/dds/v1/info");
        // When no general parameters can be built, the request is skipped and the intent's values
        // stay on screen.
        if (params == null) {
            return;
        }
        params.put("uuid", mSensorInfo.getUuid());
        GlobalParam.gHttpMethod.getSensorInfo(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                SensorInfo sensorInfo = (SensorInfo) objs[0];
                // A null first result is ignored, which keeps the earlier values instead of
                // blanking the views.
                if (sensorInfo != null) {
                    setVersionInfo(sensorInfo);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(AboutSensorActivity.this, errorCode, msg);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(AboutSensorActivity.this, errorCode, msg);
            }
        });
    }

    /**
     * Model and SN are always overwritten, even with null, while the three version views change
     * only when hardware_info and its versions are both present. So a reply without versions
     * updates model and SN while the versions from the intent remain.
     */
    private void setVersionInfo(SensorInfo sensorInfo) {
        tv_device_type.setText(sensorInfo.getModel());
        tv_sn.setText(sensorInfo.getSn());
        if (sensorInfo.getHardware_info() == null || sensorInfo.getHardware_info().getVersions() == null) {
            return;
        }
        tv_version.setText(sensorInfo.getHardware_info().getVersions().getApp_version());
        tv_zigbee.setText(sensorInfo.getHardware_info().getVersions().getZigbee_version());
        tv_hardware.setText(sensorInfo.getHardware_info().getVersions().getHardware_version());
    }
}
