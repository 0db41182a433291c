/*
 * Scans a barcode from the camera preview and checks the decoded serial with the gateway
 * registration endpoint. Depending on the answer, it binds the gateway to the current user, shows
 * who already holds it, or rejects the code. onCreate opens the camera and hands previewCb and
 * autoFocusCB to a CameraPreview; each frame goes to a zbar ImageScanner. The first frame that
 * yields a symbol stops preview and starts the chain register_check, then bindUserDevice, then
 * registFinish, then showBindCenterSuccess. The previewing flag is shared by the frame callback,
 * the refocus loop and releaseCamera, and network failures reach the screen through mUIHandler
 * dialogs that finish the activity on OK.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.constants.DingConstants;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.DeviceStates;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.model.SerialNumber;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.CameraPreview;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.utils.MyLogger;

import java.io.IOException;
import java.util.ArrayList;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "CameraActivity";
    private Camera mCamera;
    private String mCenterId = "";
    private String mDeviceId = "";
    private CustomTitlebar titlebar;
    private CameraPreview mPreview;
    private Handler autoFocusHandler;
    private ImageScanner scanner;
    private DeviceInfoManager mDeviceInforManager;
    private ToastCommon mToastCommon;
    /**
     * Compared with ChooseCenterActivity.JUMP_FROM_ADD_SENSOR to choose where both the
     * manual-entry link and a successful bind lead; it is 0 when the intent has no jump_from
     * extra.
     */
    private int mFrom;  //跳转来源
    /**
     * Passed on unchanged to InputSnActivity or AddLockStep2Activity; it is null when the intent
     * lacks the extra.
     */
    private String mBindLockType;   // 绑定门磁 ／ 门锁
    private TextView mTvScanHint, mTvScanError; //扫描不到SN码 ？

    /**
     * Starts true and becomes false once a code is decoded or the camera is released, which stops
     * doAutoFocus from asking the camera to focus again.
     */
    private boolean previewing = true;

    private static final int UI_MSG_SUCCESS = 1000;
    private static final int UI_MSG_ERROR = 1001;
    private static final int UI_MSG_ERROR2 = 1002;
    /**
     * Built while the activity is constructed, so it runs on that thread's looper and network
     * callbacks post here to show dialogs. UI_MSG_ERROR shows msg.obj and finishes on OK; any
     * other what is treated as a server code.
     */
    private Handler mUIHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (CameraActivity.this == null) {
                MyLogger.ddLog(TAG).i("CameraActivity is null  >>  return");
                return;
            }

            // A message can arrive after the user has left, so no dialog is shown on a finishing
            // activity.
            if (CameraActivity.this.isFinishing()) {
                MyLogger.ddLog(TAG).i("CameraActivity is finishing >> return ");
                return;
            }

            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_SUCCESS:

                    break;
                case UI_MSG_ERROR:
                    DialogUtils dialogUtils = new DialogUtils(CameraActivity.this);
                    dialogUtils.setTitle(getString(R.string.title_hint));
                    dialogUtils.setContent((String) msg.obj);
                    dialogUtils.setOkBtnText(getString(R.string.ok));
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialogUtils.show();
                    break;
                // Reached when what is a server code, as posted by bindUserDevice's onWrong;
                // msg.obj must be a String for the cast to work.
                default:
                    DialogUtils dialogUtils1 = new DialogUtils(CameraActivity.this);
                    dialogUtils1.setTitle(getString(R.string.title_hint));
                    dialogUtils1.setContent((String) msg.obj);
                    // Copied into a final local so the OK listener, which runs later, can read the
                    // code.
                    final int code = msg.what;
                    dialogUtils1.setOkBtnText(getString(R.string.ok));
                    dialogUtils1.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            // Codes 4018 and 4007 call DingUtils.hintReLogin with a message before
                            // the activity finishes; any other code only finishes.
                            if (code == 4018) {
                                DingUtils.hintReLogin(CameraActivity.this, "您的登录已经过期，请重新登录");
                            } else if (code == 4007) {
                                DingUtils.hintReLogin(CameraActivity.this, "您的设备在另一设备登录，如非您本人操作，请及时更改密码 !");
                            }
                            finish();
                        }
                    });
                    dialogUtils1.show();
                    break;
            }
        }   // END of handleMessage()
    };

    /**
     * Forms a refocus loop with autoFocusCB: each focus result schedules this runnable 1500 ms
     * later, and it asks for focus again only while previewing is true, so the loop ends after a
     * scan or a release.
     */
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (previewing)
                mCamera.autoFocus(autoFocusCB);
        }
    };

    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (null == camera) {
                return;
            }
            // The preview size is read for each frame so the Image dimensions match the buffer;
            // with Y800, zbar reads width*height bytes of it as 8-bit grey values.
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            // scanImage returns how many symbols it found; 0 means nothing was decoded and the
            // next frame is tried.
            int result = scanner.scanImage(barcode);

            // The frame callback is removed and preview stopped before any network call, so later
            // frames cannot start another registration check.
            if (result != 0) {
                previewing = false;
                if (mPreview != null)
                    mPreview.setPreviewing(previewing);
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                final SymbolSet syms = scanner.getResults();
                // For each decoded symbol the device beeps and vibrates. parseCenter then chooses
                // between the invalid-serial dialog, which ends the loop, and a register_check
                // request that sends the raw text as sn.
                for (Symbol sym : syms) {
                    playBeepSoundAndVibrate();
                    /* 解析二维码并进行相应的操作 */
                    String resultString = sym.getData();
                    Log.d(TAG, "resultString:" + resultString);

                    SerialNumber serialNumber = new SerialNumber();
                    // Only a null result from parseCenter counts as an invalid code here; the
                    // parsed object is not used further.
                    SerialNumber centerInfo = serialNumber.parseCenter(resultString);
                    if (centerInfo == null) {
                        //SN 码非法
                        hintSnInvalide(resultString);
                        break;
                    } else {
                        RequestParams requestParams = HttpManager.getGeneralParam(CameraActivity.this, "/api/gateway/v1/operations/register_check");
                        requestParams.add("sn", "" + resultString);
                        HttpMethods.bindCenterRegisterCheck(requestParams, new HttpInterface.GeneralCallback() {
                            @Override
                            public void onSuccess(Object... object) {
                                // object[0] is the result code. Code 0 carries the uuid to bind in
                                // object[1]; 5041 and 15102 carry the holder's center id and phone
                                // in object[1] and object[2]. Any other code is ignored here.
                                int code = (int) object[0];
                                if (code == 0) { //网关未被绑定，调用"绑定"功能
                                    String uuid = (String) object[1];
                                    bindUserDevice(uuid);
                                } else if (code == 5041 || code == 15102) {      //已经被绑定，提示被谁绑定
                                    String centerId = (String) object[1];
                                    String phone = (String) object[2];
                                    hintHasBinded(centerId, phone);
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // Errors become a toast through DingUtils rather than a dialog, so
                                // the activity stays open.
                                DingUtils.showErrorAndWrongToastCommon(CameraActivity.this, code, msg);
                            }

                            @Override
                            public void onWrong(int what, String msg) {
                                // Posting UI_MSG_ERROR builds the dialog on the handler's thread,
                                // and its OK button closes the activity.
                                Message message = new Message();
                                message.what = UI_MSG_ERROR;
                                message.obj = msg;
                                mUIHandler.sendMessage(message);
                            }
                        });

                    }
                }
            }
        }
    };

    /**
     * Reschedules whether focusing succeeded or not, so focus is retried every 1.5 s while
     * previewing.
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 1500);
        }
    };

    /**
     * Used for both channels in initBeepSound; MediaPlayer volume is a scalar from 0.0 to 1.0, so
     * this is a tenth of full volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds, passed to Vibrator.vibrate.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Recomputed in each onResume and true only when the ringer mode is normal.
     */
    private boolean playBeep;
    private boolean vibrate;
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_camera);

        mDeviceInforManager = DeviceInfoManager.getInstance(this);
        mToastCommon = ToastCommon.createToastConfig();

        // jump_from falls back to 0; center_id and bind_locker_type are null when absent.
        mFrom = getIntent().getIntExtra("jump_from", 0);
        mCenterId = getIntent().getStringExtra("center_id");
        mBindLockType = getIntent().getStringExtra("bind_locker_type");

        autoFocusHandler = new Handler();
        // Camera.open() opens the first back-facing camera; on failure getCameraInstance shows the
        // permission dialog and returns null.
        mCamera = getCameraInstance();

        /* Instance barcode scanner */
        scanner = new ImageScanner();
        scanner.setConfig(0, 256, 3);
        scanner.setConfig(0, 257, 3);

        // Both callbacks and the current previewing state are given to the preview view before it
        // is added to the layout container.
        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
        mPreview.setPreviewing(previewing);
        FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
        preview.addView(mPreview);

        initUI();
    }

    private void initUI() {
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        mTvScanHint = (TextView) findViewById(R.id.tv_scan_hint);
        mTvScanError = (TextView) findViewById(R.id.tv_scan_error);
        mTvScanError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add_device is 2 from the add-sensor flow and 1 otherwise, and only the second
                // case carries the lock type. The scanner finishes so Back does not return to it.
                Intent intent = new Intent(getApplicationContext(), InputSnActivity.class);
                if (mFrom == ChooseCenterActivity.JUMP_FROM_ADD_SENSOR) {
                    intent.putExtra("add_device", 2);
                } else {
                    intent.putExtra("add_device", 1);
                    intent.putExtra("bind_locker_type", mBindLockType);
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ringer mode is checked on every resume, so a silent or vibrate-only phone vibrates
        // without a beep.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // initBeepSound builds the player only once, so later resumes reuse it.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here frees the camera for other apps once the activity is gone.
        releaseCamera();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public Camera getCameraInstance() {
        Camera c = null;
        try {
            // Camera.open() throws a RuntimeException when the camera is busy or permission is
            // denied; that case shows a dialog and leaves c null.
            c = Camera.open();
        } catch (Exception e) {
            showRequestCameraPermissionsDialog();

        }
        return c;
    }

    /**
     * previewing is cleared first so a pending doAutoFocus will not call autoFocus, and the frame
     * callback is removed before release. mCamera is set to null, so a second call does nothing.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            previewing = false;
            if (mPreview != null)
                mPreview.setPreviewing(previewing);
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Rewinds after each play so the next start() plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    private void initBeepSound() {
        // Builds a player only when beeping is allowed and none exists yet.
        // playBeepSoundAndVibrate still checks playBeep, so a later change to the ringer mode is
        // respected.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The raw resource opens as a descriptor into the package file; the offset and length
            // select the beep's bytes, and the descriptor is closed once setDataSource has it.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is dropped, so playBeepSoundAndVibrate skips the sound but
                // still vibrates.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // vibrate is set true on every resume, so each decoded symbol vibrates for
        // VIBRATE_DURATION.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private void hintSnInvalide(String sn) {
        // The scanned text is formatted into the message so the user sees what was read; OK
        // finishes the activity.
        final String content = getString(R.string.hint_sn_invalide, sn);
        DialogUtils dialogUtils = new DialogUtils(CameraActivity.this);
        dialogUtils.setTitle(getString(R.string.title_error));
        dialogUtils.setContent(content);
        dialogUtils.setOkBtnText(getString(R.string.ok));
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        dialogUtils.show();
    }

    /**
     * 绑定中心
     *
     * @param uuid
     */
    private void bindUserDevice(final String uuid) {
        // Sends the uuid from register_check to the user_device endpoint, and returns without a
        // request if no base parameters could be built. Success continues with registFinish.
        // onWrong passes the server code as the message what for mUIHandler's default branch, and
        // onError shows UI_MSG_ERROR.
        RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/gateway/v1/user_device");
        if (requestParams == null) {
            return;
        }
        requestParams.put("uuid", "" + uuid);
        GlobalParam.gHttpMethod.bindCenterUserDevice(requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... object) {
                registFinish(uuid);
            }

            @Override
            public void onWrong(int what, String msg) {
                Message message = new Message();
                message.what = what;
                message.obj = msg;
                mUIHandler.sendMessage(message);
            }

            @Override
            public void onError(int i, String s) {
                mUIHandler.obtainMessage(UI_MSG_ERROR, s).sendToTarget();
            }
        });
    }

    private void registFinish(final String uuid) {
        // Last step of the bind chain. Success passes the uuid to showBindCenterSuccess with
        // justForward false, so the gateway also gets a numbered nickname.
        RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/gateway/v1/operations/register_finish");
        if (requestParams == null) {
            return;
        }
        requestParams.put("uuid", "" + uuid);
        HttpMethods.registCenterFinish(requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... object) {
                showBindCenterSuccess(uuid, false);
            }

            @Override
            public void onError(int i, String s) {
                DingUtils.showErrorAndWrongToastCommon(CameraActivity.this, i, s);
            }

            @Override
            public void onWrong(int i, String s) {

            }
        });
    }

    protected void hintHasBinded(final String centerId, final String phone) {
        // If the holder's phone equals the logged-in user's phone, ignoring case, the gateway
        // already belongs to this user. The flow then goes straight on without renaming.
        if (GlobalParam.mUserInfo.getPhone().equalsIgnoreCase(phone)) {
            showBindCenterSuccess(centerId, true);
        } else {
            // The pattern matches 11 digits, keeps the first 3 and last 4 and masks the middle, so
            // 13800001234 becomes 138****1234. A string without 11 consecutive digits is shown
            // unchanged.
            String masterPhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            final String content = getString(R.string.center_has_bind, masterPhone);
            DialogUtils dialogUtils = new DialogUtils(CameraActivity.this);
            dialogUtils.setTitle(getString(R.string.title_hint));
            dialogUtils.setContent(content);
            dialogUtils.setOkBtnText(getString(R.string.ok));
            dialogUtils.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                    finish();
                }
            });
            dialogUtils.show();
        }
    }

    //展示网关本地列表，取新的网关名称
    protected void showBindCenterSuccess(String centerId, boolean justForward) {
        // Scans the cached centers for nicknames made of the fixed five-character prefix followed
        // by a number (length at least 6 guarantees one digit after substring(5)). It takes the
        // largest number and adds one. With suffixes 1 and 3, val ends at 3 and the new name ends
        // in 4; with none, val stays 0 and the name ends in 1.
        if (!justForward) {
            ArrayList<CenterInfo> centerInfos = mDeviceInforManager.getmCenters();
            int val = 0;
            for(int i = 0; i < centerInfos.size(); i++){
                if(centerInfos.get(i).getSettings().getNickname().startsWith("家里的网关") && centerInfos.get(i).getSettings().getNickname().length() >= 6 && DingUtils.isNumeric(centerInfos.get(i).getSettings().getNickname().substring(5))){
                    int currVal = Integer.parseInt(centerInfos.get(i).getSettings().getNickname().substring(5));
                    if(val <= currVal){
                        val = currVal;
                    }
                }
            }
            val = val + 1;
            String nickname = "家里的网关" + val;
            // The rename is not awaited: the navigation below runs at once. Only a successful
            // rename refreshes the device caches, and rename errors are ignored.
            GlobalParam.gHttpMethod.modifyCenterNickName(this, centerId, nickname,
                    new HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... object) {
                            getUserDeviceList();
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }

                        @Override
                        public void onWrong(int code, String msg) {

                        }
                    });
        }

        // The toast and navigation run both for a newly bound gateway and for one the user already
        // held. The add-sensor flow opens AddNewSensorStep1Activity; every other source opens
        // AddLockStep2Activity with JUMP_FROM_CENTER_ADD and the lock type.
        mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "网关绑定成功");
        if (mFrom == ChooseCenterActivity.JUMP_FROM_ADD_SENSOR) {
            Intent intent = new Intent(this, AddNewSensorStep1Activity.class);
            intent.putExtra("center_id", centerId);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, AddLockStep2Activity.class);
            intent.putExtra("jump_from", DingConstants.JUMP_FROM_CENTER_ADD);
            intent.putExtra("bind_locker_type", mBindLockType);
            intent.putExtra("center_id", centerId);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Shows a success dialog whose OK opens AddLockStep2Activity with the uuid as center_id and
     * finishes this activity.
     */
    protected void showSensorBindCenterSuccess(final String uuid) {
        DialogUtils dialogUtils = new DialogUtils(CameraActivity.this);
        dialogUtils.setTitle(getString(R.string.title_hint));
        dialogUtils.setContent("网关添加成功");
        dialogUtils.setOkBtnText("继续添加门磁");
        dialogUtils.setCancelBtnText("返回");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                Intent intent = new Intent(CameraActivity.this, AddLockStep2Activity.class);
                intent.putExtra("center_id", uuid);

                startActivity(intent);
                finish();
            }
        });
        dialogUtils.show();
    }

    /**
     * Fetches the detailed device list, with object[0] to object[3] holding locks, centers,
     * statuses and sensors in that order. Status is merged into locks and sensors before all three
     * caches are replaced.
     */
    private void getUserDeviceList() {
        RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/v1/device");
        requestParams.put("detail", "1");

        HttpMethods.getUserDeviceList(this, requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... object) {
                ArrayList<LockInfo> userLockList = (ArrayList<LockInfo>) object[0];
                ArrayList<CenterInfo> userCenterList = (ArrayList<CenterInfo>) object[1];
                ArrayList<DeviceStates> userDeviceStatusList = (ArrayList<DeviceStates>) object[2];
                ArrayList<SensorInfo> sensorList = (ArrayList<SensorInfo>) object[3];

                // Matching is by uuid ignoring case, with locks × statuses comparisons; if two
                // status entries share a uuid, the later one wins because it is applied last.
                for (int i = 0; i < userLockList.size(); i++) {
                    for (int j = 0; j < userDeviceStatusList.size(); j++) {
                        if (userLockList.get(i).getUuid().equalsIgnoreCase(userDeviceStatusList.get(j).getUuid())) {
                            userLockList.get(i).setOnoff_line(userDeviceStatusList.get(j).getOnoff_line());
                            userLockList.get(i).setPower(userDeviceStatusList.get(j).getPower());
                            userLockList.get(i).setLockStatus(userDeviceStatusList.get(j).getLocker_status());
                        }
                    }
                }

                // Sensors take their parent from the status entry as well as online state and
                // power.
                for (int i = 0; i < sensorList.size(); i++) {
                    for (int j = 0; j < userDeviceStatusList.size(); j++) {
                        if (sensorList.get(i).getUuid().equalsIgnoreCase(userDeviceStatusList.get(j).getUuid())) {
                            sensorList.get(i).setOnoff_line(userDeviceStatusList.get(j).getOnoff_line());
                            sensorList.get(i).setPower(userDeviceStatusList.get(j).getPower());
                            sensorList.get(i).setParent(userDeviceStatusList.get(j).getParent());
                        }
                    }
                }
                // Centers are stored as returned, without merging status, so the next nickname
                // scan in showBindCenterSuccess sees the renamed gateway.
                mDeviceInforManager.replaceLockList(userLockList);
                mDeviceInforManager.replaceCenterList(userCenterList);
                mDeviceInforManager.replaceSensorList(sensorList);
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onWrong(int i, String s) {

            }
        });
    }

    /**
     * Shown when Camera.open fails; OK finishes because nothing can be scanned without a camera.
     */
    private void showRequestCameraPermissionsDialog() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("无法使用摄像头，请检查'鹿客智能'是否有访问摄像头的权限");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        dialogUtils.show();
    }
}
