/*
 * Pairs a door/window sensor with a hub through a chain of server calls, showing progress on a
 * circular percent view. onCreate reads the hub id, starts a 90-second countdown and registers a
 * DDS-02 sub-device. The returned service id is polled on a background thread until the server
 * reports the new sensor's uuid. That uuid is then bound to the user and finished with a default
 * nickname. After that the device lists are refreshed and the sensor details merged before the
 * sensor's detail screen opens on top of the main screen. Failures from the register, bind and
 * finish calls go through mUIHandler to a dialog that closes the activity, and the countdown shows
 * a timeout dialog if it runs out.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.model.DeviceStates;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.view.CirclePercentView;
import com.norbetro.loock.model.lockModel.BleKeyInfo;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddNewSensorProcessActivity extends BaseActivity {

    /**
     * Message codes for mUIHandler: a failure carries the error text in obj, while a step message
     * only swaps the hint text.
     */
    private static final int UI_MSG_ADD_SENSOR_FAIL = 0x0001;
    private static final int UI_MSG_ADD_SENSOR_STEP = 0x0002;

    private CirclePercentView mCirclePercentView;
    private TextView mTvProcess;
    private CustomTitlebar titlebar;
    private String mCenterUuid;

    /**
     * Seconds left in the countdown, from 90 down to 0; it also drives the percent view.
     */
    private int countTime = 90;
    private Timer timer;

    /**
     * Rounds left in the register_check polling loop; set to 20 when polling starts, and zeroed on
     * success or in onDestroy so the loop stops.
     */
    private int waitTimes;
    /**
     * Uuid of the new sensor, written by the polling thread's check callback and read by every
     * later step.
     */
    private String sensorUuid;

    /**
     * Two managers share a class name from different packages: the app-level one holds the lock,
     * hub and sensor lists, and the BLE one holds the stored BLE keys.
     */
    private com.norbetro.loock.Manager.DeviceInfoManager mDeviceInfoManager;
    private DeviceInfoManager mBleDeviceInfoManager;

    /**
     * Created during field initialisation on the main thread with the no-argument constructor, so
     * messages sent from the polling thread or callbacks are handled on the UI thread.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_ADD_SENSOR_FAIL:
                    if (AddNewSensorProcessActivity.this != null) {
                        String error = (String) msg.obj;
                        DialogUtils dialogUtils = new DialogUtils(AddNewSensorProcessActivity.this);
                        dialogUtils.setTitle("添加失败");
                        // The error text from the failing call becomes the dialog body; OK closes
                        // the activity and abandons the pairing.
                        dialogUtils.setContent(error);
                        dialogUtils.setOkBtnText(getString(R.string.ok));
                        dialogUtils.setOkListener(new DialogUtils.OKListener() {
                            @Override
                            public void onOKClicked() {
                                finish();

                            }
                        });
                        dialogUtils.show();
                    }
                    break;
                case UI_MSG_ADD_SENSOR_STEP:
                    // The hint text is fixed here; msg.obj is not read for this code.
                    mTvProcess.setText("正在完成绑定...");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_sensor_process);

        mDeviceInfoManager = com.norbetro.loock.Manager.DeviceInfoManager.getInstance(this);
        mBleDeviceInfoManager = DeviceInfoManager.getInstance(this);

        mCenterUuid = getIntent().getStringExtra("center_id");

        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        quit();
                        break;
                }
            }
        });
        mTvProcess = (TextView) findViewById(R.id.tv_bind_lock_process_hint);
        mCirclePercentView = (CirclePercentView) findViewById(R.id.circle_percent_view_bind_lock_process);
        // Progress starts at 0, and the hint text changes as each step begins.
        mCirclePercentView.setPercent(0);
        mTvProcess.setText("开始绑定...");
        startCountTime();
        mTvProcess.setText("正在注册设备...");
        // DDS-02 is sent as the model for every sensor added here.
        registerSubDevice(mCenterUuid, "DDS-02");
    }

    private void startCountTime() {
        // One Timer is reused; it is nulled only in onDestroy.
        if (timer == null) {
            timer = new Timer();
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Percent is elapsed seconds scaled to 100, computed before the decrement.
                        // For example, countTime 90 gives 0, 45 gives 45*10/9 = 50 and 0 gives
                        // 100. Integer division floors values, so 89 gives 10/9 = 1.
                        mCirclePercentView.setPercent((90 - countTime) * 10 / 9);
                        if (countTime > 0) {
                            countTime--;
                        } else {
                            // At zero the timeout dialog appears once and the timer is cancelled
                            // so no further ticks run; OK closes the activity.
                            final DialogUtils dialogUtils = new DialogUtils(AddNewSensorProcessActivity.this);
                            dialogUtils.setTitle("绑定失败");
                            dialogUtils.setContent("绑定超时");
                            dialogUtils.setOkBtnText("确定");
                            dialogUtils.setOkListener(new DialogUtils.OKListener() {
                                @Override
                                public void onOKClicked() {

                                    finish();

                                }
                            });

                            dialogUtils.show();

                            timer.cancel();
                        }

                    }
                });
            }
        };
        // The first tick runs at once and then one runs every second, each posted to the UI thread
        // because views may not be touched from the timer thread.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps ticks from touching views after destroy; zeroing waitTimes ends
        // the polling loop at its next condition check.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        waitTimes = 0;
    }

    protected void registerSubDevice(final String centerUuid, String model) {
        RequestParams httpParam = HttpManager.getGeneralParam(this, "/api/dds/v1/operations/register");
        // A null param set ends the flow with no message; the countdown keeps running and will
        // show the timeout.
        if (httpParam == null) {
            return;
        }
        httpParam.put("uuid", centerUuid + "");
        httpParam.put("model", model + "");
        HttpMethods.doorSensorRegisterSubDevice(httpParam, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // obj[1] is the service id for this registration; it keys every later
                // register_check poll.
                String serviceid = (String) obj[1];
                mTvProcess.setText("正在绑定设备...");
                checkBindSendResult(serviceid, centerUuid);
            }

            @Override
            public void onError(int statusCode, String error) {
                // Posted through the handler so the failure dialog is built on the UI thread.
                Message msg = new Message();
                msg.what = UI_MSG_ADD_SENSOR_FAIL;
                msg.obj = error;
                mUIHandler.sendMessage(msg);

            }

            @Override
            public void onWrong(int ret, String msg) {

            }
        });
    }

    private void checkBindSendResult(final String serviceid, final String centerUuid) {
        // 20 rounds of 6 seconds give at most about 120 seconds of polling.
        waitTimes = 20;

        //2.开始定时查询绑定状态
        new Thread(new Runnable() {
            @Override
            public void run() {


                // Each round sleeps before asking, so the first check comes 6 seconds after
                // registration succeeds; an interrupt only cuts that sleep short.
                while (waitTimes > 0) {
                    try {
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    //查询绑定结果

                    RequestParams httpParam = HttpManager.getGeneralParam(getApplicationContext(), "/api/dds/v1/operations/register_check");
                    // Without params the thread ends with no message, leaving the countdown to
                    // report the timeout.
                    if (httpParam == null) {
                        return;
                    }
                    httpParam.put("serviceid", serviceid);
                    httpParam.put("uuid", centerUuid + "");
                    HttpMethods.doorsensorRegisterCheck(AddNewSensorProcessActivity.this, httpParam, new HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... obj) {

                            // Success zeroes waitTimes so the loop ends at its next condition
                            // check instead of running all rounds; obj[1] is the new sensor's
                            // uuid.
                            waitTimes = 0;
                            sensorUuid = (String) obj[1];
                        }

                        @Override
                        public void onError(int statusCode, String error) {

                        }

                        @Override
                        public void onWrong(int ret, String msg) {

                        }
                    });

                    waitTimes--;

                }

                // Only a non-empty uuid continues the chain; otherwise nothing more happens here
                // and the countdown ends the attempt.
                if (sensorUuid != null && !sensorUuid.isEmpty()) {
                    Message msg = new Message();
                    msg.what = UI_MSG_ADD_SENSOR_STEP;
                    msg.obj = "正在完成绑定...";
                    mUIHandler.sendMessage(msg);

                    // bindUser is called from this background thread, not from the UI thread.
                    bindUser(sensorUuid);
                }

            }
        }).start();


    }

    private void bindUser(final String sensorUuid) {
        RequestParams httpParam = HttpManager.getGeneralParam(this, "/api/dds/v1/user_device");
        if (httpParam == null) {
            return;
        }
        httpParam.put("uuid", sensorUuid + "");
        HttpMethods.doorSensorBindUser(this, httpParam, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... res) {
                // Binding success leads straight to the finishing call for the same uuid.
                registFinish(sensorUuid);

            }

            @Override
            public void onError(int statusCode, String error) {
                Message msg = new Message();
                msg.what = UI_MSG_ADD_SENSOR_FAIL;
                msg.obj = error;
                mUIHandler.sendMessage(msg);


            }

            @Override
            public void onWrong(int ret, String msg) {

            }
        });
    }

    private void registFinish(final String sensorUuid) {
        RequestParams httpParam = HttpManager.getGeneralParam(this, "/api/dds/v1/operations/register_finish");
        if (httpParam == null) {
            return;
        }
        httpParam.put("uuid", sensorUuid + "");
        // Every sensor is finished with the same default nickname and a pos value of 1.
        httpParam.put("nickname", "门窗传感器");
        httpParam.put("pos", "1");
        HttpMethods.doorSensoRegistFinish(this, httpParam, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... res) {
                // Full progress is shown before the list refresh; getUserDeviceList then leads on
                // to getSensorInfo and the screen change.
                mCirclePercentView.setPercent(100);
                mTvProcess.setText("绑定完成！");
                getUserDeviceList();
            }

            @Override
            public void onError(int statusCode, String error) {
                Message msg = new Message();
                msg.what = UI_MSG_ADD_SENSOR_FAIL;
                msg.obj = error;
                mUIHandler.sendMessage(msg);

            }

            @Override
            public void onWrong(int ret, String msg) {

            }
        });

    }

    /**
     * 退出添加过程
     */
    void quit() {
        // The cancel listener does nothing, so pairing continues. OK finishes the activity, and
        // onDestroy then stops the timer and the polling.
        final DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle(getString(R.string.title_hint));
        dialog.setContent("添加未完成，确定要退出吗？");
        dialog.setCancelBtnText("取消");
        dialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
            }
        });
        dialog.setOkBtnText("确定");
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        dialog.show();
    }

    private void getSensorInfo(final String uuid) {
        RequestParams httpParam = HttpManager.getGeneralParam(this, "/api/dds/v1/info");
        httpParam.put("uuid", uuid);
        GlobalParam.gHttpMethod.getSensorInfo(AddNewSensorProcessActivity.this, httpParam, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... res) {
                SensorInfo sensorInfo = (SensorInfo) res[0];

                try {
                    // Merges the fetched sensor into the stored sensor data; the reflection
                    // exceptions this declares are only printed, and the flow continues.
                    mDeviceInfoManager.mergeSensorInfo(sensorInfo);

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                //统计设备绑定
                if(sensorInfo!=null&&sensorInfo.getHardware_info()!=null){
                    // Records a binding event with the sensor's serial and model, only when
                    // hardware info is present.
                    PrivacyManager.getInstance().markDown(AddNewSensorProcessActivity.this,"30",sensorInfo.getHardware_info().getSn(),sensorInfo.getHardware_info().getModel(),true,"");
                }

                Intent intentMainActivity = new Intent(AddNewSensorProcessActivity.this, MainActivity.class);
                // startActivities puts the main screen below the sensor detail, so leaving the
                // detail returns to the main screen. This activity is finished so it is not left
                // in between.
                intentMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent intentSensorDetail = new Intent(AddNewSensorProcessActivity.this, SensorDetailActivity.class);

                // Passes the sensorUuid field, which holds the same value as the uuid argument in
                // this flow.
                intentSensorDetail.putExtra("uuid", sensorUuid);

                Intent[] intents = {intentMainActivity, intentSensorDetail};

                AddNewSensorProcessActivity.this.startActivities(intents);
                AddNewSensorProcessActivity.this.finish();
            }

            @Override
            public void onError(int statusCode, String error) {
            }

            @Override
            public void onWrong(int ret, String msg) {
            }
        });

    }

    private void getUserDeviceList() {
        RequestParams httpParam = HttpManager.getGeneralParam(this, "/api/v1/device");
        httpParam.put("detail", "1");
        HttpMethods.getUserDeviceList(this, httpParam, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... res) {
                // res is read by position: locks, hubs, device states and sensors. The states list
                // serves both locks and sensors, matched by uuid.
                ArrayList<LockInfo> lockList = (ArrayList<LockInfo>) res[0];
                ArrayList centerList = (ArrayList) res[1];

                ArrayList<DeviceStates> lockStatesList = (ArrayList<DeviceStates>) res[2];
                ArrayList<SensorInfo> sensorList = (ArrayList<SensorInfo>) res[3];

                for (int i = 0; i < lockList.size(); i++) {
                    for (int j = 0; j < lockStatesList.size(); j++) {
                        // The uuid match ignores case; a lock with no matching state keeps its old
                        // values.
                        if (lockList.get(i).getUuid().equalsIgnoreCase(lockStatesList.get(j).getUuid())) {
                            lockList.get(i).setOnoff_line(lockStatesList.get(j).getOnoff_line());
                            lockList.get(i).setPower(lockStatesList.get(j).getPower());

                            lockList.get(i).setLockStatus(lockStatesList.get(j).getLocker_status());
                        }
                    }
                }
                for (int i = 0; i < sensorList.size(); i++) {
                    for (int j = 0; j < lockStatesList.size(); j++) {
                        if (sensorList.get(i).getUuid().equalsIgnoreCase(lockStatesList.get(j).getUuid())) {
                            sensorList.get(i).setOnoff_line(lockStatesList.get(j).getOnoff_line());
                            sensorList.get(i).setPower(lockStatesList.get(j).getPower());
                            // Sensors also take their parent from the matching state entry.
                            sensorList.get(i).setParent(lockStatesList.get(j).getParent());
                        }
                    }
                }

                // The three stored lists are replaced as a whole by the server's lists.
                mDeviceInfoManager.replaceLockList(lockList);
                mDeviceInfoManager.replaceCenterList(centerList);
                mDeviceInfoManager.replaceSensorList(sensorList);

                //更新BLE锁列表

                List<String> lockUuidList = new ArrayList<>();

                for (int i = 0; i < lockList.size(); i++) {
                    lockUuidList.add(lockList.get(i).getUuid());

                }

                ArrayList<BleKeyInfo> bleKeys = mBleDeviceInfoManager.getmBleKeyList();

                //只保留与云端同步的BleKey，其他BleKey应该删除掉
                for (int i = 0; i < bleKeys.size(); i++) {

                    // BLE keys whose uuid is not among the server's lock uuids are removed; unlike
                    // the matches above, this one is case-sensitive.
                    if (!lockUuidList.contains(bleKeys.get(i).getUuid())) {
                        String uuid = bleKeys.get(i).getUuid();
                        mBleDeviceInfoManager.clearUpBleKey(uuid);
                    }
                }


                // The list refresh is followed by the sensor info fetch, which ends the flow by
                // opening the detail screen; an error in either call leaves the screen showing its
                // completed state.
                getSensorInfo(sensorUuid);
            }

            @Override
            public void onError(int statusCode, String error) {

            }

            @Override
            public void onWrong(int ret, String msg) {

            }
        });

    }

    /**
     * Back never closes directly; it goes through the same confirmation as the title bar's left
     * icon.
     */
    @Override
    public void onBackPressed() {
        // 先确认再退出
        quit();
    }
}
