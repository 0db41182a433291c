/*
 * Shows the serial number, type and software version of a camera-type device. The values come
 * first from the DDMDevice passed in the launching intent, then from a fresh server query.
 * onCreate binds the views and fills them from the intent extra "ddmdevice". initView also reads
 * "uuid", which onResume sends to getDoorMirrorHardwareInfo each time the screen comes back to the
 * front. A successful reply replaces mDdmDevice and rewrites the same three text views.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.model.DDMDevice;
import com.norbetro.loock.utils.StatusBarCompat;

public class AboutCatCameraActivity extends BaseActivity {

    @BindView(R.id.tv_sn)
    TextView tv_sn;
    @BindView(R.id.tv_cc3200_version)
    TextView tv_cc3200_version;
    @BindView(R.id.tv_kernel_3518e_version)
    TextView tv_kernel_3518e_version;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    private DDMDevice mDdmDevice;
    private String mUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_about_door_mirror);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // This may be null when the extra is absent; setVersionInfo then leaves the views empty.
        mDdmDevice = (DDMDevice) intent.getSerializableExtra("ddmdevice");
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
        // This runs before mUuid is read, which is fine because the uuid is only used later in
        // onResume, and onResume runs after onCreate.
        setVersionInfo(mDdmDevice);
        mUuid = getIntent().getStringExtra("uuid");
    }

    private void setVersionInfo(DDMDevice ddmDevice) {
        // Nothing is shown unless hardware info exists. The version row is also skipped when the
        // versions object is missing, so its text stays as laid out.
        if (ddmDevice != null && ddmDevice.getHardware_info() != null) {
            tv_sn.setText(ddmDevice.getHardware_info().getSn());
            // From the intent copy this row gets the device type, while the server reply below
            // fills it with the hardware model.
            tv_cc3200_version.setText(ddmDevice.getDevice_type());
            if (ddmDevice.getHardware_info().getVersions() != null) {
                tv_kernel_3518e_version.setText(ddmDevice.getHardware_info().getVersions().getShow_version());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The query repeats on every resume, so returning from another screen refreshes the
        // values.
        getDoorMirrorHardwareInfo();
    }

    public void getDoorMirrorHardwareInfo() {
        GlobalParam.gHttpMethod.getDoorMirrorHardwareInfo(this, mUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                // The reply's first argument is taken as the device and overwrites the intent copy
                // even when null; in that case the views keep their earlier text.
                mDdmDevice = (DDMDevice) objs[0];
                if (mDdmDevice != null && mDdmDevice.getHardware_info() != null) {
                    tv_sn.setText(mDdmDevice.getHardware_info().getSn());
                    tv_cc3200_version.setText(mDdmDevice.getHardware_info().getModel());
                    if (mDdmDevice.getHardware_info().getVersions() != null) {
                        tv_kernel_3518e_version.setText(mDdmDevice.getHardware_info().getVersions().getShow_version());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onWrong(int errorCode, String msg) {

            }
        });
    }
}
