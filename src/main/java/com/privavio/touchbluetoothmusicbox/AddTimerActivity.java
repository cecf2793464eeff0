/*
 * Screen for creating or editing one alarm timer. Two wheel pickers set the hour and minute, a
 * dialog sets the weekdays, and ChoicevoiceActivity is opened to pick the sound. All of these
 * write into the TimerValue that came with the launching intent. The intent extra picks the mode:
 * "timershowjump" means edit, otherwise "timeraddjump" supplies a new timer. changetimer keeps the
 * weekday text and the dialog's flags in step, and onResume turns the static nowindex, which
 * CustomActivity also writes, into the timer's voice index. The OK button then inserts or updates
 * the timer through DBMyHelper and closes the screen.
 */
package com.privavio.touchbluetoothmusicbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privavio.touchbluetoothmusicbox.dbs.DBMyHelper;
import com.privavio.touchbluetoothmusicbox.models.TimerValue;
import com.privavio.touchbluetoothmusicbox.views.LoopListener;
import com.privavio.touchbluetoothmusicbox.views.LoopView;

import java.util.ArrayList;
import java.util.List;

public class AddTimerActivity extends AppCompatActivity implements WeekEditDialog.WeekChoiceDialogLister{
    private RelativeLayout rootview1;
    private RelativeLayout rootview2;
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout.LayoutParams layoutParams1;
    private RelativeLayout.LayoutParams layoutParams2;
    private boolean mIsaddtype = false;
    private int mStatus = 0xfffffff0;//状态

