/*
 * Drives one Bluetooth LE exchange with a lock through a singleton. A request from getSnFromLock,
 * getVersionInfo or ActivateLock records itself in Commond_flag. It then either writes its command
 * on the existing GATT link, or scans for a matching device, connects, enables notifications on
 * the read characteristic and sends the command once that setup finishes. Outgoing frames are
 * built by BleStack into mData and written in 20-byte chunks, each confirmed write sending the
 * next; incoming notifications are collected in mBuffer, checked by parseMsg for magic byte,
 * length and CRC16, and posted to mHandler, whose handleCommand decodes the key/value payload and
 * calls the waiting callback. init must run first, as it supplies the Context and adapter every
 * later step uses, and scan, connect and setup failures go to whichever callback Commond_flag
 * selects.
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
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.blecallback.YDYinghuaBleCallBack;
import com.norbetro.ydbleapi.stack.BleCommand;
import com.norbetro.ydbleapi.stack.BleMessage;
import com.norbetro.ydbleapi.stack.BleStack;
import com.norbetro.ydbleapi.stack.BytesUtilsBE;
import com.norbetro.ydbleapi.stack.CRC16;
import com.norbetro.ydbleapi.stack.StackL1;
import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.util.HashMap;
import java.util.UUID;

/**
 * 酒店管理模块
 */
public class YDRedCardBleManager implements BluetoothAdapter.LeScanCallback {

    private static final String TAG = "YDRedCardBleManager";

    /**
     * 蓝牙通信key分类
     */
    private static final int GET_SN_COMMON_FLAG = 0x78;// 获取SN的通用协议
    /**
     * These flags are only compared with Commond_flag to pick the command to send and the callback
     * that hears failures; they are never sent to the lock.
     */
    private static final int GET_VERSION_COMMON_FLAG = 0x79;// 获取App版本号的通用协议
    private static final int ACTIVATED_COMMON_FLAG = 0x7A;// 激活锁的通用协议

    /**
     * 锁类型
     */
    public static final String LOCK_TYPE_HONGQI_MODEL = "TFPL911";

    /**
     * BLE 串口设定
     */
    private static final String SERVICE_UUID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    /**
     * Every chunk of an outgoing frame is written here; onCharacteristicWrite compares the written
     * characteristic's UUID string with this lowercase text, which matches because UUID.toString
     * yields lowercase hex.
     */
    private static final String WRITE_CHARACTER_UUID = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    /**
     * Notifications are enabled on this characteristic in onServicesDiscovered, and each value it
     * reports is fed to receiveData.
     */
    private static final String READ_CHARACTER_UUID = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";

    /**
     * 记录蓝牙的地址的Key
     */
    private static final String Current_Lock_MAC = "current_lock_mac";

    /**
     * LOCK KEY define
     */
    private static final int KEY_CODE_LOCK_ACTIVITED = 0x01;// 是否已激活(首字节 0-表示激活成功)
    /**
     * A version reply must carry both this key and KEY_CODE_LOCK_BLEVERSION; their values are
     * turned into strings with the platform default charset.
     */
    private static final int KEY_CODE_LOCK_APPVERSION = 0x34;// APP 版本
    private static final int KEY_CODE_LOCK_BLEVERSION = 0x28;// 蓝牙固件版本
    /**
     * CPUID 通信
     */
    private static final int KEY_CODE_CPUID = 0x23;// MCUID 激活码

    /**
     * MSG key define
     */
    public static final int MSG_SCAN_BLE_OUTTIME = 0x6e;
    /**
     * Used as the progress or error code when service discovery ends with a non-success status.
     */
    private static final int MSG_BLE_GET_CHARACTER_FAIL = 0x71;
    /**
     * Reported when the link drops without a retry, or when the service, read characteristic or
     * notification setup fails.
     */
    public static final int MSG_BLE_CONNECT_FAIL = 0x70;
    public static final int MSG_BLE_CONNECT_SUCESS = 0x6f;
    private static final int SEND_COMMOND_GETSN = 0x72;
    private static final int SEND_COMMOND_ACTIVATE = 0x73;
    private static final int RECEIVE_BLE_DATA_SUCESS = 0x74;
    /**
     * Posted by startScan with a 10000 ms delay and removed by stopScanTask once a device is
     * picked, so it only fires when no match was seen in time.
     */
    private static final int MSG_SCAN_BLE_DIRECT_CONNECT_TIMEOUT = 0x6b;
    /**
     * Sent after a disconnect with status 133 while Flag_toConnect_Frist is set, to reconnect once
     * to the last scanned device.
     */
    private static final int MSG_SCAN_BLE_DIRECT_CONNECT_SECOND = 0x6d;
    /**
     * Sent from onLeScan, so stopping the scan and starting the connection happen on mHandler's
     * thread rather than the scan callback's.
     */
    private static final int MSG_SCAN_BLE_DIRECT_CONNECT_CHECK_RESULT = 0x6a;
    /**
     * Sent by startScanTask so that startScan itself always runs on mHandler's thread.
     */
    private static final int MSG_SCAN_BLE_DEVICE = 0x64;

