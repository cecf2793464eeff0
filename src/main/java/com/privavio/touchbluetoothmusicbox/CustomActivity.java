/*
 * Press-and-hold recorder for voice clips. Holding the button starts a recording, a 15 s progress
 * sweep and a one-second counter. Releasing stops them, then after 500 ms passes the .pcm and .wav
 * paths to SoundTouchHelper and refreshes the list. Clips live in the app-wide message list from
 * AppInscan, capped at 10 by the checks in the touch handler. Tapping an entry sends it to
 * sendplaymusic and, like a new recording, writes the static AddTimerActivity.nowindex so the
 * timer screen uses that clip when it resumes.
 */
package com.privavio.touchbluetoothmusicbox;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.privavio.touchbluetoothmusicbox.adapter.MessageAdapter;
import com.privavio.touchbluetoothmusicbox.models.MessageValue;
import com.privavio.touchbluetoothmusicbox.soundtouch.Settings;
import com.privavio.touchbluetoothmusicbox.soundtouch.SoundTouchHelper;
import com.privavio.touchbluetoothmusicbox.views.TouchView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class CustomActivity extends BaseActivity implements MessageAdapter.Listener {
    /**
     * Folder under Settings.sdcardPath where each recording's .pcm and .wav files are named by
     * timestamp.
     */
    String PATH = Settings.sdcardPath + "/mybluetoothbox/";
    ListView mlist;
    MessageAdapter myadapter;
    SoundTouchHelper msoundhlper;
    ImageButton mback;
    String mnowstr;
    String msavestr;
    ImageView mimagebtn;
    public  Timer mTimer;
    TouchView mtouchview;
    /**
     * Seconds the button has been held. timerTask counts it on the main thread, and it is reset on
     * each press.
     */
    int toutimertimer;
    Button touchsperk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        touchcount= 0;
        msoundhlper = new SoundTouchHelper(this);
        mlist = (ListView) findViewById(R.id.music_voice);
        reloaddata();
        mimagebtn = (ImageView) findViewById(R.id.annimation_bg);
        mimagebtn.setImageResource(R.drawable.annimation1);
       final AnimationDrawable animationDrawable = (AnimationDrawable) mimagebtn.getDrawable();
        mback = (ImageButton)findViewById(R.id.custom_back);
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mtouchview = (TouchView)findViewById(R.id.touch_view);
        touchsperk = (Button)findViewById(R.id.custom_touch_btn);
        mtouchview.setMaxtimer(15);
        initannimation();
        touchsperk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // The second counter starts before the size check, so it also runs when
                        // the list is full; ACTION_UP or ACTION_CANCEL always cancels it.
                        toutimertimer= 0;
                        timerTask();
                        // At most 10 clips. ACTION_UP and ACTION_CANCEL repeat this check so that
                        // each started recording is also stopped.
                        if(AppInscan.getmApp().getmMessagevalue().size()<10) {
                            valueAnimator1.start();
                            animationDrawable.start();
                            // The two paths come from separate currentTimeMillis calls, so their
                            // numbers can differ. The release handler reuses the pair through
                            // mnowstr and msavestr.
                            mnowstr = PATH + System.currentTimeMillis() + "iflytek.pcm";
                            msavestr = PATH + System.currentTimeMillis() +  "play.wav";
                            msoundhlper.startMyRecord(mnowstr, msavestr);
                        }
                        else
                        {
                            // Returning true keeps the gesture, so the later ACTION_UP still
                            // arrives and shows the limit toast.
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        clancetimerTask();
                        if(AppInscan.getmApp().getmMessagevalue().size()<10) {
                            valueAnimator1.cancel();
                            // Resets the sweep value to 0 and clears the view's animation before
                            // the next press.
                            mtouchview.setDt(0f);
                            mtouchview.clearannimation();
                            animationDrawable.stop();
                            msoundhlper.endMyRecord();
                            // Waits 500 ms after endMyRecord, then passes both files to
                            // playMySoundvalue with 44100.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    msoundhlper.playMySoundvalue(mnowstr, msavestr, 44100);
                                    SimpleDateFormat formatter=new SimpleDateFormat("MM-dd    HH:mm     ");
                                    Date curDate=new Date(System.currentTimeMillis());//获取当前时间
                                    formatter.format(curDate);
                                    SoundTouchHelper.isaddtype = true;
                                    // The current list size is the index a clip appended to the
                                    // list would take, so the timer screen uses the newest
                                    // recording.
                                    AddTimerActivity.nowindex = AppInscan.getmApp().getmMessagevalue().size();
                                    reloaddata();
                                }
                            }, 500);
                        }
                        else
                        {
                            showToast(getResources().getString(R.string.outsize));
                            return true;
                        }


                        break;


                }

                // Returning false lets the Button handle the event as well.
                return false;
            }
        });
    }


    Handler handler = new Handler();
    int touchcount = 0;
    ValueAnimator valueAnimator1;
    private void initannimation() {
        // Maps 0 to 1 over 15 000 ms onto a sweep value of 0 to 360 on the touch view: 7.5 s in
        // gives 0.5, sent as 180.
        valueAnimator1 = ValueAnimator.ofFloat(0f, 1.0f);
        valueAnimator1.setDuration(15000);
        valueAnimator1
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {

                        float progress = (float) animator.getAnimatedValue();
                        mtouchview.setDt(progress*360f);
                    }
                });
    }


    /**
     * Creates a new Timer on each press that fires at once and then every 1000 ms. Each tick is
     * posted to handler, so the count changes only on the main thread; clancetimerTask cancels the
     * latest Timer.
     */
    public void timerTask() {

         mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        toutimertimer ++;
                    }
                });
            }
        }, 0, 1000);
    }
    public void clancetimerTask() {
                if(mTimer!=null)
                mTimer.cancel();
    }

    /**
     * Builds a new adapter over the shared message list on every call, marks the last clip as
     * selected and scrolls to it. With an empty list the select index passed is -1 and the scroll
     * goes to 0.
     */
    private void reloaddata() {
        if(AppInscan.getmApp().getmMessagevalue().size()>0)
       mlist.setSelection(AppInscan.getmApp().getmMessagevalue().size()-1);

        myadapter = new MessageAdapter(this, AppInscan.getmApp().getmMessagevalue());
        myadapter.setListener(this);
        mlist.setAdapter(myadapter);
        myadapter.setSelectIndex(AppInscan.getmApp().getmMessagevalue().size()-1);
        myadapter.notifyDataSetChanged();
        if(mlist.getCount()==0)
            mlist.smoothScrollToPosition(0);
        else
            mlist.smoothScrollToPosition(mlist.getCount()-1);
    }

    public static String mnowstring = "";

    @Override
    public void onSelected(int positon) {
        MessageValue messageValue = AppInscan.getmApp().getmMessagevalue().get(positon);
         SoundTouchHelper.isaddtype = false;
        SoundTouchHelper.cuttermusicid = messageValue.getMtype();
        sendplaymusic(messageValue.getMtype());
        AddTimerActivity.nowindex= positon;
           }

    @Override
    protected void onResume() {
        // Reports 3 to the app as the active-screen value before super.onResume runs.
        AppInscan.getmApp().setmNowactivit(3);
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed, so the screen closes through the custom_back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void GetPracticeCallback() {
        // After the base handling, the list is rebuilt so that new clips appear.
        super.GetPracticeCallback();
        reloaddata();
    }
}
