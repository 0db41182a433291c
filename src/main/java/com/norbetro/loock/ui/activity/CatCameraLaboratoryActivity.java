/*
 * Settings screen for a camera device's face-detection switch. On create it reads the device uuid
 * and video path from the intent, fetches the device's full hardware config from the server and
 * mirrors it in fields and the toggle. A toggle tap flips the face-detect flag (turning it on
 * first needs agreement in a consent dialog), posts the whole config back with only that flag
 * changed, and on success runs a connect, login and sync sequence against the device on a single
 * background thread. The members row opens the remark-member screen for the same uuid.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.cyberplayer.core.PPCSManager;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.DDMDevice;
import com.norbetro.loock.model.HardwareConfigInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.view.ToastCommon;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CatCameraLaboratoryActivity extends BaseActivity {
    private static final String TAG = CatCameraLaboratoryActivity.class.getSimpleName();

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.cat_camera_laboratory_toggle)
    ToggleButton cat_camera_laboratory_toggle;

    /**
     * Device serial from the fetched hardware info; passed with the consent record when face
     * detection is turned on.
     */
    private String mSn;
    private String mUuid;
    /**
     * From the intent extra "videoPath"; used as the connection target for the device sync.
     */
    private String mVideoPath;
    private ToastCommon mToastCommon;
    private HardwareConfigInfo mHardwareConfigInfo;

    /**
     * These defaults are only placeholders until getDoorMirrorHardwareInfo succeeds; a toggle
     * sends nothing until then.
     */
    private int mIsOpenPush = 1;  //是否开启推送
    private int mIsReportOpen = 1;  //是否开启上报
    private int mReportTime = 45;   //上报推送时间
    private int mPushAppTime = 15; //app推送时间
    private int mOpenGesturesRecognition = 1;  // 是否开启手势识别
    private int mIsOpenDeviceWarn = 1;
    private int mOpenBodyDetection = 1; // 是否开启人体检测
    private int mIsOpenFaceDetect = 2; // 是否开启人脸检测 1开启 2 关闭
    private int mBobySensitivity = 1; // 人体感应灵敏度
    /**
     * One worker thread, so sync jobs from repeated toggles run one after another in submit order
     * and never overlap in their static PPCSManager calls.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(1);
    private String mPPCSParam; //视频相关参数
    /**
     * Replaced in onCreate by the password stored for this uuid, so the login step uses the
     * per-device value.
     */
    private String mDevPassword = "123456";
    /**
     * Kept so a new dialog can dismiss one that is still showing.
     */
    private DialogUtils mCancelAuthorizationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_camera_laboratory_settings);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();
        // The uuid must be read before the password lookup below, which keys on it.
        mUuid = getIntent().getStringExtra("uuid");
        mVideoPath = getIntent().getStringExtra("videoPath");
        mPPCSParam = "YOUR_PPCS_INIT_STRING"; //视频相关参数
        mDevPassword = DingUtils.getCatCameraDevicePW(mContext,mUuid);

        // The fetch is asynchronous; until it succeeds mHardwareConfigInfo stays null and taps on
        // the toggle only retry this fetch.
        getDoorMirrorHardwareInfo();
        initView();
    }

    private void initView() {
        // Only the left icon is handled, and it closes the screen; other title bar ids fall
        // through with no effect.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }

            }
        });
    }

    @OnClick(R.id.cat_camera_laboratory_toggle)
    public void setFaceRecognition() {
        // Without a fetched config the fields hold only defaults, and sending them would overwrite
        // the device's settings; the tap refetches instead and the user must tap again.
        if (mHardwareConfigInfo == null) {
            getDoorMirrorHardwareInfo();
            return;
        }
        // Example: toggle showing on, a tap sets mIsOpenFaceDetect to 2 (off), flips the toggle at
        // once and sends the config with no dialog.
        if (cat_camera_laboratory_toggle.isToggleOn()) {
            mIsOpenFaceDetect = 2;
            cat_camera_laboratory_toggle.toggle(false);
            updateDDMDeviceConfig();
        } else {
            // Turning on goes through the consent dialog; nothing changes unless the user agrees.
            showPPDlg(new OkLisctener() {
                @Override
                public void onClick() {
                    // The consent record is written before the flag changes and the update is
                    // sent.
                    PrivacyManager.getInstance().markDownWithSubtype(mContext, "40", mSn, "41");

                    mIsOpenFaceDetect = 1;
                    cat_camera_laboratory_toggle.toggle(true);
                    updateDDMDeviceConfig();
                }
            });
        }
    }

    /**
     * Builds a fresh dialog on every call; an older one still showing is dismissed first so only
     * one is on screen.
     */
    private void showPPDlg(OkLisctener okLisctener){
        if (mCancelAuthorizationDialog != null && mCancelAuthorizationDialog.isShowing()) {
            mCancelAuthorizationDialog.disMiss();
        }

        mCancelAuthorizationDialog = new DialogUtils(CatCameraLaboratoryActivity.this);
        mCancelAuthorizationDialog.setTitle("人脸识别服务提示");
        mCancelAuthorizationDialog.setContent("为了向你提供人脸识别功能，示例智能科技公司（联系方式：privacy@company.example）和合作方北京百度网讯科技有限公司（联系方式：http://help.baidu.com/newadd?prod_id=212）将收集、读取和分析视频中的人脸照片。\n\n" +
                "未备注的人脸信息30天内会自动删除，已备注的人脸信息需在绑定的猫眼设备-设置-实验室-人脸识别已备注成员中手动删除。更多信息请在云存储服务说明页面查看。");
        mCancelAuthorizationDialog.setCancelBtnText("不同意");
        // The decline handler does nothing, so declining leaves the toggle off and sends no
        // update.
        mCancelAuthorizationDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
            }
        });
        mCancelAuthorizationDialog.setOkBtnText("同意并继续");
        // Agreeing forwards to the caller's callback, which performs the actual switch.
        mCancelAuthorizationDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                okLisctener.onClick();
            }
        });
        mCancelAuthorizationDialog.show();
    }

    private void getDoorMirrorHardwareInfo() {
        HttpManager.getGeneralParam(this, "/api/ddm/v1/get_device_info");

        // On success the callback copies each config value into the fields, so a later update
        // echoes the server's settings and changes only face detection.
        GlobalParam.gHttpMethod.getDoorMirrorHardwareInfo(this, mUuid,
                new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... args) {
                        // The first argument is taken to be the DDMDevice and is cast without a
                        // check.
                        DDMDevice ddmDevice = (DDMDevice) args[0];
                        mSn = ddmDevice.getHardware_info().getSn();
                        mHardwareConfigInfo = ddmDevice.getHardware_config();
                        // The server's phone_push_time is stored here and later sent back under
                        // report_time.
                        mReportTime = mHardwareConfigInfo.getPhone_push_time();
                        mPushAppTime = mHardwareConfigInfo.getApp_push_time();
                        mIsReportOpen = mHardwareConfigInfo.getIs_report_open();
                        mIsOpenPush = mHardwareConfigInfo.getIs_open_push();
                        mOpenGesturesRecognition = mHardwareConfigInfo.getOpen_gestures_recognition();
                        mIsOpenDeviceWarn = mHardwareConfigInfo.getIs_open_device_warn();
                        mOpenBodyDetection = mHardwareConfigInfo.getOpen_body_detection();
                        mIsOpenFaceDetect = mHardwareConfigInfo.getIs_open_face_detect();
                        // 1 means on; any other value, including 2, shows the toggle off.
                        if (mIsOpenFaceDetect ==1)
                            cat_camera_laboratory_toggle.setToggleOn();
                        else
                            cat_camera_laboratory_toggle.setToggleOff();
                        mBobySensitivity = mHardwareConfigInfo.getPir_sensitivity();
                    }

                    @Override
                    public void onError(int error, String msg) {
                        // Fetch failures only show a toast, leaving mHardwareConfigInfo as it was.
                        DingUtils.showErrorAndWrongToastCommon(CatCameraLaboratoryActivity.this, error, msg);
                    }

                    @Override
                    public void onWrong(int wrong, String msg) {
                        DingUtils.showErrorAndWrongToastCommon(CatCameraLaboratoryActivity.this, wrong, msg);
                    }
                });
    }


    private void updateDDMDeviceConfig() {
        // All nine config values are sent every time, not just the face-detect flag, so the fields
        // must reflect the server state first.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/update_device_config");
        params.put("uuid", mUuid);
        params.put("is_open_push",mIsOpenPush);
        params.put("is_report_open",mIsReportOpen);
        params.put("report_time",mReportTime);
        params.put("push_app_time",mPushAppTime);
        params.put("is_open_device_warn",mIsOpenDeviceWarn);
        params.put("open_gestures_recognition",mOpenGesturesRecognition);
        params.put("open_body_detection",mOpenBodyDetection);
        params.put("is_open_face_detect",mIsOpenFaceDetect);
        params.put("pir_sensitivity",mBobySensitivity);
        GlobalParam.gHttpMethod.updateDDMDeviceConfig(this, params,
                new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... args) {
                        // Device sync starts only after the server accepts the new config; an
                        // error or wrong response shows a toast and skips it.
                        HttpRequestUtils.stopUploadVideo(mContext, mUuid);
                        sendSyncCmdToDevice();
                    }

                    @Override
                    public void onError(int error, String msg) {
                        DingUtils.showErrorAndWrongToastCommon(CatCameraLaboratoryActivity.this, error, msg);
                    }

                    @Override
                    public void onWrong(int wrong, String msg) {
                        DingUtils.showErrorAndWrongToastCommon(CatCameraLaboratoryActivity.this, wrong,
                                msg);
                    }
                });
    }

    private void sendSyncCmdToDevice() {
        // The connect, login and sync steps run on the worker thread, not the UI thread.
        mExecutor.execute(new Runnable() {
            // Every failure path logs and disconnects, so no connection is left open after an
            // early return.
            private void handleError(String msg) {
                Log.e("CCLocalSettingActivity", "otaUpgrade test faile! " + msg);
                PPCSManager.disconnect();
            }

            @Override
            public void run() {
                // 连接猫眼设备
                int connectStatus = PPCSManager.connect(mVideoPath, mPPCSParam, 20000);

                // A negative return code means failure at each step; any non-negative value
                // continues to the next.
                if (connectStatus < 0) {
                    handleError("连接猫眼设备失败！");
                    return;
                }

                // 登录操作
                int loginStatus = PPCSManager.login("admin", mDevPassword, mUuid);
                if (loginStatus < 0) {
                    handleError("登陆猫眼设备失败！");
                    return;
                }

                int syncResult = PPCSManager.devSync();
                if (syncResult < 0) {
                    handleError("同步猫眼设备失败，请稍后重试！");
                    return;
                }
                // The success path disconnects as well, so each run opens and closes its own
                // connection.
                PPCSManager.disconnect();
            }
        });
    }


    @OnClick(R.id.rl_members)
    public void onMembersClicked() {
        // Passes the same uuid so the member screen addresses this device.
        Intent intent = new Intent(this, CatCameraRemarkMemberActivity.class);
        intent.putExtra("uuid", mUuid);
        startActivity(intent);
    }


 /**
  * Callback run when the user agrees in the consent dialog.
  */
 interface OkLisctener {
    void onClick();
}
}