    /**
     * Lazily created by getInstance; all state below is shared by every caller of the singleton.
     */
    private static YDRedCardBleManager instance;
    /**
     * Set by init and used by SPUtil and connectGatt; it stays null until init is called.
     */
    private Context mContext;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBleAdapter;

    /**
     * The device picked by onLeScan; checkDirectConnectScanResult and resetConnectBluetoothDevice
     * connect to its address.
     */
    private BluetoothDevice mBluetoothDevice = null;
    /**
     * Assigned by connectGatt as soon as a connection is requested, before the link is up, and
     * cleared on disconnect or stopConnect; the request methods treat any non-null value as a link
     * to write on.
     */
    private BluetoothGatt mCurGatt = null;
    /**
     * One callback slot per request type; a new request replaces only its own slot, and the
     * activation success path clears all three.
     */
    private YDYinghuaBleCallBack.GeneralCallback mGetSnCallback;
    private YDYinghuaBleCallBack.GeneralCallback mGetVersionCallback;
    private YDYinghuaBleCallBack.GeneralCallback mActivatelockCallback;

    /**
     * Lets only the first matching advertisement of a scan post the check message; startScan
     * resets it.
     */
    private boolean FoundDevice = false;
    /**
     * Holds the most recent request's flag; a second request before the first finishes overwrites
     * it, so sendCommondByFlag and every failure report follow only the latest request.
     */
    private int Commond_flag = 0;


    /**************************** 蓝牙数据跟数据流相关 *********************************/

    public static byte[] mBuffer;
    /**
     * The outgoing frame still being written; sendData sets it to null once it has taken the last
     * chunk.
     */
    private byte[] mData;
    /**
     * Index in mData of the next byte to send; each full chunk advances it by 20.
     */
    private int mOffset;
    /**
     * Set by sendData to tell whether the chunk just taken ended the frame.
     */
    private boolean isLastPackage;

    private YDRedCardBleManager() {
    }

    /**
     * Creates the instance on first use with double-checked locking on the class; mHandler is
     * built along with it, so its Looper is that of the thread making the first call.
     */
    public static YDRedCardBleManager getInstance() {
        if (instance == null) {
            synchronized (YDRedCardBleManager.class) {
                if (instance == null) {
                    instance = new YDRedCardBleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public int init(Context context) {
        // Returns 0 when ready, -1 without BLE support, -2 when there is no BluetoothManager and
        // -3 when it has no adapter; the Context is stored even when a later check fails.
        this.mContext = context;
        if (!context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            MyLogger.ddLog(TAG).e("device not support ble.");
            return -1;
        }
        // Manager and adapter are fetched once, so later init calls keep them and only replace the
        // Context.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                MyLogger.ddLog(TAG).e("initialize BluetoothManager failed.");
                return -2;
            }
        }

        if (mBleAdapter == null) {
            mBleAdapter = mBluetoothManager.getAdapter();
            if (mBleAdapter == null) {
                MyLogger.ddLog(TAG).e("get a BluetoothAdapter failed.");
                return -3;
            }
        }

        // enable() only starts turning the radio on; startScan does nothing unless the adapter
        // already reports STATE_ON, so a request made before that completes starts neither a scan
        // nor a timeout.
        if (!mBleAdapter.isEnabled()) {
            mBleAdapter.enable();
        }

        MyLogger.ddLog(TAG).e("init scanner successful.");
        return 0;
    }

    /*****************************
     * 蓝牙扫描,连接,发送数据,接受数据...相关方法 Start
     ***************************************/

    private Handler mHandler = new Handler() {
        // Runs the steps that must leave the Bluetooth callback threads, namely scanning, the scan
        // timeout, reconnecting and decoding replies, so request callbacks are called on this
        // Handler's thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCAN_BLE_DEVICE:
                    startScan();
                    break;
                case MSG_SCAN_BLE_DIRECT_CONNECT_SECOND:
                    // connect device second
                    resetConnectBluetoothDevice();
                    break;
                case MSG_SCAN_BLE_DIRECT_CONNECT_TIMEOUT:
                    // Activation hears the timeout through onError, the other two through
                    // onProgress; nothing is reported when the latest request's callback is null.
                    MyLogger.ddLog(TAG).e("---MSG_SCAN_BLE_DIRECT_CONNECT_TIMEOUT--");
                    // 超时报给最近一次请求（Commond_flag）的回调
                    if (GET_SN_COMMON_FLAG == Commond_flag && mGetSnCallback != null) {
                        mGetSnCallback.onProgress(MSG_SCAN_BLE_OUTTIME, "扫描设备超时");
                    } else if (GET_VERSION_COMMON_FLAG == Commond_flag && mGetVersionCallback != null) {
                        mGetVersionCallback.onProgress(MSG_SCAN_BLE_OUTTIME, "扫描设备超时");
                    } else if (ACTIVATED_COMMON_FLAG == Commond_flag && mActivatelockCallback != null) {
                        mActivatelockCallback.onError(MSG_SCAN_BLE_OUTTIME, "扫描设备超时");
                    }
                    stopScan();
                    break;
                case MSG_SCAN_BLE_DIRECT_CONNECT_CHECK_RESULT:
                    // The scan is stopped before connecting to the device onLeScan found.
                    stopScan();
                    checkDirectConnectScanResult();
                    break;
                case RECEIVE_BLE_DATA_SUCESS:
                    // msg.obj is the BleMessage from parseMsg; the cast holds because parseMsg
                    // only ever builds BleCommand objects.
                    handleCommand((BleCommand) msg.obj);
                    break;
            }
        }
    };

