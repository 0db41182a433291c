/*
 * Runs a firmware update on one BLE key over SUOTA. onCreate loads the image file and scans for
 * the address passed in the Intent, and the first matching device is connected. Every GATT
 * callback is reposted to the main-thread handler before it touches the transfer fields. The
 * transfer is a chain in which each write's completion, or the device's status notification,
 * starts the next step: memory device, GPIO map, block length, 20-byte chunks per block, end of
 * transfer, then reboot. A bad status, a disconnect, a missing service or the 10-second scan
 * timeout ends the activity with RESULT_CANCELED.
 */
package com.dialog.suota.activities;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dialog.suota.global.ProgressDialogUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.ydbleapi.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

/**
 * SUOTA 固件升级扫描页(Dialog Semiconductor 示例), 只经 Intent 启动: 搜索 smart_key_mac 的纽扣钥匙, 连接后以 SUOTA
 * 把下载好的固件(Suota/smart_key_ota.img)分块写入钥匙, 校验通过后让钥匙重启; 成功 RESULT_OK
 */
public class ScanActivity extends Activity {

    private static final String TAG = "ScanActivity";

    /**
     * write() looks each of these characteristics up under SPOTA_SERVICE on every call, so a
     * missing service makes every later write a no-op.
     */
    private static final UUID SPOTA_SERVICE = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
    private static final UUID SPOTA_MEM_DEV = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    private static final UUID SPOTA_GPIO_MAP = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    private static final UUID SPOTA_PATCH_LEN = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    private static final UUID SPOTA_PATCH_DATA = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    private static final UUID SPOTA_SERV_STATUS = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** SPI 闪存, 镜像区 0; 结束传输; 重启 */
    private static final int MEM_DEV_SPI = 0x13000000, END_OF_TRANSFER = 0xFE000000, REBOOT = 0xFD000000;
    /** MISO 5, MOSI 6, CS 3, SCK 0 */
    private static final int GPIO_MAP = 0x05060300;
    /**
     * Only these two values move onStatus forward; any other first byte of a status notification
     * ends the update as a failure.
     */
    private static final int STATUS_OK = 0x02, STATUS_IMG_STARTED = 0x10;
    /**
     * BLOCK_SIZE is both the length announced through SPOTA_PATCH_LEN and how far mBlockEnd runs
     * ahead of mOffset; CHUNK_SIZE caps each SPOTA_PATCH_DATA write, so a full block takes 240 /
     * 20 = 12 writes.
     */
    private static final int BLOCK_SIZE = 240, CHUNK_SIZE = 20;

    /**
     * All GATT callbacks post here, so mOffset, mBlockEnd, mEndSent and mDone are only read and
     * written on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter mAdapter;
    /**
     * Non-null only while scanning; stopScan clears it, and both the scan result and the timeout
     * test it so only the first of them acts.
     */
    private ScanCallback mScanCallback;
    private BluetoothGatt mGatt;
    private ProgressDialog mDialog;
    private String mMac;

