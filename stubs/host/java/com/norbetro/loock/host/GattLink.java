/*
 * Part of the stand-in locks (the locks are devices, not rebuilt here): the lock's side of one GATT link on
 * Robolectric's Bluetooth shadows. It offers the lock's UART service to the app's BluetoothGatt, gathers what the
 * app writes, hands it to the lock, and connects.
 */
package com.norbetro.loock.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

final class GattLink {
    /** what the lock does with the bytes written so far (rx); it answers through read and the app's callback */
    interface Lock {
        void written(BluetoothGatt g, ByteArrayOutputStream rx, BluetoothGattCharacteristic read, BluetoothGattCallback app);
    }

    private GattLink() {
    }

    static void offer(BluetoothGatt gatt, UUID serviceId, UUID writeId, int writeProperties, UUID readId,
                      final String mac, Handler h, final Lock lock) {
        final ShadowBluetoothGatt sg = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(serviceId, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(writeId, writeProperties,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(readId,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(write);
        service.addCharacteristic(read);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(read);
        final BluetoothGattCallback app = sg.getGattCallback();
        final ByteArrayOutputStream rx = new ByteArrayOutputStream();
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] v = c.getValue();
                rx.write(v, 0, v.length);
                lock.written(g, rx, read, app);
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(g, c);
            }
        });
        h.post(() -> sg.notifyConnection(mac));
    }
}