    /**
     * 处理蓝牙命令 通信之后以回调的形式返回组装后的数据
     */
    private void handleCommand(BleCommand cmd) {
        // cmdid was read from byte 8 of the received frame; any value other than these three is
        // ignored and no callback is told.
        switch (cmd.cmdid) {
            case 0x86:// 获取APP 和 蓝牙 版本
                // Null data, or three bytes or fewer, reports nothing to the version callback.
                if (cmd.data != null && cmd.data.length > 3) {// 先判断获取到的数据是否为空
                    MyLogger.ddLog(TAG).e("----data====" + DingTextUtils.convertToHexString(cmd.data));
                    // 第2、3字节为payload长度(大端)
                    int payloadLen = (cmd.data[1] & 0xFF) * 256 + (cmd.data[2] & 0xFF);
                    // With data[1] = 0x00 and data[2] = 0x0C, payloadLen is 12, so data must hold
                    // at least 15 bytes; bytes 3 to 14 become the payload and anything after them
                    // is ignored.
                    if (payloadLen > cmd.data.length - 3) {
                        MyLogger.ddLog(TAG).w("payload len error, payloadLen=" + payloadLen
                                + ", data len=" + cmd.data.length);
                        if (mGetVersionCallback != null) {
                            mGetVersionCallback.onError(-1, "获取设备版本号失败");
                        }
                        break;
                    }
                    byte[] payload = new byte[payloadLen];
                    System.arraycopy(cmd.data, 3, payload, 0, payloadLen);
                    // BleStack.payLoadDataToMap splits the payload into key/value entries; a null
                    // map is reported as a failure below.
                    HashMap<Integer, byte[]> paylodmap = BleStack.payLoadDataToMap(payload);

                    if (paylodmap != null) {
                        byte[] appVersionByte = paylodmap.get(KEY_CODE_LOCK_APPVERSION);
                        byte[] bleVersionByte = paylodmap.get(KEY_CODE_LOCK_BLEVERSION);
                        if (appVersionByte != null && bleVersionByte != null) {
                            MyLogger.ddLog(TAG).e("appversionbyte=" + new String(appVersionByte)
                                    + "--bleversionbyte=" + new String(bleVersionByte));

                            if (mGetVersionCallback != null) {
                                mGetVersionCallback.onSuccess(new String(appVersionByte), new String(bleVersionByte));
                            }
                        } else {
                            if (mGetVersionCallback != null) {
                                mGetVersionCallback.onError(-1, "获取设备版本号失败");
                            }
                        }
                    } else {
                        if (mGetVersionCallback != null) {
                            mGetVersionCallback.onError(-1, "获取设备版本号失败");
                        }
                    }

                }
                break;
            case 0x90:// 获取设备SN激活码等
                // Null data or a null map reports nothing here; only a map lacking a 45-byte value
                // under KEY_CODE_CPUID is reported as an error.
                if (cmd.data != null) {
                    HashMap<Integer, byte[]> paylodmap = BleStack.payLoadDataToMap(cmd.data);

                    if (paylodmap != null) {
                        byte[] mcuidbyte = paylodmap.get(KEY_CODE_CPUID);
                        if (mcuidbyte != null && mcuidbyte.length == 45) {
                            // Layout of the 45-byte value: bytes 2 to 13 are the MCU id, bytes 14
                            // to 43 the activation code, and the SN is the first 20 bytes of that
                            // code; bytes 0, 1 and 44 are not read.
                            byte[] mcu_id = new byte[12];
                            byte[] activite_code = new byte[30];
                            byte[] sn = new byte[20];

                            System.arraycopy(mcuidbyte, 2, mcu_id, 0, 12);
                            System.arraycopy(mcuidbyte, 14, activite_code, 0, 30);
                            System.arraycopy(activite_code, 0, sn, 0, 20);

                            MyLogger.ddLog(TAG).e("mcu_id=" + DingTextUtils.convertToHexString(mcu_id));
                            MyLogger.ddLog(TAG).e("activite_code=" + new String(activite_code));
                            MyLogger.ddLog(TAG).e("sn=" + new String(sn));
                            MyLogger.ddLog(TAG).e("all=" + new String(mcuidbyte));

                            MyLogger.ddLog(TAG).e("CPUID==" + DingTextUtils.convertToHexString(mcuidbyte));
                            if (mGetSnCallback != null) {
                                // The MCU id is passed as hex text, while the code and SN are
                                // decoded as text with the platform default charset.
                                mGetSnCallback.onSuccess(DingTextUtils.convertToHexString(mcu_id), new String(activite_code), new String(sn));
                            }
                        } else {
                            if (mGetSnCallback != null) {
                                mGetSnCallback.onError(-1, "获取激活码失败！");
                            }
                        }
                    }
                }
                break;
            case 0x91:// 激活锁
                if (cmd.data != null) {
                    HashMap<Integer, byte[]> paylodmap = BleStack.payLoadDataToMap(cmd.data);

                    if (paylodmap != null) {
                        // Only the first byte of the value is read: 0 means success, any other
                        // value failure, and an empty or missing value reports nothing.
                        byte[] activatebytes = paylodmap.get(KEY_CODE_LOCK_ACTIVITED);
                        if (activatebytes != null && activatebytes.length > 0) {
                            int resultKey = activatebytes[0] & 0xFF;
                            if (resultKey == 0) {
                                if (mActivatelockCallback != null) {
                                    mActivatelockCallback.onSuccess();
                                    // After a success all three callbacks are dropped, but only
                                    // when an activation callback was set, so no stale SN or
                                    // version callback hears later replies.
                                    mActivatelockCallback = null;

                                    mGetSnCallback = null;
                                    mGetVersionCallback = null;
                                }
                                MyLogger.ddLog(TAG).e("激活成功");
                            } else {
                                if (mActivatelockCallback != null) {
                                    mActivatelockCallback.onError(-1, "激活失败");
                                }
                            }
                        }
                    } else {
                        if (mActivatelockCallback != null) {
                            mActivatelockCallback.onError(-1, "激活失败");
                        }
                    }
                } else {
                    if (mActivatelockCallback != null) {
                        mActivatelockCallback.onError(-1, "激活失败");
                    }
                }
                break;
        }
    }