    /** 固件(末尾加 XOR 校验字节) */
    private byte[] mImage;
    private int mOffset;      // 已发送字节
    private int mBlockEnd;    // 当前块的结束位置
    /**
     * Set when END_OF_TRANSFER is written, so the next STATUS_OK is taken as the device's verdict
     * on the whole image rather than as a block acknowledgement.
     */
    private boolean mEndSent;
    /**
     * Once true, a disconnect is no longer reported as a failure; it is set before the reboot
     * write and by finishWith.
     */
    private boolean mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMac = getIntent().getStringExtra("smart_key_mac");
        mImage = readImage();
        // readImage returns null for a missing, unreadable or empty file, and a missing extra also
        // gives up before any Bluetooth work starts.
        if (mImage == null || mMac == null) {
            fail("未找到升级文件");
            return;
        }
        mDialog = ProgressDialogUtils.buildProgressDialogNoBackgroud(this, "正在搜索纽扣蓝牙钥匙...");
        mAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The LE scanner is needed below, so an absent adapter, Bluetooth being off or a null
        // scanner all end here.
        if (mAdapter == null || !mAdapter.isEnabled() || mAdapter.getBluetoothLeScanner() == null) {
            fail("请打开手机蓝牙");
            return;
        }
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                // Addresses are compared ignoring case; the mScanCallback test drops results that
                // arrive after stopScan has already run.
                if (mScanCallback != null && mMac.equalsIgnoreCase(result.getDevice().getAddress())) {
                    stopScan();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            connect(result.getDevice());
                        }
                    });
                }
            }
        };
        mAdapter.getBluetoothLeScanner().startScan(mScanCallback);
        // Fires after 10 s only if no matching result has cleared mScanCallback; onDestroy removes
        // it if the activity ends first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScanCallback != null) {
                    stopScan();
                    fail("未搜索到纽扣蓝牙钥匙");
                }
            }
        }, 10000);
    }

    /**
     * Reads the whole file into memory and appends one check byte, the XOR of every data byte:
     * data 01 02 04 gives check byte 07 and a 4-byte image. An empty file yields null, and any
     * exception is logged and yields null.
     */
    private byte[] readImage() {
        File file = new File(FileUtils.getSDcardPath(this), "Suota/smart_key_ota.img");
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            byte crc = 0;
            for (byte b : data) {
                crc ^= b;
            }
            byte[] image = Arrays.copyOf(data, data.length + 1);
            image[data.length] = crc;
            return data.length == 0 ? null : image;
        } catch (Exception e) {
            MyLogger.ddLog(TAG).e("readImage error: " + e);
            return null;
        }
    }

    private void stopScan() {
        if (mScanCallback != null && mAdapter.getBluetoothLeScanner() != null) {
            mAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
        mScanCallback = null;
    }

    private void connect(BluetoothDevice device) {
        ProgressDialogUtils.setNoBackgroudProgressTv("正在连接纽扣蓝牙钥匙...");
        // autoConnect is false, so this is a direct connection attempt; the callback methods below
        // run off the main thread and only repost work through post().
        mGatt = device.connectGatt(this, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Service discovery must finish before the SPOTA characteristics can
                            // be looked up, so the whole transfer waits for onServicesDiscovered.
                            gatt.discoverServices();
                        }
                    });
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && !mDone) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            fail("纽扣蓝牙钥匙连接断开");
                        }
                    });
                }
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothGattService service = gatt.getService(SPOTA_SERVICE);
                        if (service == null) {
                            fail("该设备不支持升级");
                            return;
                        }
                        // Notifications are enabled locally and then on the device through its
                        // client configuration descriptor; from then on the device's status bytes
                        // drive onStatus.
                        BluetoothGattCharacteristic serv = service.getCharacteristic(SPOTA_SERV_STATUS);
                        gatt.setCharacteristicNotification(serv, true);
                        BluetoothGattDescriptor ccc = serv.getDescriptor(CLIENT_CONFIG);
                        ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(ccc);
                    }
                });
            }

            // The status of the descriptor write is not examined; its completion alone starts the
            // update by selecting the memory device, and the device is expected to answer with
            // STATUS_IMG_STARTED.
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtils.setNoBackgroudProgressTv("正在升级纽扣蓝牙钥匙...");
                        write(SPOTA_MEM_DEV, int32(MEM_DEV_SPI));
                    }
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                // The UUID is taken now, before posting, so the runnable does not depend on the
                // characteristic object later.
                final UUID id = c.getUuid();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Write chain: completion of GPIO_MAP announces a full block length, and
                        // completion of PATCH_LEN starts the block's first chunk. Because && binds
                        // tighter than ||, a PATCH_DATA completion sends another chunk only while
                        // the block has bytes left; otherwise the chain waits for the device's
                        // status.
                        if (SPOTA_GPIO_MAP.equals(id)) {
                            write(SPOTA_PATCH_LEN, int16(BLOCK_SIZE));
                        } else if (SPOTA_PATCH_LEN.equals(id) || SPOTA_PATCH_DATA.equals(id) && mOffset < mBlockEnd) {
                            sendChunk();
                        }
                    }
                });
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                // Only the first byte is used, masked to 0..255, and it is read here so the posted
                // runnable uses this notification's value.
                final int status = c.getValue()[0] & 0xFF;
                post(new Runnable() {
                    @Override
                    public void run() {
                        onStatus(status);
                    }
                });
            }
        });
    }

    /** 钥匙的状态通知: 开始、块完成、校验结果 */
    private void onStatus(int status) {
        // Trace for a 500-byte file (501 with the check byte): blocks end at 240, 480 and 501,
        // each acknowledged by STATUS_OK. The last block is 21 bytes, so its length is rewritten
        // first. The STATUS_OK after that block finds mOffset == 501 and sends END_OF_TRANSFER,
        // and the final STATUS_OK triggers the reboot.
        if (status == STATUS_IMG_STARTED) {
            mOffset = 0;
            mBlockEnd = Math.min(BLOCK_SIZE, mImage.length);
            write(SPOTA_GPIO_MAP, int32(GPIO_MAP));
        } else if (status != STATUS_OK) {
            fail("纽扣蓝牙钥匙升级失败(" + status + ")");
        } else if (mEndSent) {
            // 校验通过, 让钥匙重启运行新固件
            mDone = true;
            // The reboot write is issued and the activity finishes at once; the disconnect that
            // follows is ignored because mDone is already true.
            write(SPOTA_MEM_DEV, int32(REBOOT));
            ProgressDialogUtils.setNoBackgroudProgressTv("升级完成");
            finishWith(RESULT_OK);
        } else if (mOffset < mImage.length) {
            mBlockEnd = Math.min(mOffset + BLOCK_SIZE, mImage.length);
            if (mBlockEnd - mOffset < BLOCK_SIZE) {
                write(SPOTA_PATCH_LEN, int16(mBlockEnd - mOffset));
            } else {
                sendChunk();
            }
        } else {
            // Every byte, including the check byte, has been acknowledged at this point.
            mEndSent = true;
            write(SPOTA_MEM_DEV, int32(END_OF_TRANSFER));
        }
    }

    /**
     * Sends the next slice up to 20 bytes, never past mBlockEnd: with mOffset 480 and mBlockEnd
     * 501 it sends 480..500 and then 500..501. mOffset advances before the write, so the
     * completion test in onCharacteristicWrite sees the new position.
     */
    private void sendChunk() {
        int end = Math.min(mOffset + CHUNK_SIZE, mBlockEnd);
        byte[] chunk = Arrays.copyOfRange(mImage, mOffset, end);
        mOffset = end;
        // Percentage of the image sent so far, in integer arithmetic: 240 * 100 / 501 = 47.
        ProgressDialogUtils.setNoBackgroudProgressTv("正在升级纽扣蓝牙钥匙 " + (mOffset * 100 / mImage.length) + "%");
        write(SPOTA_PATCH_DATA, chunk);
    }

    /**
     * Writes quietly do nothing once the connection or service is gone; each write that is issued
     * reports its completion through onCharacteristicWrite, which continues the chain.
     */
    private void write(UUID id, byte[] value) {
        if (mGatt == null || mGatt.getService(SPOTA_SERVICE) == null) {
            return;
        }
        BluetoothGattCharacteristic c = mGatt.getService(SPOTA_SERVICE).getCharacteristic(id);
        c.setValue(value);
        mGatt.writeCharacteristic(c);
    }

    /**
     * Little-endian encoding: int32(GPIO_MAP) gives bytes 00 03 06 05, and int16(240) gives F0 00,
     * with values above 16 bits truncated by the short cast.
     */
    private static byte[] int32(int v) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
    }

    private static byte[] int16(int v) {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) v).array();
    }

    private void post(Runnable r) {
        // Callbacks that arrive after finish() has been called are dropped, so no further write or
        // toast starts on a closing activity.
        if (!isFinishing()) {
            mHandler.post(r);
        }
    }

    private void fail(String msg) {
        MyLogger.ddLog(TAG).e("suota fail: " + msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finishWith(RESULT_CANCELED);
    }

    private void finishWith(int result) {
        // mDone is set first so a disconnect caused by finishing is not reported as a second
        // failure.
        mDone = true;
        setResult(result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown stops a running scan, drops pending runnables including the scan timeout, and
        // closes the GATT client so no further callbacks arrive.
        stopScan();
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mGatt != null) {
            mGatt.close();
        }
    }
}
