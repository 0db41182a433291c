/*
 * An Android screen that edits a camera device's local options: voice warning, phone alarm push,
 * push delay, body detection with its sensitivity, and automatic screen light. onCreate reads the
 * intent extras, asks the server for the device's stored config and shows the last flags saved in
 * SPUtil until the server reply arrives. Each option lives in an int field where 1 means on and 2
 * means off. Every user change sets a field and calls updateDDMDeviceConfig, which posts all
 * fields at once. On success it saves three flags locally and syncs the device over PPCSManager on
 * a one-thread executor; on failure it redraws the switches from the saved flags. All view changes
 * that start outside a click handler go through mUIhHandler.
 */
package com.norbetro.loock.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.cyberplayer.core.PPCSManager;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.DDMDevice;
import com.norbetro.loock.model.HardwareConfigInfo;
import com.norbetro.loock.model.VersionInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The int fields below are the only source for each update request, so they must hold the device's
 * current values before any change is sent. Each field is filled from the server in
 * getDoorMirrorHardwareInfo, and the toggle listeners and dialog buttons change one field at a
 * time.
 */
public class CatCameraLocalSettingActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.elv_detail)
    ExpandableListView elv_detail;

    @BindView(R.id.cat_camera_local_voice_toggle)
    ToggleButton cat_camera_local_voice_toggle;
    @BindView(R.id.cat_camera_phone_alarm_toggle)
    ToggleButton cat_camera_phone_alarm_toggle;
    @BindView(R.id.rl_cat_camera_phone_push_time)
    RelativeLayout rl_cat_camera_phone_push_time;
    @BindView(R.id.tv_cat_camera_phone_push_time)
    TextView tv_cat_camera_phone_push_time;


    @BindView(R.id.cat_camera_body_detection_toggle)
    ToggleButton cat_camera_body_detection_toggle;
    @BindView(R.id.rl_cat_camera_body_detection_sensitivity)
    RelativeLayout rl_cat_camera_body_detection_sensitivity;
    @BindView(R.id.tv_cat_camera_body_detection_sensitivity)
    TextView tv_cat_camera_body_detection_sensitivity;

    @BindView(R.id.cat_camera_screen_auto_light_toggle)
    ToggleButton cat_camera_screen_auto_light_toggle;
    @BindView(R.id.rl_cat_camera_screen_auto_light)
    RelativeLayout rl_cat_camera_screen_auto_light;

    /**
     * A new dialog is built each time one opens; the field holds it so that its own button
     * listeners can dismiss it.
     */
    private Dialog mPhonePushTimeDialog;
    private Dialog mBodyDetectionSensitivityDialog;

    private HardwareConfigInfo mHardwareConfigInfo;

    private String mUuid = "";

    private ToastCommon mToastCommon;

    private int mIsOpenPush = 1;//是否开启app推送 1-开启  2-关闭
    private int mPushAppTime = 15;//推手机app时间  6-6s    10-10s   15-15s(默认)    30-30s     45-45s
    private int mOpenGesturesRecognition = 1;//是否开启手势识别 1-开启 2-关闭
    private int mIsOpenDeviceWarn = 1;//设备是否本地报警 1-开启(默认)  2-关闭
    private int mIsOpenFaceDetect = 2;//门镜是否开启人脸识别功能 1-开启 2-关闭
    private int mOpenBodyDetection = 1;//门镜是否开启人体监测功能 1-开启(默认) 2-关闭
    /**
     * The value 2 is shown as 中 only when mIsShowCatCameraMiddleSensitivity is true; otherwise 2
     * is shown as 低, the same text as 3.
     */
    private int mBobySensitivity = 1;//人体监测灵敏度 1-高 2-中 3-低
    private int mOpenNearLight = 2;//是否开启自动常亮  1-开启 2-关闭

    private String mVideoPath, mDevPassword;

    /**
     * The toggle listeners set this to false so that switch changes stay silent, and the dialog
     * choices set it to true. It is read in the success callback, so it reflects the last change
     * made before the server replied.
     */
    private boolean mIsShowSucessToast = true;
    private boolean mIsShowAutoLight = false;//根据设备序列号及硬件版本，确定是否支持自动亮灭屏
    private boolean mIsShowCatCameraMiddleSensitivity = false;//这个是需要在硬件信息返回后，确定硬件版本是否支持灵敏度中档位

    private static final String TAG = "CatCameraLocalSettingActivity";

    /**
     * With one thread, device sync jobs run one at a time, in the order they were submitted.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(1);
    /**
     * Passed unchanged as the second argument of PPCSManager.connect.
     */
    private String mPPCSParam = "EBGDEJBJKEJLGHJBEDHJFAENGFNCHCNKHKFFBODBALJMLGKCDDAFDDPBGLKFIJLLAINCKJDHPLNEBACKIC";
    /**
     * Message codes for mUIhHandler. UI_MSG_UPDATE_TIME redraws every switch and label from the
     * fields, and the PUSH_TIME codes only set the delay label. The code numbers do not match the
     * seconds: for example, code 6 is 6s but code 7 is 10s.
     */
    private static final int UI_MSG_UPDATE_TIME = 1;
    private static final int UI_MSG_UPDATE_PHONE_PUSH_TIME15 = 2;
    private static final int UI_MSG_UPDATE_PHONE_PUSH_TIME30 = 3;
    private static final int UI_MSG_UPDATE_PHONE_PUSH_TIME45 = 4;
    private static final int UI_MSG_UPDATE_AUTO_LIGHT = 5;
    private static final int UI_MSG_UPDATE_PHONE_PUSH_TIME6 = 6;
    private static final int UI_MSG_UPDATE_PHONE_PUSH_TIME10 = 7;
    private static final int UI_MSG_STOP_UPLOAD_VIDEO = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_door_mirror_local_setting);

        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        // The uuid identifies the device in every server request and in the device login. If the
        // extra is absent, getStringExtra returns null.
        mUuid = getIntent().getStringExtra("uuid");
        mVideoPath = getIntent().getStringExtra("videoPath");

        // This is a first guess from the serial number only. The hardware-info callback replaces
        // it with a guess from the MCU version when versions are returned.
        mIsShowAutoLight = DingUtils.isShowCatCameraAutoLight(getIntent().getStringExtra("cat_camera_sn"));
        mDevPassword = DingUtils.getCatCameraDevicePW(mContext, mUuid);

        // The request is asynchronous, and its callback redraws through the handler. onResume
        // sends the same request again, so the first time the screen appears it is requested
        // twice.
        getDoorMirrorHardwareInfo();
        initView();
        //默认先显示前一次操作的状态
        setLastLocalSettings();
    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        });

        // Each listener maps the switch state to 1 or 2, turns off the success toast and sends the
        // whole config.
        cat_camera_local_voice_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    mIsOpenDeviceWarn = 1;
                } else {
                    mIsOpenDeviceWarn = 2;
                }
                mIsShowSucessToast = false;
                updateDDMDeviceConfig();
            }
        });

        cat_camera_phone_alarm_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    mIsOpenPush = 1;
                } else {
                    mIsOpenPush = 2;
                }
                mIsShowSucessToast = false;
                updateDDMDeviceConfig();
            }
        });

        // Turning body detection off also sets the local warning and phone push to off and posts a
        // full redraw, so their switches show off as well. Turning it back on leaves those two at
        // 2.
        cat_camera_body_detection_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    mOpenBodyDetection = 1;
                } else {
                    mOpenBodyDetection = 2;
                    mIsOpenDeviceWarn = 2;
                    mIsOpenPush = 2;
                    mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_TIME);
                }
                mIsShowSucessToast = false;
                updateDDMDeviceConfig();
            }
        });

        cat_camera_screen_auto_light_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    mOpenNearLight = 1;
                } else {
                    mOpenNearLight = 2;
                }
                mIsShowSucessToast = false;
                updateDDMDeviceConfig();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CatCameraLocalSettingActivity");
        MobclickAgent.onResume(this);
        getDoorMirrorHardwareInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This drops only the pending full redraws. Messages with other codes, such as the
        // stop-upload request, stay queued.
        mUIhHandler.removeMessages(UI_MSG_UPDATE_TIME);
        MobclickAgent.onPageEnd("CatCameraLocalSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * While body detection is off (2), this row cannot be turned on: its switch is forced off and
     * a hint asks the user to turn on body detection first. Otherwise the switch is flipped.
     */
    @OnClick(R.id.cat_camera_local_voice_alarm)
    public void setLocalVoiceAlarm() {
        if (mOpenBodyDetection == 2) {
            cat_camera_local_voice_toggle.setToggleOff();
            OpenDeviceWarn();
        } else {
            cat_camera_local_voice_toggle.toggle(true);
        }
    }

    @OnClick(R.id.cat_camera_phone_alarm)
    public void setPhoneAlarm() {
        if (mOpenBodyDetection == 2) {
            cat_camera_phone_alarm_toggle.setToggleOff();
            OpenDeviceWarn();
        } else {
            cat_camera_phone_alarm_toggle.toggle(true);
        }
    }

    @OnClick(R.id.rl_cat_camera_phone_push_time)
    public void setPhonePushTime() {
        // The delay picker opens only while phone push is on (1).
        if (mIsOpenPush == 1) {
            showPhonePushDialog();
        }
    }

    @OnClick(R.id.cat_camera_body_detection)
    public void setBodyDetection() {
        // Turning body detection off needs confirmation, because the confirm text says the warning
        // and push are turned off too. Turning it on flips the switch directly.
        if (cat_camera_body_detection_toggle.isToggleOn()) {
            showOpenBodyDetectionDialog(cat_camera_body_detection_toggle);
        } else {
            cat_camera_body_detection_toggle.toggle(true);
        }
    }

    @OnClick(R.id.rl_cat_camera_body_detection_sensitivity)
    public void setBodyDetectionSensitivity() {
        if (mOpenBodyDetection == 1) {//当人体检测为打开的状态，才可以修改灵敏度
            showBodyDetectionSensitivityDialog();
        }
    }

    @OnClick(R.id.cat_camera_screen_auto_light)
    public void setScreenAutoLight() {
        // This runs the opposite way from body detection: turning the light on needs confirmation
        // about higher power use, and turning it off is direct.
        if (cat_camera_screen_auto_light_toggle.isToggleOn()) {
            cat_camera_screen_auto_light_toggle.toggle(true);
        } else {
            showScreenAutoLightDialog(cat_camera_screen_auto_light_toggle);
        }
    }

    /**
     * Runs on the main thread through UI_MSG_UPDATE_TIME. The voice and phone switches show on
     * only when both body detection and their own flag are 1. For example, mIsOpenDeviceWarn = 1
     * with mOpenBodyDetection = 2 shows the voice switch off.
     */
    private void showDefaultLocalSettings() {
        if (mOpenBodyDetection == 1 && mIsOpenDeviceWarn == 1) {
            cat_camera_local_voice_toggle.setToggleOn();
        } else {
            cat_camera_local_voice_toggle.setToggleOff();
        }

        if (mOpenBodyDetection == 1 && mIsOpenPush == 1) {
            cat_camera_phone_alarm_toggle.setToggleOn();
        } else {
            cat_camera_phone_alarm_toggle.setToggleOff();
        }

        if (mOpenBodyDetection == 2) {
            cat_camera_body_detection_toggle.setToggleOff();
        } else {
            cat_camera_body_detection_toggle.setToggleOn();
        }

        // A delay other than 6, 10, 15, 30 or 45 leaves the label text unchanged.
        if (mPushAppTime == 6) {
            tv_cat_camera_phone_push_time.setText("有人停留超过6s后提醒我");
        } else if (mPushAppTime == 10) {
            tv_cat_camera_phone_push_time.setText("有人停留超过10s后提醒我");
        } else if (mPushAppTime == 15) {
            tv_cat_camera_phone_push_time.setText("有人停留超过15s后提醒我");
        } else if (mPushAppTime == 30) {
            tv_cat_camera_phone_push_time.setText("有人停留超过30s后提醒我");
        } else if (mPushAppTime == 45) {
            tv_cat_camera_phone_push_time.setText("有人停留超过45s后提醒我");
        }

        // Sensitivity 2 shows 中 only on hardware that supports the middle level. Any value outside
        // 1 to 3 leaves the label unchanged.
        if (mBobySensitivity == 1) {
            tv_cat_camera_body_detection_sensitivity.setText("灵敏度：高");
        } else if (mBobySensitivity == 2) {
            if (mIsShowCatCameraMiddleSensitivity) {
                tv_cat_camera_body_detection_sensitivity.setText("灵敏度：中");
            } else {
                tv_cat_camera_body_detection_sensitivity.setText("灵敏度：低");
            }
        } else if (mBobySensitivity == 3) {
            tv_cat_camera_body_detection_sensitivity.setText("灵敏度：低");
        }

        if (mOpenNearLight == 1) {
            cat_camera_screen_auto_light_toggle.setToggleOn();
        } else {
            cat_camera_screen_auto_light_toggle.setToggleOff();
        }
    }

    /**
     * 设置上一次保存的 本地设置 状态
     */
    private void setLastLocalSettings() {
        // Each read defaults to 1 when the key is absent, so on first use all three switches show
        // on. Only these three flags are kept locally; the push delay, sensitivity and auto light
        // are not. The switches are drawn from the stored values, not from the fields.
        int open_body_detection_flag = (int) SPUtil.getInstance(this).get("is_open_body_detection", 1);
        int device_warn_flag = (int) SPUtil.getInstance(this).get("is_open_device_warn", 1);
        int push_flag = (int) SPUtil.getInstance(this).get("is_open_push", 1);

        if (open_body_detection_flag == 1 && device_warn_flag == 1) {
            cat_camera_local_voice_toggle.setToggleOn();
        } else {
            cat_camera_local_voice_toggle.setToggleOff();
        }

        if (open_body_detection_flag == 1 && push_flag == 1) {
            cat_camera_phone_alarm_toggle.setToggleOn();
        } else {
            cat_camera_phone_alarm_toggle.setToggleOff();
        }

        if (open_body_detection_flag == 2) {
            cat_camera_body_detection_toggle.setToggleOff();
        } else {
            cat_camera_body_detection_toggle.setToggleOn();
        }
    }


    /**
     * 保存最新的 本地设置 状态
     */
    private void saveLastLocalSettings() {
        // Writes the same three keys that setLastLocalSettings reads. It is called after a
        // successful update and after the hardware info arrives, so the stored copy follows the
        // last value the server accepted or returned.
        SPUtil.getInstance(this).put("is_open_body_detection", mOpenBodyDetection);
        SPUtil.getInstance(this).put("is_open_device_warn", mIsOpenDeviceWarn);
        SPUtil.getInstance(this).put("is_open_push", mIsOpenPush);
    }

    /**
     * 点击手机推送弹出框选择推送时间
     */
    private void showPhonePushDialog() {
        // A new dialog is built on each open, using the customDialog style.
        mPhonePushTimeDialog = new Dialog(CatCameraLocalSettingActivity.this, R.style.customDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_dialog_phone_push_time_layout, null);
        // A minimum width far above any screen width makes the sheet stretch across the whole
        // dialog width.
        layout.setMinimumWidth(10000);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText("设置手机提醒时间");
        text.setTextColor(getResources().getColor(R.color.photo_text_color));

        Button btn_6 = (Button) layout.findViewById(R.id.item_popupwindows_6);
        Button btn_10 = (Button) layout.findViewById(R.id.item_popupwindows_10);
        // The button ids do not name their delays: the Photo id is 15s, medium is 30s and camera
        // is 45s.
        Button btn_15 = (Button) layout.findViewById(R.id.item_popupwindows_Photo);
        Button btn_30 = (Button) layout.findViewById(R.id.item_popupwindows_medium);
        Button btn_45 = (Button) layout.findViewById(R.id.item_popupwindows_camera);
        Button btn_cancel = (Button) layout.findViewById(R.id.item_popupwindows_cancel);

        // Each delay button dismisses the dialog, sets mPushAppTime, sends the config with the
        // success toast on, and then updates the label through the handler without waiting for the
        // server reply.
        btn_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhonePushTimeDialog.dismiss();
                mPushAppTime = 6;
                mIsShowSucessToast = true;
                updateDDMDeviceConfig();
                mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_PHONE_PUSH_TIME6);
            }
        });

        btn_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhonePushTimeDialog.dismiss();
                mPushAppTime = 10;
                mIsShowSucessToast = true;
                updateDDMDeviceConfig();
                mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_PHONE_PUSH_TIME10);
            }
        });

        btn_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhonePushTimeDialog.dismiss();
                mPushAppTime = 15;
                mIsShowSucessToast = true;
                updateDDMDeviceConfig();
                mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_PHONE_PUSH_TIME15);
            }
        });

        btn_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhonePushTimeDialog.dismiss();
                mPushAppTime = 30;
                mIsShowSucessToast = true;
                updateDDMDeviceConfig();
                mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_PHONE_PUSH_TIME30);
            }
        });

        btn_45.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhonePushTimeDialog.dismiss();
                mPushAppTime = 45;
                mIsShowSucessToast = true;
                updateDDMDeviceConfig();
                mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_PHONE_PUSH_TIME45);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhonePushTimeDialog.dismiss();
            }
        });

        // Bottom gravity with a negative y offset places the dialog as a sheet at the bottom of
        // the screen.
        WindowManager.LayoutParams wl = mPhonePushTimeDialog.getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        mPhonePushTimeDialog.onWindowAttributesChanged(wl);
        mPhonePushTimeDialog.setContentView(layout);
        mPhonePushTimeDialog.setCanceledOnTouchOutside(true);
        mPhonePushTimeDialog.show();
    }

    private void showBodyDetectionSensitivityDialog() {
        mBodyDetectionSensitivityDialog = new Dialog(CatCameraLocalSettingActivity.this, R.style.customDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_dialog_body_detection_layout, null);
        layout.setMinimumWidth(10000);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText("设置人体检测灵敏度");
        text.setTextColor(getResources().getColor(R.color.photo_text_color));

        // Here the camera id is high, sensitivity_middle is medium and Photo is low.
        Button high = (Button) layout.findViewById(R.id.item_popupwindows_camera);
        Button medium = (Button) layout.findViewById(R.id.item_popupwindows_sensitivity_middle);
        Button low = (Button) layout.findViewById(R.id.item_popupwindows_Photo);
        Button cancel = (Button) layout.findViewById(R.id.item_popupwindows_cancel);

        View view_sensitivity_middle = layout.findViewById(R.id.view_sensitivity_middle);
        LinearLayout ll_popupwindows_Photo = (LinearLayout) layout.findViewById(R.id.ll_popupwindows_Photo);

        // Without support for the middle level, the medium button is relabelled 低 and the row
        // holding the real low button is hidden. The user then sees high plus a 低 button that
        // sends code 2.
        if (mIsShowCatCameraMiddleSensitivity) {
            ll_popupwindows_Photo.setVisibility(View.VISIBLE);
            view_sensitivity_middle.setVisibility(View.VISIBLE);
        } else {
            medium.setText("低");
            ll_popupwindows_Photo.setVisibility(View.GONE);
            view_sensitivity_middle.setVisibility(View.GONE);
        }

        high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks run on the main thread, so the label is set directly here instead of
                // through the handler.
                tv_cat_camera_body_detection_sensitivity.setText("灵敏度：高");
                mBobySensitivity = 1;
                mIsShowSucessToast = true;
                updateDDMDeviceConfig();
                mBodyDetectionSensitivityDialog.dismiss();
            }
        });

        medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsShowCatCameraMiddleSensitivity) {
                    tv_cat_camera_body_detection_sensitivity.setText("灵敏度：中");
                } else {
                    tv_cat_camera_body_detection_sensitivity.setText("灵敏度：低");
                }
                mBobySensitivity = 2;
                mIsShowSucessToast = true;
                updateDDMDeviceConfig();
                mBodyDetectionSensitivityDialog.dismiss();
            }
        });

        low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_cat_camera_body_detection_sensitivity.setText("灵敏度：低");
                mBobySensitivity = 3;
                mIsShowSucessToast = true;
                updateDDMDeviceConfig();
                mBodyDetectionSensitivityDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBodyDetectionSensitivityDialog.dismiss();
            }
        });

        WindowManager.LayoutParams wl = mBodyDetectionSensitivityDialog.getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        mBodyDetectionSensitivityDialog.onWindowAttributesChanged(wl);
        mBodyDetectionSensitivityDialog.setContentView(layout);
        mBodyDetectionSensitivityDialog.setCanceledOnTouchOutside(true);
        mBodyDetectionSensitivityDialog.show();
    }

    /**
     * The dialog only informs the user; its OK listener does nothing, and no setting changes.
     */
    private void OpenDeviceWarn() {
        final DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("请先开启\"人体监测\"");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {

            }
        });
        dialogUtils.show();
    }

    /**
     * When confirmed, the switch is flipped and then its off state is set. On cancel the dialog
     * closes and the switch stays on.
     */
    private void showOpenBodyDetectionDialog(final ToggleButton tb) {
        final DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("关闭人体监测功能后，将同时关闭\"本地语音警告\"和\"报警消息手机提醒\"，是否确认关闭？");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                tb.toggle(true);
                tb.setToggleOff();
            }
        });
        dialogUtils.show();
    }

    /**
     * When confirmed, the switch is flipped and its on state is set. Cancelling leaves the light
     * off.
     */
    private void showScreenAutoLightDialog(final ToggleButton tb) {
        final DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("打开此功能会增加耗电量，是否继续");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                tb.toggle(true);
                tb.setToggleOn();
            }
        });
        dialogUtils.show();
    }

    /**
     * 更新DDM设备配置信息
     */
    private void updateDDMDeviceConfig() {
        // The request carries a full snapshot of all eight settings, not only the one that
        // changed. If it is sent before the hardware info has arrived, the declared defaults, such
        // as a push time of 15, go to the server.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/update_device_config");
        params.put("uuid", mUuid);
        params.put("is_open_push", mIsOpenPush);
        params.put("push_app_time", mPushAppTime);
        params.put("is_open_device_warn", mIsOpenDeviceWarn);
        params.put("open_gestures_recognition", mOpenGesturesRecognition);
        params.put("open_body_detection", mOpenBodyDetection);
        params.put("is_open_face_detect", mIsOpenFaceDetect);
        params.put("pir_sensitivity", mBobySensitivity);
        params.put("is_open_near_light", mOpenNearLight);
        GlobalParam.gHttpMethod.updateDDMDeviceConfig(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                //修改成功
                if (mIsShowSucessToast) {
                    mToastCommon.ToastShow(CatCameraLocalSettingActivity.this, R.drawable.toast_style, -1, "状态修改成功啦");
                }
                // The local copy is saved before the device sync starts, so a failed sync does not
                // roll back the stored flags.
                saveLastLocalSettings();
                sendSyncCmdToDevice();
            }

            @Override
            public void onError(int errid, String error) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraLocalSettingActivity.this, errid, error);
                // The three switches are redrawn from the last saved flags; the fields keep the
                // values that were just sent.
                setLastLocalSettings();
            }

            @Override
            public void onWrong(int errno, String error) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraLocalSettingActivity.this, errno, error);
                setLastLocalSettings();
            }
        });
    }

    /**
     * 获取PD（猫眼摄像机）硬件信息
     */
    private void getDoorMirrorHardwareInfo() {
        HttpManager.getGeneralParam(this, "/api/ddm/v1/get_device_info");
        GlobalParam.gHttpMethod.getDoorMirrorHardwareInfo(this, mUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // objects[0] is expected to be a DDMDevice; all eight fields are replaced from its
                // hardware config.
                DDMDevice ddmDevice = (DDMDevice) objects[0];
                mHardwareConfigInfo = ddmDevice.getHardware_config();
                mPushAppTime = mHardwareConfigInfo.getApp_push_time();
                mIsOpenPush = mHardwareConfigInfo.getIs_open_push();//是否开启app推送 1-开启  2-关闭
                mOpenGesturesRecognition = mHardwareConfigInfo.getOpen_gestures_recognition();//是否开启手势识别 1-开启 2-关闭
                mIsOpenDeviceWarn = mHardwareConfigInfo.getIs_open_device_warn();//设备是否本地报警 1-开启(默认)  2-关闭
                mOpenBodyDetection = mHardwareConfigInfo.getOpen_body_detection();//门镜是否开启人体监测功能 1-开启(默认)  2-关闭
                mIsOpenFaceDetect = mHardwareConfigInfo.getIs_open_face_detect();//门镜是否开启人脸识别功能 1-开启 2-关闭
                mBobySensitivity = mHardwareConfigInfo.getPir_sensitivity();//人体监测灵敏度 1-高 2-中 3-低
                mOpenNearLight = mHardwareConfigInfo.getIs_open_near_light();//是否开启自动常亮 1-开启 2-关闭

                VersionInfo versionInfo = ddmDevice.getHardware_info().getVersions();
                // When versions is null, the middle-sensitivity and auto-light choices keep their
                // previous values, and the auto-light row visibility is not updated.
                if (versionInfo != null) {
                    mIsShowCatCameraMiddleSensitivity = DingUtils.isShowCatCameraMiddleSensitivity(versionInfo.getCc3200_version(), versionInfo.getKernel_3518e_version());
                    mIsShowAutoLight = DingUtils.isShowCatCameraAutoLight(versionInfo.getMcu_version());
                    mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_AUTO_LIGHT);
                }
                // The full redraw is posted, and then the server values are stored as the last
                // known flags.
                mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_TIME);
                saveLastLocalSettings();
            }

            @Override
            public void onError(int errid, String error) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraLocalSettingActivity.this, errid, error);
            }

            @Override
            public void onWrong(int errno, String error) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraLocalSettingActivity.this, errno, error);
            }
        });
    }

    /**
     * A Handler built with no looper argument binds to the thread that creates it. Field
     * initializers run during construction on the main thread, so messages sent here from the
     * executor touch views on the main thread.
     */
    Handler mUIhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_UPDATE_TIME:
                    showDefaultLocalSettings();
                    break;
                case UI_MSG_UPDATE_PHONE_PUSH_TIME6:
                    tv_cat_camera_phone_push_time.setText("有人停留超过6s后提醒我");
                    break;
                case UI_MSG_UPDATE_PHONE_PUSH_TIME10:
                    tv_cat_camera_phone_push_time.setText("有人停留超过10s后提醒我");
                    break;
                case UI_MSG_UPDATE_PHONE_PUSH_TIME15:
                    tv_cat_camera_phone_push_time.setText("有人停留超过15s后提醒我");
                    break;
                case UI_MSG_UPDATE_PHONE_PUSH_TIME30:
                    tv_cat_camera_phone_push_time.setText("有人停留超过30s后提醒我");
                    break;
                case UI_MSG_UPDATE_PHONE_PUSH_TIME45:
                    tv_cat_camera_phone_push_time.setText("有人停留超过45s后提醒我");
                    break;
                case UI_MSG_UPDATE_AUTO_LIGHT:
                    if (mIsShowAutoLight) {
                        rl_cat_camera_screen_auto_light.setVisibility(View.VISIBLE);
                    } else {
                        rl_cat_camera_screen_auto_light.setVisibility(View.GONE);
                    }
                    break;
                // The stop-upload request is issued from the main thread, while the executor
                // thread goes on to connect without waiting for it.
                case UI_MSG_STOP_UPLOAD_VIDEO:
                    HttpRequestUtils.stopUploadVideo(mContext, mUuid);
                    break;
            }
        }
    };

    /**
     * 向猫眼摄像机发送同步消息
     */
    private void sendSyncCmdToDevice() {
        // The device is synced in order: connect, log in as admin with the stored device password,
        // run devSync, then disconnect. A negative result at any step stops the sequence,
        // disconnects and shows an error.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Sending the message only queues the stop-upload request on the main thread, so
                // it may run at the same time as the connect below.
                mUIhHandler.sendEmptyMessage(UI_MSG_STOP_UPLOAD_VIDEO);//先停止猫眼摄像机上传小视频
                // Connects to the device address passed in as videoPath; 10000 is passed as the
                // third argument.
                int result = PPCSManager.connect(mVideoPath, mPPCSParam, 10000);
                if (result < 0) {
                    handleError("连接猫眼设备失败！");
                    return;
                }

                result = PPCSManager.login("admin", mDevPassword, mUuid);
                if (result < 0) {
                    handleError("登陆猫眼设备失败！");
                    return;
                }

                result = PPCSManager.devSync();
                if (result < 0) {
                    handleError("同步猫眼设备失败，请稍后重试！");
                    return;
                }
                PPCSManager.disconnect();
            }

            // Disconnects on the worker thread, then posts the error toast to the main thread,
            // since toasts must be shown there.
            private void handleError(final String errMsg) {
                PPCSManager.disconnect();
                mUIhHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DingUtils.showErrorAndWrongToastCommon(CatCameraLocalSettingActivity.this, -1, errMsg);
                    }
                });
            }
        });
    }
}
