/*
 * Runs a Bluetooth firmware upgrade of a lock and shows its progress. The selected zip is unpacked
 * and its MI_META.txt is parsed into a list of images. The lock is then reached over BLE, either
 * through an existing link or by scanning for the address the server returned. Its component
 * versions are read to pick the next image and the full upgrade order. After each image finishes,
 * the page reconnects and reads the versions again, repeating until no image matches. It then
 * syncs the versions to the server and returns to lock settings. EventBus events drive the
 * transfer, and a one-shot listener field reroutes connection events. The fields mOtaSort,
 * mOtaIndex and mOtaType carry the state between these steps.
 */
package com.norbetro.loock.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.FileUtil;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.view.CirclePercentView;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.LockStatusInfo;
import com.norbetro.ydbleapi.bean.OTA_meta_info;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.ota.BleConnectionEvent;
import com.norbetro.ydbleapi.ota.OtaErrorEvent;
import com.norbetro.ydbleapi.ota.OtaPrepareEvent;
import com.norbetro.ydbleapi.ota.OtaProgressEvent;
import com.norbetro.ydbleapi.stack.CRC16;
import com.norbetro.ydbleapi.util.FileUtils;
import com.norbetro.ydbleapi.util.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockOtaProgressActivity extends BaseActivity{

    private static final String TAG = "LockOtaProgressActivity";
    /**
     * Message codes for mUIHandler. UI_REFRESH_TOAST_SYS has an empty case in the handler, so
     * toastShow calls with that code only reach the logs.
     */
    private static final int UI_REFRESH_TOAST_GREEN = 0x1001;
    private static final int UI_REFRESH_TOAST_RED = 0x1002;
    /**
     * Posted 60 s after each progress update below 100. If no newer update removes it first, it
     * shows an upgrade-timeout dialog that closes the page.
     */
    private static final int OTA_PERCENT_RUN_OVERTIME = 0x1003;
    private static final int UI_REFRESH_TOAST_SYS = 0x1004;
    private static final int UI_REFRESH_STATUS = 0x1005;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.circle_cat_camera_ota_upgrade_process)
    CirclePercentView circle_cat_camera_ota_upgrade_process;
    @BindView(R.id.tv_cat_camera_ota_upgrade_process)
    TextView tv_cat_camera_ota_upgrade_process;

    /**
     * Zip from the "otaZipFilePath" extra; readOtaFile unpacks it into the loock_f3_temp folder,
     * from which sendStartOtaCmd later reads image files by name.
     */
    private File mOtaFileZip;
    private LockInfo mLockInfo;
    /**
     * Lock MAC set by the getCurrentConnectLockInfo callback. scanLock compares found devices
     * against it, and a null value at scan time ends the page with a configure-first dialog.
     */
    private String targetAddress;
    /**
     * Set once the scan has acted on a result, so later onDeviceFounded calls return early;
     * scanLock clears it for each new scan.
     */
    private boolean isCancel;
    /**
     * -1 while idle or reconnecting, the image type while a transfer runs, and 0 after a
     * non-fingerprint image completed. onBleConnectionEvent reads it to tell an expected reboot
     * disconnect from a real failure.
     */
    private int mOtaType = -1;
    private ToastCommon mToastCommon;
    /**
     * Counts rescans triggered by disconnect status 133 or 19. It is reset only by a successful
     * GATT connect. Because the retry test is <= 3 before the increment, values 0 to 3 allow four
     * rescans in a row.
     */
    private int mConnectLockTimes = 0;
    private NumberFormat nf;
    /**
     * Set by showDialog. While true, a disconnect with no pending listener is ignored, so a second
     * dialog is not stacked over an error already shown. scanLock clears it.
     */
    private boolean isError = false;



    /**
     * The extras are read first because both are used right away: new File(null) throws
     * NullPointerException, and mLockInfo.getUuid() is called without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_ota_upgrade_progress);
        ButterKnife.bind(this);
        // Registered before any BLE work starts so no OTA or connection event is missed; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mOtaFileZip = new File(getIntent().getStringExtra("otaZipFilePath"));
        mLockInfo = (LockInfo) getIntent().getSerializableExtra("lockinfo");
        mToastCommon = ToastCommon.createToastConfig();
        nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(0);

        // Keeps the screen on for the whole upgrade, which can include waits of up to 60 s between
        // images.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The title bar's left icon asks for confirmation, like the back key in onKeyDown.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    showDialogTwoBtn("提示", "返回会中止升级，确定返回？", new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                }
            }
        });
        YDBleManager.getInstance().disBleConnect();

        // Asks for the lock's address by uuid. Only onSuccess continues the flow, storing the MAC
        // and unpacking the package; onError and onWrong show a red toast and leave the page idle.
        YDBleManager.getInstance().getCurrentConnectLockInfo(mLockInfo.getUuid(), new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... data) {
                // 获取锁信息 成功
                targetAddress = (String) data[0];
                readOtaFile(mOtaFileZip);
            }

            @Override
            public void onError(int code, String msg) {
                mToastCommon.ToastShow(LockOtaProgressActivity.this,R.drawable.toast_style_red, -1, msg);
            }

            @Override
            public void onWrong(String errorException) {
                mToastCommon.ToastShow(LockOtaProgressActivity.this,R.drawable.toast_style_red, -1, errorException);
            }
        });


    }

    /**
     * Unregisters events and stops the scan and OTA data transfer. It then drops every pending
     * handler message and delayed runnable, so no timeout, rescan or fallback runs after the page
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyLogger.ddLog(TAG).i("onDestroy cancelLeScan");
        YDBleManager.getInstance().cancelLeScan();
        YDBleManager.getInstance().setTransOtaData(false);
        // All pending messages and delayed posts, such as the timeout, the rescans and the 10
        // s fallback, are removed so none of them runs after the page is gone.
        mUIHandler.removeCallbacksAndMessages(null);
        // Clears the manager's connect and version callbacks so the singleton stops holding
        // callbacks created by this destroyed page. The link is closed only if it belongs to this
        // lock.
        YDBleManager.getInstance().mConnectGattCallback = null;
        YDBleManager.getInstance().mGetLockVersionInfoCallback = null;
        if (YDBleManager.getInstance().isConnect(mLockInfo.getUuid())) {
            YDBleManager.getInstance().disconnect();
        }
    }

    /**
     * Created during field initialisation on the main thread, so the handler uses the main looper
     * and every UI update posted through it runs there.
     */
    private Handler mUIHandler = new UIHandler(this);

    /**
     * Static, with only a weak reference to the activity, so the delayed timeout messages don't
     * keep a destroyed page in memory. Messages are dropped once the activity is collected or
     * finishing.
     */
    private static class UIHandler extends Handler {

        private final WeakReference<LockOtaProgressActivity> mActivity;

        public UIHandler(LockOtaProgressActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LockOtaProgressActivity activity = mActivity.get();

            if (activity == null) {
                return;
            }

            if (activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case UI_REFRESH_TOAST_GREEN:
                    activity.mToastCommon.ToastShow(activity, R.drawable.toast_style, -1, (String) msg.obj);
                    break;

                case UI_REFRESH_TOAST_RED:
                    activity.mToastCommon.ToastShow(activity, R.drawable.toast_style_red, -1, (String) msg.obj);
                    break;

                case UI_REFRESH_TOAST_SYS:
                    break;

                case OTA_PERCENT_RUN_OVERTIME:
                    activity.showDialog("提示", "升级固件超时", new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            activity.finish();
                        }
                    });
                    break;

                case UI_REFRESH_STATUS:
                    activity.tv_status.setText((String) msg.obj);
                    break;
            }
        }
    }


    /**
     * Unpacks the package and parses the meta list. It then picks a start based on the manager's
     * connection state: read versions at once on a live link for this lock, or wait up to 10 s for
     * a connection another page started. Otherwise it scans.
     */
    public void readOtaFile(File mOtaFile) {
        Gson gson = new Gson();
        String fileName = mOtaFile.getAbsolutePath();


        //解压
        String outPutPath = FileUtil.getSDcardPath(this) + "/loock_f3_temp";
        MyLogger.ddLog(TAG + "_CEN").e("upzip Path is: " + outPutPath);
        // The folder is deleted and recreated so files left from an earlier package can't be
        // matched by name against this meta list.
        FileUtil.deleteFolder(outPutPath);
        FileUtil.createDir(outPutPath);
        FileUtil.upZipFile(fileName, outPutPath);

        //META 信息
        String mMetaPath = FileUtil.getSDcardPath(this) + "/loock_f3_temp/MI_META.txt";
        File mMetaFile = new File(mMetaPath);
        // Without MI_META.txt the page shows a toast and does not start any connection or upgrade.
        if (FileUtil.isExist(mMetaFile)) {
            try {
                String mMetaJson = FileUtil.readFile(mMetaPath);
                MyLogger.ddLog(TAG + "_CEN").e("metaJson is: " + mMetaJson);
                // The TypeToken carries the generic type List<OTA_meta_info>, which Gson needs to
                // build typed elements instead of maps.
                mMetaInfoList = gson.fromJson(mMetaJson, new TypeToken<List<OTA_meta_info>>() {
                }.getType());
                MyLogger.ddLog(TAG).e("mMetaInfoList is: " + mMetaInfoList.toString());

                YDBleManager.getInstance().setTransOtaData(false);
                // State 1 together with isConnect for this uuid lets the flow skip scanning and
                // read versions over the current link.
                if (YDBleManager.getInstance().getmBleConnectState() == 1 && YDBleManager.getInstance().isConnect(mLockInfo.getUuid())) {
                    initOtaParams();
                    getLockVersionInfo();
                } else if (YDBleManager.getInstance().getmBleConnectState() == 3) {
                    toastShow(UI_REFRESH_TOAST_SYS, "此刻正在等待蓝牙连接的回调(非当前页发起的蓝牙连接)");
                    // One-shot hook that onBleConnectionEvent calls on the next connect or
                    // disconnect. Each callback nulls it so only the first event acts on it.
                    mConnectionStateListener = new ConnectionStateListener() {
                        @Override
                        public void onConnect() {
                            toastShow(UI_REFRESH_TOAST_SYS, "蓝牙连接请求的回调返回后(连接上了,非当前页发起的蓝牙连接) -- 获取门锁版本信息");
                            initOtaParams();
                            getLockVersionInfo();
                            mConnectionStateListener = null;
                        }

                        @Override
                        public void onDisconnect() {
                            toastShow(UI_REFRESH_TOAST_SYS, "蓝牙连接请求的回调返回后(连接失败,非当前页发起的蓝牙连接) -- 扫描门锁");
                            initOtaParams();
                            scanLock();
                            mConnectionStateListener = null;
                        }
                    };
                    // The null check makes this fallback a no-op when a connection event already
                    // consumed the listener. That keeps the page from scanning twice, or scanning
                    // after versions were read.
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mConnectionStateListener != null) {
                                mConnectionStateListener = null;
                                toastShow(UI_REFRESH_TOAST_SYS, "蓝牙连接请求的回调等了10s依然未回来 -- 扫描门锁");
                                scanLock();
                            }
                        }
                    }, 10 * 1000);
                } else {
                    initOtaParams();
                    scanLock();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(mContext, "meta 信息不存在", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * When non-null, it takes the next connection event from onBleConnectionEvent in place of the
     * default retry and dialog handling there.
     */
    private ConnectionStateListener mConnectionStateListener;

    interface ConnectionStateListener {
        void onConnect();

        void onDisconnect();
    }

    /**
     * Clears isCancel and isError so the new attempt may act on results and show dialogs again. It
     * then scans, connecting on the first device whose address equals targetAddress. When the scan
     * reports a stop, a not-found dialog closes the page.
     */
    public void scanLock() {
        toastShow(UI_REFRESH_TOAST_SYS, "开始扫描门锁");
        setStatusTxt("正在连接门锁...");
        isCancel = false;
        isError = false;
        YDBleManager.getInstance().disBleConnect();
        YDBleManager.getInstance().startLeScan(40, new YDBleCallback.ScanResultCallback() {
            @Override
            public void onStartScan() {

            }

            @Override
            public void onDeviceFounded(BluetoothDevice device) {
                if (null == mLockInfo) {
                    return;
                }

                if (isCancel) {
                    return;
                }


                // No address came back for this lock. The scan is cancelled and the page ends
                // through the dialog, and isCancel stops any further results from acting.
                if (null == targetAddress) {
                    MyLogger.ddLog(TAG).i("请先配置门锁 cancelLeScan");
                    YDBleManager.getInstance().cancelLeScan();
                    showDialog("提示", "请先去配置门锁", new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    isCancel = true;
                } else if (targetAddress.equals(device.getAddress())) {
                    // isCancel is set before cancelLeScan, so a duplicate result delivered while
                    // the scan winds down returns early; only the first match starts a connection.
                    if (!isCancel) {
                        isCancel = true;
                    } else {
                        return;
                    }
                    MyLogger.ddLog(TAG).i("发现设备 cancelLeScan");
                    YDBleManager.getInstance().cancelLeScan();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            connectLockForGetLockVersion();
                        }
                    });
                }
            }

            @Override
            public void onScanCancel() {

            }

            @Override
            public void onScanStop() {
                showDialog("提示", "找不到设备", new DialogUtils.OKListener() {
                    @Override
                    public void onOKClicked() {
                        finish();
                    }
                });
            }
        });

    }

    /**
     * Connects to targetAddress by GATT. On success it clears the retry count and reads versions
     * on the main thread. On an error while fewer than 3 retries were counted, it installs a
     * listener so the following disconnect event resets progress and rescans.
     */
    public void connectLockForGetLockVersion() {
        toastShow(UI_REFRESH_TOAST_SYS, "开始连接门锁 " + targetAddress);
        YDBleManager.getInstance().connectGattByMac(mContext, targetAddress, new YDBleCallback.GeneralCallback() {
            @Override
            public void onSuccess(Object... data) {
                mConnectLockTimes = 0;
                Log.i(TAG, "connectGattByMac 连接上门锁");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        getLockVersionInfo();
                    }
                });

            }

            @Override
            public void onError(int code, String msg) {

                // This path does not increment mConnectLockTimes; only the status-133/19 branch of
                // onBleConnectionEvent does. At 3 or more no listener is installed, so the
                // disconnect takes that method's default handling.
                if (mConnectLockTimes < 3) {

                    mConnectionStateListener = new ConnectionStateListener() {
                        @Override
                        public void onConnect() {
                            toastShow(UI_REFRESH_TOAST_SYS, "蓝牙连接请求的回调返回后(连接上了,当前页面发起的，基本不走这) -- 获取门锁版本信息");
                            initOtaParams();
                            getLockVersionInfo();
                            mConnectionStateListener = null;
                        }

                        @Override
                        public void onDisconnect() {
                            toastShow(UI_REFRESH_TOAST_SYS, "蓝牙连接请求的回调返回后(连接失败，当前页面发起的) -- 扫描门锁");
                            initOtaParams();

                            scanLock();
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

    /**
     * Reads the lock's versions and decides the next step. If an image still matches, its transfer
     * starts; if none does, the versions are synced to the server. It runs at the start and again
     * after every completed image, so it also drives the loop through the upgrade order.
     */
    public void getLockVersionInfo() {
        toastShow(UI_REFRESH_TOAST_SYS, "开始获取门锁版本信息");
        setStatusTxt("正在获取门锁版本信息...");
        YDBleManager.getInstance().getLockInfoForVersion(this, mLockInfo.getUuid(), new YDBleCallback.GeneralCallback() {
            @Override
            public void onSuccess(final Object... data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // LockStatusInfo is expected at index 2 of the callback data; the other
                        // entries are not used here.
                        LockStatusInfo lockStatusInfo = (LockStatusInfo) data[2];
                        MyLogger.ddLog(TAG).i(new Gson().toJson(lockStatusInfo));
                        String app_version = lockStatusInfo.getApp_version();
                        String ble_version = lockStatusInfo.getBle_version();
                        String hardware_version = lockStatusInfo.getHardware_version();
                        String fp_version = lockStatusInfo.getFp_version();
                        String media_version = lockStatusInfo.getMedia_version();
                        String kernel_version = lockStatusInfo.getKernel_version();
                        String lockbody_version = lockStatusInfo.getLockbody_version();

                        // 匹配得到应该升级的ota文件
                        mOtaTarget = VersionUtils.matchOtaFile(mMetaInfoList, app_version, ble_version, hardware_version, fp_version, media_version, kernel_version, lockbody_version);

                        //只执行一次,应该升级的ota顺序集，ota时会按顺序升级
                        if (mOtaSort == null) {
                            // Since initOtaParams nulls mOtaSort, the full order is rebuilt after
                            // each readOtaFile or reconnect listener that calls it, not only on
                            // the very first read.
                            mOtaSort = VersionUtils.getOtaSort(lockStatusInfo, mMetaInfoList);
                            String otaSort = new Gson().toJson(mOtaSort);
                            MyLogger.ddLog(TAG).i("本回OTA流程：" + otaSort + "  总共ota：" + mOtaSort.size() + "次");
                        }
                        //每次都重新获取剩余的ota流程集（除去已经ota的项），mOtaSort.size() - size 即本次ota项在 mOtaSort 中的位置
                        int size = VersionUtils.getOtaSort(lockStatusInfo, mMetaInfoList).size();
                        if (mOtaSort != null) {
                            // Example: the first read yields an order of 3 items. After one
                            // finishes, the fresh remaining list has 2, so mOtaIndex = 3 - 2 = 1.
                            // setOtaPercentByPriority uses this index to count the first item as
                            // done.
                            mOtaIndex = mOtaSort.size() - size;
                        } else {
                            mOtaIndex = 0;
                        }


                        // A null match is treated as nothing left to upgrade, so the lock's
                        // current versions go to the server.
                        if (mOtaTarget == null) {
                            syncToServerLockInfo(lockStatusInfo);
                        } else {
                            // Without a live link no transfer starts here and the page waits for
                            // connection events.
                            if (YDBleManager.getInstance().isConnect()) {
                                startOta(mOtaTarget);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // Errors and progress messages from the version read only produce red toasts; the
                // flow does not continue from here.
                toastShow(UI_REFRESH_TOAST_RED, code + " " + msg);
            }

            @Override
            public void onProgress(int code, String msg) {
                toastShow(UI_REFRESH_TOAST_RED, code + " " + msg);
            }
        });
    }


    /**
     * Stores a flag keyed by the uuid from character 10 on, which throws
     * StringIndexOutOfBoundsException for a uuid shorter than 10. It then posts the versions to
     * the server. The unpacked origin folder is deleted right after the request call returns,
     * without waiting for the reply.
     */
    public void syncToServerLockInfo(LockStatusInfo info) {
        SPUtil.getInstance(mContext).put("set_used" + mLockInfo.getUuid().substring(10), true);
        GlobalParam.gHttpMethod.syncToServerLockVersionInfo(this, mLockInfo.getUuid(), info, new com.norbetro.loock.httpmanager.HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... data) {
                toastShow(UI_REFRESH_TOAST_GREEN, "OTA成功");
                // The 2 s delay gives the success toast time to show before navigation.
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LockSettingActivity.class);
                        // With CLEAR_TOP and SINGLE_TOP, an existing LockSettingActivity in the
                        // task is brought forward, and every activity above it, this page
                        // included, is finished.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }, 2 * 1000);
            }

            @Override
            public void onError(int code, String msg) {
                toastShow(UI_REFRESH_TOAST_RED, code + " " + msg);
                // A non-empty order means this run found images to send, so success is still
                // reported even though the server sync failed. The page then finishes with result
                // code 1000.
                if (mOtaSort != null && mOtaSort.size() != 0) {
                    toastShow(UI_REFRESH_TOAST_GREEN, "OTA成功");
                }
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(1000);
                        finish();
                    }
                }, 2 * 1000);
            }

            @Override
            public void onWrong(int code, String msg) {
                toastShow(UI_REFRESH_TOAST_RED, code + " " + msg);
                if (mOtaSort != null && mOtaSort.size() != 0) {
                    toastShow(UI_REFRESH_TOAST_GREEN, "OTA成功");
                }
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(1000);
                        finish();
                    }
                }, 2 * 1000);


            }
        });
        FileUtil.deleteFolder(FileUtils.getSDcardPath(mContext) + "/loock_ota_origin");
    }


    /**
     * Records the image type, then starts by type. Signed app, diff and fingerprint images first
     * send a prepare command, and onOtaPrepareEvent starts the transfer when it answers. Unsigned
     * ones, all BLE images and all lock-body images start at once. A type not listed here sends
     * nothing.
     */
    public void startOta(OTA_meta_info ota_meta_info) {
        mOtaType = ota_meta_info.getOta_type();
        if (ota_meta_info.getOta_type() == VersionUtils.OTA_TYPE_APP) {
            if (ota_meta_info.getHash_bytes() == null || ota_meta_info.getHash_bytes().isEmpty()) {
                toastShow(UI_REFRESH_TOAST_SYS, "ota app 不带签名");
                sendStartOtaCmd(ota_meta_info);
            } else {
                toastShow(UI_REFRESH_TOAST_SYS, "ota app 带签名");
                YDBleManager.getInstance().sendPrepareOtaCmd(mLockInfo.getUuid(), ota_meta_info);
            }
        } else if (ota_meta_info.getOta_type() == VersionUtils.OTA_TYPE_BLE) {
            if (ota_meta_info.getHash_bytes() == null || ota_meta_info.getHash_bytes().isEmpty()) {
                toastShow(UI_REFRESH_TOAST_SYS, "ota ble 不带签名");

            } else {
                toastShow(UI_REFRESH_TOAST_SYS, "ota ble 带带签名");
                // For a signed BLE image the hash and the three signature strings are joined in
                // that order and handed to the manager before the start command.
                String temp = ota_meta_info.getHash_bytes();
                temp += ota_meta_info.getSign_1_bytes();
                temp += ota_meta_info.getSign_2_bytes();
                temp += ota_meta_info.getSign_3_bytes();
                YDBleManager.getInstance().setSignVerifyStr(temp);
            }
            sendStartOtaCmd(ota_meta_info);
        } else if (ota_meta_info.getOta_type() == VersionUtils.OTA_TYPE_DIFF) {
            if (ota_meta_info.getHash_bytes() == null || ota_meta_info.getHash_bytes().isEmpty()) {
                toastShow(UI_REFRESH_TOAST_SYS, "ota Diff 不带签名");
                sendStartOtaCmd(ota_meta_info);
            } else {
                toastShow(UI_REFRESH_TOAST_SYS, "ota Diff 带带签名");
                YDBleManager.getInstance().sendPrepareOtaCmd(mLockInfo.getUuid(), ota_meta_info);
            }
        } else if (ota_meta_info.getOta_type() == VersionUtils.OTA_TYPE_FP) {
            if (ota_meta_info.getHash_bytes() == null || ota_meta_info.getHash_bytes().isEmpty()) {
                toastShow(UI_REFRESH_TOAST_SYS, "ota FP 不带签名");
                sendStartOtaCmd(ota_meta_info);
            } else {
                toastShow(UI_REFRESH_TOAST_SYS, "ota FP 带带签名");
                YDBleManager.getInstance().sendPrepareOtaCmd(mLockInfo.getUuid(), ota_meta_info);
            }
        } else if (ota_meta_info.getOta_type() == VersionUtils.OTA_TYPE_LOCKBODY) {
            if (ota_meta_info.getHash_bytes() == null || ota_meta_info.getHash_bytes().isEmpty()) {
                toastShow(UI_REFRESH_TOAST_SYS, "ota 锁体 不带签名");
                sendStartOtaCmd(ota_meta_info);
            } else {
                toastShow(UI_REFRESH_TOAST_SYS, "ota 锁体 带带签名");
                sendStartOtaCmd(ota_meta_info);
            }
        }
    }

    /**
     * Loads the unpacked image named in the meta entry and sends its CRC16, type, version, path
     * and byte length to the lock. The whole file is read into memory for the checksum.
     */
    public void sendStartOtaCmd(OTA_meta_info ota_meta_info) {
        mOtaType = ota_meta_info.getOta_type();
        String savePath = FileUtil.getSDcardPath(this) + "/loock_f3_temp/" + ota_meta_info.getFilename();
        MyLogger.ddLog(TAG + "_CEN").e("app ota file is: " + savePath);
        //ota文件  检验码
        File otaFile = new File(savePath);
        byte[] bytes = FileUtil.getBytesFromFile(otaFile);
        int crc = CRC16.getCrc(bytes);
        // The file length is cast to int for the command.
        YDBleManager.getInstance().sendStartOtaCmd(mLockInfo.getUuid(), ota_meta_info.getOta_type(), ota_meta_info.getVersion(), crc, savePath, (int) otaFile.length());
    }


    /**
     * Shows the ring and label, which showType 4 may have hidden. It caps the value at 99, so a
     * reading of 100 displays "99%" and the ring never shows full.
     */
    public void setPercentage(int percentage) {
        circle_cat_camera_ota_upgrade_process.setVisibility(View.VISIBLE);
        tv_cat_camera_ota_upgrade_process.setVisibility(View.VISIBLE);
        if (percentage >= 100) {
            percentage = 99;
        }
        circle_cat_camera_ota_upgrade_process.setPercent(percentage);
        tv_cat_camera_ota_upgrade_process.setText(nf.format(percentage) + "%");
    }



    /**
     * Resets per-run progress. A null mOtaSort makes the next getLockVersionInfo rebuild the full
     * order; mOtaIndex and mOtaTarget are left for that call to overwrite.
     */
    public void initOtaParams() {
        mOtaType = -1;
        mOtaSort = null;
        mCurPercent = 0;
        mInAllPercent = 0;
    }

    private List<OTA_meta_info> mMetaInfoList = new ArrayList<>();   //解析得到的 全部的ota文件信息   MI_META.txt
    private OTA_meta_info mOtaTarget;                                //应该升级的ota版本信息   MI_META.txt 中的某一条信息
    private List<Integer> mOtaSort;                                  //应该升级的ota顺序集，ota时会按顺序升级
    private int mOtaIndex;                                           //本次要ota的项在 mOtaSort 中的位置

    private float mCurPercent;                                       //当前ota项的进度,每个ota项开始时重新从零计
    private float mInAllPercent;                                     //ota总进度


    /**
     * Turns one image's 0–100 progress into the overall bar, using per-type weights when the
     * current type has one and an equal split otherwise. It returns early while no order is known,
     * which also keeps the divisions below from seeing zero items.
     */
    public void setOtaPercentByPriority(float progress) {
        if (mOtaSort == null || mOtaSort.size() == 0)
            return;

        // Each update re-arms the 60 s watchdog. A value of exactly 100 only removes it, so a
        // finished image cannot time out while the lock reboots.
        mUIHandler.removeMessages(OTA_PERCENT_RUN_OVERTIME);
        if (progress != 100)
            mUIHandler.sendEmptyMessageDelayed(OTA_PERCENT_RUN_OVERTIME, 60 * 1000);

        // mOtaIndex comes from the last version read and must be below mOtaSort.size(), or get
        // throws IndexOutOfBoundsException.
        int otaType = mOtaSort.get(mOtaIndex);      //本次ota项的type
        MyLogger.ddLog(TAG).i("ota流程 ：" + new Gson().toJson(mOtaSort) + "  当前otaType：" + otaType + "   当前otaIndex:" + mOtaIndex);


        //ota item优先级带入下面
        int priority = -1;
        if (otaType == VersionUtils.OTA_TYPE_BLE) {
            priority = VersionUtils.OTA_BLE_PRIORITY;
        } else if (otaType == VersionUtils.OTA_TYPE_APP) {
            priority = VersionUtils.OTA_APP_PRIORITY;
        } else if (otaType == VersionUtils.OTA_TYPE_FP) {
            priority = VersionUtils.OTA_FP_PRIORITY;
        } else if (otaType == VersionUtils.OTA_TYPE_DIFF) {
            priority = VersionUtils.OTA_DIFF_PRIORITY;
        } else if (otaType == VersionUtils.OTA_TYPE_LOCKBODY) {
            priority = VersionUtils.OTA_LOCKBODY_PRIORITY;
        }

        int mOtaTimes = mOtaSort.size(); //需要修改的ota总次数限定了cur值的增量

        // A type outside the five known ones keeps priority -1 and falls to an equal split. step
        // uses integer division, so with 3 items it is 100 / 3 = 33.
        if (priority == -1) {
            mCurPercent = progress;
            int step = 100 / mOtaTimes;                                          //总步长为100。将100分为多步，每步占总进度条的百分比
            mInAllPercent = mInAllPercent / step * step + mCurPercent / mOtaTimes;   //已有进度加上当前项按次数均分后的进度
            MyLogger.ddLog(TAG + "_ota").i("mCurPercent:" + mCurPercent + "  mOtaTimes:" + mOtaTimes);
            MyLogger.ddLog(TAG + "_ota").i("mInAllPercent:" + mInAllPercent);
            // Values above 100 are not drawn, so the bar keeps its last shown value.
            if (mInAllPercent <= 100L)
                setPercentage((int) mInAllPercent);
        } else {

            //循环加和所有ota项的权重
            mCurPercent = progress;
            int totalWeight = 0;
            for (Integer integer : mOtaSort) {
                if (integer == VersionUtils.OTA_TYPE_BLE) {
                    totalWeight += VersionUtils.OTA_BLE_PRIORITY;
                } else if (integer == VersionUtils.OTA_TYPE_APP) {
                    totalWeight += VersionUtils.OTA_APP_PRIORITY;
                } else if (integer == VersionUtils.OTA_TYPE_FP) {
                    totalWeight += VersionUtils.OTA_FP_PRIORITY;
                } else if (integer == VersionUtils.OTA_TYPE_DIFF) {
                    totalWeight += VersionUtils.OTA_DIFF_PRIORITY;
                } else if (integer == VersionUtils.OTA_TYPE_LOCKBODY) {
                    totalWeight += VersionUtils.OTA_LOCKBODY_PRIORITY;
                }
            }
            float step = 100.0f / totalWeight;//每个ota周期的增量以百为单位增减，视 ota项的优先级而定。
            // The finished items are summed again from zero on each call instead of accumulated,
            // so repeated progress events don't count earlier items twice.
            if (mOtaIndex > 0) {
                //根据集合中 索引之前的内容，判断是否进行了ota操作，已经做过ota的 直接赋值为权重
                mInAllPercent = 0;
                for (int i = 0; i < mOtaIndex; i++) {
                    int itemTemp = -1;
                    int otaItemTemp = mOtaSort.get(i);
                    if (otaItemTemp == VersionUtils.OTA_TYPE_BLE) {
                        itemTemp = (int) (VersionUtils.OTA_BLE_PRIORITY * step);
                        MyLogger.ddLog(TAG).i("已经ota了蓝牙 所占百分比：" + itemTemp);
                    } else if (otaItemTemp == VersionUtils.OTA_TYPE_APP) {
                        itemTemp = (int) (VersionUtils.OTA_APP_PRIORITY * step);
                        MyLogger.ddLog(TAG).i("已经ota了主控 所占百分比：" + itemTemp);
                    } else if (otaItemTemp == VersionUtils.OTA_TYPE_FP) {
                        itemTemp = (int) (VersionUtils.OTA_FP_PRIORITY * step);
                        MyLogger.ddLog(TAG).i("已经ota了指纹 所占百分比：" + itemTemp);
                    } else if (otaItemTemp == VersionUtils.OTA_TYPE_DIFF) {
                        itemTemp = (int) (VersionUtils.OTA_DIFF_PRIORITY * step);
                        MyLogger.ddLog(TAG).i("已经ota了差分包 所占百分比：" + itemTemp);
                    } else if (otaItemTemp == VersionUtils.OTA_TYPE_LOCKBODY) {
                        MyLogger.ddLog(TAG).i("已经ota了锁体 所占百分比：" + -1);
                        itemTemp = (int) (VersionUtils.OTA_LOCKBODY_PRIORITY * step);
                    }
                    // Only a type outside the five known ones leaves itemTemp at -1, and such a
                    // type adds nothing.
                    if (itemTemp != -1)
                        mInAllPercent += itemTemp;
                }
                //结合进行中的ota项 和所占 整个ota的比例
                mInAllPercent += Math.round(1.0f * mCurPercent * step * priority / 100);
            } else {
                // On the first item, only the current item's weighted progress counts.
                mInAllPercent = Math.round(1.0f * mCurPercent * step * priority / 100);
            }

            MyLogger.ddLog(TAG + "_ota").i("priority mCurPercent:" + mCurPercent + "  mOtaTimes:" + mOtaTimes);
            MyLogger.ddLog(TAG + "_ota").i("priority mInAllPercent:" + mInAllPercent);
            if (mInAllPercent <= 100L)
                setPercentage((int) mInAllPercent);
        }
    }

    /**
     * Logs the text to two loggers and then queues it for the main-thread handler. Callbacks from
     * any thread can therefore request a toast, and the handler drops it once the page is
     * finishing.
     */
    public void toastShow(int what, String value) {
        MyLogger.ddLog(TAG).i(value);
        Log.i(TAG, value);
        Message msg = new Message();
        msg.what = what;
        msg.obj = value;
        mUIHandler.sendMessage(msg);
    }

    /**
     * isError is set before posting, so disconnect events arriving before the dialog appears are
     * already ignored. Because a posted Runnable runs as the message's callback, handleMessage's
     * null and finishing checks do not apply here.
     */
    public void showDialog(final String title, final String content, final DialogUtils.OKListener confirmListener) {
        isError = true;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtils dialogUtils = new DialogUtils(mContext);
                dialogUtils.setTitle(title);
                dialogUtils.setContent(content);
                dialogUtils.setOkBtnText("确定");
                dialogUtils.setOkListener(confirmListener);
                dialogUtils.show();
                MyLogger.ddLog(TAG).i(content);
                Log.i(TAG, content);
            }
        });
    }


    /**
     * Unlike showDialog, this confirmation does not set isError, so connection handling carries on
     * while it is shown.
     */
    public void showDialogTwoBtn(final String title, final String content, final DialogUtils.OKListener confirmListener) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtils dialogUtils = new DialogUtils(mContext);
                dialogUtils.setTitle(title);
                dialogUtils.setContent(content);
                dialogUtils.setOkBtnText("确定");
                dialogUtils.setOkListener(confirmListener);
                dialogUtils.setCancelBtnText("取消");
                dialogUtils.setCancelListener(null);
                dialogUtils.show();
                MyLogger.ddLog(TAG).i(content);
                Log.i(TAG, content);
            }
        });
    }

    public void setStatusTxt(String hint) {
        Message mes = new Message();
        mes.what = UI_REFRESH_STATUS;
        mes.obj = hint;
        mUIHandler.sendMessage(mes);
    }

    //OTA回调方法

    /**
     * 预接收ota回调
     *
     * @param otaPrepareEvent
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaPrepareEvent(OtaPrepareEvent otaPrepareEvent) {
        // Answer to the prepare command sent for signed images. The transfer started is always
        // mOtaTarget, not something taken from the event, so mOtaTarget must still be the image
        // startOta chose. Types not listed, including BLE, are ignored.
        switch (otaPrepareEvent.getOtaType()) {
            case VersionUtils.OTA_TYPE_DIFF://差分
                sendStartOtaCmd(mOtaTarget);
                break;
            case VersionUtils.OTA_TYPE_APP://固件
                sendStartOtaCmd(mOtaTarget);
                break;
            case VersionUtils.OTA_TYPE_FP://指纹
                sendStartOtaCmd(mOtaTarget);
                break;
            case VersionUtils.OTA_TYPE_LOCKBODY://锁体
                sendStartOtaCmd(mOtaTarget);
                break;
        }
    }

    /**
     * 进度回调
     *
     * @param otaProgressEvent
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaProgressEvent(final OtaProgressEvent otaProgressEvent) {
        // showType 1 is running progress, 2 means one image finished, 3 means failure, and 4 means
        // the lock is busy without a percentage. Any other value does nothing.
        MyLogger.ddLog(TAG).e("onOtaProgressEvent-" + otaProgressEvent.getShowType() + "---" + otaProgressEvent.getOtaType());
        int showType = otaProgressEvent.getShowType();
        if (showType == 1) {//进度 - ota中...
            setStatusTxt("设备升级过程中...");
            setOtaPercentByPriority(otaProgressEvent.getProgress());
        } else if (showType == 2) {//进度 - ota完成
            // A fingerprint image finishes without the flow waiting for a reconnect, so versions
            // are read again over the current link.
            if (otaProgressEvent.getOtaType() == VersionUtils.OTA_TYPE_FP) {
                getLockVersionInfo();
            } else {
                // Setting 0 marks the coming reboot disconnect as expected, so
                // onBleConnectionEvent logs it instead of showing a dialog or retrying.
                mOtaType = 0;
                Log.i(TAG, "OTA_TYPE "+otaProgressEvent.getOtaType()+"showProgerss成功");

                //DSL-C09 需要35秒以后再scan 并connect锁
                if ("DSL-C09".equalsIgnoreCase(mLockInfo.getModel())) {
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Back to -1 before rescanning, so disconnects during the reconnect
                            // again qualify for the status-133/19 retry.
                            mOtaType = -1;
                            Log.i(TAG, "ota之后 扫描 并 连接门锁读取门锁信息");
                            scanLock();
                        }
                    }, 35000);
                } else if ("DSL-C09".equalsIgnoreCase(mLockInfo.getModel())) {
                    //DSL-C09 需要30秒以后再scan 并connect锁
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mOtaType = -1;
                            Log.i(TAG, "ota之后 扫描 并 连接门锁读取门锁信息");
                            scanLock();
                        }
                    }, 30000);
                } else {
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mOtaType = -1;
                            Log.i(TAG, "ota之后 扫描 并 连接门锁读取门锁信息");
                            scanLock();
                        }
                    }, 60000);
                }
            }
        } else if (showType == 3) {//进度 - 失败
            showDialog("提示", "升级固件失败 type :" + otaProgressEvent.getOtaType(), new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                    finish();
                }
            });
        } else if (showType == 4) {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "门锁正在升级请耐心等待");
            circle_cat_camera_ota_upgrade_process.setVisibility(View.INVISIBLE);
            tv_cat_camera_ota_upgrade_process.setVisibility(View.INVISIBLE);
            setStatusTxt("设备升级过程中...");
        }

    }

    /**
     * 蓝牙连接的连接与否的回调
     *
     * @param bleConnectionEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectionEvent(BleConnectionEvent bleConnectionEvent) {
        // Order of handling: a pending listener first; then, after an error dialog, silence; then
        // up to four rescans on status 133 or 19 while no transfer runs. Otherwise the current
        // mOtaType decides between a log line and a closing dialog.
        if (bleConnectionEvent.isConnected()) {
            toastShow(UI_REFRESH_TOAST_SYS, "连接上门锁");
            if (mConnectionStateListener != null) {
                mConnectionStateListener.onConnect();
            }
        } else {
            toastShow(UI_REFRESH_TOAST_SYS, "断开连接");
            if (null != mConnectionStateListener) {
                mConnectionStateListener.onDisconnect();
            } else if(isError){
                return;
            } else if ((bleConnectionEvent.getStatus() == 133 || bleConnectionEvent.getStatus() == 19) && mConnectLockTimes <= 3 && mOtaType == -1) {
                toastShow(UI_REFRESH_TOAST_SYS, "尝试重新连接门锁 times:" + mConnectLockTimes);
                mConnectLockTimes++;
                scanLock();
            } else {
                // During BLE or lock-body transfers, and after a finished image, the disconnect is
                // only logged. The flow goes on through later OTA events or the delayed rescan.
                if (mOtaType == VersionUtils.OTA_TYPE_BLE || mOtaType == VersionUtils.OTA_TYPE_LOCKBODY) {
                    toastShow(UI_REFRESH_TOAST_SYS, "Ota ble 蓝牙断开");
                } else if (mOtaType == 0) {
                    toastShow(UI_REFRESH_TOAST_SYS, "Ota 结束后的 蓝牙断开");
                } else {
                    showDialog("提示", "蓝牙连接断开", new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                }
            }
        }
    }

    /**
     * 升级过程中的异常消息
     *
     * @param otaExceptionEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaErrorEvent(OtaErrorEvent otaExceptionEvent) {
        // Any transfer error reported by the manager ends the page once the dialog is confirmed.
        showDialog("提示", otaExceptionEvent.getErrMsg(), new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
    }

    /**
     * For the back key super.onKeyDown is skipped, so the default back handling does not start
     * here; the page closes only through the dialog's OK. Other keys keep default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialogTwoBtn("提示", "返回会中止升级，确定返回？", new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                    finish();
                }
            });
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
