/*
 * Process-wide singleton that drives one smart-lock BLE session: scanning, GATT connection,
 * packetised writes, and every lock operation, each paired with its server call. Most public
 * operations go through connectLock, which fetches the key over HTTP, connects by stored MAC or by
 * scan, and checks the lock's uuid before running a Link's ready step. Requests go out through
 * send or sendSecure, which allow one pending Wait in mCommandListener, queue later ones in mQueue
 * and time out after REPLY_TIMEOUT. Replies arrive on the GATT thread and are handed to that Wait
 * on the main-looper handler.
 */
package com.norbetro.ydbleapi.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.model.lockModel.BleKeyInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.bean.IntelligentKeyInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.LockStatusInfo;
import com.norbetro.ydbleapi.bean.LockerInfo;
import com.norbetro.ydbleapi.bean.NfcCardInfo;
import com.norbetro.ydbleapi.bean.OTA_meta_info;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.bean.SyncFingerprintsResult;
import com.norbetro.ydbleapi.bean.SyncNfcCardResult;
import com.norbetro.ydbleapi.bean.SyncPwdsResult;
import com.norbetro.ydbleapi.bean.UuidAndSecretInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.httpclient.HttpUrl;
import com.norbetro.ydbleapi.httpclient.YDAsyncHttpClient;
import com.norbetro.ydbleapi.ota.BleConnectionEvent;
import com.norbetro.ydbleapi.ota.OtaErrorEvent;
import com.norbetro.ydbleapi.ota.OtaPrepareEvent;
import com.norbetro.ydbleapi.ota.OtaProgressEvent;
import com.norbetro.ydbleapi.stack.BleCmdEncryptRet;
import com.norbetro.ydbleapi.stack.BleCmdRequestConfigRet;
import com.norbetro.ydbleapi.stack.BleCmdSendUuidRet;
import com.norbetro.ydbleapi.stack.BleCmdUnlockRet;
import com.norbetro.ydbleapi.stack.BleCmdUuidRet;
import com.norbetro.ydbleapi.stack.BleCommand;
import com.norbetro.ydbleapi.stack.BleMessage;
import com.norbetro.ydbleapi.stack.BleProtocol;
import com.norbetro.ydbleapi.stack.BleStack;
import com.norbetro.ydbleapi.stack.BytesUtilsBE;
import com.norbetro.ydbleapi.stack.StackL1;
import com.norbetro.ydbleapi.stack.StackL2;
import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.ydbleapi.util.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 门锁蓝牙 SDK 的中心: 扫描、GATT 连接、按 stack 组帧收发, 以及账户会话(手机号、token、加密密钥)
 */
public class YDBleManager {

    private static final String TAG = "YDBleManager";

    /**
     * 门锁类型(添加门锁页的类型串)
     */
    public static final String LOCKTYPE1 = "F2";
    public static final String LOCKTYPE1S = "F2S";
    public static final String LOCKTYPE2 = "F3";
    public static final String LOCKTYPE2S = "F3S";
    public static final String LOCKTYPE2P = "F3P";
    public static final String LOCKTYPECHEVY = "CHEVY";
    public static final String LOCKTYPEF4 = "F4";
    public static final String LOCKTYPEP3 = "P3";
    public static final String LOCKTYPEREDCARD = "REDCARD";
    public static final String LOCKTYPETESLA = "TESLA";

    /**
     * 门锁型号分组
     */
    public static final String[] F2_MODEL_ARR = {"DSL-C03", "DSL-C04"};
    public static final String[] F2C_MODEL_ARR = {"DSL-C04"};
    public static final String[] F3_MODEL_ARR = {"DSL-C05", "DSL-C07A", "DSL-C09", "TFPL801", "PFPL803", "PFPL905"};

    /**
     * 新密码的 id 计数
     */
    public static int PWD_ID = 0;

    /**
     * BLE 串口
     */
    public static final String SERVICE_UUID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    /**
     * Outgoing packets are written to the write characteristic by sendData; the read
     * characteristic is subscribed for notifications in onServicesDiscovered and feeds
     * receiveData.
     */
    public static final String WRITE_CHARACTER_UUID = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    public static final String READ_CHARACTER_UUID = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";

    /**
     * 连接状态: 0 未连接, 1 已连接, 2 连接中, 3 连接失败
     */
    private int mBleConnectState = 0;

    /**
     * One shared instance, so every caller shares the connection, the request queue and the
     * session fields below.
     */
    private static YDBleManager instance;
    /**
     * GATT callbacks, scan timeouts, reply timeouts and queued requests are all posted to this
     * main-looper handler, so reply handling runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Application context recorded by initialize4C; a different context arriving there is taken as
     * an app restart and wipes the session.
     */
    private Context mContext;
    private BluetoothAdapter mBleAdapter;
    /**
     * stopConnect nulls this before disconnecting, so the later STATE_DISCONNECTED callback no
     * longer matches it and is not reported to the business callback.
     */
    private BluetoothGatt mCurGatt;
    /**
     * Lock uuid used to build and decrypt every encrypted frame; set by initialize4C and
     * connectLock, and by the binding steps once the server issues a uuid.
     */
    private String mCurUuid;
    /**
     * MAC of the latest connection attempt, compared case-insensitively by connectGattByMac to
     * reuse a live connection.
     */
    private String mCurMac;

    /**
     * Token and phone number are also persisted and reloaded lazily by their getters; the crypt
     * secret is kept only in memory and is fetched again by loadKey when empty.
     */
    private String mAccessToken;
    private String mPhoneNum;
    private String mCryptSecret;
    private String mSignVerifyStr;

    /**
     * Frame currently being written and the index of its next unsent byte; mData becomes null as
     * soon as the last packet has been handed to the stack.
     */
    private byte[] mData;
    private int mOffset;
    /**
     * True from an accepted writeCharacteristic until onCharacteristicWrite; while it is set,
     * sendFrame queues whole frames in mFrames so packets of two frames never interleave.
     */
    private boolean mWriting;
    private final ArrayList<byte[]> mFrames = new ArrayList<>();
    /**
     * Identifies the running scan; the stop timer posted by startLeScan compares against it, so a
     * stale timer cannot stop a newer scan.
     */
    private ScanCallback mScanCallback;
    /**
     * 当前连接的回调(连接成功、之后的断开), 由最近一次连接的业务设置
     */
    public YDBleCallback.GeneralCallback mConnectGattCallback;
    /**
     * 读取门锁版本信息的回调
     */
    public YDBleCallback.GeneralCallback mGetLockVersionInfoCallback;
    /**
     * 绑定时额外等待的秒数
     */
    public int bindWaitTime;
    /**
     * The single pending reply handler: non-null means a request is waiting for the lock, and send
     * then queues further requests instead of writing them.
     */
    private CommandListener mCommandListener;

    /**
     * 收到门锁命令时回调, 由各业务流程设置
     */
    interface CommandListener {
        void onCommand(BleCommand cmd);
    }

    private YDBleManager() {
    }

