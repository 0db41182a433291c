/*
 * Shows the settings screen for one cat-eye camera, named by the "uuid" extra. Two server calls
 * fill the rows: onCreate starts the OTA check, and onResume runs both the device-info fetch and
 * the OTA check each time the screen comes back, so changes made on child screens show up. The
 * callbacks store their results in fields (name, type, IP, MAC, version, OTA status, the
 * DDMDevice), and the click handlers later pass those fields on as extras. A tap made before a
 * response arrives sends null or default values. Deleting goes through a gesture check, a confirm
 * dialog, a server unbind, a background device sync over PPCSManager, removal from the local list,
 * and a restart of MainActivity in a cleared task.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.cyberplayer.core.PPCSManager;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CommonBottomDialog;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.DDMDevice;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.NetUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.view.ToastCommon;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CatCameraSettingsActivity extends BaseActivity {
    private static final String TAG = CatCameraSettingsActivity.class.getSimpleName();
    /**
     * Request code for the rename screen; onActivityResult reads the new name back under this
     * code.
     */
    private static final int REQUEST_MODIFY_NAME = 2000;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_cat_camera_name)
    TextView tv_cat_camera_name;
    @BindView(R.id.tv_center_name)
    TextView tv_center_name;
    @BindView(R.id.container)
    LinearLayout layout;
    @BindView(R.id.tv_upgrade)
    TextView tv_upgrade;
    @BindView(R.id.tv_video_cloud_service)
    TextView tv_video_cloud_service;
    @BindView(R.id.rl_local_setting)
    RelativeLayout rl_local_setting;
    @BindView(R.id.rl_video_cloud_service)
    RelativeLayout rl_video_cloud_service;
    @BindView(R.id.rl_connect_type)
    RelativeLayout rl_connect_type;
    @BindView(R.id.rl_upgrade)
    RelativeLayout rl_upgrade;
    @BindView(R.id.rl_unbind)
    RelativeLayout rl_unbind;
    @BindView(R.id.rl_cat_camera_member)
    RelativeLayout rl_cat_camera_member;
    @BindView(R.id.ll_security_settings)
    LinearLayout ll_security_settings;
    @BindView(R.id.rl_quality_guarantee)
    RelativeLayout rl_quality_guarantee;
    @BindView(R.id.rl_remind)
    RelativeLayout rl_remind;

    private ToastCommon mToastCommon;

    /**
     * Message codes for mHandler only; request codes for startActivityForResult are a separate
     * space of values.
     */
    private static final int UI_MSG_UPDATE_TV_UPGRADE = 100;
    private static final int UI_MSG_STOP_UPLOAD_VIDEO = 101;
    /**
     * Used as a request code for the gesture-setup screen, not as a handler message.
     */
    private static final int SET_GESTUR_BEFORE_SHOE_DELETE_DIALOG = 101;

    private String mUuid;
    private String mNickName;
    private String mDeviceType;
    private PopupWindow mPopupWindow;
    private String mCatCameraIP;
    private String mCatCameraMac;
    private String mCatCameraOTAVersion;
    /**
     * Starts at 1 ("already latest"), so the upgrade row and the OTA screen treat the device as
     * current until checkOTA answers.
     */
    private int mOTAStatus = 1;
    private DDMDevice mDdmDevice;
    private String mVideoPath;
    private int mRole;

    /**
     * Request code for verifying an existing gesture password before a delete.
     */
    private static final int SET_UNGESTUR_BEFORE_SHOE_DELETE_DIALOG = 1;

    /**
     * A single worker thread, so device sync jobs run one at a time and off the main thread.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(1);
    /**
     * Connection parameter handed unchanged to PPCSManager.connect on each sync.
     */
    private String mPPCSParam = "EBGDEJBJKEJLGHJBEDHJFAENGFNCHCNKHKFFBODBALJMLGKCDDAFDDPBGLKFIJLLAINCKJDHPLNEBACKIC";
    /**
     * Replaced in onCreate by the password stored for this uuid, then used for the device login in
     * sendSyncCmdToDevice.
     */
    private String mDevPassword = "123456";

    /**
     * Built on the main thread when the activity is constructed, so the UI changes in
     * handleMessage run there even when the network callbacks post from elsewhere.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case UI_MSG_UPDATE_TV_UPGRADE:
                    // Maps the OTA status to the label: 1 means latest, 2 or 4 means upgradable, 3
                    // means upgrading. Any other value leaves the text as it was.
                    if (mOTAStatus == 1) {
                        tv_upgrade.setText("已是最新版本");
                    } else if (mOTAStatus == 2 ||
                            mOTAStatus == 4) {
                        tv_upgrade.setText("可升级");
                    } else if (mOTAStatus == 3) {
                        tv_upgrade.setText("正在升级");
                    }
                    break;
                case UI_MSG_STOP_UPLOAD_VIDEO:
                    // Asks the server to stop uploading video for this device.
                    HttpRequestUtils.stopUploadVideo(mContext, mUuid);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cat_camera_settings);

        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

        mUuid = getIntent().getStringExtra("uuid");
        // Defaults to 0. Only role 1 makes initView show the owner-only rows.
        mRole = getIntent().getIntExtra("role", 0);
        mVideoPath = getIntent().getStringExtra("videoPath");
        // Overrides the field default with the per-device password, which the later device login
        // needs.
        mDevPassword = DingUtils.getCatCameraDevicePW(mContext, mUuid);
        // Together with the call in onResume, the first launch runs the OTA check twice. Each
        // answer just posts a fresh label update.
        checkOTA();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetched on every resume, so a rename or Wi-Fi change made on a child screen is
        // reflected here.
        getDoorMirrorHardwareInfo();
        checkOTA();
    }

    public void initView() {

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;

                    case R.id.iv_right:
                        // Opens the OTA screen without the uuid, version and status extras that
                        // the upgrade row passes.
                        startActivity(new Intent(mContext, CatCameraOtaActivity.class));
                        break;
                }
            }
        });

        //判断当前用户的权限，取登陆人用户权限
        if (mRole == 1) {
            // These rows become visible only for role 1. Any other role leaves them as the layout
            // declares.
            rl_local_setting.setVisibility(View.VISIBLE);
            rl_video_cloud_service.setVisibility(View.VISIBLE);
            rl_connect_type.setVisibility(View.VISIBLE);
            rl_upgrade.setVisibility(View.VISIBLE);
            rl_unbind.setVisibility(View.VISIBLE);
            rl_cat_camera_member.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.rl_cat_camera_name)
    public void enterModifyDoorMirrorName() {
        Intent intent = new Intent(this, ModifyCatCameraNameActivity.class);
        intent.putExtra("nickname", mNickName);
        intent.putExtra("uuid", mUuid);
        // The result comes back under REQUEST_MODIFY_NAME and updates the label at once, before
        // onResume refetches.
        startActivityForResult(intent, REQUEST_MODIFY_NAME);
    }

    @OnClick(R.id.rl_remind)
    public void enterRemind() {
        Intent intent = new Intent(this, CatCameraRemindActivity.class);
        // Reads the uuid from the launching intent again. This is the same value stored in mUuid.
        intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
        startActivity(intent);
    }

    @OnClick(R.id.rl_local_setting)
    public void enterLocalSetting() {
        Intent intent = new Intent(this, CatCameraLocalSettingActivity.class);
        intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
        intent.putExtra("videoPath", mVideoPath);
        intent.putExtra("cat_camera_sn", getIntent().getStringExtra("cat_camera_sn"));
        startActivity(intent);
    }

    @OnClick(R.id.rl_video_cloud_service)
    public void enterCloudService() {
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("intent_type", 4);
        // Requires GlobalParam.mUserInfo to be set, or this line throws.
        intent.putExtra("access_token", GlobalParam.mUserInfo.getAccessToken());
        intent.putExtra("device_type", mDeviceType);
        intent.putExtra("uuid", mUuid);
        startActivity(intent);
    }


    @OnClick(R.id.rl_connect_type)
    public void enterConnectType() {
        Intent intent = new Intent(this, CatCameraChangeWifiActivity.class);
        intent.putExtra("bindCatCameraType", 1);
        // Passes the Wi-Fi name currently shown, which is empty until device info has loaded.
        intent.putExtra("get_service_wifi_name", tv_center_name.getText().toString());
        intent.putExtra("get_service_ip_name", mCatCameraIP);
        intent.putExtra("get_service_mac_name", mCatCameraMac);
        intent.putExtra("cat_camera_uuid", mUuid);
        intent.putExtra("videoPath", mVideoPath);
        startActivity(intent);
    }

    @OnClick(R.id.rl_upgrade)
    public void enterUpgrade() {
       // Opens the OTA screen with the uuid, the current version and the last known status. No
       // dialog is shown here.
       shwOTAVersionUpgradeDialog();
    }

    @OnClick(R.id.rl_about)
    public void enterAbout() {
        Intent intent = new Intent(this, AboutCatCameraActivity.class);
        intent.putExtra("uuid", mUuid);
        // Null if the device-info request has not succeeded yet.
        intent.putExtra("ddmdevice", mDdmDevice);
        startActivity(intent);
    }

    @OnClick(R.id.rl_legal_information)
    public void enterLegalInformationClicked() {
        Intent intent = new Intent(this, LegalIformationActivity.class);
        intent.putExtra("device_name", mNickName);
        intent.putExtra("privacy_policy_uuid", mUuid);
        intent.putExtra("privacy_policy_model", getIntent().getStringExtra("privacy_policy_model"));
        intent.putExtra("privacy_policy_sn", getIntent().getStringExtra("cat_camera_sn"));
        intent.putExtra("privacy_policy_role", mRole);
        // Fixed type value for this device family on the legal-information screen.
        intent.putExtra("privacy_policy_type", "40");
        intent.putExtra("videoPath", mVideoPath);
        startActivity(intent);

    }

    @OnClick(R.id.rl_unbind)
    public void onUnbind() { showLockGesture(); }

    @OnClick(R.id.rl_cat_camera_member)
    public void addCatCameraMember() {
        Intent intent = new Intent(this, CatCameraManagerMemberActivity.class);
        intent.putExtra("uuid", mUuid);
        startActivity(intent);
    }

    @OnClick(R.id.rl_laboratory)
    public void enterLaboratory() {
        Intent intent = new Intent(this, CatCameraLaboratoryActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("videoPath", mVideoPath);
        startActivity(intent);
    }

    //请求服务器解绑猫眼，成功后通知设备同步，清除本地记录并返回主页面
    private void unbindDoorMirror() {
        String phone = GlobalParam.mUserInfo.getPhone();
        GlobalParam.gHttpMethod.unBindDoorMirror(this, phone, mUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
               // Runs only after the server confirms the unbind, so a failed request leaves the
               // local list and the screen unchanged.
               mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "设备已删除");
                // Runs on the executor, so it continues after this activity finishes below. Its
                // errors are posted as toasts through mHandler.
                sendSyncCmdToDevice();

                ArrayList<CatCameraInfo> catCameras = DeviceInfoManager.getInstance(mContext).getCatCameras();
                // Removes only the first entry with a matching uuid. The break ends the loop right
                // after the removal, so the index shift it causes is never used.
                for (int i = 0; i < catCameras.size(); i++) {
                    if (catCameras.get(i).getUuid().equals(mUuid) == true) {
                        catCameras.remove(i);
                        break;
                    }
                }
                // Writes the shortened list back through the manager, so other screens stop
                // listing the deleted camera.
                DeviceInfoManager.getInstance(mContext).replaceCatCameraList(catCameras);

                Intent intent = new Intent(CatCameraSettingsActivity.this, MainActivity.class);
                // NEW_TASK plus CLEAR_TASK empties the back stack, so Back cannot return to
                // screens of the deleted device.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                // Server errors and wrong-result replies share one toast path, and the device
                // stays bound.
                DingUtils.showErrorAndWrongToastCommon(CatCameraSettingsActivity.this, code, message);
            }

            @Override
            public void onWrong(int code, String message) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraSettingsActivity.this, code, message);
            }
        });
    }

    //获取猫眼固件/版本、WiFi、设备名称信息
    private void getDoorMirrorHardwareInfo() {
        HttpManager.getGeneralParam(this, "/api/ddm/v1/get_device_info");

        GlobalParam.gHttpMethod.getDoorMirrorHardwareInfo(this, mUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                // Expects a DDMDevice as the first callback parameter. A null result leaves every
                // field and label unchanged.
                mDdmDevice = (DDMDevice) params[0];
                if (mDdmDevice != null) {
                    mNickName = mDdmDevice.getNickname();
                    mDeviceType = mDdmDevice.getDevice_type();
                    // Shows a length-limited copy of the name, while mNickName keeps the full name
                    // for the rename and legal screens.
                    String limitLengthName = DingUtils.getLimitLengthName(mNickName);
                    tv_cat_camera_name.setText(limitLengthName);

                    // Without hardware info, the Wi-Fi label, IP, MAC and version keep their
                    // earlier values.
                    if (mDdmDevice.getHardware_info() != null) {
                        tv_center_name.setText(mDdmDevice.getHardware_info().getWifi_name());

                        if (mDdmDevice.getHardware_info().getVersions() != null) {
                            mCatCameraOTAVersion = mDdmDevice.getHardware_info().getVersions().getShow_version();
                        }

                        mCatCameraIP = mDdmDevice.getHardware_info().getDevice_ip();
                        mCatCameraMac = mDdmDevice.getHardware_info().getMac();
                    }
                    if (!TextUtils.isEmpty(mDdmDevice.getStore_type())) {
                        // Store type "1" shows 3 days, "7" shows 7 days, and any other non-empty
                        // value, such as "30" or "2", shows 30 days. An empty or null type clears
                        // the label.
                        if (mDdmDevice.getStore_type().equals("1")) {
                            tv_video_cloud_service.setText("近3天云录像循环存储");
                        } else if (mDdmDevice.getStore_type().equals("7")){
                            tv_video_cloud_service.setText("近7天云录像循环存储");
                        } else {
                            tv_video_cloud_service.setText("近30天云录像循环存储");
                        }
                    } else
                    {
                        tv_video_cloud_service.setText("");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraSettingsActivity.this, code, message);
            }

            @Override
            public void onWrong(int code, String message) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraSettingsActivity.this, code, message);
            }
        });
    }

    //检测猫眼OTA升级
    //结果：1 已是最新版本，2/4 可升级，3 正在升级
    private void checkOTA() {
        // Builds the common request parameters for the OTA check path, then adds the device uuid.
        RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/ddm/v1/check_ota");
        requestParams.put("uuid", mUuid);//猫眼标识符

        GlobalParam.gHttpMethod.peepholeCheckOTA(this, requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                // Reads the status as a String in the second parameter. For example "2" becomes 2,
                // and the label turns to upgradable. A non-numeric value throws
                // NumberFormatException.
                mOTAStatus = Integer.parseInt((String) params[1]);//ota返回结果
                mHandler.sendEmptyMessage(UI_MSG_UPDATE_TV_UPGRADE);
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onWrong(int code, String message) {

            }
        });
    }

    private void shwOTAVersionUpgradeDialog() {

        Intent intent = new Intent(mContext, CatCameraOtaActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("videoPath", mVideoPath);
        // Null if device info has not loaded or had no version block.
        intent.putExtra("ota_current_version", mCatCameraOTAVersion);
        intent.putExtra("ota_upgrade_status", mOTAStatus);
        startActivity(intent);
    }

    private void showOTAVersionDialog() {
        final DialogUtils dialog = new DialogUtils(this);
        if (mOTAStatus == 1)
            dialog.setTitle("当前已是最新版本");
        dialog.setTitleTextSize(16);
        dialog.setOkBtnText("确定");

        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {

            }
        });

        dialog.show();
    }

    //删除设备前验证手势密码，一分钟内验证过则直接弹出删除确认
    private void showLockGesture() {
        // Minutes since the epoch. For example, a stored 1000 with a current 1001 gives 1, so the
        // confirm dialog opens directly, while 1002 gives 2 and the gesture check is required
        // again.
        int mCurTime = (int) (System.currentTimeMillis() / 1000 / 60);
        int mLastTime = (int) SPUtil.getInstance(this).get(
                "memberscurtime", 0);
        // A stored 0 means no time was recorded, which forces the gesture path.
        if (0 != mLastTime && mCurTime - mLastTime <= 1) {
            unBindDialog();
        } else {
            // Verifies the gesture if one is saved. Otherwise it sends the user to create one
            // first, under a different request code.
            if (LoockApplication.getInstance().getLockPatternUtils()
                    .savedPatternExists()) {// 已设置过手势密码
                Intent intent = new Intent();
                intent.setClass(this, UnLockGestureActivity.class);
                intent.putExtra("gestureId", "setting");
                startActivityForResult(intent, SET_UNGESTUR_BEFORE_SHOE_DELETE_DIALOG);
            } else {// 没有设置过手势密码
                startActivityForResult(new Intent(this, LockGestureActivity.class),
                        SET_GESTUR_BEFORE_SHOE_DELETE_DIALOG);
            }
        }
    }

    private void showUnBindCatCameraDialog() {

        final DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle("删除设备");
        dialog.setContent("为了保护您的个人隐私，猫眼解绑后，将会为您自动清除卡内录像等所有数据");
        dialog.setCancelBtnText("取消");
        dialog.setOkBtnText("删除");
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                if (NetUtils.isConnected(mContext)) {
                    HttpRequestUtils.stopUploadVideo(mContext, mUuid);
                    unbindDoorMirror();
                } else {
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络断开，请检查网络");
                }
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case REQUEST_MODIFY_NAME:
                if (resultCode == RESULT_OK) {
                    // Assumes a non-null data Intent whenever the result is RESULT_OK.
                    String catCameraNickedName = data.getStringExtra("cat_camera_name");

                    String resultLimitLengthName = DingUtils.getLimitLengthName(catCameraNickedName);
                    tv_cat_camera_name.setText(resultLimitLengthName);
                }
                break;

            case SET_UNGESTUR_BEFORE_SHOE_DELETE_DIALOG:
                // The verify screen reports success with result code 4. Any other code leaves the
                // device bound and shows nothing.
                if (resultCode == 4) {
                    unBindDialog();
                }

                break;

            case SET_GESTUR_BEFORE_SHOE_DELETE_DIALOG:
                // The setup screen reports success with result code 1.
                if (resultCode == 1) {
                    unBindDialog();
                }

                break;

            default:
                break;
        }
    }

    private void sendSyncCmdToDevice() {
        // Runs connect, admin login, sync and disconnect in that order. The first negative return
        // stops the sequence.
        mExecutor.execute(new Runnable() {

            // Disconnects before reporting, so a failed step never leaves the session open. The
            // toast is posted to the main thread because this runs on the executor.
            private void handleError(final String errMsg) {
                PPCSManager.disconnect();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DingUtils.showErrorAndWrongToastCommon(CatCameraSettingsActivity.this, -1, errMsg);
                    }
                });
            }
            @Override
            public void run() {
                // Connects through the device's video path with the fixed parameter. The third
                // argument is the timeout passed to PPCSManager.
                if (PPCSManager.connect(mVideoPath, mPPCSParam, 10000) < 0) {
                    handleError("连接猫眼设备失败！");
                    return;
                }

                // Logs in as admin with the per-device password loaded in onCreate.
                if (PPCSManager.login("admin", mDevPassword, mUuid) < 0) {
                    handleError("登陆猫眼设备失败！");
                    return;
                }

                if (PPCSManager.devSync() < 0) {
                    handleError("同步猫眼设备失败，请稍后重试！");
                    return;
                }

                // Success path: closes the session quietly with no toast.
                PPCSManager.disconnect();
            }
        });
    }

    @OnClick(R.id.ll_security_settings)
    public void onUserHelpClicked() {
        Intent intent = new Intent(this, CatCameraUserHelperActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.rl_repair_apply)
    public void onRepairApplyClicked() {
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("intent_type", 7);
        startActivity(intent);
    }

    @OnClick(R.id.rl_quality_guarantee)
    public void onQualityClicked() {
        ArrayList<CatCameraInfo> catCameras = DeviceInfoManager.getInstance(mContext).getCatCameras();

        // Stays null if no cached camera has this uuid. In that case null is passed as the extra.
        CatCameraInfo catInfo = null;
        for (int i = 0; i < catCameras.size(); i++) {
            if (catCameras.get(i).getUuid().equals(mUuid) == true) {
                catInfo = catCameras.get(i);
                break;
            }
        }
        Intent intent = new Intent(this, CatCameraGuaranteeActivity.class);
        intent.putExtra("catInfo", catInfo);
        startActivity(intent);
    }

    @OnClick(R.id.rl_re_start)
    public void reStartDialog() {
        // Bottom dialog with restart instructions and a cancel button and a confirm button.
        CommonBottomDialog dialog = new CommonBottomDialog.Builder(true)
                .setTips("点击重启后，请返回到首页，查看猫眼状态！重启需要1-2分钟，请耐心等候")
                .setCancel("取消", new CommonBottomDialog.BottomDialogClickListener() {
                    @Override
                    public void click(CommonBottomDialog dialog) {

                    }
                }).setConfirm("重启智能猫眼", new CommonBottomDialog.BottomDialogClickListener() {
                    @Override
                    public void click(CommonBottomDialog dialog) {

                    }
                }).build(mContext);
        dialog.show();
    }

    /**
     * Public so that showLockGesture and both gesture results in onActivityResult can reach it.
     */
    public void unBindDialog() {
        CommonBottomDialog dialog = new CommonBottomDialog.Builder(true)
                .setTips("为了保护您的个人隐私，猫眼解绑后，将会为您自动清除卡内录像等所有数据")
                .setCancel("取消", new CommonBottomDialog.BottomDialogClickListener() {
                    @Override
                    public void click(CommonBottomDialog dialog) {

                    }
                }).setConfirm("删除", new CommonBottomDialog.BottomDialogClickListener() {
                    @Override
                    public void click(CommonBottomDialog dialog) {
                        // Checks connectivity first. Offline, only a red toast is shown and no
                        // request is sent.
                        if (NetUtils.isConnected(mContext)) {
                            // Stops the server-side video upload before requesting the unbind.
                            HttpRequestUtils.stopUploadVideo(mContext, mUuid);
                            unbindDoorMirror();
                        } else {
                            mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络断开，请检查网络");
                        }
                    }
                }).build(mContext);
        dialog.show();
    }
}
