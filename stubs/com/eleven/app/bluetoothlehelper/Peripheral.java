// Stand-in for the bluetoothlehelper library's Peripheral (no registry serves that library): one
// remote BLE device, reached through its BluetoothGatt.
package com.eleven.app.bluetoothlehelper;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class Peripheral {
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    final String mAddress;
    BluetoothGatt mGatt;
    /**
     * 0 while connected, 1 otherwise.
     */
    int mState = 1;
    PeripheralCallback mCallback;

    Peripheral(String address) {
        mAddress = address;
    }

    public void setCallback(PeripheralCallback callback) {
        mCallback = callback;
    }

    public int getState() {
        return mState;
    }

    public boolean write(UUID service, UUID characteristic, byte[] value, boolean withResponse) {
        BluetoothGattCharacteristic c = findCharacteristic(service, characteristic);
        if (c == null) {
            return false;
        }
        c.setWriteType(withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        c.setValue(value);
        return mGatt.writeCharacteristic(c);
    }

    public boolean setNotify(UUID service, UUID characteristic, boolean enable) {
        BluetoothGattCharacteristic c = findCharacteristic(service, characteristic);
        if (c == null || !mGatt.setCharacteristicNotification(c, enable)) {
            return false;
        }
        BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (d == null) {
            return true;
        }
        d.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return mGatt.writeDescriptor(d);
    }

    private BluetoothGattCharacteristic findCharacteristic(UUID service, UUID characteristic) {
        BluetoothGattService s = mGatt == null ? null : mGatt.getService(service);
        return s == null ? null : s.getCharacteristic(characteristic);
    }
}
