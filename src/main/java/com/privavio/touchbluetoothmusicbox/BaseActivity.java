/*
 * Base activity that finds, connects to and talks with a Bluetooth LE device, and gives its
 * screens hooks for scan, connect, disconnect and data events. onResume binds BluetoothLEService.
 * When the binding arrives, it attaches one PeripheralCallback to every connected peripheral and
 * starts work chosen by the app's current-screen code: a scan, a clock sync, a sound-list request
 * or a refresh hook. Outgoing commands are short byte frames written to the transfer
 * characteristic; replies come back as notifications whose first byte picks a handler. Each
 * handler updates the public static fields (shared by all screens) before calling a hook on the UI
 * thread. Scan results are collected into the app-wide device list.
 */
package com.privavio.touchbluetoothmusicbox;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.eleven.app.bluetoothlehelper.BluetoothLEService;
import com.eleven.app.bluetoothlehelper.Peripheral;
import com.eleven.app.bluetoothlehelper.PeripheralCallback;
import com.privavio.touchbluetoothmusicbox.dbs.DBMyHelper;
import com.privavio.touchbluetoothmusicbox.models.MessageValue;
import com.privavio.touchbluetoothmusicbox.models.TimerValue;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Weekday bit masks used by getbyteweek; bit 0x01 is never set. FOUR also doubles as the "on"
     * value of the reminder switch byte.
     */
    public static final int ONE=0x02;
    public static final int TWO=0x04;
    private static final int THERR=0x08;
    public static final int FOUR=0x10;
    public static final int FIVE=0x20;
    private static final int SIX=0x40;
    private static final int ZORE=0x80;
    /**
     * Device state mirrored from notifications; being static, every screen reads the last value
     * any instance received.
     */
    public static boolean isopenorclose=false;
    public static boolean isolcopenorclose=false;
    public static boolean isogupenorclose=false;
    public static boolean isdianshipenorclose=false;
    public static boolean isswtichwithe=false;
    /**
     * Last brightness reported by a 0x40 notification, kept separately for the white and the RGB
     * light.
     */
    public static int whitelight=0;
    public static int rgblight=0;
    public static int daynum=5;//当前提醒天数
    public static int wateropen=FOUR;//提醒开关状态，0x10为开
    public static int watermusiceindex=0;//当前提醒音乐序号，0表示无音乐
    public BluetoothManager mBluetoothManager;
    public BluetoothAdapter mBluetoothAdapter;
    public BluetoothLEService mBluetoothLEService;
    /**
     * Created during field initialisation, so it posts to the main thread; onPause clears
     * everything queued on it, including the delayed scan stop and the delayed notify setup.
     */
    public Handler mHandler = new Handler();
    private static final String TAG = "BaseActivity";
    /**
     * Shared progress dialog built lazily by showdiss and dismissed by the scan timeout,
     * loaddismiss, connecdevice and onServicesDiscovered.
     */
    public MaterialDialog mloaddiag;
    public MaterialDialog mprodiag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null adapter only shows a toast; binding still goes ahead.
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "make suer you Buletooth more than v4.0!", Toast.LENGTH_LONG).show();
        }
        Intent serviceintent = new Intent(this, BluetoothLEService.class);
        // Only screen code 1 starts the service as well as binding it, so there the service keeps
        // running after onPause unbinds; elsewhere it lives only while bound.
        if (AppInscan.getmApp().getmNowactivit() == 1) {
            startService(serviceintent);
        }
        bindService(serviceintent, mServiceConnection, BIND_AUTO_CREATE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindService(mServiceConnection);
        mHandler.removeCallbacksAndMessages(null);
        // That also drops the delayed stopScan, so a running scan is stopped here; on resume the
        // new binding starts it again on the scan screen.
        if (mBluetoothLEService != null) {
            stopscan();
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Log.d(TAG, "进入connection函数");
            // Each peripheral that is already connected gets this activity's callback, so its
            // notifications and disconnects reach this screen rather than the one that was active
            // before.
            mBluetoothLEService = ((BluetoothLEService.LocalBinder) service).getService();
            List<Peripheral> list = mBluetoothLEService.getConnectedPeripherals();
            for (Peripheral p : list) {
                p.setCallback(mPeripheralCallback);
            }
            // Work started once the service is available, chosen by the current-screen code: 1
            // scans, 8 reports the first connected peripheral through ConnectCallback, 11 sends
            // the clock, 2 and 3 clear and re-request the sound list, and 10 only runs the refresh
            // hook.
            if (AppInscan.getmApp().getmNowactivit() == 1) {
                stratScan(true);
            } else if (AppInscan.getmApp().getmNowactivit() == 8) {
                if (list.size()>0) {
                    ConnectCallback(list.get(0));
                }
            }else if(AppInscan.getmApp().getmNowactivit()==11)
            {//设置闹钟时
                sendTimer();
            }else if(AppInscan.getmApp().getmNowactivit()==3){
                // Cleared first so the 0x0e replies that follow rebuild the list from scratch.
                AppInscan.getmApp().getmMessagevalue().clear();
                sendgetvoice();
            }else if(AppInscan.getmApp().getmNowactivit()==2){
                AppInscan.getmApp().getmMessagevalue().clear();
                sendgetvoice();
            }else if(AppInscan.getmApp().getmNowactivit()==10){
                GetPracticeCallback();
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    private OnSendDataListener mOnSendDataListener;

    /**
     * Returns the first connected peripheral, or null if none is connected or the service is not
     * bound yet; the unbound case also shows a toast.
     */
    public Peripheral getPeripheral() {
        Peripheral p = null;
        if (mBluetoothLEService == null) {
            showToast("plese check your loction power");
        } else {
            List<Peripheral> list = mBluetoothLEService.getConnectedPeripherals();
            if (list != null && list.size() > 0) {
                p = list.get(0);
            }
        }
        return p;
    }

    /**
     * Runs onFailed on the main thread; does nothing when no listener is set.
     */
    private void sendFail() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSendDataListener != null) {
                    mOnSendDataListener.onFailed();
                }
            }
        });
    }

    public OnSendDataListener getOnSendDataListener() {
        return mOnSendDataListener;
    }

    public void setOnSendDataListener(OnSendDataListener onSendDataListener) {
        mOnSendDataListener = onSendDataListener;
    }

    /**
     * Completion callbacks a screen can register through setOnSendDataListener.
     */
    public interface OnSendDataListener {
        public void onFinish();

        public void onFailed();
    }

    /**
     * Posted through mHandler so it can be called from Bluetooth callback threads.
     */
    public void showToast(final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //检测连接状态，这里只是简单地判断了是否有设备连上
    public boolean checkConnection() {
        // Returns false while the service is not bound. Otherwise it returns true as soon as any
        // connected peripheral reports state 0.
        boolean isconnected = false;
        if (mBluetoothLEService != null) {
            List<Peripheral> plist = mBluetoothLEService.getConnectedPeripherals();
            for (int i = 0; i < plist.size(); i++) {
                Peripheral p = plist.get(i);
                if (p != null && p.getState() == 0) {
                    isconnected = true;
                    break;
                }
            }
        }
        return isconnected;
    }
    public PeripheralCallback getprecallback() {
        return mPeripheralCallback;
    }
    /**
     * Shared by every peripheral this activity connects to or adopts in onServiceConnected.
     */
    private PeripheralCallback mPeripheralCallback = new PeripheralCallback() {
        private String TAG = PeripheralCallback.class.getSimpleName();

        @Override
        public void onConnected(Peripheral peripheral) {
            super.onConnected(peripheral);
        }

        @Override
        public void onDisconnected(final Peripheral peripheral) {
            super.onDisconnected(peripheral);
            Log.e(TAG, "onDisconnected");
            // Runs the hook and the toast on the UI thread, then detaches the callback so this
            // peripheral reports no further events.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DisConnectCallback();
                    showToast("连接断开");
                    peripheral.setCallback(null);
                }
            });

        }

        @Override
        public void onConnecting(final Peripheral peripheral) {
            super.onConnecting(peripheral);
            // ConnectCallback fires here and again once services are discovered, so hooks may see
            // the same peripheral twice.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConnectCallback(peripheral);
                }
            });

        }

        @Override
        public void onServicesDiscovered(final Peripheral peripheral, int status) {
            super.onServicesDiscovered(peripheral, status);
            // Notifications are enabled 200 ms after discovery. The runnable sits on mHandler, so
            // pausing within that window cancels both the notify setup and the ConnectCallback.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    peripheral.setNotify(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_NOTITY_UUID, true);
                    mloaddiag.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ConnectCallback(peripheral);
                        }
                    });

                }
            }, 200);

        }

        @Override
        public void onCharacteristicChanged(Peripheral peripheral, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(peripheral, characteristic);
            Log.d(TAG, "onCharacteristicChanged current time: " + System.currentTimeMillis());
            byte[] result = characteristic.getValue();
            byte[] reffer = new byte[result.length];
            // The first byte selects the handler. It is masked to 0–255 so 0xd0 compares
            // correctly, and because each branch tests one value, at most one branch runs per
            // packet.
            int opcode=result[0] & 0xff;
            if(opcode==0x10) {//开关机返回值
                // In the on/off replies only 0x10 counts as on; any other second byte means off.
                if(result[1]==0x10){
                   isopenorclose=true;
                }else{
                   isopenorclose=false;
                }
            }
            if(opcode==0x20) {//台灯返回值
                if(result[1]==0x10){
                    isolcopenorclose=true;
                }else{
                    isolcopenorclose=false;
                }
            }
            if(opcode==0x30) {//果树返回值
                if(result[1]==0x10){
                    isogupenorclose=true;
                }else{
                    isogupenorclose=false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetPracticeCallback();
                    }
                });
            }
            if(opcode== 0xd0) {//点石返回值
                if(result[1]==0x10){
                    isdianshipenorclose=true;
                }else{
                    isdianshipenorclose=false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetPracticeCallback();
                    }
                });
            }

            if(opcode== 0x40) {//switch灯返回值
                // A second byte of 1 reports white-light brightness and switches to white mode;
                // any other value reports RGB brightness.
                if(result[1]==1){
                    whitelight=result[2] & 0xff;
                    isswtichwithe=true;
                }else{
                    rgblight=result[2] & 0xff;
                    isswtichwithe=false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetPracticeCallback();
                    }
                });
            }
            if(opcode== 0x50) {//提醒闹钟返回值
                // Reply to a reminder query. Besides updating the reminder state, it starts
                // sending the stored timers to the device.
                List<TimerValue> list= DBMyHelper.getInstance(BaseActivity.this).queryAllTimer();
                //result[1]是天数，result[2]是选择的音乐序号，result[3]是开关状态
                daynum=result[1];
                watermusiceindex=result[2]& 0xff;
                if(AppInscan.getmApp().getmNowactivit()==11) {
                    // Maps the device's music number to the picker index: n becomes n-1, 0 becomes
                    // -1, and 20 and 11 keep their value. For example 5 gives 4, while 20 first
                    // gives 19 and is then overwritten to 20.
                    if (watermusiceindex > 0) {
                        AddTimerActivity.nowindex = watermusiceindex - 1;
                    }
                    if (watermusiceindex == 0) {//0表示none，为-1
                        AddTimerActivity.nowindex = -1;
                    }
                    if (watermusiceindex == 20) {//20保持为20
                        AddTimerActivity.nowindex = 20;
                    }
                    if (watermusiceindex == 11) {//11保持为11
                        AddTimerActivity.nowindex = 11;
                    }
                }
                wateropen=result[3]& 0xff;
                // Compared against FOUR (0x10), the same byte sendTiXing writes when bHavemusic is
                // true.
                if(wateropen==FOUR){
                    WaterActivity.mwateropen=true;
                }else{
                    WaterActivity.mwateropen=false;
                }
                // Sends only the first stored timer, numbered 1 of the total. The device asks for
                // each further one with an 0x0a packet.
                if(list.size()>0){
                    sendTimerLinger(list.get(0),1,list.size());
                }
                // Builds the reminder text from the day count, with one suffix for a positive
                // count and another for zero or below.
                if(daynum>0){
                    WaterActivity.mwatertext= String.format(getResources().getString(R.string.main_text16),daynum)+"("+getResources().getString(R.string.watertext2)+")";
                }else{
                    WaterActivity.mwatertext= String.format(getResources().getString(R.string.main_text16),daynum)+"("+getResources().getString(R.string.watertext3)+")";
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetPracticeCallback();
                    }
                });
            }
            if(opcode== 0x09) {//三有单片机连上
                // Answered immediately with the 0xB0 frame from sendselect.
                sendselect();
            }
            if(opcode== 0x0a) {//查询回车，再次发送
                // The second byte is the zero-based index of the next timer wanted, sent as number
                // index+1. With 3 timers: reply 1 sends list[1] as 2 of 3, reply 2 sends list[2]
                // as 3 of 3, and reply 3 sends nothing, which ends the exchange.
                int _index=result[1];
                List<TimerValue> list= DBMyHelper.getInstance(BaseActivity.this).queryAllTimer();
                if(_index<=list.size()-1) {
                    sendTimerLinger(list.get(_index), _index+1,list.size());
                }
            }
            if(opcode== 0x0e) {//获得声音列表
                // One packet per sound. Index 1 clears the list, so each new listing restarts it,
                // and index 0 is ignored. The duration byte is read signed and stored as its
                // decimal text.
                int _index=result[1];
                if(_index==1){
                    AppInscan.getmApp().getmMessagevalue().clear();
                }
                if(_index!=0) {
                    int musictimer=result[2];
                    MessageValue messageValue = new MessageValue();
                    messageValue.setMtime(musictimer + "");
                    messageValue.setMtype(_index);
                    AppInscan.getmApp().getmMessagevalue().add(messageValue);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GetPracticeCallback();
                        }
                    });
                }

            }
        }

        @Override
        public void onCharacteristicRead(Peripheral peripheral, final BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(peripheral, characteristic, status);

        }
    };

    /**
     * Scan results are handed to the main thread before any work, so the shared device list and
     * prefs are only touched there.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            final BluetoothDevice finalDevice = device;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only devices whose name is longer than three characters and starts with
                    // "FYJ" are kept; all others are dropped without a callback.
                    if (finalDevice.getName() != null&&finalDevice.getName().length()>3&&finalDevice.getName().substring(0, 3).equals("FYJ")) {
                        // List membership relies on BluetoothDevice equality, which compares
                        // addresses, so a device re-advertising is not added twice. ScanCallback
                        // still fires for each of its advertisements.
                        if (!AppInscan.getmApp().getmDeviceList().contains(finalDevice)) {
                            AppInscan.getmApp().getmDeviceList().add(finalDevice);
                            // The advertised name is stored under the device address only while
                            // the stored value for that address is the empty string, so a name
                            // already saved there is not overwritten.
                            if (SharedPreStorageMgr.getIntance().getStringValue("devicename", BaseActivity.this, finalDevice.getAddress()).equals("")) {//当没有相应的mac记录的时候则初始化增加一个
                                SharedPreStorageMgr.getIntance().saveStringValue("devicename", BaseActivity.this, finalDevice.getAddress(), finalDevice.getName());
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ScanCallback();
                            }
                        });
                    }
                }
            });
        }
    };

    //用来给用户重写扫描设备回来时回调使用的
    public void ScanCallback() {

    }

    //用来连接设备回来时回调使用的
    public void ConnectCallback(Peripheral peripheral) {

    }

    //当断开连接的时候
    public void DisConnectCallback() {

    }
    //当是练习的时候
    protected void GetPracticeCallback() {

    }
    protected void GetPracticeCallback2() {

    }

    /**
     * Encodes len bytes of s into t and writes a check byte into the last slot of both arrays. The
     * check byte is the byte-wrapped sum of s[0..len-2] plus their XOR. Needs len of at least 2,
     * and both arrays must hold len bytes.
     */
    void encrypt(byte[] s, int len, byte[] t) {
        byte KEY1 = '\27';
        byte KEY2 = '\'';
        byte check1 = s[0];
        byte check2 = s[0];

        int i;
        for(i = 1; i < len - 1; ++i) {
            check1 = (byte)(check1 + s[i]);
            check2 = (byte)(check2 ^ s[i]);
        }

        check1 += check2;
        s[len - 1] = check1;
        // The last two bytes pass through unencoded: the check byte and s[len-2], which seeds the
        // chain below.
        t[len - 1] = s[len - 1];
        t[len - 2] = s[len - 2];

        // Works from the end toward the start because each output byte is mixed with the
        // already-encoded byte after it.
        for(i = len - 3; i >= 0; --i) {
            t[i] = (byte)((((s[i] ^ t[i + 1]) + t[i + 1]) ^ KEY1) + KEY2);
        }

    }

    /**
     * Reverses encrypt: the last two bytes are copied, and each earlier byte is recovered from its
     * encoded value and the encoded byte after it.
     */
    void decrypt(byte[] s, int len, byte[] t) {
        byte check1 = 0;
        byte check2 = 0;
        byte KEY1 = '\27';
        byte KEY2 = '\'';
        t[len - 1] = s[len - 1];
        t[len - 2] = s[len - 2];

        int i;
        for(i = len - 3; i >= 0; --i) {
            // Undoes encrypt's steps in reverse order: subtract KEY2, XOR with KEY1, subtract the
            // next encoded byte, then XOR with it. Java precedence groups this as
            // ((s[i]-KEY2)^KEY1) - s[i+1], then ^ s[i+1].
            t[i] = (byte)((s[i] - KEY2 ^ KEY1) - s[i + 1] ^ s[i + 1]);
        }

        // Recomputes the sum-plus-XOR check over the recovered bytes into a local, the same way
        // encrypt builds it.
        check1 = check2 = t[0];

        for(i = 1; i < len - 1; ++i) {
            check1 = (byte)(check1 + t[i]);
            check2 = (byte)(check2 ^ t[i]);
        }

        check1 += check2;
    }

    //拿到蓝牙列表
    public void stratScan(boolean enable) {
        // Requires the service to be bound; it is called from onServiceConnected.
        if (enable) {
            Log.d(TAG, "开始扫描");
            showdiss(this,getResources().getString(R.string.search));
            // Stopping first restarts a scan that is already running with the same callback
            // instead of starting a second one.
            mBluetoothLEService.stopScan(mLeScanCallback);
            mBluetoothLEService.startScan(mLeScanCallback);
            // The scan stops by itself after 3 seconds and the search dialog is then closed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBluetoothLEService.stopScan(mLeScanCallback);
                    loaddismiss(BaseActivity.this);
                }
            }, 3000);
        } else {
            mBluetoothLEService.stopScan(mLeScanCallback);
        }
    }
    //停止扫描
    public void stopscan() {
            // Requires a bound service; onPause checks this before calling.
            mBluetoothLEService.stopScan(mLeScanCallback);
    }

    // 连接设备
    public void Sendconnect(int i,int index) {
        // The last byte is the byte-wrapped sum of the first four. For i=1 and index=2:
        // 0xA0+0x05+1+2 = 0xA8.
        if (checkConnection()) {
            byte[] buf={(byte) 0xA0, (byte) 0x05, (byte) i, (byte) index, (byte) (0xA0+0x05+i+index)};
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    // 发送开关机
    public void sendOpenorClose(int i) {
        if (checkConnection()) {
            // Like most senders here, it only writes when checkConnection passes, ends the frame
            // with a fixed byte that differs per command, and only logs the write result without
            // notifying mOnSendDataListener.
            byte[] buf={(byte) 0x10, (byte) i,1};
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    // 发送台灯开关机
    public void sendOCLOpenorClose(int i) {
        if (checkConnection()) {
            byte[] buf={(byte) 0x20, (byte) i, 2};
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }
    // 发送果树开关机
    public void sendGUOpenorClose(int i) {
        if (checkConnection()) {
            byte[] buf={(byte) 0x30, (byte) i, 3};
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    // 发送点石开关机
    public void senddianshiOpenorClose(int i) {
        if (checkConnection()) {
            byte[] buf={(byte) 0xD0, (byte) i, 13};
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    // 发送光开关机
    public void sendLight(int i,int index) {
        if (checkConnection()) {
            byte[] buf={(byte) 0x40, (byte) i, (byte) index, 4};
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    // 发送提醒音乐,bHavemusic为true时状态位为0x10，否则为0x11
    public void sendTiXing(int i,int index,boolean bHavemusic) {
        if (checkConnection()) {
            // Frame: 0x50, day count, music number, switch byte and trailing 5. Values above 255
            // lose their high bits in the byte casts.
            byte[] buf=new byte[5];

            buf[0]=(byte) 0x50;
            buf[1]=(byte) i; //天数
            buf[2]=(byte) index;//当前提醒选择的音乐序号,
            if(bHavemusic){
                buf[3]=(byte)0x10;
            }else{
                buf[3]=(byte)0x11;
            }
            buf[4]=(byte)5;
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    // 发送循环提醒音开关项
    public void sendLingOpen(int i) {
        if (checkConnection()) {
            byte[] buf={(byte) 0x60, (byte) i, (byte) 6};
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    // 发送循环提醒音开关项
    public void sendLingClose(int i) {
        if (checkConnection()) {
            byte[] buf={(byte) 0x70, (byte) i, 7};
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    // 发送删除闹钟
    public void sendLingDelete(int i) {
        if (checkConnection()) {
            byte[] buf={(byte) 0x80, (byte) i, 8};
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    // 获取声音列表
    public void sendgetvoice() {
        if (checkConnection()) {
            // The -1 puts 0xFF in the second byte. The device answers with a series of 0x0e
            // notifications handled in onCharacteristicChanged.
            byte[] buf={(byte) 0xE0,-1, 14};
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    // 设置当前时间
    public void sendTimer() {
        if (checkConnection()) {
            Time mydaytime=new Time();
            mydaytime.setToNow();
            // Sends the phone's current hour, minute, second and weekday, as
            // android.text.format.Time reports them, as single bytes.
            byte[] buf={(byte) 0x90,(byte)mydaytime.hour, (byte)mydaytime.minute, (byte)mydaytime.second,(byte)mydaytime.weekDay, 9};
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    // 设置循环提醒时间
    public void sendTimerLinger(TimerValue mnowtimer,int count,int totoalcount) {
        if (checkConnection()) {
            Time mydaytime=new Time();
            mydaytime.setToNow();
            // The start time is stored as hhmm: 1430 splits into hour 14 and minute 30.
            int hour=(mnowtimer.getStarttime()/100);
            int minte=(mnowtimer.getStarttime()%100);

            // Frame: 0xA0, timer number, timer count, status, hour, minute, weekday bits from
            // getbyteweek, voice index and trailing 10. Each value is truncated to its low byte.
            byte[] buf={(byte) 0xA0,(byte)count, (byte)totoalcount,(byte) (mnowtimer.getStatus()&0xff),(byte)(hour&0xff), (byte)(minte&0xff),(byte) (getbyteweek(mnowtimer.getShowweek())&0xff),(byte) (mnowtimer.getVoiceindex()&0xff) , (byte)10};
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    public void sendselect() {
        if (checkConnection()) {

            Time mydaytime=new Time();
            mydaytime.setToNow();
            // Eight bytes, with only the first three set; the rest are sent as zeros.
            byte[] buf=new byte[8];
            buf[0]=(byte)0xB0;
            buf[1]=(byte)12;
            buf[2]=(byte)11;
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    public void sendplaymusic(int index) {
        if (checkConnection()) {

            Time mydaytime=new Time();
            mydaytime.setToNow();
            byte[] buf=new byte[8];
            // Same 8-byte layout as sendselect, with the track number in the second byte.
            buf[0]=(byte)0xC0;
            buf[1]=(byte)index;
            buf[2]=(byte)12;
            Peripheral mperipheral = getPeripheral();
            if (mperipheral != null) {
                boolean isSuccess = mperipheral.write(AppConfig.TRANSFER_SERVICE_UUID, AppConfig.TRANSFER_CHARACTERISTIC_UUID, buf, false);
                if (isSuccess) {
                    Log.d("sendvalue1", "发送成功");
                } else {
                    Log.d("sendvalue1", "发送失败");
                }
            }

        }
    }

    /**
     * Reads a seven-field "-"-separated string where a "1" in field k sets mask k (0x02 up to
     * 0x80). For example "1-0-0-0-0-0-1" gives 0x02|0x80 = 0x82. Any other field count gives 0.
     */
    public byte getbyteweek(String partstr)
    {
        byte bweek=0;
        String[] temp = partstr.split("-");
        if(temp.length==7) {
            if (temp[0] != null && temp[0].equals("1")){
                bweek|=ONE;
            }
            if (temp[1] != null && temp[1].equals("1")) {
                bweek|=TWO;
            }
            if (temp[2] != null && temp[2].equals("1")) {
                bweek|=THERR;
            }
            if (temp[3] != null && temp[3].equals("1")) {
                bweek|=FOUR;
            }
            if (temp[4] != null && temp[4].equals("1")) {
                bweek|=FIVE;
            }
            if (temp[5] != null && temp[5].equals("1")) {
                bweek|=SIX;
            }
            if (temp[6] != null && temp[6].equals("1")) {
                bweek|=ZORE;
            }
        }
        return bweek;
    }
    /**
     * int的低两个字节转byte[]，高位在前
     */
    public static byte[] intToBytes2(int n) {

        // Big-endian low 16 bits; higher bits are dropped. For example 300 (0x012C) gives {0x01,
        // 0x2C}.
        byte[] b = new byte[2];
        for (int i = 0; i < 2; i++) {
            b[1-i] = (byte) (n >> (i * 8));
        }
        return b;

    }
    /**
     * 通过index来连接所点击的设备
     */

    public void connecdevice(int position) {
        // Does nothing when the device list is empty; otherwise position must be a valid index
        // into it.
        if (AppInscan.getmApp().getmDeviceList().size() > 0) {
            showdiss(BaseActivity.this,getResources().getString(R.string.connection));
            // The result of this lookup is not used; whether the screen opens is decided by
            // checkConnection right after.
            mBluetoothLEService.findPeripheralWithAddress(AppInscan.getmApp().getmDeviceList().get(position).getAddress());
            // If any device is already connected, MainActivity opens at once with request code
            // 100. Otherwise a connection is started and its events go to mPeripheralCallback.
            if (checkConnection()) {
                mloaddiag.dismiss();
                Intent intent_startmain = new Intent(BaseActivity.this, MainActivity.class);
                startActivityForResult(intent_startmain, 100);
            } else {
                Peripheral pre = mBluetoothLEService.connect(AppInscan.getmApp().getmDeviceList().get(position).getAddress());
                pre.setCallback(mPeripheralCallback);
            }
        }
    }
    public void showdiss(final Context mconx,String string){
        // The dialog is built once and reused afterwards, so the context given on later calls is
        // ignored; only the text is updated.
        if(mloaddiag==null) {
            mloaddiag = new MaterialDialog.Builder(mconx)
                    .content(string)
                    .cancelable(false)
                    .progress(true, 100)
                    .negativeText(R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }else{
            mloaddiag.setContent(string);
            mloaddiag.show();
        }
    }
    public void loaddismiss(Context mconx){
        // Safe to call before the dialog exists; a null context also skips the dismiss.
        if(mconx!=null&&mloaddiag!=null){
            mloaddiag.dismiss();
        }

    }
}
