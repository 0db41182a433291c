/*
 * Runs a lock firmware update over Bluetooth step by step, with one button for each step. onCreate
 * unpacks the zip named in the intent into a fixed temp folder and parses its meta file into a
 * list of image descriptions. scanLock then looks for the lock whose MAC was derived from the
 * lock's uuid and connects to it. getLockVersionInfo reads the lock's versions, picks the matching
 * image and the update order, or syncs the versions to the server when no image matches. startOta
 * sends the prepare or start command. Toasts and dialogs requested from any thread go through
 * mUIHandler.
 */
package com.norbetro.loock.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.FileUtil;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.LockStatusInfo;
import com.norbetro.ydbleapi.bean.OTA_meta_info;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.stack.CRC16;
import com.norbetro.ydbleapi.util.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OtaTestActivity extends BaseActivity {

    /**
     * These are the what codes that mUIHandler understands. OTA_PERCENT_RUN_OVERTIME is accepted
     * but does nothing.
     */
    private static final int UI_REFRESH_TOAST_GREEN = 0x1001;
    private static final int UI_REFRESH_TOAST_RED = 0x1002;
    private static final int OTA_PERCENT_RUN_OVERTIME = 0x1003;
    private static final int UI_REFRESH_TOAST_SYS = 0x1004;
    private static final String TAG = "FUCK";

    /**
     * The Handler is built without a Looper argument, so it uses the looper of the thread that
     * creates the activity. Messages that arrive after finish has started are dropped.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (OtaTestActivity.this.isFinishing())
                return;

            switch (msg.what) {
                case UI_REFRESH_TOAST_GREEN:
                    mToastCommon.ToastShow(OtaTestActivity.this, R.drawable.toast_style, -1, (String) msg.obj);
                    break;
                case UI_REFRESH_TOAST_RED:
                    mToastCommon.ToastShow(OtaTestActivity.this, R.drawable.toast_style_red, -1, (String) msg.obj);
                    break;
                case UI_REFRESH_TOAST_SYS:
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case OTA_PERCENT_RUN_OVERTIME:
                    break;
            }
        }
    };
    /**
     * The lock's MAC address, looked up from its uuid in onCreate. If it is null, scanLock takes
     * the "configure the lock first" branch.
     */
    private String targetAddress;
    /**
     * Reset to 0 after a successful connect. onError only builds a listener while this is below 3.
     */
    private int mConnectLockTimes = 0;
    private ConnectionStateListener mConnectionStateListener;
    /**
     * Stays an empty list if the meta file is missing or reading it throws.
     */
    private List<OTA_meta_info> mMetaInfoList = new ArrayList<>();
    /**
     * Set on the first version read and kept afterwards, so that later reads can measure progress
     * against the full plan.
     */
    private List<Integer> mOtaSort;
    private OTA_meta_info mOtaTarget;
    /**
     * Set once the target is found or the scan is abandoned. It makes later scan results return
     * early and keeps onScanStop from showing the "device not found" dialog.
     */
    private boolean isCancel;
    private ToastCommon mToastCommon;
    private float mInAllPercent;
    /**
     * The number of planned updates already done. With a plan of 3 and 1 still pending, this is 2.
     */
    private int mOtaIndex;
    private float mCurPercent;
    private int mOtaType = -1;
    private File mOtaFileZip;
    private LockInfo mLockInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota_test);

        // The intent must carry both extras. A null path makes new File throw, and null lock info
        // fails at getUuid a few lines below.
        String otaFileZip_path = getIntent().getStringExtra("otaZipFilePath");
        mOtaFileZip = new File(otaFileZip_path);
        mLockInfo = (LockInfo) getIntent().getSerializableExtra("lockinfo");
        mToastCommon = ToastCommon.createToastConfig();
        targetAddress = YDBleManager.getInstance().getMac(mLockInfo.getUuid());
        readOtaFile(mOtaFileZip);
    }

    /**
     * Replaces the contents of the temp folder with the archive at path and loads mMetaInfoList
     * from MI_META.txt at the top of the archive.
     */
    public void readOtaFile(File path) {
        Gson gson = new Gson();
        String upFilePath = path.getAbsolutePath();
        // Always unpacks into the same fixed folder, and later steps read the meta file and images
        // from it. The folder is emptied first, so nothing from an earlier run is read.
        String upZipPath = FileUtil.getSDcardPath(this) + "/loock_f3_temp";
        MyLogger.ddLog("FUCK_CEN").e("upzip Path is: " + upZipPath);
        FileUtil.deleteFolder(upZipPath);
        FileUtil.createDir(upZipPath);
        FileUtil.upZipFile(upFilePath, upZipPath);

        String metaPath = FileUtil.getSDcardPath(this) + "/loock_f3_temp/MI_META.txt";
        boolean isExist = FileUtil.isExist(new File(metaPath));
        if (isExist) {
            String metaJson = null;
            try {
                metaJson = FileUtil.readFile(metaPath);
                MyLogger.ddLog("FUCK_CEN").e("metaJson is: " + metaJson);
                // The anonymous TypeToken subclass keeps the generic List type, so Gson builds
                // OTA_meta_info objects and not maps.
                Type type = new TypeToken<List<OTA_meta_info>>() {
                }.getType();
                mMetaInfoList = gson.fromJson(metaJson, type);
                MyLogger.ddLog(TAG).e("mMetaInfoList is: " + mMetaInfoList.toString());
                //设置本地ota文件不进行切包操作
                YDBleManager.getInstance().setTransOtaData(false);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // The user only gets a toast here. mMetaInfoList stays empty, so a later version read
            // will find no image to match.
            Toast.makeText(mContext, "meta 信息不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_connect_lock)
    public void scanLock() {
        toastShow(UI_REFRESH_TOAST_SYS, "开始扫描门锁");
        isCancel = false;
        YDBleManager.getInstance().startLeScan(20, new YDBleCallback.ScanResultCallback() {
            @Override
            public void onStartScan() {
            }

            @Override
            public void onDeviceFounded(BluetoothDevice device) {

                // When no lock info was passed in, every scan result is ignored.
                if (mLockInfo != null) {

                    if (isCancel)
                        return;

                    if (targetAddress != null) {

                        // Only an exact MAC match counts. isCancel is checked again and set before
                        // the scan is cancelled, so a second callback for the same device cannot
                        // start a second connect.
                        if (targetAddress.equals(device.getAddress())) {
                            if (isCancel)
                                return;
                            isCancel = true;
                            YDBleManager.getInstance().cancelLeScan();
                            // The scan callback may not run on the main thread, so the connect is
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    connectLockForGetLockVersion();
                                }
                            });
                        }
                    } else {
                        // With no known MAC, the first device found of any kind stops the scan and
                        // shows the dialog that closes the screen.
                        YDBleManager.getInstance().cancelLeScan();
                        showDialog("提示", "请先去配置门锁",
                                new DialogUtils.OKListener() {
                                    @Override
                                    public void onOKClicked() {
                                        finish();
                                    }
                                });
                        isCancel = true;
                    }

                }
            }

            @Override
            public void onScanStop() {
                // The scan ended on its own without finding the lock, so a dialog is shown and
                // confirming it closes the screen.
                if (!isCancel) {
                    showDialog("提示", "找不到设备",
                            new DialogUtils.OKListener() {
                                @Override
                                public void onOKClicked() {
                                    finish();
                                }
                            });
                }
            }

            @Override
            public void onScanCancel() {
            }
        });
    }

    /**
     * Opens a GATT connection to targetAddress. Reading the versions is a separate button press
     * that has to come after this.
     */
    public void connectLockForGetLockVersion() {
        toastShow(UI_REFRESH_TOAST_SYS, "开始连接门锁");
        YDBleManager.getInstance().connectGattByMac(mContext, targetAddress, new YDBleCallback.GeneralCallback() {

            @Override
            public void onSuccess(Object... args) {
                mConnectLockTimes = 0;
            }

            @Override
            public void onError(int code, String msg) {

                if (mConnectLockTimes < 3) {
                    mConnectionStateListener = new ConnectionStateListener() {

                        @Override
                        public void onConnect() {
                            toastShow(UI_REFRESH_TOAST_SYS, "蓝牙连接请求的回调返回后(连接上了,当前页面发起的，基本不走这)" + " -- " + "获取门锁版本信息");
                            mConnectionStateListener = null;
                        }

                        @Override
                        public void onDisconnect() {
                            toastShow(UI_REFRESH_TOAST_SYS, "蓝牙连接请求的回调返回后(连接失败，当前页面发起的)" + " -- " + "扫描门锁");
                            mConnectionStateListener = null;
                        }
                    };
                }
            }

            @Override
            public void onProgress(int code, String msg) {
            }
        });
    }

    interface ConnectionStateListener {
        void onConnect();

        void onDisconnect();
    }


    @OnClick(R.id.btn_get_lock_version)
    public void getLockVersionInfo() {
        toastShow(UI_REFRESH_TOAST_SYS, "开始获取门锁版本信息");
        YDBleManager.getInstance().getLockInfoForVersion(OtaTestActivity.this, mLockInfo.getUuid(), new YDBleCallback.GeneralCallback() {

            @Override
            public void onSuccess(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The lock status arrives as the third callback argument.
                        LockStatusInfo lockStatusInfo = (LockStatusInfo) args[2];
                        Log.i(TAG, new Gson().toJson(lockStatusInfo));

                        String app_ota_version = lockStatusInfo.getApp_version();
                        String ble_ota_version = lockStatusInfo.getBle_version();
                        String factory_ota_version = lockStatusInfo.getHardware_version();
                        String fp_ota_version = lockStatusInfo.getFp_version();
                        String media_ota_version = lockStatusInfo.getMedia_version();
                        String kernel_ota_version = lockStatusInfo.getKernel_version();
                        String multi_station_version = lockStatusInfo.getLockbody_version();
                        // Compares seven version strings against the meta list. A null result
                        // means no image applies to this lock.
                        mOtaTarget = VersionUtils.matchOtaFile(mMetaInfoList, app_ota_version, ble_ota_version, factory_ota_version, fp_ota_version, media_ota_version, kernel_ota_version, multi_station_version);
                        // The plan is fixed on the first read, and later reads only recompute how
                        // many steps are still pending.
                        if (mOtaSort == null) {
                            mOtaSort = VersionUtils.getOtaSort(lockStatusInfo, mMetaInfoList);//TODO 这里获取本回OTA流程
                            Log.i(TAG, "本回OTA流程：" + new Gson().toJson(mOtaSort) + "  总共ota：" + mOtaSort.size() + "次");
                        }
                        int pendingCount = 0;
                        // Example: the first read plans 3 updates, so pending is 3 and the index
                        // is 0. After two successful updates a read finds 1 pending, which gives
                        // an index of 2.
                        pendingCount = VersionUtils.getOtaSort(lockStatusInfo, mMetaInfoList).size();
                        if (mOtaSort != null) {
                            mOtaIndex = mOtaSort.size() - pendingCount;//TODO 表示进行到第几次ota
                        } else {
                            mOtaIndex = 0;
                        }
                        // When no image matches, the lock is taken to be up to date, and its
                        // versions are sent to the server to finish the flow.
                        if (mOtaTarget == null) {
                            //fixme 同步版本信息到服务器
                            syncToServerLockInfo(lockStatusInfo);
                        } else {
                            YDBleManager.getInstance().isConnect();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                toastShow(UI_REFRESH_TOAST_RED, code + " " + msg);
            }

            @Override
            public void onProgress(int code, String msg) {
                toastShow(UI_REFRESH_TOAST_RED, code + " " + msg);
            }
        });
    }

    /**
     * Posts the lock's versions to the server. On success it returns to LockSettingActivity after
     * 2000 ms. On error it finishes this screen with result code 0x3E8.
     */
    public void syncToServerLockInfo(LockStatusInfo lockInfo) {
        //TODO 同步门锁信息接口
        GlobalParam.gHttpMethod.syncToServerLockVersionInfo(this, mLockInfo.getUuid(), lockInfo, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                toastShow(UI_REFRESH_TOAST_GREEN, "OTA成功");
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LockSettingActivity.class);
                        // CLEAR_TOP together with SINGLE_TOP finishes the activities above an
                        // existing LockSettingActivity and hands it the intent, rather than
                        // creating a new instance.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }, 2000);
            }

            @Override
            public void onError(int status, String errorMsg) {
                toastShow(UI_REFRESH_TOAST_RED, status + " " + errorMsg);
                // A non-empty plan means at least one update was planned in this session, so
                // success is still reported even though the server sync failed.
                if (mOtaSort != null && mOtaSort.size() != 0) {
                    toastShow(UI_REFRESH_TOAST_GREEN, "OTA成功");
                }
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OtaTestActivity.this.setResult(0x3E8);
                        OtaTestActivity.this.finish();
                    }
                }, 2000);
            }

            @Override
            public void onWrong(int status, String errorMsg) {
                toastShow(UI_REFRESH_TOAST_RED, status + " " + errorMsg);
                if (mOtaSort != null && mOtaSort.size() != 0) {
                    toastShow(UI_REFRESH_TOAST_GREEN, "OTA成功");
                }
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OtaTestActivity.this.setResult(0x3E8);
                        OtaTestActivity.this.finish();
                    }
                }, 2000);
            }
        });
    }

    @OnClick(R.id.btn_send_ready_cmd)
    public void startOta() {
        // mOtaTarget is null until a version read found a matching image, so pressing this button
        // first only shows a toast.
        OTA_meta_info meta_info = mOtaTarget;
        if (meta_info == null) {
            toastShow(UI_REFRESH_TOAST_RED, "没有可用的 ota 文件");
            return;
        }
        // Only types 1 and 6 are handled. For any other type, only mOtaType is recorded and no
        // command is sent.
        mOtaType = meta_info.getOta_type();

        if (meta_info.getOta_type() == 1) {
            // A signed app image first gets the prepare command, with the whole meta entry passed
            // to the manager. An unsigned one goes straight to the start command.
            if (meta_info.getHash_bytes() != null && !meta_info.getHash_bytes().isEmpty()) {
                //基带 app ota带签名
                toastShow(UI_REFRESH_TOAST_GREEN, "ota app 带签名");
                YDBleManager.getInstance().sendPrepareOtaCmd(mLockInfo.getUuid(), meta_info);
            } else {
                //基带 app ota不带签名
                toastShow(UI_REFRESH_TOAST_GREEN, "ota app 不带签名");
                sendStartOtaCmd(meta_info);
            }
        } else if (meta_info.getOta_type() == 6) {
            if (meta_info.getHash_bytes() != null && !meta_info.getHash_bytes().isEmpty()) {
                //蓝牙 ble ota带签名
                toastShow(UI_REFRESH_TOAST_GREEN, "ota ble 带带签名");
                // The hash and the three signature strings are joined in this order and given to
                // the manager before the start command.
                String signVerifyStr = meta_info.getHash_bytes() + meta_info.getSign_1_bytes()
                        + meta_info.getSign_2_bytes() + meta_info.getSign_3_bytes();
                YDBleManager.getInstance().setSignVerifyStr(signVerifyStr);
                sendStartOtaCmd(meta_info);
            } else {
                //蓝牙 ble ota不带签名
                toastShow(UI_REFRESH_TOAST_GREEN, "ota ble 不带签名");
                sendStartOtaCmd(meta_info);
            }
        }
    }

    /**
     * Loads the chosen image from the temp folder, computes its CRC16 over the whole file, and
     * sends the start command with the type, version, CRC, path and byte length.
     */
    public void sendStartOtaCmd(OTA_meta_info meta_info) {
        mOtaType = meta_info.getOta_type();
        String otaDir = FileUtil.getSDcardPath(this) + "/loock_f3_temp/";
        String filepath = otaDir + meta_info.getFilename();
        MyLogger.ddLog("FUCK_CEN").e("app ota file is: " + filepath);
        File file = new File(filepath);
        // The filename comes from the meta file. A name such as "../x.bin" resolves outside the
        // folder and is refused before any bytes are read.
        if (!isInsideDir(new File(otaDir), file)) {
            toastShow(UI_REFRESH_TOAST_RED, "ota 文件路径无效");
            return;
        }
        byte[] bytesFromFile = FileUtil.getBytesFromFile(file);
        int crc = CRC16.getCrc(bytesFromFile);
        YDBleManager.getInstance().sendStartOtaCmd(mLockInfo.getUuid(), meta_info.getOta_type(),
                meta_info.getVersion(), crc, filepath, (int) file.length());
    }

    /**
     * Compares canonical paths with a trailing separator added to the folder. This rejects a
     * sibling such as "loock_f3_temp2/a" and the folder itself. It returns false if either path
     * cannot be resolved.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Can be called from any thread. The toast is shown later by mUIHandler, while both log lines
     * are written right away on the calling thread.
     */
    public void toastShow(int what, String toastStr) {
        Message message = new Message();
        message.what = what;
        message.obj = toastStr;
        mUIHandler.sendMessage(message);
        MyLogger.ddLog(TAG).i(toastStr);
        Log.i(TAG, toastStr);
    }

    /**
     * Posted to mUIHandler so that scan callbacks can call it. It checks again that the activity
     * is not finishing before it builds the dialog.
     */
    public void showDialog(final String mainTitle, final String subTitle,
                           final DialogUtils.OKListener listener) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (OtaTestActivity.this.isFinishing())
                    return;
                DialogUtils mDialogUtils = new DialogUtils(mContext);
                mDialogUtils.setTitle(mainTitle);
                mDialogUtils.setContent(subTitle);
                mDialogUtils.setOkBtnText("确定");
                mDialogUtils.setOkListener(listener);
                mDialogUtils.show();
                MyLogger.ddLog(TAG).i(subTitle);
                Log.i(TAG, subTitle);
            }
        });
    }

}
