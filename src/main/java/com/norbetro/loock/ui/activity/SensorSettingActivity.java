/*
 * Settings screen for the sensor passed as the "sensorInfo" extra: it shows the nickname and opens
 * the rename, about, guarantee and legal screens. Users with role 0 do not see the unbind and
 * connect-type rows. Unbinding goes through a gesture check, unless the minute stored under
 * "memberscurtime" is within one of now. The confirmation dialog then posts the unbind request,
 * and on success the app returns to MainActivity.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.view.ToastCommon;

public class SensorSettingActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_sensor_name)
    TextView tv_sensor_name;
    @BindView(R.id.tv_center_name)
    TextView tv_center_name;
    @BindView(R.id.rl_unbind)
    RelativeLayout rl_unbind;
    @BindView(R.id.rl_connect_type)
    RelativeLayout rl_connect_type;
    /**
     * Minutes since the epoch, taken each time unbind is tapped.
     */
    private int curTime;
    private String mUuid;                                               //门磁uuid
    private SensorInfo mSensorInfo = null;
    private ToastCommon mToastCommon;                                   //Toast封装
    /**
     * Read from the "role" extra; 0 hides the unbind and connect-type rows, and only 1 lets the
     * connect-type row open its screen.
     */
    private int mRole = 0;                                              //当前用户权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_setting);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        mSensorInfo = (SensorInfo) getIntent().getSerializableExtra("sensorInfo");
        mUuid = mSensorInfo.getUuid();
        initView();
    }

    private void initView() {

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        mRole = getIntent().getIntExtra("role", 0);
        mSensorInfo = (SensorInfo) getIntent().getSerializableExtra("sensorInfo");
        mUuid = mSensorInfo.getUuid();
        tv_sensor_name.setText(DingUtils.getLimitLengthName(mSensorInfo.getNickname()));
        tv_center_name.setText("网关连接");

        if(mRole==0){
            rl_unbind.setVisibility(View.GONE);
            rl_connect_type.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @OnClick(R.id.rl_device_name)
    public void onNameClicked(){
        Intent intent = new Intent(this,ModifySensorNameActivity.class);
        intent.putExtra("extra_uuid", mUuid);
        intent.putExtra("name", tv_sensor_name.getText().toString());
        startActivityForResult(intent, 1000);
    }
    @OnClick(R.id.rl_about)
    public void onAboutClicked(){
        Intent intent = new Intent(this, AboutSensorActivity.class);
        intent.putExtra("sensorInfo", mSensorInfo);
        startActivity(intent);
    }
    @OnClick(R.id.rl_sensor_guarantee)
    public void onSensorGuaranteeClicked(){
        Intent intent = new Intent(this, SensorGuaranteeActivity.class);
        intent.putExtra("sensorInfo", mSensorInfo);
        startActivity(intent);
    }
    @OnClick(R.id.rl_legal_information)
    public void enterLegalInformationClicked(){
        Intent intent = new Intent(this, LegalIformationActivity.class);
        intent.putExtra("device_name",mSensorInfo.getNickname());
        intent.putExtra("privacy_policy_uuid",mUuid);
        intent.putExtra("privacy_policy_model",mSensorInfo.getModel());
        intent.putExtra("privacy_policy_sn",mSensorInfo.getHardware_info().getSn());
        intent.putExtra("privacy_policy_role",mRole);
        intent.putExtra("privacy_policy_type", "30");
        startActivity(intent);
    }
    @OnClick(R.id.rl_unbind)
    public void onUnbind() {

        // Integer minutes, for example 6,000,000 ms divided by 60,000 gives 100.
        curTime = (int)(System.currentTimeMillis() / (1000 * 60));
        // Stored under "memberscurtime"; 0 when absent, which the check below treats as no earlier
        // confirmation.
        int oldTime = (int)SPUtil.getInstance(this).get("memberscurtime", 0);
        int subTime = curTime - oldTime;

        // Skips the gesture when the stored minute is close: stored 100 and current 101 gives 1
        // and opens the dialog directly, while current 102 gives 2 and asks for the gesture.
        if (oldTime != 0 && subTime <= 1) {
            showDialog();
        } else {
            // With a saved pattern the unlock screen opens under request code 1, and
            // onActivityResult shows the dialog if it returns result code 1; without one,
            // LockGestureActivity starts with no result expected, so no dialog follows from that
            // path.
            if (LoockApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
                Intent intent = new Intent();
                intent.setClass(SensorSettingActivity.this, UnLockGestureActivity.class);
                intent.putExtra("gestureId", "member");
                startActivityForResult(intent, 1);

            } else {
                startActivity(new Intent(this, LockGestureActivity.class));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the rename screen; its "lockname" result is shown after
        // getLimitLengthName.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                String name = data.getStringExtra("lockname");
                tv_sensor_name.setText(DingUtils.getLimitLengthName(name));
            }
        }
        // Checked outside the RESULT_OK branch because result code 1 is not RESULT_OK, which is
        // -1.
        if (requestCode == 1 && resultCode == 1) {
            showDialog();
        }
    }

    @OnClick(R.id.rl_connect_type)
    public void onConnectTypeClicked() {
        // Roles other than 1 get no response here, even when the row is visible.
        if(mRole!=1)
            return;
        Intent intent = new Intent(this, ReplaceSensorGatewayActivity.class);
        intent.putExtra("center_name", mSensorInfo.getParent());
        startActivity(intent);
    }
    private void unbindSensor() {
        RequestParams generalParams = HttpManager.getGeneralParam(getApplicationContext(), "/api/dds/v1/operations/unbind_device");
        // A null parameter set ends the call with no request and no message.
        if (generalParams == null) {
            return;
        }
        generalParams.put("uuid", mUuid + "");

        GlobalParam.gHttpMethod.unBindSensor(SensorSettingActivity.this, generalParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... success) {
                Log.i("unBindSensor", "onSuccess");
                // On success the user goes to MainActivity and this screen closes; errors are only
                // logged and the screen stays as it is.
                Intent intent = new Intent(SensorSettingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int statusCode, String error_msg) {
                Log.i("unBindSensor", "onError");
            }

            @Override
            public void onWrong(int errorNo, String strMsg) {
                Log.i("unBindSensor", "onWrong");
            }
        });
    }


    /**
     * Only the OK button sends the unbind request; cancelling changes nothing.
     */
    public void showDialog() {
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle("你确定要删除当前门磁吗？");
        dialog.setCancelBtnText("取消");
        dialog.setOkBtnText("确定");
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                unbindSensor();
            }
        });

        dialog.show();
    }
}
