/*
 * Each start makes a new lock, with an MCU id and an activation code built from a counter, and
 * writes its factory record straight into the in-memory cloud. Unlike a real lock, which
 * advertises over the radio all the time, this one is seen only through scan callbacks posted on
 * the main looper. Those callbacks reach nothing while that looper is not run.
 */
package com.norbetro.loock.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.stack.BleStack;
import com.norbetro.ydbleapi.stack.BytesUtilsBE;
import com.norbetro.ydbleapi.stack.StackL1;
import com.norbetro.ydbleapi.util.DingTextUtils;


import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the "red card" lock K1 (model TFPL911) on Bluetooth LE, the lock YDRedCardBleManager talks to: it
 * advertises as "T12" to the legacy LE scan (Robolectric's Bluetooth shadows deliver none, so the lock answers the
 * scan callbacks every 100 ms), serves the UART GATT service on each connection and answers the three requests of
 * its protocol (command 0x91, sub-command in tag 10; frames of com.norbetro.ydbleapi.stack): versions (6), cpuid
 * with activation code (0x19) and activate ('b'). Its factory record (cpuid, activation code, sn, model) is
 * registered in the cloud stand-in at start, as the maker's factory does.
 */
public final class StandInRedCardLock {

    public static final String MAC = "C0:5D:00:00:09:11";
    static final String NAME = "T12";
    static final String MODEL = "TFPL911";
    static final String APP_VERSION = "1.0.3", BLE_VERSION = "2.1.0";

    private static final UUID SERVICE = UUID.fromString(Constants.UART_UUID_STR);
    private static final UUID WRITE = UUID.fromString(Constants.UART_TX_UUID_STR);
    private static final UUID READ = UUID.fromString(Constants.UART_RX_UUID_STR);

    private static Handler handler;
    /** the adapters of every start: YDRedCardBleManager, a singleton that lives across the tests of one JVM, keeps its first */
    private static final Set<BluetoothAdapter> ADAPTERS = new HashSet<>();
    /** a new lock each start: its MCU id, and the activation code the maker issued (the first 20 characters: sn) */
    private static int made;
    private static byte[] mcuId;
    private static String code;

    private StandInRedCardLock() {
    }

    /** puts a new lock in range: its factory record in the cloud, BLE on, advertising */
    public static synchronized void start(Context app) {
        made++;
        mcuId = BytesUtilsBE.hexStringToBytes(String.format("4B319110000000000000%04X", made));
        code = String.format("TFPL911K1A%010dACT%07d", made, made);
        JsonObject f = new JsonObject();
        f.addProperty("activate_code", code);
        f.addProperty("sn", code.substring(0, 20));
        f.addProperty("model", MODEL);
        f.addProperty("activated", 0);
        CloudHost.STORE.redCards.put(DingTextUtils.convertToHexString(mcuId), f);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        ADAPTERS.add(adapter);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(StandInRedCardLock::serve);
        handler = new Handler(Looper.getMainLooper());
        advertise(handler, device);
    }

    /** a lock whose activation code the maker never issued (a code of 30 characters) */
    public static synchronized void setCode(String activationCode) {
        code = activationCode;
    }

    public static synchronized void stop() {
        handler = null;
    }

    /** every 100 ms: the advertisement reaches the LE scans that are running */
    private static void advertise(final Handler h, final BluetoothDevice device) {
        if (h != handler) {
            return;
        }
        for (BluetoothAdapter adapter : ADAPTERS) {
            for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                // Every callback gets the fixed RSSI -50 and an empty scan record. On a real LE
                // scan the RSSI is measured and the record holds the advertised bytes, so code
                // that parses the record finds nothing here.
                cb.onLeScan(device, -50, new byte[0]);
            }
        }
        h.postDelayed(() -> advertise(h, device), 100);
    }

    /** a new GATT client: offer the UART service, pass the client's writes to the lock, then connect */
    private static void serve(final BluetoothGatt gatt) {
        final Handler h = handler;
        if (h == null) {
            return;
        }
        GattLink.offer(gatt, SERVICE, WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, READ, MAC, h, (g, rx, read, app) -> {
            byte[] frame = rx.toByteArray();
            int len = frame.length < 4 ? -1 : BytesUtilsBE.getShort(frame[2], frame[3]);
            if (len >= 0 && frame.length >= len + 8) {
                rx.reset();
                final byte[] reply = answer(Arrays.copyOfRange(frame, 8, 8 + len));
                if (reply != null) {
                    h.postDelayed(() -> {
                        read.setValue(reply);
                        app.onCharacteristicChanged(g, read);
                    }, 50);
                }
            }
        });
    }

    /** the reply frame to one request (command 0x91, TLVs after the 2-byte head), or null */
    private static synchronized byte[] answer(byte[] l2) {
        if (l2.length < 2 || (l2[0] & 0xFF) != 0x91) {
            return null;
        }
        HashMap<Integer, byte[]> p = BleStack.payLoadDataToMap(Arrays.copyOfRange(l2, 2, l2.length));
        byte[] sub = p.get(0x0a);
        int s = sub == null || sub.length == 0 ? -1 : sub[0] & 0xFF;
        if (s == 0x06) { // versions: a byte, the payload length, then the version TLVs
            byte[] tlv = join(tlv(0x34, APP_VERSION.getBytes()), tlv(0x28, BLE_VERSION.getBytes()));
            return frame(0x86, join(new byte[]{0}, BytesUtilsBE.shortBytes(tlv.length), tlv));
        }
        if (s == 0x19) { // cpuid: 2 bytes, the 12-byte MCU id, the 30-byte activation code, 1 byte
            byte[] v = join(new byte[2], mcuId, Arrays.copyOf(code.getBytes(), 30), new byte[1]);
            return frame(0x90, tlv(0x23, v));
        }
        if (s == 'b') {
            return frame(0x91, tlv(0x01, new byte[]{0}));
        }
        return null;
    }

    private static byte[] frame(int cmd, byte[] data) {
        return StackL1.constructRequest_redcard(join(new byte[]{(byte) cmd, 0x40}, data));
    }

    private static byte[] tlv(int tag, byte[] v) {
        return join(new byte[]{(byte) tag}, BytesUtilsBE.shortBytes(v.length), v);
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] b : parts) {
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }
}
