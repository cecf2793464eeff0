package com.privavio.touchbluetoothmusicbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eleven.app.bluetoothlehelper.BluetoothLEService;
import com.privavio.touchbluetoothmusicbox.dbs.DBMyHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Test stand-in for the music box, a BLE device, through Robolectric's Bluetooth shadows: it
 * answers the app's scan, brings up the GATT connection with service AE00 holding AE01 (write) and
 * AE02 (notify), keeps the frames that the app writes and sends notifications back. It also plays
 * the host's part of binding: Robolectric binds no service by itself.
 */
public class Box {
    static final String ADDRESS = "A4:C1:38:00:00:01";
    final List<byte[]> frames = new ArrayList<byte[]>();
    BluetoothLEService service;
    BluetoothGatt gatt;
    BluetoothGattCharacteristic notify;
    private BluetoothGattCallback app;

    Box() {
        ReflectionHelpers.setStaticField(DBMyHelper.class, "instance", null);
        BaseActivity.isopenorclose = BaseActivity.isolcopenorclose = false;
        BaseActivity.isogupenorclose = BaseActivity.isdianshipenorclose = false;
        service = bind(BluetoothLEService.class);
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates the real service and has bindService hand its binder to the app.
     */
    static <T extends Service> T bind(Class<T> type) {
        Application context = RuntimeEnvironment.getApplication();
        T s = Robolectric.setupService(type);
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(new Intent(context, type),
                new ComponentName(context, type), s.onBind(null));
        return s;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Answers every scan that the app has running with a device of this name and address.
     */
    static void advertise(String address, String name) {
        BluetoothDevice device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter()).getLeScanCallbacks()) {
            callback.onLeScan(device, -40, new byte[0]);
        }
        idle();
    }

    /**
     * Connects as though the app had tapped this box.
     */
    Box connected() {
        service.connect(ADDRESS);
        return accept();
    }

    /**
     * Accepts the app's connectGatt and lets the services be found.
     */
    Box accept() {
        List<BluetoothGatt> gatts = shadowOf(adapter().getRemoteDevice(ADDRESS)).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService s = new BluetoothGattService(AppConfig.TRANSFER_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(AppConfig.TRANSFER_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(AppConfig.TRANSFER_NOTITY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(notify);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(s);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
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
                frames.add(c.getValue().clone());
            }
        });
        shadow.notifyConnection(ADDRESS);
        idle(250);
        return this;
    }

    byte[] last() {
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }

    /**
     * Where the app wrote this frame first, or -1.
     */
    int indexOf(int... frame) {
        for (int i = 0; i < frames.size(); i++) {
            if (Arrays.equals(bytes(frame), frames.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends the app a notification on AE02.
     */
    void send(int... frame) {
        notify.setValue(bytes(frame));
        app.onCharacteristicChanged(gatt, notify);
        idle();
    }

    void disconnect() {
        shadowOf(gatt).notifyDisconnection(ADDRESS);
        idle();
    }

    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }
}