    public static YDBleManager getInstance() {
        // The outer test skips locking once the instance exists; the inner test stops a second
        // thread that waited on the lock from creating another instance.
        if (instance == null) {
            synchronized (YDBleManager.class) {
                if (instance == null) {
                    instance = new YDBleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化: 取蓝牙适配器, 记下当前操作的门锁 uuid
     */
    public int initialize4C(Context context, String uuid) {
        // Prefers the application context so the singleton does not hold an Activity; falls back
        // to the passed context when none is available.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The first call always enters this branch because mContext starts null; clearing mCurKey
        // here also forces connectLock to fetch the key again.
        if (app != mContext) {
            // 应用重新启动: 重新取适配器, 清掉上次的会话
            mBleAdapter = null;
            mCurGatt = null;
            mBleConnectState = 0;
            mCurKey = null;
            mAccessToken = mPhoneNum = mCryptSecret = null;
        }
        mContext = app;
        // A null uuid keeps the current lock, which lets connect and bind paths call this just to
        // make sure the adapter and context exist.
        if (uuid != null) {
            mCurUuid = uuid;
        }
        // The adapter is looked up once and kept; -1 means no Bluetooth service or adapter, after
        // which isBluetoothEnabled keeps reporting false.
        if (mBleAdapter == null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager == null || manager.getAdapter() == null) {
                MyLogger.ddLog(TAG).e("get a BluetoothAdapter failed.");
                return -1;
            }
            mBleAdapter = manager.getAdapter();
        }
        return 0;
    }

    /***************************** 账户会话 *****************************/

    public void setAccessToken4C(Context context, String accessToken) {
        mAccessToken = accessToken;
        // Persisted under yd_access_token so getAccessToken can restore it after initialize4C has
        // cleared the in-memory copy.
        SPUtil.getInstance(context).put("yd_access_token", accessToken);
    }

    public String getAccessToken() {
        // The stored value, or "" when nothing was saved, is cached in the field, so later calls
        // skip storage until initialize4C clears it again.
        if (mAccessToken == null && mContext != null) {
            mAccessToken = (String) SPUtil.getInstance(mContext).get("yd_access_token", "");
        }
        return mAccessToken;
    }

    public void setPhoneNum(Context context, String phoneNum) {
        mPhoneNum = phoneNum;
        SPUtil.getInstance(context).put("yd_phone_num", phoneNum);
    }

    public String getPhoneNum() {
        // Same lazy reload as getAccessToken, under yd_phone_num; the phone number also forms part
        // of the pairing flag key written by setLockMatched.
        if (mPhoneNum == null && mContext != null) {
            mPhoneNum = (String) SPUtil.getInstance(mContext).get("yd_phone_num", "");
        }
        return mPhoneNum;
    }

    public String getCryptSecret() {
        return mCryptSecret;
    }

    public void setCryptSecret(String cryptSecret) {
        mCryptSecret = cryptSecret;
    }

    public void setSignVerifyStr(String signVerifyStr) {
        mSignVerifyStr = signVerifyStr;
    }

    /***************************** 扫描与连接 *****************************/

    public boolean isBluetoothEnabled() {
        // Scanning and connecting both check this first; before initialize4C has found an adapter
        // it reports false.
        return mBleAdapter != null && mBleAdapter.isEnabled();
    }

    /**
     * 扫描 timeout 秒, 每发现一个设备回调一次
     */
    public void startLeScan(int timeout, final YDBleCallback.ScanResultCallback callback) {
        // The scanner is null while Bluetooth is off; in that case the method returns without
        // calling any callback method, which scanLock compensates for.
        if (!isBluetoothEnabled() || mBleAdapter.getBluetoothLeScanner() == null) {
            MyLogger.ddLog(TAG).e("BluetoothAdapter is disable.");
            return;
        }
        // Only one scan runs at a time: a previous scan is stopped here and its pending stop timer
        // becomes a no-op because mScanCallback no longer matches it.
        cancelLeScan();
        final ScanCallback scan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (callback != null) {
                    // Called for every advertisement result, so one device can be reported many
                    // times; scanLock filters repeats with its done flag.
                    callback.onDeviceFounded(result.getDevice());
                }
            }
        };
        mScanCallback = scan;
        mBleAdapter.getBluetoothLeScanner().startScan(mScanCallback);
        if (callback != null) {
            callback.onStartScan();
        }
        // With timeout 10 the stop runs 10 000 ms later; onScanStop fires only if this scan is
        // still current, not when cancelLeScan or a newer scan replaced it first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScanCallback == scan) {
                    cancelLeScan();
                    if (callback != null) {
                        callback.onScanStop();
                    }
                }
            }
        }, timeout * 1000L);
    }

    public void cancelLeScan() {
        // Stopping needs a live scanner; when Bluetooth is already off the scan is only forgotten
        // by nulling the field.
        if (mScanCallback != null && isBluetoothEnabled() && mBleAdapter.getBluetoothLeScanner() != null) {
            mBleAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
        mScanCallback = null;
    }

    public void stopScanTask() {
        cancelLeScan();
    }

    /**
     * 按 mac 连接, 服务发现且打开通知后 onSuccess
     */
    public void connectGattByMac(Context context, String mac, final YDBleCallback.GeneralCallback callback) {
        // A null uuid keeps mCurUuid while making sure the adapter and context are set up.
        initialize4C(context, null);
        // Stored before any early return so notifyReady and disconnect reports reach this
        // callback; openGatt later replaces it with linkCallback once the lock is verified.
        mConnectGattCallback = callback;
        if (!isBluetoothEnabled()) {
            if (callback != null) {
                callback.onError(-1, "蓝牙未开启");
            }
            return;
        }
        // Reuses a ready connection to the same MAC instead of reconnecting; mac must be non-null
        // because it is dereferenced here.
        if (mCurGatt != null && mac.equalsIgnoreCase(mCurMac) && mBleConnectState == 1) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // Tears down any other connection and drops pending requests and queued frames before the
        // new attempt.
        stopConnect();
        mCurMac = mac;
        mBleConnectState = 2;
        BluetoothDevice device = mBleAdapter.getRemoteDevice(mac);
        // autoConnect false asks for a direct connection; results arrive in
        // MyBluetoothGattCallback, which moves the state on to 1 or 3.
        final BluetoothGatt gatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
        mCurGatt = gatt;
        // If after 15 000 ms this same gatt is still in state 2, the attempt is abandoned with an
        // error; if it reached another state or was replaced by a newer connection, the runnable
        // does nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 门锁不在范围内时连接不会回调, 超时放弃
                if (mCurGatt == gatt && mBleConnectState == 2) {
                    stopConnect();
                    mBleConnectState = 3;
                    if (callback != null) {
                        callback.onError(-1, "连接门锁超时");
                    }
                }
            }
        }, REPLY_TIMEOUT);
    }

    public boolean isConnect() {
        // Requires both a GATT object and state 1, which notifyReady sets only after notifications
        // have been enabled.
        return mCurGatt != null && mBleConnectState == 1;
    }

    public boolean isConnect(String uuid) {
        // Also matches the lock uuid, so a live link to a different lock is not reused by
        // connectLock.
        return isConnect() && uuid != null && uuid.equals(mCurUuid);
    }

    public int getmBleConnectState() {
        return mBleConnectState;
    }

    public void stopConnect() {
        if (mCurGatt != null) {
            // 先清掉当前连接, 主动断开不再回报给业务
            BluetoothGatt gatt = mCurGatt;
            mCurGatt = null;
            gatt.disconnect();
            gatt.close();
        }
        // 等待中的回应与排队的帧随连接作废
        mCommandListener = null;
        // The timer is removed together with mCommandListener, so the pending request gets neither
        // a reply nor an onFail call from this teardown; onLinkLost is the path that does report
        // it.
        mHandler.removeCallbacks(mTimeout);
        mQueue.clear();
        mFrames.clear();
        mWriting = false;
        mData = null;
        mBleConnectState = 0;
        // Also resets BleStack.mBuffer, a static field of the parser, so nothing held there from
        // this link carries over to the next one.
        BleStack.mBuffer = null;
    }

    public void disconnect() {
        stopConnect();
    }

    public void disBleConnect() {
        stopConnect();
    }

    /***************************** 收发 *****************************/

    /**
     * 发送一帧, 20 字节一包, 每包写成功后发下一包
     */
    int sendFrame(byte[] frame) {
        // While a write is in flight the new frame waits in mFrames and 0 is returned at once, so
        // callers see success before the frame is actually written.
        if (mWriting) {
            mFrames.add(frame);
            return 0;
        }
        // A 50-byte frame goes out as packets of 20, 20 and 10 bytes, each later one sent from
        // writeDone after the previous write is confirmed.
        mData = frame;
        mOffset = 0;
        return sendData();
    }

    private int sendData() {
        // Returns -1 with nothing written when there is no frame left or the link is gone.
        if (mData == null || mCurGatt == null) {
            return -1;
        }
        int len = Math.min(20, mData.length - mOffset);
        byte[] pkt = new byte[len];
        System.arraycopy(mData, mOffset, pkt, 0, len);
        mOffset += len;
        // mData is cleared as soon as the last packet is taken, which is how writeDone knows the
        // frame is complete.
        if (mOffset >= mData.length) {
            mData = null;
            mOffset = 0;
        }
        // The service and characteristic are looked up for every packet; if either is missing the
        // send fails and mWriting is not set.
        BluetoothGattService service = mCurGatt.getService(UUID.fromString(SERVICE_UUID));
        if (service == null) {
            return -1;
        }
        BluetoothGattCharacteristic write = service.getCharacteristic(UUID.fromString(WRITE_CHARACTER_UUID));
        if (write == null) {
            return -1;
        }
        write.setValue(pkt);
        // writeCharacteristic returns false when the stack refuses the write, for example while
        // another GATT operation is pending; that counts as a send failure.
        mWriting = mCurGatt.writeCharacteristic(write);
        return mWriting ? 0 : -1;
    }

    private void writeDone(boolean ok) {
        mWriting = false;
        // A confirmed write continues the current frame; after a failed write or a failed next
        // packet, the rest of that frame is dropped.
        if (ok && mData != null && sendData() == 0) {
            return;
        }
        mData = null;
        // Queued frames are started in order until one is actually in flight, so a frame that
        // fails at once does not block the ones behind it.
        while (!mWriting && !mFrames.isEmpty()) {
            sendFrame(mFrames.remove(0));
        }
    }

    private void receiveData(byte[] value) {
        MyLogger.ddLog(TAG).d("received ble data: " + DingTextUtils.convertToHexString(value));
        // BleStack.parse gets the raw notification value; anything it does not return as a
        // BleCommand stops here without an ack.
        final BleMessage msg = BleStack.parse(value);
        if (!(msg instanceof BleCommand)) {
            return;
        }
        // Moves to the main thread, where the ack and the listener call run in order with the
        // other request handling.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 每个命令回一个 ack
                sendFrame(BleStack.constructAck(msg.seqId, false));
                // Without a pending request the command is still acked but otherwise discarded.
                if (mCommandListener != null) {
                    // 收到回应, 重新计时
                    mHandler.removeCallbacks(mTimeout);
                    mHandler.postDelayed(mTimeout, REPLY_TIMEOUT);
                    // The timer was restarted before the listener decides whether the command is
                    // its reply, so any received command extends the current wait by another 15 s.
                    mCommandListener.onCommand((BleCommand) msg);
                }
            }
        });
    }

    /***************************** 命令收发与会话 *****************************/

    /**
     * 经加密通道(145)下发的子命令号, 门锁按原始数据中的 tag 10 区分
     */
    private static final int SUB_CMD_LOCK_INFO = 2;
    private static final int SUB_CMD_SET_STATUS = 3;
    private static final int SUB_CMD_CHALLENGE = 4;
    private static final int SUB_CMD_ADD_FP = 5;
    private static final int SUB_CMD_ADD_NFC = 6;
    private static final int SUB_CMD_OPEN_DOOR_DIRECTION = 7;
    private static final int SUB_CMD_CANCEL_NFC = 8;
    private static final int SUB_CMD_INTELLIGENT_KEY = 9;
    private static final int SUB_CMD_HISTORY = 10;
    private static final int SUB_CMD_DELETE_NFC = 13;
    private static final int SUB_CMD_UTC_TIME = 20;
    /**
     * 明文请求门锁配置(绑定前)的类型
     */
    private static final int REQUEST_CONFIG_TYPE = 1;
    /**
     * 设置类型(setLockVoiceSize 的 type) 对应的状态 tag
     */
    private static final int[] STATUS_TAGS = {BleProtocol.L2_CMD_KEY_LOCKED_STATUS, BleProtocol.L2_CMD_KEY_AUDIO_VOLUME,
            BleProtocol.L2_CMD_KEY_LOCAL_WARN_STATUS, BleProtocol.L2_CMD_KEY_LOCAL_WARN_CHECK,
            BleProtocol.L2_CMD_KEY_BACK_LIGHT_ADJUST, BleProtocol.L2_CMD_KEY_CHAOTIC_PASSWORD, BleProtocol.L2_CMD_KEY_BACK_IR_ENABLE,
            BleProtocol.L2_CMD_KEY_METAL_TOUCH_ENABLE, BleProtocol.L2_CMD_KEY_WAKEUP_MODEL};
    /**
     * 15 s, used both as the GATT connection timeout and for each reply wait; receiveData restarts
     * it whenever a command arrives while a request is pending.
     */
    private static final long REPLY_TIMEOUT = 15000;

    /**
     * Protocol value per lock uuid, written by setCurrentLockProtocol and set to 1 after a
     * gateway-less bind.
     */
    private final HashMap<String, Integer> mProtocols = new HashMap<>();
    private final HttpMethod4C mHttp = new HttpMethod4C();
    /**
     * 当前门锁的蓝牙钥匙与会话密钥(绑定时为透传密钥, 之后为钥匙的 aes 密钥)
     */
    private BleKeyInfo mCurKey;
    /**
     * mSecret and mKeyId go into every encrypted frame together: the transfer key travels with id
     * 0 during binding and matching, the stored key's aes secret with that key's id afterwards.
     */
    private String mSecret;
    private int mKeyId;
    /**
     * Gate for the firmware transfer: sendOtaData checks it before each chunk, so
     * setTransOtaData(false) stops the transfer at the next chunk.
     */
    private boolean mTransOtaData;

    /**
     * Lock read by requestConfig during binding; the later binding steps return early while it is
     * null.
     */
    private LockerInfo mBindLocker;
    private String mCenterUuid;
    /**
     * Read from has_super during binding; decides the flag sent with the owner-password stage and
     * whether stage 6028 follows at once.
     */
    private boolean mLockHasSuper;
    private YDBleCallback.BindLockCallback mBindCallback;
    private YDBleCallback.OperatePwdCallback mPwdCallback;
    private YDBleCallback.OperateFpCallback mFpCallback;

    /**
     * 等待门锁回应; 超时或断开时 onFail
     */
    private abstract class Wait implements CommandListener {
        abstract void onFail(int code, String msg);

        /**
         * Wait subclasses call this before reporting their result, so a follow-up request sent
         * from the callback goes out at once instead of queuing; it acts only while this Wait
         * still owns the slot, so a late or repeated call does nothing.
         */
        void done() {
            if (mCommandListener == this) {
                mCommandListener = null;
                mHandler.removeCallbacks(mTimeout);
                next();
            }
        }
    }

    /**
     * 门锁的回应不带请求号, 一次只等一个回应: 等待中要发的帧排队, 前一个结束(回应、超时、断开)后依次发出
     */
    private final ArrayList<Runnable> mQueue = new ArrayList<>();

    private void next() {
        // The queued request is posted rather than run directly, so it starts after the current
        // callback has finished; it is a re-call of send, so it queues again if a request is
        // pending by then.
        if (mCommandListener == null && !mQueue.isEmpty()) {
            post(mQueue.remove(0));
        }
    }

    /**
     * 加密回应的结果: 错误码(0 成功)与解密后的数据
     */
    private interface Reply {
        void onReply(int err, HashMap<Integer, byte[]> data);

        void onFail(int code, String msg);
    }

    /**
     * 连接门锁的业务: 就绪、进度(6002 已连接)、失败、断开
     */
    private abstract static class Link {
        abstract void ready();

        void progress(int code, String msg) {
        }

        abstract void fail(int code, String msg);

        /**
         * Default for a connection that drops after ready: reported as a connect failure; the Link
         * factories below override it to report differently or stay silent.
         */
        void lost() {
            fail(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED, "蓝牙连接断开");
        }
    }

    /**
     * Frees the slot before calling onFail so the failure handler can send again, then starts the
     * next queued request.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            CommandListener l = mCommandListener;
            mCommandListener = null;
            if (l instanceof Wait) {
                ((Wait) l).onFail(-1, "门锁响应超时");
            }
            next();
        }
    };

    /**
     * 发出一帧并等待回应
     */
    private void send(final byte[] frame, final Wait wait) {
        // While another request waits, this one is queued whole and re-sent later through next();
        // the caller gets no sign of the queuing.
        if (mCommandListener != null) {
            mQueue.add(new Runnable() {
                @Override
                public void run() {
                    send(frame, wait);
                }
            });
            return;
        }
        // The listener is installed and the timer armed before writing, so a reply arriving
        // quickly still finds its Wait.
        mCommandListener = wait;
        mHandler.removeCallbacks(mTimeout);
        mHandler.postDelayed(mTimeout, REPLY_TIMEOUT);
        // A null frame or a refused write fails at once: done releases the slot and cancels the
        // timer first, then onFail reports -1.
        if (frame == null || sendFrame(frame) != 0) {
            wait.done();
            wait.onFail(-1, "发送蓝牙数据失败");
        }
    }

    /**
     * 发出加密帧, 门锁以 145/139 加密回应, 解密后交给 reply
     */
    private void sendSecure(byte[] frame, final Reply reply) {
        send(frame, new Wait() {
            @Override
            public void onCommand(BleCommand cmd) {
                // Other command types leave the wait in place; only the encrypted reply completes
                // it.
                if (!(cmd instanceof BleCmdEncryptRet)) {
                    return;
                }
                done();
                BleCmdEncryptRet ret = (BleCmdEncryptRet) cmd;
                // A reply without payload gives an empty map; decryption uses the current uuid and
                // mSecret together with the reply's own timestamp.
                HashMap<Integer, byte[]> data = ret.encryptData == null ? new HashMap<Integer, byte[]>()
                        : StackL2.decryptDataNewProtocol(ret.encryptData, mCurUuid, ret.timeStamp, mSecret);
                // An errorCode of -1 is reported as 0, so every Reply sees 0 for success in both
                // cases.
                int err = ret.errorCode == -1 ? 0 : ret.errorCode;
                reply.onReply(err, data == null ? new HashMap<Integer, byte[]>() : data);
            }

            @Override
            void onFail(int code, String msg) {
                reply.onFail(code, msg);
            }
        });
    }

    /**
     * 子命令(145, tag 10 为子命令号)
     */
    private void sendSubCmd(int subCmd, HashMap<Integer, byte[]> data, Reply reply) {
        // All sub-commands share one builder; the sub-command number travels inside the encrypted
        // data, with mKeyId identifying the key used.
        sendSecure(BleStack.constructSetDeviceStatusNewProtocol(mCurUuid, mSecret, subCmd, data, mKeyId), reply);
    }

    /**
     * 服务命令(150), 如下发蓝牙钥匙
     */
    private byte[] constructService(HashMap<Integer, byte[]> data) {
        // Seconds since the epoch, read once so the encryption and the L2 header carry the same
        // timestamp.
        long timestamp = System.currentTimeMillis() / 1000;
        byte[] enc = BleStack.encryptBleDataNewProtocol(BleStack.constructOriginalData2NewProtocol(data, mSecret),
                mSecret, mCurUuid, timestamp);
        return StackL1.constructRequest(StackL2.constructL2BLEAddServiceNewProtocol(enc, timestamp, mKeyId));
    }

    /**
     * One-entry tag map; callers add further tags to it with put.
     */
    private static HashMap<Integer, byte[]> tlv(int tag, byte[] value) {
        HashMap<Integer, byte[]> map = new HashMap<>();
        map.put(tag, value);
        return map;
    }

    private static int byteOf(HashMap<Integer, byte[]> data, int tag, int def) {
        byte[] v = data.get(tag);
        // Reads the first byte unsigned, so 0xC8 gives 200 rather than -56; a missing or empty
        // value yields def.
        return v == null || v.length == 0 ? def : v[0] & 0xFF;
    }

    private static int shortOf(HashMap<Integer, byte[]> data, int tag, int def) {
        byte[] v = data.get(tag);
        // Combines the first two bytes with BytesUtilsBE.getShort; fewer than two bytes yields
        // def, which addFp2Lock passes as -1 to tell a step report from a finished enrollment.
        return v == null || v.length < 2 ? def : BytesUtilsBE.getShort(v[0], v[1]);
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }

    private void onLinkLost() {
        // Unlike stopConnect, this tells the pending Wait about the disconnect, with the
        // connect-failed code, before letting the next queued request run.
        CommandListener l = mCommandListener;
        mCommandListener = null;
        mHandler.removeCallbacks(mTimeout);
        if (l instanceof Wait) {
            ((Wait) l).onFail(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED, "蓝牙连接断开");
        }
        next();
    }

    /***************************** 门锁连接 *****************************/

    public String getMac(String uuid) {
        // Returns null without a uuid or before initialize4C; the MAC saved after a verified
        // connection wins over the one in DeviceInfoManager's lock record.
        if (uuid == null || mContext == null) {
            return null;
        }
        String mac = (String) SPUtil.getInstance(mContext).get("yd_mac_" + uuid, "");
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        LockerInfo info = DeviceInfoManager.getInstance(mContext).getLockerInfo(uuid);
        return info == null || TextUtils.isEmpty(info.getMac()) ? null : info.getMac();
    }

    /**
     * 门锁的广播名: 型号开头
     */
    private static boolean isLockName(String name) {
        // Advertised names starting with DSL, TFPL or PFPL count as locks; devices with no name
        // never match.
        return name != null && (name.startsWith("DSL") || name.startsWith("TFPL") || name.startsWith("PFPL"));
    }

    private interface Found {
        void found(BluetoothDevice device);

        void none();
    }

    /**
     * 扫描门锁, 找到第一个即停止
     */
    private void scanLock(int seconds, final String mac, final Found found) {
        // An array so the anonymous callbacks can change it; it makes found or none fire once even
        // though scans repeat devices and the stop timer fires later.
        final boolean[] done = new boolean[1];
        startLeScan(seconds, new YDBleCallback.ScanResultCallback() {
            @Override
            public void onDeviceFounded(final BluetoothDevice device) {
                // With mac given only that device matches, compared case-insensitively; with null
                // the first lock found is taken.
                if (done[0] || !isLockName(device.getName())
                        || (mac != null && !mac.equalsIgnoreCase(device.getAddress()))) {
                    return;
                }
                done[0] = true;
                // Stopping the scan and the found callback run on the main thread; cancelLeScan
                // also disarms the scan's stop timer, so none is not called after found.
                post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLeScan();
                        found.found(device);
                    }
                });
            }

            @Override
            public void onStartScan() {
            }

            @Override
            public void onScanCancel() {
            }

            @Override
            public void onScanStop() {
                // The scan ran its full time without a matching lock.
                if (!done[0]) {
                    done[0] = true;
                    found.none();
                }
            }
        });
        // startLeScan calls no callback when Bluetooth is off, so none is reported directly in
        // that case.
        if (!isBluetoothEnabled()) {
            found.none();
        }
    }

    /**
     * 取得门锁的蓝牙钥匙(服务器下发, 以账户 crypt secret 加密)
     */
    private void loadKey(final Context context, final String uuid, final Link link) {
        // The account crypt secret is fetched once and cached in mCryptSecret, then the method
        // calls itself to go on to the key request.
        if (TextUtils.isEmpty(mCryptSecret)) {
            mHttp.fetchCryptSecret(context, new Http() {
                @Override
                public void onSuccess(Object... objects) {
                    // objects[1] carries the secret; unlike the key request below, this callback
                    // is handled without posting to the main thread.
                    mCryptSecret = (String) objects[1];
                    loadKey(context, uuid, link);
                }

                @Override
                public void onError(int code, String description) {
                    link.fail(code, description);
                }
            });
            return;
        }
        mHttp.getBleToken(context, uuid, new Http() {
            @Override
            public void onSuccess(final Object... objects) {
                // Posted to the main thread so mCurKey changes and link.ready run alongside the
                // rest of the request handling.
                post(new Runnable() {
                    @Override
                    public void run() {
                        BleKeyInfo key = objects.length > 1 ? (BleKeyInfo) objects[1] : null;
                        // A key lacking its token or aes secret cannot build frames, so it is
                        // rejected with 5019.
                        if (key == null || TextUtils.isEmpty(key.getToken()) || TextUtils.isEmpty(key.getAesSecret())) {
                            link.fail(5019, "未获取到蓝牙钥匙");
                            return;
                        }
                        // The key is tagged with the uuid so connectLock can later tell whether
                        // the cached key belongs to the requested lock.
                        key.setUuid(uuid);
                        mCurKey = key;
                        link.ready();
                    }
                });
            }

            @Override
            public void onError(final int code, final String description) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        link.fail(code, description);
                    }
                });
            }
        });
    }

    /**
     * 连接已绑定的门锁: 取钥匙、连接(按 mac, 未知时扫描)、核对门锁 uuid
     */
    private void connectLock(final Context context, final String uuid, final Link link) {
        initialize4C(context, uuid);
        // Fast path: a ready link to this same lock with its key loaded skips HTTP and GATT, and
        // the new link takes over disconnect reports.
        if (isConnect(uuid) && mCurKey != null && uuid.equals(mCurKey.getUuid())) {
            mConnectGattCallback = linkCallback(link);
            link.ready();
            return;
        }
        // Otherwise everything is rebuilt: the old link and pending requests are dropped, and the
        // key is fetched again even if one was cached.
        stopConnect();
        mCurUuid = uuid;
        loadKey(context, uuid, new Link() {
            @Override
            void ready() {
                // From here the encrypted session uses the key's aes secret and id.
                mSecret = mCurKey.getAesSecret();
                mKeyId = mCurKey.getId();
                final String mac = getMac(uuid);
                if (mac != null) {
                    openGatt(context, uuid, mac, link);
                    return;
                }
                // Without a known MAC, the first lock-named device seen within 10 s is tried;
                // openGatt's uuid check then rejects a different lock with 5019.
                scanLock(10, null, new Found() {
                    @Override
                    public void found(BluetoothDevice device) {
                        openGatt(context, uuid, device.getAddress(), link);
                    }

                    @Override
                    public void none() {
                        link.fail(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED, "未搜索到门锁");
                    }
                });
            }

            @Override
            void fail(int code, String msg) {
                link.fail(code, msg);
            }
        });
    }

    /**
     * Installed as mConnectGattCallback once the lock is verified, so its onError is what a later
     * disconnect reaches.
     */
    private YDBleCallback.GeneralCallback linkCallback(final Link link) {
        return new YDBleCallback.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                link.ready();
            }

            @Override
            public void onProgress(int curStep, String message) {
            }

            @Override
            public void onError(int error, String msg) {
                // The pending request, if any, fails first with the connect-failed code, then the
                // link's own lost handler decides what else to report.
                onLinkLost();
                link.lost();
            }
        };
    }

    private void openGatt(Context context, final String uuid, final String mac, final Link link) {
        connectGattByMac(context, mac, new YDBleCallback.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // From now on a disconnect goes to the link, not to this connect callback.
                mConnectGattCallback = linkCallback(link);
                link.progress(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS, "蓝牙连接成功");
                // The uuid read from the lock must equal the requested one; this is the check that
                // catches a scan landing on a different lock.
                send(BleStack.constructGetUuid(), new Wait() {
                    @Override
                    public void onCommand(BleCommand cmd) {
                        if (!(cmd instanceof BleCmdUuidRet)) {
                            return;
                        }
                        done();
                        BleCmdUuidRet ret = (BleCmdUuidRet) cmd;
                        if (ret.errorCode != 0 || !uuid.equals(ret.uuid)) {
                            stopConnect();
                            link.fail(5019, "门锁不匹配");
                            return;
                        }
                        mCurUuid = uuid;
                        // The MAC is stored only after the uuid matched, so getMac can skip
                        // scanning next time.
                        SPUtil.getInstance(mContext).put("yd_mac_" + uuid, mac);
                        link.ready();
                    }

                    @Override
                    void onFail(int code, String msg) {
                        link.fail(code, msg);
                    }
                });
            }

            @Override
            public void onProgress(int curStep, String message) {
            }

            @Override
            public void onError(int error, String msg) {
                // Any connect error before verification, including the 15 s timeout, is reported
                // as a connect failure with the connect message.
                link.fail(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED, msg);
            }
        });
    }

    /**
     * 业务回调的 Link: 失败统一 onError; 断开只报给等门锁回应中的命令(onLinkLost, onError(6001)), 已得到回应的请求不再收到
     */
    private Link generalLink(final YDBleCallback.GeneralCallback cb, final Runnable ready) {
        // Two-argument form: a drop after ready is not reported by the link itself.
        return generalLink(cb, ready, false);
    }

    /**
     * reportLost: 连接本身就是请求(connectLock4C), 之后的断开也报 onError(6001)
     */
    private Link generalLink(final YDBleCallback.GeneralCallback cb, final Runnable ready, final boolean reportLost) {
        return new Link() {
            @Override
            void ready() {
                ready.run();
            }

            @Override
            void progress(int code, String msg) {
                cb.onProgress(code, msg);
            }

            @Override
            void fail(int code, String msg) {
                cb.onError(code, msg);
            }

            @Override
            void lost() {
                // Without reportLost a drop after ready stays silent here; a request still waiting
                // for the lock fails through onLinkLost instead.
                if (reportLost) {
                    super.lost();
                }
            }
        };
    }

    private Reply generalReply(final YDBleCallback.GeneralCallback cb, final String okMsg) {
        return new Reply() {
            @Override
            public void onReply(int err, HashMap<Integer, byte[]> data) {
                // On success the callback receives 0 and okMsg as its two values; any non-zero
                // lock code goes to onError with that code.
                if (err == 0) {
                    cb.onSuccess(err, okMsg);
                } else {
                    cb.onError(err, "门锁返回错误: " + err);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                cb.onError(code, msg);
            }
        };
    }

    public void connectLock4C(Context context, String uuid, final YDBleCallback.GeneralCallback callback) {
        connectLock(context, uuid, generalLink(callback, new Runnable() {
            @Override
            public void run() {
                // onSuccess(0) means connected and verified; because reportLost is true, a later
                // drop also arrives as onError with the connect-failed code.
                callback.onSuccess(0);
            }
        }, true));
    }

    public void setCurrentLockProtocol(String uuid, int protocol) {
        mProtocols.put(uuid, protocol);
    }

    /**
     * 是否已与门锁配对(本机的蓝牙钥匙已下发到门锁)
     */
    public boolean isLockHasMatch(String uuid, String phone) {
        // The flag is stored per uuid and phone number under the yd_match_ prefix; a missing entry
        // reads as false.
        return mContext != null && (boolean) SPUtil.getInstance(mContext).get("yd_match_" + uuid + "_" + phone, false);
    }

    private void setLockMatched(String uuid) {
        // Uses the stored phone number, so isLockHasMatch finds the flag only when asked with that
        // same phone.
        SPUtil.getInstance(mContext).put("yd_match_" + uuid + "_" + getPhoneNum(), true);
    }

    /**
     * 向门锁下发蓝牙钥匙: tag 93 = id(2) + token + aes 密钥
     */
    private void sendBleKey(BleKeyInfo key, Reply reply) {
        // Value layout: two id bytes from BytesUtilsBE.shortBytes, then the token, then the
        // secret; id 7 with a 16-byte token and 16-byte secret gives 34 bytes.
        byte[] token = key.getToken().getBytes();
        byte[] secret = key.getAesSecret().getBytes();
        byte[] value = new byte[2 + token.length + secret.length];
        System.arraycopy(BytesUtilsBE.shortBytes(key.getId()), 0, value, 0, 2);
        System.arraycopy(token, 0, value, 2, token.length);
        System.arraycopy(secret, 0, value, 2 + token.length, secret.length);
        // Encrypted with whatever mSecret and mKeyId are current, which in matching and binding is
        // the transfer key with id 0.
        sendSecure(constructService(tlv(BleProtocol.L2_CMD_KEY_BLE_ADD_SERVICE, value)), reply);
    }

    /**
     * 与已绑定的门锁配对: 以透传密钥把本机的蓝牙钥匙下发给门锁
     */
    public void startMatchLock(final Context context, final String uuid, final YDBleCallback.GeneralCallback callback) {
        initialize4C(context, uuid);
        // Matching always starts from a fresh connection, even when a link to this lock is already
        // open.
        stopConnect();
        // Only its fail method is used; its ready Runnable is null and never run.
        final Link fail = generalLink(callback, null);
        loadKey(context, uuid, new Link() {
            @Override
            void ready() {
                final BleKeyInfo key = mCurKey;
                mHttp.fetchTransKey(context, uuid, new Http() {
                    @Override
                    public void onSuccess(Object... objects) {
                        // objects[1] is the transfer key the server holds for this uuid, used
                        // because the lock does not know the user's key yet.
                        final String transKey = (String) objects[1];
                        String mac = getMac(uuid);
                        Found found = new Found() {
                            @Override
                            public void found(BluetoothDevice device) {
                                openGatt(context, uuid, device.getAddress(), new Link() {
                                    @Override
                                    void ready() {
                                        // The key is sent under the transfer key with key id 0;
                                        // once the lock accepts it, the session switches to the
                                        // new key.
                                        mSecret = transKey;
                                        mKeyId = 0;
                                        sendBleKey(key, new Reply() {
                                            @Override
                                            public void onReply(int err, HashMap<Integer, byte[]> data) {
                                                if (err != 0) {
                                                    callback.onError(5019, "配对失败");
                                                    return;
                                                }
                                                mSecret = key.getAesSecret();
                                                mKeyId = key.getId();
                                                setLockMatched(uuid);
                                                // The server is told the key is in use; its result
                                                // is ignored through IGNORE.
                                                mHttp.updateBleUsedState(context, uuid, IGNORE);
                                                callback.onSuccess(0);
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                callback.onError(code, msg);
                                            }
                                        });
                                    }

                                    @Override
                                    void progress(int code, String msg) {
                                        // Connection progress is reported as 5020 for matching,
                                        // whatever code the connect step gave.
                                        callback.onProgress(5020, msg);
                                    }

                                    @Override
                                    void fail(int code, String msg) {
                                        // Connect failures keep their code; every other failure,
                                        // such as a uuid mismatch, becomes 5019.
                                        callback.onError(code == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED ? Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED : 5019, msg);
                                    }
                                });
                            }

                            @Override
                            public void none() {
                                callback.onError(5019, "未搜索到门锁");
                            }
                        };
                        // The scan is limited to the saved MAC when one is known, otherwise any
                        // lock is accepted.
                        scanLock(10, mac, found);
                    }

                    @Override
                    public void onError(int code, String description) {
                        callback.onError(5019, description);
                    }
                });
            }

            @Override
            void fail(int code, String msg) {
                fail.fail(5019, msg);
            }
        });
    }

    /***************************** 绑定 *****************************/

    public void bindLock2UserWhitoutGateWay(Context context, String lockType, YDBleCallback.BindLockCallback callback) {
        startBind(context, null, callback);
    }

    public void bindLock2UserWithGateWay(Context context, String lockType, String centerUuid, YDBleCallback.BindLockCallback callback) {
        startBind(context, centerUuid, callback);
    }

    /**
     * 扫描未绑定的门锁, 连接后读取配置(sn、型号、版本), 查询机型渠道后等待用户确认(6036)
     */
    private void startBind(final Context context, final String centerUuid, final YDBleCallback.BindLockCallback callback) {
        // The later binding steps read their state from fields: mBindCallback, mCenterUuid (null
        // means no gateway) and mBindLocker, which is cleared here.
        initialize4C(context, null);
        stopConnect();
        mBindCallback = callback;
        mCenterUuid = centerUuid;
        mBindLocker = null;
        // Scan time grows with bindWaitTime, e.g. 10 + 5 = 15 s.
        scanLock(10 + bindWaitTime, null, new Found() {
            @Override
            public void found(final BluetoothDevice device) {
                connectGattByMac(mContext, device.getAddress(), new YDBleCallback.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        callback.onProgress(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS, "蓝牙连接成功");
                        // The configuration is requested in plain form, since no uuid or secret
                        // exists for the lock yet.
                        requestConfig(device.getAddress());
                    }

                    @Override
                    public void onProgress(int curStep, String message) {
                    }

                    @Override
                    public void onError(int error, String msg) {
                        // A drop fails any pending request and is reported as progress with the
                        // disconnect code rather than through onError.
                        onLinkLost();
                        callback.onProgress(Constants.YD_BLE_PROGRESS_CODE_DISCONNETCT, msg);
                    }
                });
            }

            @Override
            public void none() {
                // No lock found is reported through onStage with the connect-failed code.
                callback.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED);
            }
        });
    }

    private void requestConfig(final String mac) {
        final YDBleCallback.BindLockCallback callback = mBindCallback;
        send(BleStack.constructRequestConfig(REQUEST_CONFIG_TYPE), new Wait() {
            @Override
            public void onCommand(BleCommand cmd) {
                if (!(cmd instanceof BleCmdRequestConfigRet)) {
                    return;
                }
                done();
                BleCmdRequestConfigRet ret = (BleCmdRequestConfigRet) cmd;
                LockerInfo info = new LockerInfo();
                info.setSn(ret.device_sn);
                // Falls back to the connected MAC when the lock reports none.
                info.setMac(TextUtils.isEmpty(ret.device_mac) ? mac : ret.device_mac);
                info.setModelName(ret.device_model);
                info.setApp_version(ret.app_version);
                info.setHardware_version(ret.hardware_version);
                info.setZigbee_version(ret.zigbee_version);
                info.setProtocol_version(ret.protocol_version);
                info.setBle_version(ret.ble_version);
                info.setFp_version(ret.fp_version);
                info.setFactory_state(ret.factory_state);
                info.setHas_super(ret.has_super);
                info.setThimble_status(ret.thimble_status);
                info.setLockbody_version(ret.lockbody_version);
                info.setLockbody_sn(ret.lockbody_sn);
                mBindLocker = info;
                // has_super equal to 1 sets mLockHasSuper, which later chooses the flag sent with
                // the owner-password stage and whether stage 6028 follows at once.
                mLockHasSuper = ret.has_super == 1;
                // 6011 without a gateway, 6013 with one.
                callback.onProgress(mCenterUuid == null ? 6011 : 6013, "false");
                mHttp.getDeviceChannel(mContext, ret.device_sn, new Http() {
                    @Override
                    public void onSuccess(Object... objects) {
                        // Binding pauses here; it only goes on when getUuidBindLockWithoutGateway
                        // or registerDeviceBindLockWithGateway is called.
                        callback.onProgress(Constants.YD_BLE_PROGRESS_BIND_CHECK_CHANNEL, (String) objects[0]);
                    }

                    @Override
                    public void onError(int code, String description) {
                        callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, description);
                    }
                });
            }

            @Override
            void onFail(int code, String msg) {
                callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, "读取门锁信息失败");
            }
        });
    }

    /**
     * 无网关绑定: 服务器注册取得 uuid 与透传密钥, 下发 uuid, 绑定用户, 取蓝牙钥匙并下发给门锁
     */
    public void getUuidBindLockWithoutGateway() {
        final YDBleCallback.BindLockCallback callback = mBindCallback;
        // Returns silently when requestConfig has not produced a lock or no bind is in progress.
        if (mBindLocker == null || callback == null) {
            return;
        }
        mHttp.getServerUuid(mContext, mBindLocker, new Http() {
            @Override
            public void onSuccess(Object... objects) {
                UuidAndSecretInfo info = (UuidAndSecretInfo) objects[1];
                final String uuid = info.getUuid();
                mBindLocker.setUuid(uuid);
                mCurUuid = uuid;
                // The transfer secret with key id 0 encrypts until the user's key has been sent to
                // the lock.
                mSecret = info.getTrans_secret();
                mKeyId = 0;
                callback.onProgress(Constants.YD_BLE_PROGRESS_CODE_WITHOUT_GATEWAY_BIND_STEP, "1");
                // The new uuid goes to the lock together with the current time in seconds.
                send(BleStack.constructSendUuidNewProtocol(uuid, System.currentTimeMillis() / 1000), new Wait() {
                    @Override
                    public void onCommand(BleCommand cmd) {
                        if (!(cmd instanceof BleCmdSendUuidRet)) {
                            return;
                        }
                        done();
                        if (((BleCmdSendUuidRet) cmd).errorCode != 0) {
                            callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, "门锁写入uuid失败");
                            return;
                        }
                        // Only after the lock stored the uuid does the server bind the user and
                        // the key get sent.
                        bindUserAndSendKey(uuid);
                    }

                    @Override
                    void onFail(int code, String msg) {
                        callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, msg);
                    }
                });
            }

            @Override
            public void onError(int code, String description) {
                callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, description);
            }
        });
    }

    private void bindUserAndSendKey(final String uuid) {
        final YDBleCallback.BindLockCallback callback = mBindCallback;
        mHttp.bindUserLock(mContext, uuid, new Http() {
            @Override
            public void onSuccess(Object... objects) {
                callback.onProgress(Constants.YD_BLE_PROGRESS_CODE_WITHOUT_GATEWAY_BIND_STEP, "2");
                loadKey(mContext, uuid, new Link() {
                    @Override
                    void ready() {
                        final BleKeyInfo key = mCurKey;
                        sendBleKey(key, new Reply() {
                            @Override
                            public void onReply(int err, HashMap<Integer, byte[]> data) {
                                if (err != 0) {
                                    callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, "下发蓝牙钥匙失败");
                                    return;
                                }
                                // The lock accepted the key, so the session switches from the
                                // transfer key to the user's key.
                                mSecret = key.getAesSecret();
                                mKeyId = key.getId();
                                // Newly bound locks are recorded as protocol 1, and their MAC is
                                // saved for later connects.
                                mProtocols.put(uuid, 1);
                                SPUtil.getInstance(mContext).put("yd_mac_" + uuid, mBindLocker.getMac());
                                // The second argument is "true" when the lock has no administrator
                                // yet and "false" otherwise; the uuid is passed on as the third.
                                callback.onStage(Constants.YD_BLE_PROGRESS_CODE_SET_OWNER_PWD, mLockHasSuper ? "false" : "true", uuid);
                                if (mLockHasSuper) {
                                    callback.onStage(6028);
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, msg);
                            }
                        });
                    }

                    @Override
                    void fail(int code, String msg) {
                        callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, msg);
                    }
                });
            }

            @Override
            public void onError(int code, String description) {
                callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, description);
            }
        });
    }

    /**
     * 有网关绑定: 门锁作为网关的子设备注册到服务器
     */
    public void registerDeviceBindLockWithGateway() {
        final YDBleCallback.BindLockCallback callback = mBindCallback;
        if (mBindLocker == null || callback == null) {
            return;
        }
        // With a gateway, the lock's uuid comes from the server registration and no key is sent
        // over BLE.
        mHttp.registerSubDevice(mContext, mCenterUuid, mBindLocker.getSn(), "", "", new Http() {
            @Override
            public void onSuccess(Object... objects) {
                String uuid = (String) objects[1];
                mBindLocker.setUuid(uuid);
                mCurUuid = uuid;
                SPUtil.getInstance(mContext).put("yd_mac_" + uuid, mBindLocker.getMac());
                // All three step reports are sent at once after the server call succeeds.
                callback.onProgress(Constants.YD_BLE_PROGRESS_CODE_WITH_GATEWAY_BIND_STEP, "1");
                callback.onProgress(Constants.YD_BLE_PROGRESS_CODE_WITH_GATEWAY_BIND_STEP, "2");
                callback.onProgress(Constants.YD_BLE_PROGRESS_CODE_WITH_GATEWAY_BIND_STEP, "3");
                callback.onStage(Constants.YD_BLE_PROGRESS_CODE_SET_OWNER_PWD, mLockHasSuper ? "false" : "true", uuid);
            }

            @Override
            public void onError(int code, String description) {
                callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, description);
            }
        });
    }

    /**
     * 通知服务器注册完成, 同步门锁时间
     */
    public void registFinish4C() {
        final YDBleCallback.BindLockCallback callback = mBindCallback;
        if (mBindLocker == null || callback == null) {
            return;
        }
        final String uuid = mBindLocker.getUuid();
        // Gateway and gateway-less binds report progress under different step codes and end at
        // step 4.
        final int stepCode = mCenterUuid == null ? Constants.YD_BLE_PROGRESS_CODE_WITHOUT_GATEWAY_BIND_STEP : Constants.YD_BLE_PROGRESS_CODE_WITH_GATEWAY_BIND_STEP;
        mHttp.registFinish(mContext, uuid, new Http() {
            @Override
            public void onSuccess(Object... objects) {
                // Gateway binds finish here without touching the lock.
                if (mCenterUuid != null) {
                    callback.onProgress(stepCode, "4");
                    callback.onSuccess(uuid);
                    return;
                }
                setLockMatched(uuid);
                callback.onProgress(stepCode, "3");
                // Without a gateway the lock's clock is set; the outcome does not matter, because
                // success is reported either way.
                sendSubCmd(SUB_CMD_UTC_TIME, utcTime(System.currentTimeMillis()), new Reply() {
                    @Override
                    public void onReply(int err, HashMap<Integer, byte[]> data) {
                        callback.onProgress(stepCode, "4");
                        callback.onSuccess(uuid);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onProgress(stepCode, "4");
                        callback.onSuccess(uuid);
                    }
                });
            }

            @Override
            public void onError(int code, String description) {
                callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, description);
            }
        });
    }

    /**
     * F4 开门方向: 1 左开, 2 右开
     */
    public void setOpenDoorStatus(int status) {
        final YDBleCallback.BindLockCallback callback = mBindCallback;
        if (callback == null) {
            return;
        }
        // The direction is encoded by shortBytes1 under the open-door-direction tag; the bind
        // callback gets 6040 on success and 6041 on failure.
        sendSubCmd(SUB_CMD_OPEN_DOOR_DIRECTION, tlv(BleProtocol.L2_PAYLOAD_OPEN_DOOR_DIRCTION, BytesUtilsBE.shortBytes1(status)), new Reply() {
            @Override
            public void onReply(int err, HashMap<Integer, byte[]> data) {
                callback.onProgress(err == 0 ? 6040 : 6041, "");
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onProgress(6041, msg);
            }
        });
    }

    /***************************** 开锁、时间、状态 *****************************/

    private static HashMap<Integer, byte[]> utcTime(long time) {
        // Milliseconds become seconds, then six values from DingUtils: year, month, day, hour,
        // minute, second; each is cast to a byte, so only its low 8 bits are sent.
        long timestamp = time / 1000;
        return tlv(BleProtocol.L2_CMD_KEY_UTCTIME, new byte[]{(byte) DingUtils.getYear(timestamp), (byte) DingUtils.getMonth(timestamp),
                (byte) DingUtils.getDay(timestamp), (byte) DingUtils.getHour(timestamp), (byte) DingUtils.getMinute(timestamp),
                (byte) DingUtils.getSecond(timestamp)});
    }

    /**
     * 开锁: 取门锁挑战码, 以蓝牙钥匙加密后发开锁命令; onSuccess(0) 开锁成功, onSuccess(6) 门锁已被重置
     */
    public void openLock4CNewProtocol(Context context, final int type, String uuid, String phone, final long serverTime,
                                      final YDBleCallback.GeneralCallback callback) {
        connectLock(context, uuid, generalLink(callback, new Runnable() {
            @Override
            public void run() {
                // The challenge request carries serverTime as a date; the reply must include the
                // challenge random under its tag.
                sendSubCmd(SUB_CMD_CHALLENGE, utcTime(serverTime), new Reply() {
                    @Override
                    public void onReply(int err, HashMap<Integer, byte[]> data) {
                        byte[] r2 = data.get(BleProtocol.L2_CMD_KEY_BLE_CHALLENGE_RANDOM);
                        if (err != 0 || r2 == null) {
                            // A success code with no random is reported as -2.
                            callback.onError(err == 0 ? -2 : err, "获取门锁挑战码失败");
                            return;
                        }
                        // The unlock frame is built from the whole key, the random and serverTime
                        // converted to seconds, so serverTime is expected in milliseconds.
                        send(BleStack.constructUnlockNewProtocol(mCurKey, 1, type, r2, serverTime / 1000), new Wait() {
                            @Override
                            public void onCommand(BleCommand cmd) {
                                if (!(cmd instanceof BleCmdUnlockRet)) {
                                    return;
                                }
                                done();
                                int code = ((BleCmdUnlockRet) cmd).errorCode;
                                // -1 counts as success as in sendSecure; the reset code is also
                                // delivered through onSuccess, so callers must check the value
                                // they receive.
                                if (code == BleProtocol.ERROR_CODE_SUCCESS || code == -1) {
                                    callback.onSuccess(0);
                                } else if (code == BleProtocol.ERROR_CODE_RESET_LOCK) {
                                    callback.onSuccess(BleProtocol.ERROR_CODE_RESET_LOCK);
                                } else {
                                    callback.onError(code, "开锁失败");
                                }
                            }

                            @Override
                            void onFail(int code, String msg) {
                                callback.onError(code, msg);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
            }
        }));
    }

    public void sendUtcTimeCommandForOpenApi(long utc, YDBleCallback.GeneralCallback callback) {
        // Works only on an existing verified link and does not connect by itself.
        if (!isConnect()) {
            callback.onError(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED, "蓝牙未连接");
            return;
        }
        sendSecure(BleStack.constructGetUtcTimeNewProtocol(mCurUuid, mSecret, utc, mKeyId), generalReply(callback, "同步时间成功"));
    }

    public void sendUtcTimeCommandNewProtocolForOpenApi(long utc, long lastTime, YDBleCallback.GeneralCallback callback) {
        sendUtcTimeCommandForOpenApi(utc, callback);
    }

    /**
     * 读取门锁状态: onSuccess(音量, 反锁状态, LockStatusInfo)
     */
    public void getLockInfo(Context context, String uuid, final YDBleCallback.GeneralCallback callback) {
        connectLock(context, uuid, generalLink(callback, new Runnable() {
            @Override
            public void run() {
                sendSubCmd(SUB_CMD_LOCK_INFO, new HashMap<Integer, byte[]>(), new Reply() {
                    @Override
                    public void onReply(int err, HashMap<Integer, byte[]> data) {
                        if (err != 0) {
                            callback.onError(err, "读取门锁信息失败");
                            return;
                        }
                        // Status is parsed twice: once from the map re-encoded as raw bytes, once
                        // from the map itself, and the second parse supplies the version fields.
                        byte[] raw = BleStack.constructDataFromMap(data);
                        LockStatusInfo info = StackL2.getLockStatusInfo(raw, 0);
                        LockStatusInfo versions = StackL2.getLockStatusInfo(data, 0);
                        info.setApp_version(versions.getApp_version());
                        info.setHardware_version(versions.getHardware_version());
                        info.setBle_version(versions.getBle_version());
                        info.setFp_version(versions.getFp_version());
                        info.setZigbee_version(versions.getZigbee_version());
                        info.setProtocol_versiohn(versions.getProtocol_versiohn());
                        // tag 大于 255 的状态在一字节 tag 的帧里只留低字节(BleStack.constructData), 按低字节读回
                        info.setBack_ir_enable(byteOf(data, BleProtocol.L2_CMD_KEY_BACK_IR_ENABLE & 0xFF, info.getBack_ir_enable()));
                        info.setMetal_touch_enable(byteOf(data, BleProtocol.L2_CMD_KEY_METAL_TOUCH_ENABLE & 0xFF, info.getMetal_touch_enable()));
                        info.setLocke_error_fp_warn(byteOf(data, BleProtocol.L2_FINGER_ERROE_RETRY_TIME & 0xFF, info.getLocke_error_fp_warn()));
                        info.setUnclosewarntime(byteOf(data, BleProtocol.L2_CMD_KEY_UNCLOSE_TIMEOUT & 0xFF, info.getUnclosewarntime()));
                        info.setUnlatchwarntime(byteOf(data, BleProtocol.L2_CMD_KEY_UNLATCH_TIMEOUT & 0xFF, info.getUnlatchwarntime()));
                        info.setWakeupmodel(byteOf(data, BleProtocol.L2_CMD_KEY_WAKEUP_MODEL & 0xFF, info.getWakeupmodel()));
                        // When a battery byte is present it is uploaded in the background; the
                        // result is ignored through IGNORE.
                        int battery = byteOf(data, BleProtocol.L2_CMD_KEY_BATTERY, -1);
                        if (battery >= 0) {
                            mHttp.uploadBattery(mContext, null, mCurUuid, battery, IGNORE);
                        }
                        // The callback receives volume, locked status and the full LockStatusInfo
                        // in that order.
                        callback.onSuccess(info.getVoice_size(), info.getLocked_status(), info);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
            }
        }));
    }

    public void getLockInfoForVersion(Context context, String uuid, YDBleCallback.GeneralCallback callback) {
        mGetLockVersionInfoCallback = callback;
        getLockInfo(context, uuid, callback);
    }

    /**
     * 门锁设置: type 为设置项(0 电子反锁, 1 音量, 2 本地告警, 3 告警检测, 4 背光, 5 乱序密码, 6 背板红外, 7 机械触发, 8 唤醒方式)
     */
    public void setLockVoiceSize(Context context, String uuid, final int type, final int value, final YDBleCallback.VoiceSizeCallback callback) {
        // type indexes STATUS_TAGS, e.g. type 1 selects the audio-volume tag; anything outside
        // 0..8 is rejected before connecting.
        if (type < 0 || type >= STATUS_TAGS.length) {
            callback.onStage(-1, "不支持的设置");
            return;
        }
        setStatus(context, uuid, tlv(STATUS_TAGS[type], BytesUtilsBE.shortBytes1(value)), new YDBleCallback.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                callback.onSuccess(type, value);
            }

            @Override
            public void onProgress(int curStep, String message) {
            }

            @Override
            public void onError(int error, String msg) {
                callback.onStage(error, msg);
            }
        });
    }

    /**
     * 告警时间: type 1 开门未关超时, 2 开锁超时
     */
    public void setLockWarnTime(Context context, String uuid, final int time, int type, final YDBleCallback.LookWarnTimeCallback callback) {
        // Any type other than 1 selects the unlatch timeout.
        int tag = type == 1 ? BleProtocol.L2_CMD_KEY_UNCLOSE_TIMEOUT : BleProtocol.L2_CMD_KEY_UNLATCH_TIMEOUT;
        setStatus(context, uuid, tlv(tag, BytesUtilsBE.shortBytes1(time)), new YDBleCallback.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                callback.onSuccess(time);
            }

            @Override
            public void onProgress(int curStep, String message) {
            }

            @Override
            public void onError(int error, String msg) {
                // Connect failures go to onStage, lock errors to onFail.
                if (error == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                    callback.onStage(error, msg);
                } else {
                    callback.onFail(error, msg);
                }
            }
        });
    }

    /**
     * 指纹错误告警次数
     */
    public void setLockWarnNum(Context context, String uuid, final int num, final YDBleCallback.LookWarnNumCallback callback) {
        setStatus(context, uuid, tlv(BleProtocol.L2_FINGER_ERROE_RETRY_TIME, BytesUtilsBE.shortBytes1(num)), new YDBleCallback.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                callback.onSuccess(num);
            }

            @Override
            public void onProgress(int curStep, String message) {
            }

            @Override
            public void onError(int error, String msg) {
                callback.onFail(error, msg);
            }
        });
    }

    private void setStatus(Context context, String uuid, final HashMap<Integer, byte[]> data, final YDBleCallback.GeneralCallback callback) {
        // Every setting shares this path: connect, then one set-status sub-command, with the
        // result mapped by generalReply.
        connectLock(context, uuid, generalLink(callback, new Runnable() {
            @Override
            public void run() {
                sendSubCmd(SUB_CMD_SET_STATUS, data, generalReply(callback, "设置成功"));
            }
        }));
    }

    /***************************** 密码 *****************************/

    /**
     * 服务器回调: 未覆盖的失败忽略, onWrong 按错误 -1 处理
     */
    private abstract static class Http implements HttpInterface.GeneralCallback {
        @Override
        public void onError(int code, String description) {
        }

        @Override
        public void onWrong(String description) {
            // onWrong is routed to onError with code -1, so a subclass overriding only onError
            // sees both kinds of failure; with no override both are dropped.
            onError(-1, description);
        }
    }

    /**
     * Used where the server's answer is not needed; all of its callbacks do nothing.
     */
    private static final HttpInterface.GeneralCallback IGNORE = new Http() {
        @Override
        public void onSuccess(Object... objects) {
        }
    };

    private Link pwdLink(final YDBleCallback.OperatePwdCallback cb, final boolean showConnect, final Runnable ready) {
        return new Link() {
            @Override
            void ready() {
                // showConnect decides whether 6002 is reported; writePassword2Lock4C passes false
                // and reports progress only after writing.
                if (showConnect) {
                    cb.onProgress(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS, "蓝牙连接成功");
                }
                if (ready != null) {
                    ready.run();
                }
            }

            @Override
            void fail(int code, String msg) {
                cb.onError(code, msg);
            }

            @Override
            void lost() {
                // A drop after connecting is reported through onStage rather than onError.
                cb.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED);
            }
        };
    }

    /**
     * 连接门锁准备添加密码; 连接成功 onProgress(6002) 后调用 addPwd2Lock
     */
    public void addPwd(Context context, String uuid, String phone, YDBleCallback.OperatePwdCallback callback) {
        mPwdCallback = callback;
        // Only connects; the password is written later by addPwd2Lock through mPwdCallback.
        connectLock(context, uuid, pwdLink(callback, true, null));
    }

    public void addPwd2Lock(LockPasswordInfo pwd) {
        if (mPwdCallback != null) {
            // Does nothing unless addPwd ran first; the frame uses the session that connect left
            // behind.
            writePwd(pwd, BleStack.constructOwnerPwdAddServiceNewProtocol(pwd, mCurUuid, mSecret, mKeyId), mPwdCallback, false);
        }
    }

    /**
     * 门锁确认后存入本地列表并同步到服务器
     */
    private void writePwd(final LockPasswordInfo pwd, byte[] frame, final YDBleCallback.OperatePwdCallback callback,
                          final boolean progress) {
        // The uuid is captured now so the local and server updates target this lock even if the
        // session later moves on.
        final String uuid = mCurUuid;
        sendSecure(frame, new Reply() {
            @Override
            public void onReply(int err, HashMap<Integer, byte[]> data) {
                if (err != 0) {
                    callback.onError(err, "门锁添加密码失败");
                    return;
                }
                // The lock accepted the password, so it is stamped and saved locally first.
                pwd.setTime(System.currentTimeMillis());
                DeviceInfoManager.getInstance(mContext).addPwd(uuid, pwd);
                // The whole local list is then uploaded, and success is reported only once that
                // upload succeeds.
                uploadPwds(uuid, new YDBleCallback.OperatePwdCallback() {
                    @Override
                    public void onStage(int stage, Object... objects) {
                    }

                    @Override
                    public void onProgress(int curStep, String message) {
                    }

                    @Override
                    public void onSuccess(Object... objects) {
                        if (progress) {
                            callback.onProgress(0, "添加密码成功");
                        }
                        callback.onSuccess("添加密码成功", pwd.getId());
                    }

                    @Override
                    public void onError(int error, String msg) {
                        callback.onError(error, msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    private void uploadPwds(String uuid, final YDBleCallback.OperatePwdCallback callback) {
        // Uploads the full list from file, or an empty list when none exists, so the server copy
        // mirrors local storage.
        ArrayList<LockPasswordInfo> pwds = DeviceInfoManager.getInstance(mContext).syncPwdFromFile(uuid);
        mHttp.uploadPwdList2Server(mContext, uuid, pwds == null ? new ArrayList<LockPasswordInfo>() : pwds,
                System.currentTimeMillis(), new Http() {
                    @Override
                    public void onSuccess(Object... objects) {
                        callback.onSuccess(objects);
                    }

                    @Override
                    public void onError(int code, String description) {
                        callback.onError(code, description);
                    }
                });
    }

    public void updatePasswords2Server(Context context, String uuid, YDBleCallback.OperatePwdCallback callback) {
        initialize4C(context, null);
        uploadPwds(uuid, callback);
    }

    /**
     * 连接后直接写入密码, 成功时 onProgress
     */
    public void writePassword2Lock4C(Context context, final String uuid, final LockPasswordInfo pwd,
                                     final YDBleCallback.OperatePwdCallback callback) {
        connectLock(context, uuid, pwdLink(callback, false, new Runnable() {
            @Override
            public void run() {
                // Ids come from the static PWD_ID counter by pre-increment, so the first id is 1
                // and numbering restarts with the process.
                pwd.setId(++PWD_ID);
                writePwd(pwd, BleStack.constructOwnerPwdAddServiceNewProtocol(pwd, mCurUuid, mSecret, mKeyId), callback, true);
            }
        }));
    }

    public void addPeriodicityPwd2Lock(String uuid, final LockPasswordInfo pwd, final YDBleCallback.OperatePwdCallback callback) {
        connectLock(mContext, uuid, pwdLink(callback, true, new Runnable() {
            @Override
            public void run() {
                writePwd(pwd, BleStack.constructAddPeriodicityPwdCmd(pwd, mCurUuid, mSecret, mKeyId), callback, false);
            }
        }));
    }

    public void deletePwd(final Context context, final String uuid, String phone, final int pwdId,
                          final YDBleCallback.OperatePwdCallback callback) {
        connectLock(context, uuid, pwdLink(callback, true, new Runnable() {
            @Override
            public void run() {
                sendSecure(BleStack.constructPwdDeleteServiceNewProtocol(pwdId, mCurUuid, mSecret, mKeyId), new Reply() {
                    @Override
                    public void onReply(int err, HashMap<Integer, byte[]> data) {
                        if (err != 0) {
                            callback.onError(err, "门锁删除密码失败");
                            return;
                        }
                        // Local removal happens only after the lock confirmed, then the remaining
                        // list is uploaded.
                        DeviceInfoManager.getInstance(mContext).deletePwd(uuid, pwdId);
                        uploadPwds(uuid, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
            }
        }));
    }

    /**
     * 绑定时设置管理员密码
     */
    public void sendOwnerPwdCommand(final LockPasswordInfo pwd) {
        final YDBleCallback.BindLockCallback callback = mBindCallback;
        if (callback == null) {
            return;
        }
        sendSecure(BleStack.constructOwnerPwdAddServiceNewProtocol(pwd, mCurUuid, mSecret, mKeyId), new Reply() {
            @Override
            public void onReply(int err, HashMap<Integer, byte[]> data) {
                if (err != 0) {
                    callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, "设置管理员密码失败");
                    return;
                }
                // Saved under mCurUuid, which the bind steps set to the newly issued uuid.
                DeviceInfoManager.getInstance(mContext).addPwd(mCurUuid, pwd);
                uploadPwds(mCurUuid, new YDBleCallback.OperatePwdCallback() {
                    @Override
                    public void onStage(int stage, Object... objects) {
                    }

                    @Override
                    public void onProgress(int curStep, String message) {
                    }

                    @Override
                    public void onSuccess(Object... objects) {
                        // Stage 6028 follows only after the server upload succeeds.
                        callback.onStage(6028);
                    }

                    @Override
                    public void onError(int error, String msg) {
                        callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, msg);
            }
        });
    }

    /**
     * 经服务器(网关)添加密码
     */
    private void addPwdByServer(String uuid, LockPasswordInfo pwd, String phone, String countryCode,
                                HttpInterface.GeneralCallback callback) {
        // Returns without calling the callback when the general request parameters cannot be
        // built.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(mContext, HttpUrl.METHOD_LOCK_ADD_PWD);
        if (params == null) {
            return;
        }
        params.put("uuid", uuid);
        params.put("password", pwd.getPwdValue());
        params.put("name", "" + pwd.getName());
        // The country code is prefixed directly to the phone number, with no separator.
        params.put("phone", countryCode + phone);
        params.put("is_default", "" + pwd.getIs_default());
        params.put("permission", new Gson().toJson(pwd.getPermission()));
        HttpMethod4C.addPwd(mContext, new RequestParams(params), callback);
    }

    public void addTempPwd(String uuid, LockPasswordInfo pwd, String phone, String countryCode, HttpInterface.GeneralCallback callback) {
        addPwdByServer(uuid, pwd, phone, countryCode, callback);
    }

    /**
     * 有网关绑定时的管理员密码, 经服务器下发后完成注册
     */
    public void addPwdGateway(LockPasswordInfo pwd, String phone, String userid, String countryCode, String name) {
        if (mBindLocker == null) {
            return;
        }
        pwd.setName(name);
        addPwdByServer(mBindLocker.getUuid(), pwd, phone, countryCode, new Http() {
            @Override
            public void onSuccess(Object... objects) {
                // Server success continues the gateway bind with registFinish4C.
                registFinish4C();
            }

            @Override
            public void onError(int code, String description) {
                if (mBindCallback != null) {
                    mBindCallback.onError(Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED, description);
                }
            }
        });
    }

    public void getPwdListFromServer4C(Context context, final String uuid) {
        initialize4C(context, null);
        mHttp.getPwdListFromServer(context, uuid, new Http() {
            @Override
            public void onSuccess(Object... objects) {
                SyncPwdsResult result = (SyncPwdsResult) objects[1];
                // Only a result with a password list overwrites the local file.
                if (result != null && result.getPasswords() != null) {
                    DeviceInfoManager.getInstance(mContext).syncPwdToFile(result.getPasswords(), uuid);
                }
            }
        });
    }

    /***************************** 指纹 *****************************/

    private Link fpLink(final YDBleCallback.OperateFpCallback cb, final Runnable ready) {
        return new Link() {
            @Override
            void ready() {
                // 6002 is reported on every ready, including the fast path where the link was
                // already open.
                cb.onProgress(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS, "蓝牙连接成功");
                if (ready != null) {
                    ready.run();
                }
            }

            @Override
            void fail(int code, String msg) {
                // Connect failures lose their code and message; the callback only gets the
                // connect-failed stage.
                cb.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED);
            }

            @Override
            void lost() {
                cb.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED);
            }
        };
    }

    /**
     * 连接门锁准备录入指纹; 已连接(6002)后调用 addFp2Lock
     */
    public void addFp(Context context, String uuid, String phone, YDBleCallback.OperateFpCallback callback) {
        mFpCallback = callback;
        connectLock(context, uuid, fpLink(callback, null));
    }

    /**
     * 让门锁开始录入指纹: 每按一次门锁回报步骤(6017), 完成时回报指纹 id(6018)
     */
    public void addFp2Lock() {
        final YDBleCallback.OperateFpCallback callback = mFpCallback;
        if (callback == null) {
            return;
        }
        // Uses send directly rather than sendSecure because one request gets several replies: step
        // replies leave the wait installed, and each arriving command restarts the 15 s timer in
        // receiveData.
        send(BleStack.constructSetDeviceStatusNewProtocol(mCurUuid, mSecret, SUB_CMD_ADD_FP, new HashMap<Integer, byte[]>(), mKeyId), new Wait() {
            @Override
            public void onCommand(BleCommand cmd) {
                if (!(cmd instanceof BleCmdEncryptRet)) {
                    return;
                }
                BleCmdEncryptRet ret = (BleCmdEncryptRet) cmd;
                HashMap<Integer, byte[]> data = ret.encryptData == null ? new HashMap<Integer, byte[]>()
                        : StackL2.decryptDataNewProtocol(ret.encryptData, mCurUuid, ret.timeStamp, mSecret);
                int err = ret.errorCode == -1 ? 0 : ret.errorCode;
                // A fingerprint id marks the final reply; without one, a successful reply is a
                // step report carrying the enroll count and step number.
                int fpId = shortOf(data, BleProtocol.L2_KEY_FINGERPRINT_ID, -1);
                if (err == 0 && fpId < 0) {
                    callback.onStage(Constants.YD_BLE_PROGRESS_CODE_ADD_FP_STEP, byteOf(data, BleProtocol.L2_CMD_KEY_FINGER_PRINT_ENROLL_COUNT, 0),
                            byteOf(data, BleProtocol.L2_CMD_KEY_FINGER_PRINT_ENROLL_STEP_NUM, 0));
                    return;
                }
                // The final reply releases the slot before the result is reported.
                done();
                if (err == 0) {
                    callback.onStage(Constants.YD_BLE_PROGRESS_CODE_ADD_FP_SUCCESS, true, System.currentTimeMillis(), fpId, 0);
                } else {
                    // An error is reported under 6018 and again under the add-fail code, both
                    // carrying the lock's error.
                    callback.onStage(6018, false, 0L, 0, err);
                    callback.onStage(Constants.YD_BLE_PROGRESS_CODE_ADD_FP_FAIL, false, 0L, 0, err);
                }
            }

            @Override
            void onFail(int code, String msg) {
                callback.onStage(Constants.YD_BLE_PROGRESS_CODE_ADD_FP_FAIL, false, 0L, 0, code);
            }
        });
    }

    public void saveFpAndSync2Server(FingerPrint fingerPrint, long utc) {
        final YDBleCallback.OperateFpCallback callback = mFpCallback;
        final String uuid = mCurUuid;
        DeviceInfoManager manager = DeviceInfoManager.getInstance(mContext);
        // Appends to the stored list without checking for an existing id, writes it back, then
        // uploads the full list.
        ArrayList<FingerPrint> fps = manager.syncFingerPrintListFromFile(uuid);
        if (fps == null) {
            fps = new ArrayList<>();
        }
        fps.add(fingerPrint);
        manager.syncFingerPrintListToFile(fps, uuid);
        mHttp.syncFingerPrintList(mContext, fps, uuid, utc, new Http() {
            @Override
            public void onSuccess(Object... objects) {
                if (callback != null) {
                    callback.onStage(Constants.YD_BLE_PROGRESS_CODE_SYNC_FP_LIST);
                    callback.onSuccess(0);
                }
            }

            @Override
            public void onError(int code, String description) {
                if (callback != null) {
                    callback.onError(code, description);
                }
            }
        });
    }

    public void deleteFp(Context context, final String uuid, final String phone, final int fpId,
                         final YDBleCallback.OperateFpCallback callback) {
        connectLock(context, uuid, fpLink(callback, new Runnable() {
            @Override
            public void run() {
                sendSecure(BleStack.constructFingerPrintDeleteServiceNewProtocol(fpId, mCurUuid, mSecret, mKeyId), new Reply() {
                    @Override
                    public void onReply(int err, HashMap<Integer, byte[]> data) {
                        if (err != 0) {
                            callback.onError(err, "门锁删除指纹失败");
                            return;
                        }
                        DeviceInfoManager manager = DeviceInfoManager.getInstance(mContext);
                        ArrayList<FingerPrint> fps = manager.syncFingerPrintListFromFile(uuid);
                        if (fps != null) {
                            // Walks backward so removing an entry does not skip the next one;
                            // every entry with this id is removed.
                            for (int i = fps.size() - 1; i >= 0; i--) {
                                if (fps.get(i).getId() == fpId) {
                                    fps.remove(i);
                                }
                            }
                            manager.syncFingerPrintListToFile(fps, uuid);
                        }
                        // The lock and local file are already updated when the server delete runs,
                        // so a server error leaves them ahead of the server.
                        mHttp.deletFp(mContext, uuid, fpId, phone, new Http() {
                            @Override
                            public void onSuccess(Object... objects) {
                                callback.onProgress(Constants.YD_BLE_PROGRESS_CODE_DELETE_FP_SUCCESS, String.valueOf(fpId));
                                callback.onSuccess(fpId);
                            }

                            @Override
                            public void onError(int code, String description) {
                                callback.onError(code, description);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
            }
        }));
    }

    /**
     * 有网关的门锁: 只在服务器删除, 由网关同步到门锁
     */
    public void deleteFpGateway(final int fpId, String uuid, String userId, final YDBleCallback.GeneralCallback callback) {
        // Only the server is called; no BLE connection is made.
        mHttp.deletFp(mContext, uuid, fpId, userId, new Http() {
            @Override
            public void onSuccess(Object... objects) {
                callback.onSuccess(fpId);
            }

            @Override
            public void onError(int code, String description) {
                callback.onError(code, description);
            }
        });
    }

    public void getFpListFromServer4C(final String uuid) {
        mHttp.getFpListFromServer(mContext, uuid, new Http() {
            @Override
            public void onSuccess(Object... objects) {
                SyncFingerprintsResult result = (SyncFingerprintsResult) objects[1];
                if (result != null && result.getFingerPrints() != null) {
                    DeviceInfoManager.getInstance(mContext).syncFingerPrintListToFile(result.getFingerPrints(), uuid);
                }
            }
        });
    }

    /***************************** NFC 门卡 *****************************/

    private Link nfcLink(final YDBleCallback.OperateNfcCallback cb, final Runnable ready) {
        return new Link() {
            @Override
            void ready() {
                // ready is run unconditionally, so both NFC entry points must pass a non-null
                // Runnable.
                ready.run();
            }

            @Override
            void fail(int code, String msg) {
                cb.onError(code, msg);
            }

            @Override
            void lost() {
                cb.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED);
            }
        };
    }

    /**
     * 门锁进入添加门卡状态(onProgress), 刷卡后返回卡 id 与 CID, 存入列表并同步到服务器
     */
    public void addNfc2Lock(Context context, final String uuid, final String userId, final YDBleCallback.OperateNfcCallback callback) {
        connectLock(context, uuid, nfcLink(callback, new Runnable() {
            @Override
            public void run() {
                // Tells the user to present the card; the lock's reply to the add-card sub-command
                // carries the card data.
                callback.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS, "请在门锁上刷卡");
                sendSubCmd(SUB_CMD_ADD_NFC, new HashMap<Integer, byte[]>(), new Reply() {
                    @Override
                    public void onReply(int err, HashMap<Integer, byte[]> data) {
                        if (err != 0) {
                            callback.onError(err, "添加门卡失败");
                            return;
                        }
                        NfcCardInfo card = new NfcCardInfo();
                        // Card id from two bytes, 0 when missing; the CID tag is looked up by its
                        // low byte, like the other tags above 255.
                        card.setId(shortOf(data, BleProtocol.L2_CMD_KEY_ID, 0));
                        card.setUserid(userId);
                        byte[] cid = data.get(BleProtocol.L2_CMD_KEY_NFC_CARD_CID & 0xFF);
                        card.setCid(cid == null ? "" : BytesUtilsBE.bytes2HexString(cid));
                        syncNfc(uuid, card, -1, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
            }
        }));
    }

    /**
     * 本地门卡列表加入 card 或去掉 removeId, 再同步到服务器
     */
    private void syncNfc(String uuid, NfcCardInfo card, int removeId, final YDBleCallback.OperateNfcCallback callback) {
        DeviceInfoManager manager = DeviceInfoManager.getInstance(mContext);
        SyncNfcCardResult result = manager.syncNfcCardListFromFile(uuid);
        // A missing file or list starts from an empty list.
        ArrayList<NfcCardInfo> cards = result == null || result.getNfcCardList() == null ? new ArrayList<NfcCardInfo>()
                : result.getNfcCardList();
        // Removes every card with removeId; addNfc2Lock passes -1 for it.
        for (int i = cards.size() - 1; i >= 0; i--) {
            if (cards.get(i).getId() == removeId) {
                cards.remove(i);
            }
        }
        if (card != null) {
            cards.add(card);
        }
        SyncNfcCardResult saved = new SyncNfcCardResult();
        saved.setNfcCardList(cards);
        saved.setSyncTime(System.currentTimeMillis());
        manager.syncNfcCardListToFile(saved, uuid);
        // The reported id is the added card's id, or the removed id when no card was added.
        final int id = card != null ? card.getId() : removeId;
        mHttp.syncNfcList(mContext, cards, uuid, System.currentTimeMillis(), new Http() {
            @Override
            public void onSuccess(Object... objects) {
                callback.onSuccess(id);
            }

            @Override
            public void onError(int code, String description) {
                callback.onError(code, description);
            }
        });
    }

    public void deleteNfc2Lock(Context context, final String uuid, final int nfcId, final YDBleCallback.OperateNfcCallback callback) {
        connectLock(context, uuid, nfcLink(callback, new Runnable() {
            @Override
            public void run() {
                sendSubCmd(SUB_CMD_DELETE_NFC, tlv(BleProtocol.L2_CMD_KEY_ID, BytesUtilsBE.shortBytes(nfcId)), new Reply() {
                    @Override
                    public void onReply(int err, HashMap<Integer, byte[]> data) {
                        if (err != 0) {
                            callback.onError(err, "删除门卡失败");
                            return;
                        }
                        syncNfc(uuid, null, nfcId, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
            }
        }));
    }

    public void sendCancelAddNfcCard(String uuid) {
        if (isConnect(uuid)) {
            // Drops the pending add-card wait without calling its onFail, writes the cancel frame
            // directly outside the request slot, then lets queued requests run.
            mCommandListener = null;
            mHandler.removeCallbacks(mTimeout);
            sendFrame(BleStack.constructSetDeviceStatusNewProtocol(mCurUuid, mSecret, SUB_CMD_CANCEL_NFC,
                    new HashMap<Integer, byte[]>(), mKeyId));
            next();
        }
    }

    /***************************** 智能钥匙 *****************************/

    private IntelligentKeyInfo mIntelligentKey;
    private String mIntelligentKeyUuid;

    private Link keyLink(final YDBleCallback.BindLockCallback cb, final Runnable ready) {
        return new Link() {
            @Override
            void ready() {
                ready.run();
            }

            @Override
            void fail(int code, String msg) {
                cb.onError(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED, msg);
            }
        };
    }

    /**
     * 智能钥匙放到门锁上: 经门锁读取钥匙信息(0x2d), 在服务器注册; 成功后 onProgress(6032)
     */
    public void addIntelligentKey(final Context context, final String uuid, final YDBleCallback.BindLockCallback callback) {
        connectLock(context, uuid, keyLink(callback, new Runnable() {
            @Override
            public void run() {
                // onSuccess here only signals that the lock is connected; the key result follows
                // as progress 6032 or an error.
                callback.onSuccess();
                sendSubCmd(SUB_CMD_INTELLIGENT_KEY, tlv(BleProtocol.L2_CMD_KEY_CMD_ID_KEY,
                        BytesUtilsBE.shortBytes1(BleProtocol.BLE_CMD_ADD_INTELLIGENT_KEY_GET_DEVICE_INFO)), new Reply() {
                    @Override
                    public void onReply(int err, HashMap<Integer, byte[]> data) {
                        byte[] sn = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_SN);
                        if (err != 0 || sn == null) {
                            callback.onError(6001, "读取钥匙信息失败");
                            return;
                        }
                        final IntelligentKeyInfo info = new IntelligentKeyInfo();
                        // Byte fields become strings with the platform default charset; absent
                        // optional fields become empty strings.
                        info.setSn(new String(sn));
                        byte[] mac = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_MAC);
                        byte[] model = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_MODEL);
                        byte[] app = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_APP_VERSION);
                        info.setMac(mac == null ? "" : new String(mac));
                        info.setModel(model == null ? "" : new String(model));
                        info.setApp_version(app == null ? "" : new String(app));
                        mHttp.registerIntelligentKey(context, uuid, info, new Http() {
                            @Override
                            public void onSuccess(Object... objects) {
                                mIntelligentKey = info;
                                // Kept for addIntelligentKeySendLockBufToLock, which fails with
                                // 6035 while mIntelligentKey is still null.
                                mIntelligentKeyUuid = (String) objects[0];
                                callback.onProgress(6032, "");
                            }

                            @Override
                            public void onError(int code, String description) {
                                // 0: 钥匙已被其他手机添加, description 为其手机号
                                callback.onError(code == 0 ? Constants.YD_BLE_PROGRESS_CODE_INTELLIGENT_KEY_HAS_BIND : code, description);
                            }

                            @Override
                            public void onWrong(String description) {
                                callback.onError(-1, description);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onError(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED, msg);
                    }
                });
            }
        }));
    }

    /**
     * 把已注册的智能钥匙下发给门锁(0x2e), 再在服务器完成注册
     */
    public void addIntelligentKeySendLockBufToLock(final Context context, final String uuid, String phone, final String userId,
                                                   final YDBleCallback.BindLockCallback callback) {
        final IntelligentKeyInfo info = mIntelligentKey;
        if (info == null) {
            // Requires addIntelligentKey to have registered a key in this process first.
            callback.onError(6035, "请先添加钥匙");
            return;
        }
        connectLock(context, uuid, keyLink(callback, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
                HashMap<Integer, byte[]> data = tlv(BleProtocol.L2_CMD_KEY_CMD_ID_KEY,
                        BytesUtilsBE.shortBytes1(BleProtocol.BLE_CMD_ADD_INTELLIGENT_KEY_SEND_BUF_KEY));
                // The key is identified to the lock by its serial number alongside the send-key
                // command id.
                data.put(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_SN, info.getSn().getBytes());
                sendSubCmd(SUB_CMD_INTELLIGENT_KEY, data, new Reply() {
                    @Override
                    public void onReply(int err, HashMap<Integer, byte[]> reply) {
                        if (err != 0) {
                            callback.onError(6035, "钥匙写入门锁失败");
                            return;
                        }
                        callback.onProgress(Constants.YD_BLE_PROGRESS_CODE_SEND_LOCK_BUF_SUCCESS, "");
                        mHttp.addIntelligentKeyRegisterFinish(context, uuid, mIntelligentKeyUuid, userId, new Http() {
                            @Override
                            public void onSuccess(Object... objects) {
                                callback.onProgress(Constants.YD_BLE_PROGRESS_CODE_ADD_INTELLIGENT_ALL_SUCCESS, mIntelligentKeyUuid);
                            }

                            @Override
                            public void onError(int code, String description) {
                                callback.onError(6035, description);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Connect failures keep their code; every other failure becomes 6035.
                        callback.onError(code == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED ? Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED : 6035, msg);
                    }
                });
            }
        }));
    }

    public void deleteIntelligentKeyFromLock(Context context, String uuid, String phone, final int keyId,
                                             final YDBleCallback.GeneralCallback callback) {
        connectLock(context, uuid, generalLink(callback, new Runnable() {
            @Override
            public void run() {
                sendSecure(BleStack.constructIntelligentKeyDeleteServiceNewProtocol(keyId, mCurUuid, mSecret, mKeyId), new Reply() {
                    @Override
                    public void onReply(int err, HashMap<Integer, byte[]> data) {
                        // 6034: 门锁已删除钥匙
                        if (err == 0) {
                            // Success is reported only as progress; onSuccess is not called on
                            // this path.
                            callback.onProgress(Constants.YD_BLE_PROGRESS_CODE_DELETE_INTELLIGENT_KEY_SUCCESS, "删除成功");
                        } else {
                            callback.onError(err, "门锁返回错误: " + err);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
            }
        }));
    }

    /***************************** 开门记录 *****************************/

    /**
     * 从门锁读取开门记录(5000), 上传服务器(6010; 连接服务器失败 6029), onSuccess(记录列表)
     */
    public void getOpenDoorHistoryFromServer(final Context context, final String uuid, long end, int offset, int count,
                                             final YDBleCallback.HistoryCallback callback) {
        // 5000 is reported before connecting, then 6002 once the lock is ready.
        callback.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT, "正在连接门锁");
        connectLock(context, uuid, new Link() {
            @Override
            void ready() {
                callback.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS, "连接门锁成功");
                sendSubCmd(SUB_CMD_HISTORY, new HashMap<Integer, byte[]>(), new Reply() {
                    @Override
                    public void onReply(int err, HashMap<Integer, byte[]> data) {
                        // Records are taken from the history tag and re-wrapped as TLV bytes for
                        // StackL2.parseHistoryList; a missing tag gives an empty list.
                        byte[] raw = data.get(BleProtocol.L2_KEY_HISTROY);
                        final ArrayList<OpenDoorHistoryInfo> list = raw == null ? new ArrayList<OpenDoorHistoryInfo>()
                                : StackL2.parseHistoryList(BleStack.constructData(BleProtocol.L2_KEY_HISTROY, raw));
                        callback.onStage(Constants.YD_BLE_ERROR_CODE_SUCCESS, "同步门锁记录成功");
                        mHttp.uploadHistory2Server(context, uuid, new Gson().toJson(list), new Http() {
                            @Override
                            public void onSuccess(Object... objects) {
                                // The completion notice is sent in the background and its result
                                // ignored.
                                mHttp.informUploadHistoryComplete2Server(context, uuid, IGNORE);
                                callback.onStage(Constants.YD_BLE_ERROR_CODE_SYN_HISTORY_SUCCESS, "上传记录成功");
                                callback.onSuccess(list);
                            }

                            @Override
                            public void onError(int code, String description) {
                                // An upload failure arrives only as a stage, and onSuccess is not
                                // called.
                                callback.onStage(Constants.YD_BLE_ERROR_CODE_UPLOAD_HISTORY_FAILED, description);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED, msg);
                    }
                });
            }

            @Override
            void fail(int code, String msg) {
                callback.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED, msg);
            }
        });
    }

    /***************************** 固件升级 *****************************/

    public void getCurrentConnectLockInfo(String uuid, final HttpInterface.GeneralCallback callback) {
        mHttp.getCurrentConnectLockInfo(mContext, uuid, new Http() {
            @Override
            public void onSuccess(Object... objects) {
                // model, app_version, mac, sn
                callback.onSuccess(objects[2], objects[0], objects[1], objects[3]);
            }

            @Override
            public void onError(int code, String description) {
                callback.onError(code, description);
            }

            @Override
            public void onWrong(String description) {
                callback.onWrong(description);
            }
        });
    }

    public void setTransOtaData(boolean trans) {
        // Clearing this stops sendOtaData before its next chunk.
        mTransOtaData = trans;
    }

    /**
     * 升级准备: 告知门锁升级模块与版本, 门锁同意后发 OtaPrepareEvent
     */
    public void sendPrepareOtaCmd(String uuid, final OTA_meta_info info) {
        // The frame is built from the current session, so a verified link to the lock must already
        // exist.
        HashMap<Integer, byte[]> data = tlv(BleProtocol.L2_CMD_KEY_OTA_TYPE, BytesUtilsBE.shortBytes1(info.getOta_type()));
        data.put(BleProtocol.L2_CMD_KEY_OTA_VERSION, ("" + info.getVersion()).getBytes());
        sendSecure(BleStack.constructFirmwareUpdateNewProtocol(mCurUuid, mSecret, OTA_PREPARE, data, mKeyId), new Reply() {
            @Override
            public void onReply(int err, HashMap<Integer, byte[]> reply) {
                if (err == 0) {
                    EventBus.getDefault().post(new OtaPrepareEvent(info.getOta_type()));
                } else {
                    EventBus.getDefault().post(new OtaErrorEvent("门锁拒绝升级"));
                }
            }

            @Override
            public void onFail(int code, String msg) {
                EventBus.getDefault().post(new OtaErrorEvent(msg));
            }
        });
    }

    /**
     * 开始升级: 告知长度与校验后分段发送固件, 每段回报进度(OtaProgressEvent, showType 1 进度, 2 完成)
     */
    public void sendStartOtaCmd(String uuid, final int otaType, String version, int crc, String filePath, int length) {
        final byte[] file;
        try {
            // The whole file is read into memory before anything is sent; a read failure posts an
            // error event and sends nothing.
            file = FileUtils.getBytesFromFile(new File(filePath));
        } catch (Exception e) {
            EventBus.getDefault().post(new OtaErrorEvent("读取升级文件失败"));
            return;
        }
        HashMap<Integer, byte[]> data = tlv(BleProtocol.L2_CMD_KEY_OTA_TYPE, BytesUtilsBE.shortBytes1(otaType));
        data.put(BleProtocol.L2_CMD_KEY_OTA_VERSION, ("" + version).getBytes());
        data.put(BleProtocol.L2_CMD_KEY_OTA_DATA_CRC, BytesUtilsBE.intBytes(crc));
        data.put(BleProtocol.L2_CMD_KEY_OTA_DATA_LENGTH, BytesUtilsBE.intBytes(length));
        // Set before the start request so the chunk loop may run once the lock agrees.
        mTransOtaData = true;
        sendSecure(BleStack.constructFirmwareUpdateNewProtocol(mCurUuid, mSecret, OTA_START, data, mKeyId), new Reply() {
            @Override
            public void onReply(int err, HashMap<Integer, byte[]> reply) {
                if (err != 0) {
                    EventBus.getDefault().post(new OtaErrorEvent("门锁拒绝升级"));
                    return;
                }
                sendOtaData(otaType, file, 0);
            }

            @Override
            public void onFail(int code, String msg) {
                EventBus.getDefault().post(new OtaErrorEvent(msg));
            }
        });
    }

    /**
     * Firmware sub-commands and the chunk size in bytes.
     */
    private static final int OTA_PREPARE = 1;
    private static final int OTA_START = 2;
    private static final int OTA_DATA = 3;
    private static final int OTA_PACKET = 128;

    /**
     * One encrypted request per chunk, each waiting for the lock's reply before the next; a
     * 300-byte file goes out as 128, 128 and 44 bytes at offsets 0, 128 and 256.
     */
    private void sendOtaData(final int otaType, final byte[] file, final int offset) {
        if (!mTransOtaData) {
            return;
        }
        // Past the end: a final event with 100 and showType 2 is posted and the gate is cleared.
        if (offset >= file.length) {
            EventBus.getDefault().post(new OtaProgressEvent(otaType, 100, 2));
            mTransOtaData = false;
            return;
        }
        int len = Math.min(OTA_PACKET, file.length - offset);
        byte[] part = new byte[len];
        System.arraycopy(file, offset, part, 0, len);
        HashMap<Integer, byte[]> data = tlv(BleProtocol.L2_CMD_KEY_OFFSET, BytesUtilsBE.intBytes(offset));
        data.put(BleProtocol.L2_CMD_KEY_OTA_RAW_DATA, part);
        sendSecure(BleStack.constructFirmwareUpdateNewProtocol(mCurUuid, mSecret, OTA_DATA, data, mKeyId), new Reply() {
            @Override
            public void onReply(int err, HashMap<Integer, byte[]> reply) {
                if (err != 0) {
                    EventBus.getDefault().post(new OtaErrorEvent("固件传输失败"));
                    return;
                }
                int next = offset + OTA_PACKET;
                // Progress counts acknowledged bytes: after the chunk at offset 128 of a 300-byte
                // file, min(256, 300) * 100 / 300 = 85.
                EventBus.getDefault().post(new OtaProgressEvent(otaType, (int) (Math.min(next, file.length) * 100L / file.length), 1));
                sendOtaData(otaType, file, next);
            }

            @Override
            public void onFail(int code, String msg) {
                EventBus.getDefault().post(new OtaErrorEvent(msg));
            }
        });
    }

    private class MyBluetoothGattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            MyLogger.ddLog(TAG).e("onConnectionStateChange status: " + status + " newState: " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Connection alone is not enough; readiness is reported only after service
                // discovery and notification setup.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                // Only the current connection is reported; a gatt that stopConnect already
                // released or a newer one replaced is just closed.
                if (gatt == mCurGatt) {
                    mCurGatt = null;
                    EventBus.getDefault().post(new BleConnectionEvent(false, status));
                    // A disconnect with status GATT_SUCCESS returns to state 0, any other status
                    // sets 3.
                    mBleConnectState = status == BluetoothGatt.GATT_SUCCESS ? 0 : 3;
                    // The callback is read now on the GATT callback thread and invoked later on
                    // the main thread.
                    final YDBleCallback.GeneralCallback cb = mConnectGattCallback;
                    final int st = status;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) {
                                cb.onError(st, "BLE 连接断开");
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(UUID.fromString(SERVICE_UUID));
            BluetoothGattCharacteristic read = service == null ? null
                    : service.getCharacteristic(UUID.fromString(READ_CHARACTER_UUID));
            final boolean ok = status == BluetoothGatt.GATT_SUCCESS && read != null
                    && gatt.setCharacteristicNotification(read, true);
            // Notifications need both the local flag and a write of the client configuration
            // descriptor; once that write starts, readiness waits for onDescriptorWrite.
            BluetoothGattDescriptor config = ok ? read.getDescriptor(UUID.fromString(Constants.CLIENT_CHARACTERISTIC_CONFIG)) : null;
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (gatt.writeDescriptor(config)) {
                    return;
                }
            }
            // Reached without a descriptor write: ok is false on any setup failure, while a read
            // characteristic lacking the descriptor is still treated as ready.
            notifyReady(gatt, ok, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The descriptor write's status alone decides readiness.
            notifyReady(gatt, status == BluetoothGatt.GATT_SUCCESS, status);
        }

        private void notifyReady(BluetoothGatt gatt, final boolean ok, int status) {
            // State and event are set on the callback thread; the business callback runs later on
            // the main thread.
            mBleConnectState = ok ? 1 : 3;
            EventBus.getDefault().post(new BleConnectionEvent(ok, status));
            final YDBleCallback.GeneralCallback cb = mConnectGattCallback;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cb == null) {
                        return;
                    }
                    if (ok) {
                        cb.onSuccess();
                    } else {
                        cb.onError(-1, "bleService is null");
                    }
                }
            });
            if (!ok) {
                // A failed setup also disconnects, and the following state change closes the gatt.
                gatt.disconnect();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            final boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            // Write completions are handled on the main thread, in order with the sends that queue
            // frames.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    writeDone(ok);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Called for each notification on the read characteristic; receiveData parses on this
            // thread and hands only commands to the main thread.
            receiveData(characteristic.getValue());
        }
    }
}
