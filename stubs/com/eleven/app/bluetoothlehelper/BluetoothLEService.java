// Stand-in for the bluetoothlehelper library's BluetoothLEService (no registry serves that
// library): scans through the adapter, connects with connectGatt and passes the GATT events on to
// each peripheral's callback.
package com.eleven.app.bluetoothlehelper;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothLEService extends Service {
    private final IBinder mBinder = new LocalBinder();
    private final List<Peripheral> mPeripherals = new CopyOnWriteArrayList<Peripheral>();

    public class LocalBinder extends Binder {
        public BluetoothLEService getService() {
            return BluetoothLEService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private BluetoothAdapter getAdapter() {
        return ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
    }

    public void startScan(BluetoothAdapter.LeScanCallback callback) {
        getAdapter().startLeScan(callback);
    }

    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        getAdapter().stopLeScan(callback);
    }

    public Peripheral connect(String address) {
        Peripheral peripheral = new Peripheral(address);
        mPeripherals.add(peripheral);
        peripheral.mGatt = getAdapter().getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        return peripheral;
    }

    public Peripheral findPeripheralWithAddress(String address) {
        for (Peripheral p : mPeripherals) {
            if (p.mAddress.equals(address)) {
                return p;
            }
        }
        return null;
    }

    public List<Peripheral> getConnectedPeripherals() {
        return mPeripherals;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Peripheral p = findPeripheralWithAddress(gatt.getDevice().getAddress());
            if (p == null) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                p.mState = 0;
                if (p.mCallback != null) {
                    p.mCallback.onConnected(p);
                }
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                p.mState = 1;
                if (p.mCallback != null) {
                    p.mCallback.onDisconnected(p);
                }
                mPeripherals.remove(p);
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Peripheral p = findPeripheralWithAddress(gatt.getDevice().getAddress());
            if (p != null && p.mCallback != null) {
                p.mCallback.onServicesDiscovered(p, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Peripheral p = findPeripheralWithAddress(gatt.getDevice().getAddress());
            if (p != null && p.mCallback != null) {
                p.mCallback.onCharacteristicChanged(p, characteristic);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Peripheral p = findPeripheralWithAddress(gatt.getDevice().getAddress());
            if (p != null && p.mCallback != null) {
                p.mCallback.onCharacteristicRead(p, characteristic, status);
            }
        }
    };
}
