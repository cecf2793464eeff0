// Stand-in for the bluetoothlehelper library's PeripheralCallback (no registry serves that
// library): the events of one BLE peripheral, called by BluetoothLEService.
package com.eleven.app.bluetoothlehelper;

import android.bluetooth.BluetoothGattCharacteristic;

public abstract class PeripheralCallback {

    public void onConnected(Peripheral peripheral) {
    }

    public void onConnecting(Peripheral peripheral) {
    }

    public void onDisconnected(Peripheral peripheral) {
    }

    public void onServicesDiscovered(Peripheral peripheral, int status) {
    }

    public void onCharacteristicChanged(Peripheral peripheral, BluetoothGattCharacteristic characteristic) {
    }

    public void onCharacteristicRead(Peripheral peripheral, BluetoothGattCharacteristic characteristic, int status) {
    }
}