    /**
     * Records the request and writes at once if mCurGatt is set; otherwise the command goes out
     * only after scan, connection and notification setup succeed.
     */
    public void getSnFromLock(YDYinghuaBleCallBack.GeneralCallback callback) {
        Commond_flag = GET_SN_COMMON_FLAG;

        mGetSnCallback = callback;
        if(mCurGatt != null){
            sendGetSnCommond();
        }else{
            startScanTask();
        }
    }

    /**
     * Same path as getSnFromLock, keyed by the version flag and callback.
     */
    public void getVersionInfo(YDYinghuaBleCallBack.GeneralCallback callback) {
        Commond_flag = GET_VERSION_COMMON_FLAG;

        mGetVersionCallback = callback;
        if(mCurGatt != null){
            sendGetVersionInfoCommond();
        }else{
            startScanTask();
        }
    }

    /**
     * Same path again; unlike the other two requests, activation hears every failure through
     * onError.
     */
    public void ActivateLock(YDYinghuaBleCallBack.GeneralCallback callback) {
        Commond_flag = ACTIVATED_COMMON_FLAG;

        mActivatelockCallback = callback;
        if(mCurGatt != null){
            sendActivateCommond();
        }else{
            startScanTask();
        }
    }

    /**
     * 扫描任务
     */
    public void stopScanTask() {
        // Cancels only the pending scan timeout; the scan itself keeps running.
        mHandler.removeMessages(MSG_SCAN_BLE_DIRECT_CONNECT_TIMEOUT);
    }

    // 发送最近一次请求（Commond_flag）的命令
    private void sendCommondByFlag() {
        // Called once notifications are ready; while Commond_flag is still 0 no command is sent.
        if(GET_SN_COMMON_FLAG == Commond_flag){
            sendGetSnCommond();
        }else if(GET_VERSION_COMMON_FLAG == Commond_flag){
            sendGetVersionInfoCommond();
        }else if(ACTIVATED_COMMON_FLAG == Commond_flag){
            sendActivateCommond();
        }
    }

    /**
     * Clearing mBuffer before each send drops leftover bytes, so the reply is parsed from an empty
     * buffer.
     */
    private void sendGetSnCommond() {
        mBuffer = null;

        HashMap<Integer, byte[]> map = new HashMap<>();
        // The three requests differ only in this one-byte value under key 0x0a; each is framed by
        // BleStack.constructdata_redcard with command id 0x91.
        byte[] keyvalueByte = new byte[]{0x19};
        map.put(0x0a, keyvalueByte);

        mData = BleStack.constructdata_redcard(0x91, map);
        mOffset = 0;

        sendData();
    }

    private void sendGetVersionInfoCommond() {
        mBuffer = null;

        HashMap<Integer, byte[]> map = new HashMap<>();
        byte[] keyvalueByte = new byte[]{0x06};
        map.put(0x0a, keyvalueByte);

        mData = BleStack.constructdata_redcard(0x91, map);
        mOffset = 0;

        sendData();
    }

    private void sendActivateCommond() {
        mBuffer = null;

        HashMap<Integer, byte[]> map = new HashMap<>();
        byte[] keyvalueByte = new byte[]{'b'};
        map.put(0x0a, keyvalueByte);

        mData = BleStack.constructdata_redcard(0x91, map);
        mOffset = 0;

        sendData();
    }

