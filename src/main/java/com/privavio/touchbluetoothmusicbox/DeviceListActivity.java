/*
 * Rebuilds the rows from the shared device list each time scan results arrive and whenever the
 * screen resumes. A tapped row's position goes to connecdevice, so rows must keep the order of
 * AppInscan's device list. A connection opens the main screen for a result.
 */
package com.privavio.touchbluetoothmusicbox;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eleven.app.bluetoothlehelper.Peripheral;

/**
 * The start screen: lists the boxes that the scan finds and connects to the tapped one.
 */
public class DeviceListActivity extends BaseActivity {
    ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ListView listView = (ListView) findViewById(R.id.device_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                connecdevice(position);
            }
        });
    }

    @Override
    protected void onResume() {
        AppInscan.getmApp().setmNowactivit(1);
        super.onResume();
        // Redraws from the stored list at once, so devices found while another screen was showing
        // appear without waiting for the next result.
        ScanCallback();
    }

    /**
     * Shows each found device by the name stored for its address.
     */
    @Override
    public void ScanCallback() {
        super.ScanCallback();
        mAdapter.clear();
        for (BluetoothDevice device : AppInscan.getmApp().getmDeviceList()) {
            // The name is read from the devicename preferences, keyed by address, and is empty
            // when none is stored; a row reads the name, a newline, then the address.
            mAdapter.add(SharedPreStorageMgr.getIntance().getStringValue("devicename", this, device.getAddress())
                    + "\n" + device.getAddress());
        }
    }

    @Override
    public void ConnectCallback(Peripheral peripheral) {
        super.ConnectCallback(peripheral);
        Intent intent = new Intent(this, MainActivity.class);
        // 100 is the request code that the main screen's result returns with.
        startActivityForResult(intent, 100);
    }
}