    TextView mcancel;
    TimerValue nowTimervalue;
    TextView mok;
    WeekEditDialog weekEditDialog;
    TextView textView;
    LoopView loopView2;
    public    int mHuor;
    public    int mMin;
    /**
     * Static so other screens can set it. -1 means no voice, 11 and 20 are kept as they are, and
     * any other value is a 0-based index into the app's message list. CustomActivity writes it
     * when a clip is recorded or selected, and onResume here reads it.
     */
    public static int nowindex = -1;
    /**
     * One flag per weekday, in the order of the dash-separated day string; changetimer fills it
     * and passes it to the dialog.
     */
    private int[] mweek = new int[] {0, 0, 0, 0, 0, 0, 0};
    LinearLayout mtimerchoice;
    LinearLayout mtimervoice;
    TextView textView2;
    /**
     * True when creating a new timer and false when editing. It decides insert versus update on OK
     * and turns on the duplicate start-time check.
     */
    boolean mboolisaddd = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_timer);
        initView();
    }




    @Override
    public void onWEEKPosiviteButtonClick(String text,int postion, int type) {
       // text is the raw dash-separated day string. It is stored in the timer unchanged, while the
       // readable day list is what gets displayed.
       String mweekstr= changetimer(text);
        textView.setText(mweekstr);
        nowTimervalue.setShowweek(text);
    }

    private void initView() {
        Time t = new Time();
        weekEditDialog = new WeekEditDialog(AddTimerActivity.this);
        weekEditDialog.setlister(this);

        t.setToNow(); // 取得系统时间。
        int mnowchoice =2500;
        int nowmtimerhour;
        int nowmtimermin;

        // Starts the wheels one minute from now, rolling over the hour and the day: at 14:59 they
        // start at 15:00, and at 23:59 at 0:00.
        if(mnowchoice == 2500)//当前时间
        {
            nowmtimerhour = t.hour;
            nowmtimermin = t.minute + 1;
            if(nowmtimermin>59)
            {
                nowmtimermin=0;
              if(++nowmtimerhour>23)
                  nowmtimerhour=0;
            }
        }
        else
        {
            nowmtimerhour = mnowchoice/100;
            nowmtimermin =  mnowchoice%100;
        }
        textView = (TextView) findViewById(R.id.add_timer_add);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        final LoopView loopView1 = new LoopView(this);
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootview1 = (RelativeLayout) findViewById(R.id.timer_wheelview2);
        ArrayList<String> list1 = new ArrayList<>();
        // Hour labels run from 1 to 24, so wheel position p shows hour p+1. Positions get +1 when
        // read and -1 when set.
        for (int i = 1; i <= 24; i++) {
            list1.add(i+"");
        }
        loopView1.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                mHuor= loopView1.getPosition();
                Log.d("text","进入监听"+loopView1.getPosition());

                // The start time is packed as hour*100+minute from the label value: position 7
                // (label 8) with minute 30 gives 830. It changes only when a wheel fires, so a
                // timer whose wheels are never moved keeps the start time it arrived with.
                nowTimervalue.setStarttime((loopView1.getPosition()+1)*100 + loopView2.getPosition());

            }
        });

        loopView1.setArrayList(list1);
        loopView1.setPosition(nowmtimerhour -1);
        loopView1.setTextSize(20);
        rootview1.addView(loopView1,layoutParams1);

        layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootview2 = (RelativeLayout) findViewById(R.id.timer_wheelview3);
        loopView2 = new LoopView(this);
        ArrayList<String> list2 = new ArrayList<>();
        // Minute labels 0 to 59 match their positions, so no offset is applied.
        for (int i = 0; i < 60; i++) {
            list2.add(i+"");
        }
        loopView2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                mMin=loopView2.getPosition();
                // Same packing as the hour wheel, reading both wheels so either one can change the
                // result.
                nowTimervalue.setStarttime((loopView1.getPosition()+1)*100 + loopView2.getPosition());
            }
        });

        loopView2.setArrayList(list2);
        loopView2.setPosition(nowmtimermin);
        loopView2.setTextSize(20);
        rootview2.addView(loopView2,layoutParams2);



        mcancel = (TextView)findViewById(R.id.addtimer_add_cancel);
        mcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mtimerchoice = (LinearLayout)findViewById(R.id.jump_text);
        mtimerchoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen days come back through onWEEKPosiviteButtonClick, which was
                // registered with setlister in initView.
                weekEditDialog.show();

            }
        });

        mtimervoice = (LinearLayout)findViewById(R.id.jumpt);
        mtimervoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddTimerActivity.this, ChoicevoiceActivity.class);
                // Request code 100. When this screen comes back, onResume runs again and rereads
                // nowindex, and OK reads ChoicevoiceActivity.mnowSavepath.
                startActivityForResult(intent, 100);
            }
        });

        Intent inient = getIntent();
        // The edit extra wins when it is present. The add path needs "timeraddjump", because the
        // timer is used right after it is read.
        nowTimervalue = (TimerValue)inient.getSerializableExtra("timershowjump");
        if(nowTimervalue == null)
        {
            mboolisaddd = true;
           nowTimervalue = (TimerValue)inient.getSerializableExtra("timeraddjump");
            mIsaddtype = true;
            // nowindex is static, so it is reset here; otherwise an earlier value would carry into
            // the new timer.
            nowindex = -1;
            String string = changetimer(nowTimervalue.getShowweek());
            textView.setText(string);
        }
        else{
            mboolisaddd = false;
            mStatus = nowTimervalue.getStatus();
            String string = changetimer(nowTimervalue.getShowweek());
            textView.setText(string);
            // Unpacks hour*100+minute: 830 gives hour 8 and minute 30. The hour wheel goes to
            // position 7 because its labels start at 1.
            mHuor = nowTimervalue.getStarttime()/100;
            mMin = nowTimervalue.getStarttime()%100;
            loopView1.setPosition(mHuor - 1);
            loopView2.setPosition(mMin);

             // Converts the stored voice index to nowindex. Stored 0 becomes -1, 11 and 20 stay,
             // and any other value shifts down by one to a list index, so 5 becomes 4.
             if(nowTimervalue.getVoiceindex() == 0)
                 nowindex = -1;
            else if(nowTimervalue.getVoiceindex() == 11)
              nowindex = 11;
            else if(nowTimervalue.getVoiceindex() == 20)
              nowindex = 20;
            else
                nowindex = nowTimervalue.getVoiceindex() -1;
        }
        mok = (TextView)findViewById(R.id.addtimer_add_sure);
        mok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read from a static field of ChoicevoiceActivity, so it holds
                // whatever that screen last stored there.
                nowTimervalue.setMvoicesave(ChoicevoiceActivity.mnowSavepath);
                List<TimerValue> timerValueList = DBMyHelper.getInstance(AddTimerActivity.this).queryAllTimer();

                // Only new timers are checked for a start time already in the database; edits are
                // saved without this check.
                if(mboolisaddd) {
                    for (int i = 0; i < timerValueList.size(); i++) {
                        if (timerValueList.get(i).getStarttime() ==nowTimervalue.getStarttime() ) {
                            Toast.makeText(AddTimerActivity.this, getResources().getString(R.string.sametext), Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                }
                if(mboolisaddd)
                {
                   // At most 10 timers. At the limit the toast is shown and the screen still
                   // closes without saving.
                   if((DBMyHelper.getInstance(AddTimerActivity.this).count()) < 10)
                   {
                       // A new timer is always saved with status 0xf0, replacing whatever status
                       // it carried.
                       nowTimervalue.setStatus(0xf0);
                       DBMyHelper.getInstance(AddTimerActivity.this).insertTimer(nowTimervalue);
                   }
                    else {
                       Toast.makeText(AddTimerActivity.this, getResources().getString(R.string.outsize), Toast.LENGTH_SHORT).show();
                   }

                }
                else
                {
                    DBMyHelper.getInstance(AddTimerActivity.this).updateTimer(nowTimervalue);
                }
                finish();
            }
        });

        textView2 = (TextView)findViewById(R.id.textclore);
    }

    String string;
    /**
     * text must have at least seven dash-separated fields, or indexing temp throws. "1" marks a
     * selected day. The selected days are joined by full-width commas: "1-0-1-0-0-0-0" gives
     * main_text8，main_text10
     */
    private String changetimer(String text) {
        String[] temp = text.split("-");
        String mweekstr = "";
        if(temp[0]!=null&&temp[0].equals("1"))
        {
            mweekstr += getResources().getString(R.string.main_text8)+"，";
            mweek[0] = 1;
        }


        if(temp[1]!=null&&temp[1].equals("1"))
        {
            mweekstr +=  getResources().getString(R.string.main_text9)+"，";

            mweek[1] = 1;
        }

        if(temp[2]!=null&&temp[2].equals("1"))
        {
            mweekstr += getResources().getString(R.string.main_text10)+"，";
            mweek[2] = 1;
        }

        if(temp[3]!=null&&temp[3].equals("1"))
        {
            mweekstr +=  getResources().getString(R.string.main_text11)+"，";

            mweek[3] = 1;
        }

        if(temp[4]!=null&&temp[4].equals("1"))
        {
            mweekstr +=  getResources().getString(R.string.main_text12)+"，";

            mweek[4] = 1;
        }

        if(temp[5]!=null&&temp[5].equals("1"))
        {
            mweekstr +=  getResources().getString(R.string.main_text13)+"，";

            mweek[5] = 1;
        }

        if(temp[6]!=null&&temp[6].equals("1"))
        {
            // The last day adds no comma. The trim below removes the comma left when the last
            // selected day comes earlier in the week.
            mweekstr +=  getResources().getString(R.string.main_text14);
            mweek[6] = 1;
        }

        if(mweekstr.endsWith("，"))
            mweekstr = mweekstr.substring(0, mweekstr.length() - 1);
        // Besides returning the text, it shows it and passes the day flags to the dialog.
        textView.setText(mweekstr);
        weekEditDialog.sendweekday(mweek);
        return mweekstr;


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Only an index inside the message list copies that clip's type. The fixed values 11, 20
        // and -1 are applied after it, so they override that copy.
        if(AppInscan.getmApp().getmMessagevalue().size()>nowindex && nowindex >= 0) {
            nowTimervalue.setVoiceindex(AppInscan.getmApp().getmMessagevalue().get(nowindex).getMtype());
        }
       if(nowindex == 20)
            nowTimervalue.setVoiceindex(20);
       if(nowindex == 11)
            nowTimervalue.setVoiceindex(11);
       if(nowindex == -1)
            nowTimervalue.setVoiceindex(0);

       // Types 0, 20 and 11 each have their own string. Any other type shows musictext2 followed
       // by the number, so type 3 appends 3.
       int type = nowTimervalue.getVoiceindex();
        if(type ==0)
        {
            textView2.setText(getResources().getString(R.string.musictext4));
        }
        else if(type == 20){
            textView2.setText(getResources().getString(R.string.musictext5));
        }
        else if(type == 11){
            textView2.setText(getResources().getString(R.string.musictext3));
        }
        else
        {
            textView2.setText(getResources().getString(R.string.musictext2)+nowTimervalue.getVoiceindex());
        }


    }
}
