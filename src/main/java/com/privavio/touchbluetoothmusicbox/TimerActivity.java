/*
 * Lists the alarm timers stored in the local database and opens AddTimerActivity in one of two
 * ways: with a blank TimerValue to create a timer, or with a tapped row to view one. The list is
 * reread and a new adapter attached on every onResume, so changes made in AddTimerActivity show up
 * on return without any result handling here. When the Bluetooth peripheral connects, the first
 * stored timer is sent along with the total count.
 */
package com.privavio.touchbluetoothmusicbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.eleven.app.bluetoothlehelper.Peripheral;
import com.privavio.touchbluetoothmusicbox.adapter.TimerAdapter;
import com.privavio.touchbluetoothmusicbox.dbs.DBMyHelper;
import com.privavio.touchbluetoothmusicbox.models.TimerValue;

import java.util.ArrayList;
import java.util.List;

public class TimerActivity extends BaseActivity implements TimerAdapter.Listener {
    ImageButton mBack;
    ImageButton maddbtn;
    ListView mListview;
    TimerAdapter timerAdapter;
    List<TimerValue> timerValueList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        mBack = (ImageButton) findViewById(R.id.timer_back);
        maddbtn = (ImageButton) findViewById(R.id.timer_add);
        mListview = (ListView) findViewById(R.id.timer_timerlist);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimerActivity.this.finish();
            }
        });
        maddbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TimerActivity.this, AddTimerActivity.class);
                Bundle bundle = new Bundle();
                TimerValue value = new TimerValue();
                // Both entry points start AddTimerActivity with request code 120, and the extra
                // key tells it the mode: timeraddjump carries an empty TimerValue, timershowjump
                // an existing one.
                bundle.putSerializable("timeraddjump", value);
                intent.putExtras(bundle);
                startActivityForResult(intent, 120);
            }
        });
    }
    @Override
    protected void onResume() {
        AppInscan.getmApp().setmNowactivit(8);
        super.onResume();
        // The list reference is replaced each time, so onSelected and ConnectCallback always read
        // the same list the current adapter was built from.
        timerValueList = DBMyHelper.getInstance(this).queryAllTimer();
        timerAdapter = new TimerAdapter(this, timerValueList);
        timerAdapter.setListener(this);
        mListview.setAdapter(timerAdapter);
        reloaddata();
    }
    private void reloaddata() {
        timerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelected(int positon) {
        Intent intent = new Intent(this, AddTimerActivity.class);
        Bundle bundle = new Bundle();
        // positon indexes timerValueList, which matches the row order because the adapter is built
        // from that same list in onResume.
        TimerValue value = timerValueList.get(positon);
        bundle.putSerializable("timershowjump", value);
        intent.putExtras(bundle);
        startActivityForResult(intent, 120);
    }

    @Override
    public void update() {

    }

    @Override
    public void ConnectCallback(Peripheral peripheral) {
        // Nothing is sent when the database holds no timers, because the guard below checks the
        // list size first.
        super.ConnectCallback(peripheral);
        //将第一个闹钟发送，代表有多少个闹钟
        if(timerValueList.size() > 0)
            sendTimerLinger(timerValueList.get(0), 1, timerValueList.size());
    }
}