    /**
     * Takes the next chunk of mData and writes it, returning 0, or -1 when nothing is left or the
     * GATT, service or write characteristic is missing; the send methods call it once and
     * onCharacteristicWrite calls it after each confirmed write, so a frame goes out one chunk per
     * confirmation.
     */
    public int sendData() {
        if (mData == null) {
            return -1;
        }

        // Example: a 45-byte frame goes out as 20, 20 and 5 bytes; a frame of exactly 20 bytes
        // goes out whole as the last chunk, because the test is strictly greater than zero.
        int len = mData.length - mOffset;
        int pkt_len = 20;
        byte[] send_pkt;

        if ((len - pkt_len) > 0) {
            send_pkt = new byte[pkt_len];
            System.arraycopy(mData, mOffset, send_pkt, 0, pkt_len);
            mOffset = mOffset + pkt_len;
            isLastPackage = false;
        } else {
            send_pkt = new byte[len];
            System.arraycopy(mData, mOffset, send_pkt, 0, len);
            mData = null;
            mOffset = 0;
            isLastPackage = true;
        }

        // mOffset and mData have already moved past this chunk, so returning here leaves it
        // unsent.
        if (mCurGatt == null) {
            MyLogger.ddLog(TAG).e("mCurGatt is null");
            return -1;
        }

        BluetoothGattService bluetoothGattService = mCurGatt.getService(UUID.fromString(SERVICE_UUID));
        if (bluetoothGattService == null) {
            MyLogger.ddLog(TAG).e("bluetoothGattService is null");
            return -1;
        }

        BluetoothGattCharacteristic writeCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(WRITE_CHARACTER_UUID));
        if (writeCharacteristic == null) {
            MyLogger.ddLog(TAG).e("writeCharacteristic is null");
            return -1;
        }

        writeCharacteristic.setValue(send_pkt);
        MyLogger.ddLog(TAG).e("writeCharacteristic data:" + BytesUtilsBE.bytes2HexString(send_pkt));

        if (mCurGatt != null) {
            // 0 is returned whatever writeCharacteristic reports; the next chunk waits for
            // onCharacteristicWrite.
            mCurGatt.writeCharacteristic(writeCharacteristic);
        }

