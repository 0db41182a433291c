package com.norbetro.loock.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norbetro.ydbleapi.bean.Constants;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Stand-in for the button keys (纽扣蓝牙钥匙, model YDK-01) on Bluetooth LE. Each key laid on the stand-in lock is a
 * new one, with its own sn and address; from then on it is in range: it advertises and serves the firmware update
 * service of its Dialog chip (SUOTA). It takes an image block by block into its spare bank, checks it (the XOR check
 * byte, the image header, the CRC-32 of the code) and, when told to reboot, runs the new version.
 */
public final class StandInKey {

    static final String MODEL = "YDK-01";
    static final String VERSION = "1.0.0";

    private static final UUID SPOTA_SERVICE = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
    private static final UUID MEM_DEV = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    private static final UUID GPIO_MAP = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    private static final UUID MEM_INFO = UUID.fromString("6c53db25-47a1-45fe-a022-7c92fb334fd4");
    private static final UUID PATCH_LEN = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    private static final UUID PATCH_DATA = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    private static final UUID SERV_STATUS = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
    private static final UUID CCC = UUID.fromString(Constants.CLIENT_CHARACTERISTIC_CONFIG);
    /** SUOTA status codes */
    private static final int CMP_OK = 0x02, CRC_ERR = 0x04, INVAL_MEM_TYPE = 0x08, IMG_STARTED = 0x10, INVAL_IMG_HDR = 0x12;

    private static final Map<String, StandInKey> KEYS = new LinkedHashMap<>();
    private static int serial;

    final String sn;
    final String mac;
    private String version = VERSION;
    /** the update in progress: the image so far, the block size, the bytes of the current block */
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private int blockSize;
    private int inBlock;
    private String pending;

    private StandInKey(int n) {
        sn = String.format("YDK01A%06d", n);
        mac = String.format("C0:5D:00:0E:%02X:%02X", (n >> 8) & 0xFF, n & 0xFF);
    }

    /** a new key out of the box, put in range of the app's Bluetooth */
    static synchronized StandInKey unbox(Context app) {
        StandInKey k = new StandInKey(++serial);
        KEYS.put(k.sn, k);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(k.mac);
        shadowOf(device).setName("YDKEY");
        shadowOf(device).setGattConnectionInterceptor(k::serve);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -55, 0));
        return k;
    }

    /** the firmware version the key of that sn runs (null for an unknown key) */
    public static synchronized String versionOf(String sn) {
        StandInKey k = KEYS.get(sn);
        return k == null ? null : k.version;
    }

    synchronized String version() {
        return version;
    }

    /** its address as its chip reports it: the six bytes in reverse order, hex without separators */
    String reportedMac() {
        String[] b = mac.split(":");
        StringBuilder sb = new StringBuilder();
        for (int i = b.length - 1; i >= 0; i--) {
            sb.append(b[i]);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- GATT

    private void serve(BluetoothGatt gatt) {
        final Handler h = new Handler(Looper.getMainLooper());
        final ShadowBluetoothGatt sg = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SPOTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID id : new UUID[]{MEM_DEV, GPIO_MAP, PATCH_LEN, PATCH_DATA}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(id, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        service.addCharacteristic(new BluetoothGattCharacteristic(MEM_INFO, BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ));
        final BluetoothGattCharacteristic status = new BluetoothGattCharacteristic(SERV_STATUS,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        status.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(status);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(status);
        final BluetoothGattCallback app = sg.getGattCallback();
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int s, int newState) {
                app.onConnectionStateChange(g, s, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int s) {
                app.onServicesDiscovered(g, s);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int s) {
                app.onDescriptorWrite(g, d, s);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int s) {
                app.onCharacteristicRead(g, c, v, s);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int s) {
                int answer = written(c.getUuid(), c.getValue());
                app.onCharacteristicWrite(g, c, s);
                if (answer == -2) {
                    // reboot into the new image: the link drops
                    h.post(() -> sg.notifyDisconnection(mac));
                } else if (answer >= 0) {
                    h.post(() -> {
                        status.setValue(new byte[]{(byte) answer});
                        app.onCharacteristicChanged(g, status);
                    });
                }
            }
        });
        h.post(() -> sg.notifyConnection(mac));
    }

    /** takes one write; answers the status to notify, -1 for none, -2 to reboot */
    private synchronized int written(UUID id, byte[] v) {
        if (MEM_DEV.equals(id)) {
            int cmd = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if ((cmd >>> 24) == 0x13 || (cmd >>> 24) == 0x12) { // SPI or I2C flash, an image bank
                image.reset();
                inBlock = 0;
                pending = null;
                return IMG_STARTED;
            }
            if (cmd == 0xFE000000) { // end of transfer
                return check();
            }
            if (cmd == 0xFD000000) { // reboot
                if (pending != null) {
                    version = pending;
                }
                return -2;
            }
            return INVAL_MEM_TYPE;
        }
        if (PATCH_LEN.equals(id)) {
            blockSize = ByteBuffer.wrap(Arrays.copyOf(v, 2)).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            return -1;
        }
        if (PATCH_DATA.equals(id)) {
            image.write(v, 0, v.length);
            inBlock += v.length;
            if (blockSize > 0 && inBlock >= blockSize) {
                inBlock = 0;
                return CMP_OK;
            }
            return -1;
        }
        // A write to the GPIO map only gets this no-status answer, and nothing from it is kept; on
        // a Dialog SUOTA device that write tells the chip which pins its SPI or I2C flash sits on
        // before any image is taken.
        return -1; // GPIO map: where the flash sits
    }

    /** the whole image: its XOR check byte, header and code CRC; the version it carries waits for the reboot */
    private int check() {
        byte[] all = image.toByteArray();
        byte x = 0;
        for (byte b : all) {
            x ^= b;
        }
        if (all.length < 65 || x != 0) {
            return CRC_ERR;
        }
        ByteBuffer b = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
        int size = b.getInt(4);
        if (all[0] != 'p' || all[1] != 'P' || size != all.length - 1 - 64) {
            return INVAL_IMG_HDR;
        }
        CRC32 crc = new CRC32();
        crc.update(all, 64, size);
        if ((int) crc.getValue() != b.getInt(8)) {
            return CRC_ERR;
        }
        pending = new String(all, 12, 16, StandardCharsets.US_ASCII).trim();
        return CMP_OK;
    }
}
