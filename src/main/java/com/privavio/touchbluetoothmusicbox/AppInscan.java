/*
 * Holds state that activities share through the static instance: a screen id that they set on
 * resume, the box's sounds and the found devices. Both lists are created once, and the getters
 * hand out the lists themselves, so callers change them in place.
 */
package com.privavio.touchbluetoothmusicbox;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.privavio.touchbluetoothmusicbox.models.MessageValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the current screen id, the sounds that the box reported and the devices
 * that the scan found.
 */
public class AppInscan extends Application {
    private static AppInscan mApp;
    private int mNowactivit;
    private List<MessageValue> mMessagevalue = new ArrayList<MessageValue>();
    private List<BluetoothDevice> mDeviceList = new ArrayList<BluetoothDevice>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getmApp returns null until this runs, so it can't be used before the Application is
        // created.
        mApp = this;
    }

    public static AppInscan getmApp() {
        return mApp;
    }

    public int getmNowactivit() {
        return mNowactivit;
    }

    public void setmNowactivit(int nowactivit) {
        mNowactivit = nowactivit;
    }

    public List<MessageValue> getmMessagevalue() {
        return mMessagevalue;
    }

    public List<BluetoothDevice> getmDeviceList() {
        return mDeviceList;
    }
}