        return 0;
    }

    public void startScanTask() {
        // The saved MAC is removed before every scan, so ConnectDeviceByMAC finds no address until
        // the next connection comes up.
        SPUtil.getInstance(mContext).remove(Current_Lock_MAC);
        MyLogger.ddLog(TAG).e("------------开启蓝牙扫描定时任务-----------");
        mHandler.sendEmptyMessage(MSG_SCAN_BLE_DEVICE);
    }

    public void stopScan() {
        MyLogger.ddLog(TAG).i("-------------停止蓝牙扫描———————————————");
        // Exceptions from the adapter are printed and swallowed; with the adapter off nothing is
        // stopped.
        try {
            if (mBleAdapter != null && mBleAdapter.isEnabled()) {
                if (mBleAdapter.isDiscovering()) {
                    mBleAdapter.cancelDiscovery();
                }
                mBleAdapter.stopLeScan(this);
                MyLogger.ddLog(TAG).e("BleTouchService stop ble scan");
            } else {
                MyLogger.ddLog(TAG).e("BluetoothAdapter is disable.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scan runs until a match, an explicit stopScan, or the timeout posted here (10 s, as
     * YDBleManager's lock scans), which tells the latest request's callback.
     */
    private void startScan() {
        MyLogger.ddLog(TAG).e("-------------开始扫描———————————————");
        // When the adapter is missing, disabled or not yet STATE_ON, no scan starts and no timeout
        // is posted, so the caller hears nothing.
        if (mBleAdapter != null && mBleAdapter.isEnabled()
                && mBleAdapter.getState() == BluetoothAdapter.STATE_ON) {
            mBleAdapter.startLeScan(this);
            FoundDevice = false;
            // Any earlier timeout is removed first so only this scan's 10000 ms deadline is
            // pending.
            stopScanTask();
            mHandler.sendEmptyMessageDelayed(MSG_SCAN_BLE_DIRECT_CONNECT_TIMEOUT, 10000);
        }
    }

    private void checkDirectConnectScanResult() {
        MyLogger.ddLog(TAG).e("checkDirectConnectScanResult 检查扫描结果");
        if (mBluetoothDevice != null) {
            MyLogger.ddLog(TAG).e("直连扫描到的地址：sn:" + mBluetoothDevice.getName() + mBluetoothDevice.getAddress());
            // Arms the single retry that onConnectionStateChange takes on status 133.
            Flag_toConnect_Frist = true;
            stopScanTask();
            // A device object for the same address is taken from the adapter, and the connect runs
            // 50 ms later on mHandler, after the scan was stopped.
            final BluetoothDevice device = mBleAdapter.getRemoteDevice(mBluetoothDevice.getAddress());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCurGatt = connectGatt(device);
                }
            }, 50);
        }
    }

    /**
     * Static and shared across connections: set before each connect and on every STATE_CONNECTED,
     * and cleared by the one retry it allows.
     */
    private static boolean Flag_toConnect_Frist = false;

    private void ConnectDeviceByMAC() {
        // Reads the address saved on the last successful connection; an empty value means none,
        // and nothing happens.
        String macaddress = (String) SPUtil.getInstance(mContext).get(Current_Lock_MAC, "");
        MyLogger.ddLog(TAG).e("ConnectDeviceByMAC =" + macaddress);
        if (TextUtils.isEmpty(macaddress)) {
            return;
        }
        Flag_toConnect_Frist = true;

        final BluetoothDevice device = mBleAdapter.getRemoteDevice(macaddress);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurGatt = connectGatt(device);
            }
        }, 50);
    }

    /**
     * Connects without autoConnect and returns the new BluetoothGatt, also stored in mCurGatt; a
     * null device returns null and leaves mCurGatt unchanged.
     */
    public BluetoothGatt connectGatt(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        MyLogger.ddLog(TAG).w("----------------连接设备，获取gatt----");
        mCurGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
        return mCurGatt;
    }

    /**
     * Reconnects to the last scanned device when the 133 retry message arrives; does nothing if no
     * device was found.
     */
    private void resetConnectBluetoothDevice() {
        if (mBluetoothDevice != null) {
            MyLogger.ddLog(TAG).e("--------resetConnectBluetoothDevice---mBluetoothDevice.name=" + mBluetoothDevice.getAddress());
            final BluetoothDevice device = mBleAdapter.getRemoteDevice(mBluetoothDevice.getAddress());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCurGatt = connectGatt(device);
                }
            }, 50);
        }
    }

    /**
     * Disconnects, closes and clears the link, so the next request starts a new scan.
     */
    public void stopConnect() {
        MyLogger.ddLog(TAG).e("---stopConnect--");
        try {
            if (mCurGatt != null) {
                mCurGatt.disconnect();
                mCurGatt.close();
                mCurGatt = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.ddLog(TAG).e("---stopConnect---Exception e=" + e.toString());
        }
    }

    /*****************************
     * 蓝牙扫描,连接,发送数据,接受数据...相关方法 End
     *****************************************/

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        MyLogger.ddLog(TAG).e("------------onLeScan-----------");

        if (bluetoothDevice != null) {
            MyLogger.ddLog(TAG).e("进入扫描回掉 :name：" + bluetoothDevice.getName() + ", address:" + bluetoothDevice.getAddress());
        }

        String nameprefix = "T12";
        // A device matches when its name equals T12 in any letter case or its address starts with
        // the given prefix; FoundDevice lets only the first match of a scan through.
        if ((nameprefix.equalsIgnoreCase(bluetoothDevice.getName()) || bluetoothDevice.getAddress().startsWith("0xAA:0x55"))) {
            if (!FoundDevice) {
                FoundDevice = true;

                mBluetoothDevice = bluetoothDevice;
                mHandler.sendEmptyMessage(MSG_SCAN_BLE_DIRECT_CONNECT_CHECK_RESULT);
            }
        }
    }

    /**
     * A new instance is created for each connectGatt call, so count restarts at 0 for each
     * connection attempt.
     */
    private class MyBluetoothGattCallback extends BluetoothGattCallback {
        /*
         * connect count
		 */
        private int count = 0;

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            MyLogger.ddLog(TAG).e(" onConnectionStateChanged status: " + status
                    + " newState: " + newState + " addr:"
                    + gatt.getDevice().getAddress() + ", connect count:"
                    + (count++));
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The address is saved only once the link is up; it is what ConnectDeviceByMAC
                // reads later.
                SPUtil.getInstance(mContext).put(Current_Lock_MAC, gatt.getDevice().getAddress());
                Flag_toConnect_Frist = true;

                try {
                    // Blocks the Bluetooth callback thread for 300 ms before service discovery
                    // starts.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                MyLogger.ddLog(TAG).e("BluetoothProfile.STATE_DISCONNECTED " + gatt);
                // Both the callback's gatt and mCurGatt are closed and mCurGatt is cleared, so the
                // next request scans again instead of writing to a closed link.
                gatt.close();
                if (mCurGatt != null) {
                    mCurGatt.close();
                    mCurGatt = null;
                }

                MyLogger.ddLog(TAG).e("connect lock failed, Flag_toConnect_Frist:"
                        + Flag_toConnect_Frist);
                // Status 133 gets one reconnect while the flag is set; clearing it first makes a
                // second 133 in a row fall through to the failure report.
                if (Flag_toConnect_Frist && (133 == status)) {
                    Flag_toConnect_Frist = false;
                    mHandler.sendEmptyMessage(MSG_SCAN_BLE_DIRECT_CONNECT_SECOND);
                } else {
                    // The connection failure goes only to the callback of the most recent
                    // request, as recorded in Commond_flag; activation reports it through
                    // onError, as it does its own result.
                    if (GET_SN_COMMON_FLAG == Commond_flag && mGetSnCallback != null) {
                        mGetSnCallback.onProgress(MSG_BLE_CONNECT_FAIL, "BLE 连接失败");
                        MyLogger.ddLog(TAG).e("-mGetSnCallback.onProgress(MSG_BLE_CONNECT_FAIL,\"BLE 连接失败\");---");
                    } else if (GET_VERSION_COMMON_FLAG == Commond_flag && mGetVersionCallback != null) {
                        mGetVersionCallback.onProgress(MSG_BLE_CONNECT_FAIL, "BLE 连接失败");
                        MyLogger.ddLog(TAG).e("-mGetVersionCallback.onProgress(MSG_BLE_CONNECT_FAIL,\"BLE 连接失败\");---");
                    } else if (ACTIVATED_COMMON_FLAG == Commond_flag && mActivatelockCallback != null) {
                        mActivatelockCallback.onError(MSG_BLE_CONNECT_FAIL, "BLE 连接失败");
                        MyLogger.ddLog(TAG).e("-mActivatelockCallback.onError(MSG_BLE_CONNECT_FAIL,\"BLE 连接失败\");---");
                    }
                }
            }

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            MyLogger.ddLog(TAG).e("onReadRemoteRssi rssi=" + rssi + " status=" + status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            MyLogger.ddLog(TAG).e("onServiceDiscovered status: " + status
                    + "-Service-size:" + gatt.getServices().size());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                boolean result;
                try {
                    // Blocks the callback thread for 100 ms before looking up the service.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (gatt == null) {
                    return;
                }

                BluetoothGattService bluetoothGattService = gatt.getService(UUID.fromString(SERVICE_UUID));
                // A missing service is reported only to the SN callback, whatever the latest
                // request is, and the link is then disconnected.
                if (bluetoothGattService == null) {

                    for (int i = 0; i < gatt.getServices().size(); i++) {
                        MyLogger.ddLog(TAG).d(
                                "service:"
                                        + gatt.getServices().get(i).getUuid());
                    }
                    MyLogger.ddLog(TAG).e("not get yinghua service");
                    if (mGetSnCallback != null) {
                        mGetSnCallback.onProgress(MSG_BLE_CONNECT_FAIL, "bleService is null");
                    }

                    gatt.disconnect();
                    return;
                }

                BluetoothGattCharacteristic readcharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(READ_CHARACTER_UUID));
                // A missing read characteristic is also reported only to the SN callback, and the
                // link is left open.
                if (readcharacteristic == null) {
                    MyLogger.ddLog(TAG).e("not get readcharacteristic service");
                    if (mGetSnCallback != null) {
                        mGetSnCallback.onProgress(MSG_BLE_CONNECT_FAIL, "readcharacteristic is null");
                    }
                    return;
                }

                // Notifications are enabled locally and then by writing ENABLE_NOTIFICATION_VALUE
                // to the configuration descriptor; when that write starts, the command waits for
                // onDescriptorWrite.
                result = gatt.setCharacteristicNotification(readcharacteristic, true);
                MyLogger.ddLog(TAG).e("setCharacteristicNotification =" + result);
                BluetoothGattDescriptor descriptor = readcharacteristic.getDescriptor(UUID.fromString(Constants.CLIENT_CHARACTERISTIC_CONFIG));
                if (result && descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    result = gatt.writeDescriptor(descriptor);
                    if (result) {
                        // 命令在 onDescriptorWrite 中发送
                        return;
                    }
                }
                // Reached with result true only when notification was enabled but no descriptor
                // exists, and the command is then sent at once; a failed enable or a descriptor
                // write that did not start ends in the error branch.
                if (result) {
                    //一旦获取到了读写指令对应的serivce成功之后
                    sendCommondByFlag();
                } else {
                    MyLogger.ddLog(TAG).e("setCharacteristicNotification error");
                    if (GET_SN_COMMON_FLAG == Commond_flag && mGetSnCallback != null) {
                        mGetSnCallback.onProgress(MSG_BLE_CONNECT_FAIL, "setCharacteristicNotification error");
                    }else if (GET_VERSION_COMMON_FLAG == Commond_flag && mGetVersionCallback != null) {
                        mGetVersionCallback.onProgress(MSG_BLE_CONNECT_FAIL, "setCharacteristicNotification error");
                    }else if (ACTIVATED_COMMON_FLAG == Commond_flag && mActivatelockCallback != null) {
                        mActivatelockCallback.onError(MSG_BLE_CONNECT_FAIL, "setCharacteristicNotification error");
                    }

                    return;
                }

            } else {
                // A non-success discovery status is reported with MSG_BLE_GET_CHARACTER_FAIL, and
                // the link is left open.
                if (GET_SN_COMMON_FLAG == Commond_flag && mGetSnCallback != null) {
                    mGetSnCallback.onProgress(MSG_BLE_GET_CHARACTER_FAIL, "BLE Characteristics error");
                }else if (GET_VERSION_COMMON_FLAG == Commond_flag && mGetVersionCallback != null) {
                    mGetVersionCallback.onProgress(MSG_BLE_GET_CHARACTER_FAIL, "BLE Characteristics error");
                }else if (ACTIVATED_COMMON_FLAG == Commond_flag && mActivatelockCallback != null) {
                    mActivatelockCallback.onError(MSG_BLE_GET_CHARACTER_FAIL, "BLE Characteristics error");
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            MyLogger.ddLog(TAG).e("onDescriptorWrite descriptor:" + descriptor.getUuid().toString()
                    + " in charatoristic:" + descriptor.getCharacteristic().getUuid().toString());
            // The command is sent whatever status the descriptor write reports.
            sendCommondByFlag();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            String str = characteristic.getUuid().toString();
            MyLogger.ddLog(TAG).e("onCharacteristicWrite uuidStr:" + str
                    + DingTextUtils.convertToHexString(characteristic.getValue()));

            // Each confirmed write sends the next chunk; after the last one sendData finds mData
            // null and returns -1, ending the loop, while a failed write leaves the remaining
            // bytes in mData unsent.
            if (WRITE_CHARACTER_UUID.equals(str)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    MyLogger.ddLog(TAG).e("onCharacteristicWrite write data");
                    sendData();
                } else {
                    MyLogger.ddLog(TAG).e("onCharacteristicWrite write failed");
                }
            } else {
                MyLogger.ddLog(TAG).e(" onCharacteristicWrite not support charactoristic: " + str);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Runs on the Bluetooth callback thread; receiveData hands a complete message over to
            // mHandler.
            byte[] value = characteristic.getValue();
            MyLogger.ddLog(TAG).e("onCharacteristicChanged: " + DingTextUtils.convertToHexString(value));
            receiveData(value);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }
    }

    /**
     * 解析通信数据
     */
    public int receiveData(byte[] data) {
        MyLogger.ddLog(TAG).e("received ble data: " + DingTextUtils.convertToHexString(data));

        // Returns -1 while the buffered bytes do not yet form a valid frame, keeping them for the
        // next notification, and 0 once a message is posted to mHandler.
        BleMessage cmd = parse(data);
        MyLogger.ddLog(TAG).i("received ble  cmd == null ?  " + "||" + (cmd == null));
        if (cmd == null) {
            MyLogger.ddLog(TAG).i("receiveData()  >>  return");
            return -1;// 没获取到有效数据
        }

        Message msg = new Message();
        msg.what = RECEIVE_BLE_DATA_SUCESS;
        msg.obj = cmd;
        mHandler.sendMessage(msg);
        return 0;
    }

    public BleMessage parse(byte[] data) {
        // The new chunk is combined with the bytes already held in the static mBuffer, which is
        // cleared only when a new command is sent, not after a successful parse.
        mBuffer = DingUtils.byteMerger(mBuffer, data);

        MyLogger.ddLog(TAG).d("BleStack parse data: " + DingTextUtils.convertToHexString(mBuffer));
        BleMessage cmd = parseMsg(mBuffer);
        MyLogger.ddLog(TAG).d("BleStack parse StackL1 ok");
        if (cmd == null) {
            MyLogger.ddLog(TAG).d("BleStack parse L1 return null");
            return null;
        }

        return cmd;
    }

    /**
     * 获取蓝牙发送回来的数据
     */
    public static BleMessage parseMsg(byte[] data) {

        MyLogger.ddLog(TAG).d("StackL1 BleMessage data: " + DingTextUtils.convertToHexString(data));
        // A buffer shorter than the header is treated as incomplete and returns null.
        if (data == null || data.length < StackL1.L1_HEADER_LENGTH) {
            return null;
        }
        // Byte 0 must equal StackL1.L1_MAGIC_NUMBER; otherwise null is returned and the bytes stay
        // in mBuffer.
        int magic = data[0] & 0xFF;

        if (magic != StackL1.L1_MAGIC_NUMBER) {
            MyLogger.ddLog(TAG).w("StackL1 parseMsg magic error: " + magic);
            return null;
        }

        BleCommand cmd = new BleCommand();

        int payloadLen = BytesUtilsBE.getShort(data[2], data[3]);
        MyLogger.ddLog(TAG).d("payloadLen=" + payloadLen);
        // Bytes 2 and 3 give the payload length, and left counts bytes past header plus payload;
        // with payloadLen 12 the buffer needs L1_HEADER_LENGTH + 12 bytes, and fewer gives a
        // negative left, meaning the frame is still arriving.
        int left = data.length - (payloadLen + StackL1.L1_HEADER_LENGTH);
        // A payload must hold at least the two leading bytes dropped below.
        if (left < 0 || payloadLen < 2) {
            MyLogger.ddLog(TAG).w("StackL1 parseMsg len error, payloadLen len=" + payloadLen +
                    ", data len=" + data.length);
            return null;
        }

        byte[] payload = new byte[payloadLen];
        System.arraycopy(data, StackL1.L1_HEADER_LENGTH, payload, 0, payloadLen);

        // Bytes 4 and 5 carry the CRC16 of the payload; on a mismatch a BleCommand with errorCode
        // 3 and no data is returned, which receiveData still posts.
        int crcIn = BytesUtilsBE.getShort(data[4], data[5]);
        int crcCalculate = CRC16.getCrc(payload);
        if (crcIn != crcCalculate) {
            MyLogger.ddLog(TAG).w("StackL1 parseMsg crc error, crcIn=" + crcIn +
                    ", crcCalculate=" + crcCalculate);
            cmd.errorCode = 3;
            return cmd;
        }

        // The first two payload bytes are dropped, so a 12-byte payload yields 10 bytes of data.
        byte[] realdata = new byte[payloadLen - 2];
        System.arraycopy(payload, 2, realdata, 0, realdata.length);
        cmd.data = realdata;

        // payloadCmdId is only logged; the id used for dispatch is read from byte 8 of the frame.
        int payloadCmdId = 0xff & (int) payload[0];
        MyLogger.ddLog(TAG).d("payload==== " + payloadCmdId);

        cmd.cmdid = data[8] & 0xFF;

        MyLogger.ddLog(TAG).d("cmd====" + " " + cmd.cmdid + ", cmd.data: " + cmd.data);

        return cmd;
    }
}
