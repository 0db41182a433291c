/*
 * Shows one smart key's details (name, battery, model, serial, firmware version) and drives its
 * firmware upgrade and its removal. Server requests and Bluetooth callbacks never update views
 * directly; they store results in fields and post a message code to mUIHandler, which applies them
 * to the views. The firmware upgrade runs in order: fetch OTA info, download the file, hand off to
 * ScanActivity to flash it, then upload the new version and re-query OTA info. Removal goes either
 * straight to the server unbind, or first deletes the key from the lock over Bluetooth and then
 * does the same server unbind.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dialog.suota.activities.ScanActivity;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.BottomPopupWnd;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.IntelligentKeyInfo;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.DateUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.FileUtils;

public class IntelligentKeyDetailActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.tv_intelligent_key_name)
    TextView tv_intelligent_key_name;
    @BindView(R.id.rl_intelligent_key_battery)
    RelativeLayout rl_intelligent_key_battery;
    @BindView(R.id.tv_intelligent_key_battery)
    TextView tv_intelligent_key_battery;
    @BindView(R.id.rl_intelligent_key_device_model_name)
    TextView rl_intelligent_key_device_model_name;
    @BindView(R.id.rl_intelligent_key_device_sn_name)
    TextView rl_intelligent_key_device_sn_name;
    @BindView(R.id.rl_intelligent_key_hardware_name)
    TextView rl_intelligent_key_hardware_name;

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them to either
     * refresh the name or upload the flashed firmware version.
     */
    private final static int REQUEST_DEVICE_NAME_MODIFY = 1000;
    private final static int REQUEST_DEVICE_VERSION_SYNC_TO_SERVER_SUCCESS = 1001;

    private String mIntelligentKeyUuid;
    private String mParent;
    private IntelligentKeyInfo mIntelligentKeyInfo;

    /**
     * Message codes for mUIHandler, each naming one UI update that a callback asks for.
     */
    private final static int UI_MSG_SHOW_DEVICE_INFO = 1;
    private final static int UI_MSG_SHOW_DEVICE_OTA_INFO = 2;
    private final static int UI_MSG_SHOW_DEVICE_OTA_FILE_DOWNLOAD_BENGIN = 3;
    private final static int UI_MSG_SHOW_DEVICE_OTA_FILE_DOWNLOAD_END = 4;
    private final static int UI_MSG_SHOW_DEVICE_DELETE_SUCCESS = 5;
    private final static int UI_MSG_SHOW_DEVICE_DELETE_FAIL = 6;
    private final static int UI_MSG_SHOW_DEVICE_VERSION_SYNC_TO_SERVER_SUCCESS = 7;

    /**
     * Upgrade state: 1 and 2 come from the ota_info reply, and 1 shows the upgrade button while 2
     * hides it; 3 is set only locally after the firmware file is saved, and means the next tap
     * opens the flashing screen.
     */
    private int mNeedOTA;

    @BindView(R.id.fl_intelligent_key_hardware_upgrade)
    FrameLayout fl_intelligent_key_hardware_upgrade;

    @BindView(R.id.pb_intelligent_key_hardware_upgrade)
    ProgressBar pb_intelligent_key_hardware_upgrade;

    @BindView(R.id.tv_intelligent_key_hardware_upgrade_des)
    TextView tv_intelligent_key_hardware_upgrade_des;

    /**
     * Filled only when the ota_info reply carries three values; the path is sent to ota_file, and
     * the version is later uploaded as app_version.
     */
    private String mNeedToVersion;
    private String mDownloadVersionPath;

    private YDBleManager mYdBleManager;
    private ToastCommon mToastCommon;
    /**
     * True once a removal starts, so the back key is swallowed; only a successful server unbind
     * sets it back to false.
     */
    private boolean mIsDeleteSmartKey;

    /**
     * The lock this key belongs to, used both for the lock info lookup and for the Bluetooth
     * deletion.
     */
    private String mLockUuid;
    private int mIntelligentKeyId;
    /**
     * Lock MAC filled asynchronously by getLockInfo; it stays null until that reply arrives.
     */
    private String mBleMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_key_detail);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();

        // The key id defaults to -1 when the extra is absent; it is passed unchanged to the
        // Bluetooth deletion.
        mIntelligentKeyUuid = getIntent().getStringExtra("intelligent_key_uuid");
        mIntelligentKeyId = getIntent().getIntExtra("intelligent_key_id", -1);
        mLockUuid = getIntent().getStringExtra("lock_uuid");
        mParent = getIntent().getStringExtra("parent");
        mYdBleManager = YDBleManager.getInstance();

        // Lock info is fetched once here; key info and OTA info are fetched in onResume, which
        // also runs right after onCreate, so the first display comes from there.
        initView();
        getLockInfo();
    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                int id = view.getId();
                if (id == R.id.iv_left) {
                    //返回上级页面
                    finish();
                }
            }
        });
    }

    /**
     * Runs on the thread that created the activity, so every view change in the message cases
     * happens there rather than in the callback.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_MSG_SHOW_DEVICE_INFO:
                    if (mIntelligentKeyInfo != null) {
                        tv_intelligent_key_name.setText(mIntelligentKeyInfo.getNickname());
                        // The battery row, and the choice of gateway removal in
                        // unbindIntelligentKey, both need mParent to be non-empty and not equal to
                        // "GOD".
                        if (!TextUtils.isEmpty(mParent) && !TextUtils.equals(mParent, "GOD")) {
                            //显示电量
                            rl_intelligent_key_battery.setVisibility(View.VISIBLE);
                            String power = mIntelligentKeyInfo.getPower();
                            if (!TextUtils.isEmpty(power)) {
                                // A level above 10 takes the first color and 10 or less takes the
                                // second, so "11" and "10" fall on different sides.
                                if (Integer.parseInt(power) > 10) {
                                    tv_intelligent_key_battery.setTextColor(Color.parseColor("#FFAAAAAA"));
                                } else {
                                    tv_intelligent_key_battery.setTextColor(Color.parseColor("#FFE82461"));
                                }
                            }

                            // Text is the power value, a percent sign and the current time as
                            // formatted by DateUtils.
                            tv_intelligent_key_battery.setText(power + "%（今天" + DateUtils.getDateFromHourMin(System.currentTimeMillis()) + ")");
                        } else {
                            //隐藏电量控件
                            rl_intelligent_key_battery.setVisibility(View.GONE);
                        }
                        // These read the nested hardware_info and versions objects of the last
                        // info reply, so that reply must carry them.
                        rl_intelligent_key_device_model_name.setText(mIntelligentKeyInfo.getModel());
                        rl_intelligent_key_device_sn_name.setText(mIntelligentKeyInfo.getHardware_info().getSn());
                        rl_intelligent_key_hardware_name.setText(mIntelligentKeyInfo.getHardware_info().getVersions().getApp_version());
                    }
                    break;

                // Any state other than 1 or 2, including the local 3, leaves the button's
                // visibility as it was and only resets progress and color.
                case UI_MSG_SHOW_DEVICE_OTA_INFO:
                    pb_intelligent_key_hardware_upgrade.setProgress(0);
                    tv_intelligent_key_hardware_upgrade_des.setTextColor(Color.parseColor("#FFFF8C00"));
                    // A later ota_info reply overwrites mNeedOTA, so a state 3 from a finished
                    // download is lost on onResume; if the server still reports 1, the button asks
                    // to download again.
                    if (mNeedOTA == 1) {
                        //有新固件版本
                        tv_intelligent_key_hardware_upgrade_des.setText("下载新版本");
                        fl_intelligent_key_hardware_upgrade.setVisibility(View.VISIBLE);
                    } else if (mNeedOTA == 2) {
                        tv_intelligent_key_hardware_upgrade_des.setText("");
                        fl_intelligent_key_hardware_upgrade.setVisibility(View.GONE);
                    }

                    break;

                case UI_MSG_SHOW_DEVICE_OTA_FILE_DOWNLOAD_BENGIN:
                    pb_intelligent_key_hardware_upgrade.setProgress(0);
                    tv_intelligent_key_hardware_upgrade_des.setTextColor(Color.parseColor("#FFFF8C00"));
                    tv_intelligent_key_hardware_upgrade_des.setText("下载中");
                    break;

                case UI_MSG_SHOW_DEVICE_OTA_FILE_DOWNLOAD_END:
                    // Full bar and the "tap to upgrade" label; it is posted right after mNeedOTA
                    // becomes 3.
                    pb_intelligent_key_hardware_upgrade.setProgress(100);
                    tv_intelligent_key_hardware_upgrade_des.setTextColor(Color.parseColor("#FFFFFFFF"));
                    tv_intelligent_key_hardware_upgrade_des.setText("点击升级");
                    break;

                case UI_MSG_SHOW_DEVICE_DELETE_SUCCESS:
                    // A successful Bluetooth deletion from the lock is followed by the server
                    // unbind, so both removal paths end at the same request.
                    unbindIntelligentKeyWithGateway();
                    break;

                case UI_MSG_SHOW_DEVICE_DELETE_FAIL:
                    showUnbindFailDialog();
                    break;
                case UI_MSG_SHOW_DEVICE_VERSION_SYNC_TO_SERVER_SUCCESS:
                    //ota固件升级结束
                    getIntelligentKeyOTAInfo();
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "OTA升级全部完成");
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Run on every return to the screen, so the name and upgrade state reflect changes made in
        // the rename or flashing screens.
        getIntelligentKeyInfo();
        getIntelligentKeyOTAInfo();
    }

    @OnClick(R.id.tv_intelligent_key_name)
    public void onNameClicked() {
        // Passes the uuid and the name as currently shown; the edited name comes back in
        // onActivityResult under REQUEST_DEVICE_NAME_MODIFY.
        Intent intent = new Intent(this, ModifyIntelligentKeyNameActivity.class);
        intent.putExtra("extra_uuid", mIntelligentKeyUuid);
        intent.putExtra("name", tv_intelligent_key_name.getText().toString());
        startActivityForResult(intent, REQUEST_DEVICE_NAME_MODIFY);
    }

    @OnClick(R.id.fl_intelligent_key_hardware_upgrade)
    public void intelligentKeyHardwareUpgrade() {
        // Without both storage permissions the tap does nothing beyond the request or settings
        // prompt; the user must tap again once access is granted.
        if (!requestReadWriteExternalStoragePermission()) {
            return;
        }

        if (mNeedOTA == 1) {
            //下载智能钥匙的固件版本
            getIntelligentKeyOTAFile();
        } else if (mNeedOTA == 2) {
            //已经是最新版本，无需升级
            return;
        } else if (mNeedOTA == 3) {
            //此时OTA的数据包已经下载完成，跳转到升级页面进行OTA的升级
            Intent intent = new Intent(this, ScanActivity.class);
            // The MAC from the key's hardware info is reformatted by getSmartKeyMac before it is
            // handed to the flashing screen.
            intent.putExtra("smart_key_mac", getSmartKeyMac(mIntelligentKeyInfo.getHardware_info().getMac()));
            intent.putExtra("smart_key_uuid", mIntelligentKeyUuid);
            // A RESULT_OK from the flashing screen triggers the version upload in
            // onActivityResult.
            startActivityForResult(intent, REQUEST_DEVICE_VERSION_SYNC_TO_SERVER_SUCCESS);
        }
    }

    @OnClick(R.id.tv_intelligent_key_unbind)
    public void onUnbind() {
        showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_DEVICE_NAME_MODIFY) {
                // Reads the name only on RESULT_OK, and it is shortened by
                // DingUtils.getLimitLengthName before display.
                String name = data.getStringExtra("intelligent_key_name");
                tv_intelligent_key_name.setText(DingUtils.getLimitLengthName(name));
            } else if (requestCode == REQUEST_DEVICE_VERSION_SYNC_TO_SERVER_SUCCESS) {
                //OTA烧写固件成功，更新版本到服务器
                uploadIntelligentKeyVersionToServer();
            }
        }
        // Checked apart from the RESULT_OK branch: a result with request code 1 and result code 1
        // reopens the removal choice.
        if (requestCode == 1 && resultCode == 1) {
            showDialog();
        }
    }

    /**
     * Builds the removal popup, which offers both gateway and Bluetooth removal, or only Bluetooth
     * when there is no gateway parent.
     */
    private void unbindIntelligentKey() {
        final BottomPopupWnd dialog = new BottomPopupWnd(this);
        if (!TextUtils.isEmpty(mParent) && !TextUtils.equals(mParent, "GOD")) {
            //有网关状态的删除
            dialog.showWnd("如果您选择“通过蓝牙删除”请打开蓝牙，并站在门前", "使用网关删除", "通过蓝牙删除", new BottomPopupWnd.actionListener() {
                @Override
                public void onActionClicked() {
                    unbindIntelligentKeyWithGateway();
                }

                @Override
                public void onSecondActionClicked() {
                    unbindIntelligentKeyWithoutGateway();
                }

                @Override
                public void onCancelClicked() {

                }
            });
        } else {
            //无网关状态的删除
            dialog.showWnd("您当前是无网关状态，需打开手机蓝牙站到门锁前方操作。确定现在进行删除操作吗？",
                    "通过蓝牙删除", "", new BottomPopupWnd.actionListener() {
                        @Override
                        public void onActionClicked() {
                            unbindIntelligentKeyWithoutGateway();
                        }

                        @Override
                        public void onSecondActionClicked() {

                        }

                        @Override
                        public void onCancelClicked() {

                        }
                    });
        }

    }

    private void getIntelligentKeyInfo() {
        RequestParams requestParams = HttpManager.getGeneralParam(getApplicationContext(), "/api/blekey/v1/info");
        // A null parameter set ends the call silently, leaving the views as they were.
        if (requestParams == null) {
            return;
        }
        requestParams.put("uuid", mIntelligentKeyUuid);

        GlobalParam.gHttpMethod.getIntelligentKeyInfo(requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // The reply is cached for later use by the OTA button, the flashing hand-off and
                // the version upload.
                mIntelligentKeyInfo = (IntelligentKeyInfo) args[0];
                mUIHandler.sendEmptyMessage(UI_MSG_SHOW_DEVICE_INFO);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络错误，请检查网络");
            }

            @Override
            public void onWrong(int code, String message) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络错误，请检查网络");
            }
        });
    }

    /***
     * 获取当前智能钥匙的版本信息：是否需要升级、是否已经下载完成
     */
    private void getIntelligentKeyOTAInfo() {
        // Same null-parameter guard as getIntelligentKeyInfo; nothing is posted, so the upgrade
        // button keeps its last state.
        RequestParams requestParams = HttpManager.getGeneralParam(getApplicationContext(), "/api/blekey/v1/ota_info");
        if (requestParams == null) {
            return;
        }
        requestParams.put("uuid", mIntelligentKeyUuid);

        GlobalParam.gHttpMethod.getIntelligentKeyOTAInfo(requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // args[0] is the state code; with only one value the target version and path keep
                // their previous values.
                mNeedOTA = (Integer) args[0];
                if (args.length == 3) {
                    mNeedToVersion = (String) args[1];
                    mDownloadVersionPath = (String) args[2];
                }
                mUIHandler.sendEmptyMessage(UI_MSG_SHOW_DEVICE_OTA_INFO);
            }

            // Failures here are silent; the upgrade button stays as it was last drawn.
            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onWrong(int code, String message) {

            }
        });
    }

    /***
     * 下载目标固件的文件流到本地
     */
    private void getIntelligentKeyOTAFile() {
        // The label switches to downloading before the request parameters are built.
        mUIHandler.sendEmptyMessage(UI_MSG_SHOW_DEVICE_OTA_FILE_DOWNLOAD_BENGIN);
        RequestParams requestParams = HttpManager.getGeneralParam(getApplicationContext(), "/api/blekey/v1/ota_file");
        if (requestParams == null) {
            return;
        }
        // Uses the path from the last ota_info reply that carried three values.
        requestParams.put("path", mDownloadVersionPath);

        GlobalParam.gHttpMethod.getIntelligentKeyOTAFile(requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                //下载成功
                FileUtils.writeSmartKeyOtaInFileByRdA((byte[]) args[0], mContext);
                // Set only after the bytes are written through FileUtils, so a failed download
                // leaves mNeedOTA at 1.
                mNeedOTA = 3;
                mUIHandler.sendEmptyMessage(UI_MSG_SHOW_DEVICE_OTA_FILE_DOWNLOAD_END);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络错误，请检查网络");
            }

            @Override
            public void onWrong(int code, String message) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络错误，请检查网络");
            }
        });
    }

    /***
     * 升级完成，需要把升级完成后的版本更新到服务器上来
     */
    private void uploadIntelligentKeyVersionToServer() {
        // Uploads the flashed version for the key: app_version is the target version, while
        // hardware and BLE versions are copied from the cached key info, which must be loaded.
        RequestParams requestParams = HttpManager.getGeneralParam(getApplicationContext(), "/api/blekey/v1/versions");
        if (requestParams == null) {
            return;
        }
        requestParams.put("uuid", mIntelligentKeyUuid);
        requestParams.put("app_version", mNeedToVersion);
        requestParams.put("hardware_version", mIntelligentKeyInfo.getHardware_info().getVersions().getHardware_version());
        requestParams.put("ble_version", mIntelligentKeyInfo.getHardware_info().getVersions().getBle_version());

        GlobalParam.gHttpMethod.uploadIntelligentKeyVersionToServer(requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                //版本上传成功
                mUIHandler.sendEmptyMessage(UI_MSG_SHOW_DEVICE_VERSION_SYNC_TO_SERVER_SUCCESS);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络错误，请检查网络");
            }

            @Override
            public void onWrong(int code, String message) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络错误，请检查网络");
            }
        });
    }

    /**
     * Public entry to the removal popup, also reached from onActivityResult.
     */
    public void showDialog() {
        unbindIntelligentKey();
    }

    private void unbindIntelligentKeyWithoutGateway() {
        // Set before anything else so the back key is blocked even while the progress dialog is
        // starting.
        mIsDeleteSmartKey = true;
        // The progress dialog is skipped when the activity is already finishing.
        if (!isFinishing()) {
            ProgressUtils.showProgress2(this);
        }

        // The manager is initialized for this lock before every deletion attempt.
        mYdBleManager.initialize4C(this, mLockUuid);
        // Deletes the key by its id, together with the signed-in user's phone, from the lock
        // identified by mLockUuid.
        mYdBleManager.deleteIntelligentKeyFromLock(this, mLockUuid, GlobalParam.mUserInfo.getPhone(), mIntelligentKeyId, new YDBleCallback.GeneralCallback() {
            // Left empty: success is detected through onProgress instead.
            @Override
            public void onSuccess(Object... args) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                //删除失败
                // Every error code (6001 connection failed, a refusal, a timeout) is a failed
                // delete.
                ProgressUtils.cancel();
                mUIHandler.sendEmptyMessage(UI_MSG_SHOW_DEVICE_DELETE_FAIL);
            }

            @Override
            public void onProgress(int progress, String description) {
                // Only the delete-success progress code moves on to the server unbind; other
                // progress codes are ignored.
                if (progress == Constants.YD_BLE_PROGRESS_CODE_DELETE_INTELLIGENT_KEY_SUCCESS) {
                    //删除成功
                    mUIHandler.sendEmptyMessage(UI_MSG_SHOW_DEVICE_DELETE_SUCCESS);
                }
            }
        });
    }

    /**
     * Asks the server to unbind the key; this is also the last step after a Bluetooth deletion.
     */
    private void unbindIntelligentKeyWithGateway() {
        mIsDeleteSmartKey = true;
        if (!isFinishing()) {
            ProgressUtils.showProgress2(this);
        }

        RequestParams requestParams = HttpManager.getGeneralParam(getApplicationContext(), "/api/blekey/v1/unbind_device");
        if (requestParams == null) {
            // On a null parameter set the flag stays true and the progress dialog stays up, since
            // nothing below runs.
            return;
        }
        requestParams.put("uuid", mIntelligentKeyUuid);

        GlobalParam.gHttpMethod.unBindIntelligentKey(requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                //解绑成功
                mIsDeleteSmartKey = false;
                // Closes the progress dialog and then the screen; removal is only complete here.
                ProgressUtils.cancel();
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                //解绑失败
                Log.i("unbindIntelligentKey", "onError");
                // Both error and wrong replies show the same dialog, whose OK closes the screen.
                showUnbindFailDialog();
            }

            @Override
            public void onWrong(int code, String message) {
                //解绑失败
                Log.i("unbindIntelligentKey", "onWrong");
                showUnbindFailDialog();
            }
        });

    }

    /**
     * Both failure paths end here, and confirming the dialog always finishes the activity.
     */
    private void showUnbindFailDialog() {
        // Skips the dialog when the activity is already closing.
        if (isFinishing()) {
            return;
        }
        final DialogUtils utils = new DialogUtils(IntelligentKeyDetailActivity.this);
        utils.setTitle("删除异常，请重新尝试删除，如果删除成功，请忽略本提醒");
        utils.setTitleTextSize(16);
        utils.setOkBtnText("我知道了");
        utils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        utils.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a removal is running the back key is consumed; other keys, and the back key
        // otherwise, go to the default handling.
        if (mIsDeleteSmartKey) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the lock's info once by mLockUuid, only to store its MAC; errors are ignored.
     */
    private void getLockInfo() {
        RequestParams requestParams = HttpManager.getGeneralParam(IntelligentKeyDetailActivity.this, HttpUrl.METHOD_GET_DEVICE_INFO);
        if (requestParams == null) {
            return;
        }

        requestParams.put("uuid", mLockUuid);

        GlobalParam.gHttpMethod.getDeviceInfo(IntelligentKeyDetailActivity.this, requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... object) {
                LockInfo lockInfo = (LockInfo) object[0];
                // A null lock object leaves mBleMac unchanged.
                if (lockInfo != null) {
                    mBleMac = lockInfo.getHardwareInfo().getMac();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onWrong(int code, String msg) {

            }
        });
    }

    /**
     * Reverses the order of two-character groups and joins them with colons, e.g. "A1B2C3":
     * start=6, end=3, giving "C3", ":", "B2", ":", "A1" = "C3:B2:A1"; an empty string gives "".
     */
    private String getSmartKeyMac(String smartKeyMac) {
        int start = smartKeyMac.length();
        int end = smartKeyMac.length() / 2;

        StringBuilder newSmartKeyMac = new StringBuilder();
        for (int i = 0; i < end; i++) {
            newSmartKeyMac.append(smartKeyMac.substring(start - 2, start));
            start -= 2;
            // Stopping when start reaches zero keeps a colon from trailing the last group of an
            // even-length input.
            if (start == 0) {
                break;
            }
            newSmartKeyMac.append(":");
        }

        return newSmartKeyMac.toString();
    }

    /**
     * Returns true only when both read and write storage permissions are already granted; every
     * other path prompts the user and returns false.
     */
    private boolean requestReadWriteExternalStoragePermission() {
        if (ActivityCompat.checkSelfPermission(IntelligentKeyDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(IntelligentKeyDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            //第一次请求权限
            if ((boolean) SPUtil.getInstance(IntelligentKeyDetailActivity.this).get("firstRequestAllPermission", true)) {
                // The first-request flag is cleared before asking, so every later denial goes to
                // the rationale check below.
                SPUtil.getInstance(IntelligentKeyDetailActivity.this).put("firstRequestAllPermission", false);
                ActivityCompat.requestPermissions(IntelligentKeyDetailActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {

                //非第一次请求权限
                if (!ActivityCompat.shouldShowRequestPermissionRationale(IntelligentKeyDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(IntelligentKeyDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    //用户曾经禁止过，弹框提示用户，并引导用户到应用设置页手动打开权限
                    final DialogUtils utils = new DialogUtils(IntelligentKeyDetailActivity.this);
                    utils.setTitle(getString(R.string.title_hint));
                    utils.setContent(getString(R.string.hint_alert_set_permission));
                    utils.setOkBtnText(getString(R.string.set));
                    utils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            // Opens the system details page for this package, where the
                            // permissions can be turned on by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    });
                    utils.setCancelBtnText(getString(R.string.lockpattern_continue_button_text));
                    utils.setCancelListener(new DialogUtils.CancelListener() {
                        @Override
                        public void onCancelClicked() {

                        }
                    });
                    utils.setOnKeyListener(true);
                    utils.show();
                } else {
                    // A rationale is still allowed for at least one permission, so the system
                    // request is shown again.
                    ActivityCompat.requestPermissions(IntelligentKeyDetailActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 000);
                }

            }

            // Even when the request is granted later, this call has already returned false; the
            // caller does nothing until the next tap.
            return false;
        }

        return true;
    }
}
