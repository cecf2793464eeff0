/*
 * Drives the main screen of a Bluetooth device controller. Click handlers flip four on/off flags,
 * repaint their icons and send code 16 (on) or 17 (off) through inherited send methods. Two
 * radio-like rows choose whether a shared SeekBar sends white (channel 1) or RGB (channel 2)
 * brightness. A nine-picture carousel alternates two ImageViews: fling gestures move it, and a
 * 3-second Timer moves it between onResume and onPause. initView copies inherited device state
 * into the fields and fills the alarm, reminder and music summaries from the database and from
 * static fields of other activities.
 */
package com.privavio.touchbluetoothmusicbox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eleven.app.bluetoothlehelper.Peripheral;
import com.google.zxing.Result;
import com.privavio.touchbluetoothmusicbox.dbs.DBMyHelper;
import com.privavio.touchbluetoothmusicbox.models.TimerValue;
import com.privavio.touchbluetoothmusicbox.models.ZxingManger;
import com.privavio.touchbluetoothmusicbox.music.MusicPlayData;
import com.privavio.touchbluetoothmusicbox.soundtouch.Settings;
import com.privavio.touchbluetoothmusicbox.views.ScrollingPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener, touch listener and gesture listener, so every handler below
 * shares the activity's fields directly.
 */
public class MainActivity extends  BaseActivity implements View.OnClickListener,  GestureDetector.OnGestureListener, View.OnTouchListener {


    /**
     * Selection markers for the white and RGB brightness rows; exactly one shows choice_item2 at a
     * time.
     */
    ImageView mImageview,mImageview2;  //状态切换
    RelativeLayout mlinedlayout,mlinedlayout2;
    ScrollingPage mSrollPage;
    /**
     * Local copies of the power, O, gu and dianshi states; initView seeds them from the inherited
     * flags and onClick flips them.
     */
    boolean misopen=false,miso=false,mgu=false,mdianshi=false;


    ImageView bg1,bg2,merweiImageview1,merweiImageview2;

    ImageView mback_btn;

    RelativeLayout mpower,orelayout,gurelayout,dianshilayout;

    ImageView seekimg1,seekimg2,powerimageView,oimage,guimage,dianshiimage;

    SeekBar mseekwhite;
    boolean isfirst=true;
    /**
     * Which carousel view is in front: 1 means bg1, 2 means bg2; animationChange swaps it on every
     * call.
     */
    private int nowtype = 1;  //1   2
    /**
     * Index of the current carousel picture, kept in 0..count-1 by animationChange; setimgview
     * maps it to a drawable.
     */
    private int  mnownum=0;
    /**
     * Number of carousel pictures; onResume sets it to 9 before the timer can run.
     */
    int  count;
    /**
     * Fling thresholds: the finger must travel more than 120 px horizontally and move faster than
     * 200 px/s on the X axis.
     */
    private  final  static int  FLING_MIN_DISTANCE=120;
    private  final  static int FLING_MIN_VELOCITY=200;
    /**
     * Built with the activity as its listener, so onFling and the other gesture callbacks below
     * receive what onTouch forwards.
     */
    GestureDetector mygesture=new GestureDetector(this);
    /**
     * Created while the activity is built, so it posts to the main thread; the carousel timer
     * relies on this to touch views.
     */
    private  Handler mHandler=new Handler();

    LinearLayout  jumrelayout1,jumrelayout2,jumrelayout3;

    //开
    TextView opentext1,opentexttimer1,opentextstate1;	//描述一、时间、状态
    //关
    TextView  closeext1,colsetexttimer1,colsetextstate1;   //已设置描述二、时间、状态

    TextView  watertext1,waterstste1;   //提醒  状态
    TextView  statetext1,musicname1;  //音乐

    /**
     * Folder under the sdcard path that onCreate creates; the two public paths below point to
     * files inside it.
     */
    String  PATH=Settings.sdcardPath+ "/mybluetoothbox/";

    public static String PATHnormol1=Settings.sdcardPath+ "/mybluetoothbox/moren1.wav";
    public static String PATHnormol2=Settings.sdcardPath+ "/mybluetoothbox/moren2.wav";

    /**
     * Inflates the layout, binds every view, wires the listeners, then calls initView so the icons
     * and texts match the inherited state before the first frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // mkdir creates only this last folder level, so the sdcard path itself must already exist.
        File mfile2 =new File(PATH);
        if(!mfile2.exists()) {
            mfile2.mkdir();
        }
        seekimg1=(ImageView)findViewById(R.id.seekimg1);
        seekimg2=(ImageView)findViewById(R.id.seekimg2);
        mlinedlayout=(RelativeLayout)findViewById(R.id.lightswtich);
        mlinedlayout2=(RelativeLayout)findViewById(R.id.lightswtich2);
        mImageview=(ImageView)findViewById(R.id.lightswtich_image);
        mImageview2=(ImageView)findViewById(R.id.lightswtich_image2);
        merweiImageview1=(ImageView)findViewById(R.id.main_erwei1);
        merweiImageview2=(ImageView)findViewById(R.id.main_erwei2);

        mback_btn=(ImageView)findViewById(R.id.main_back);
        bg1 = (ImageView) findViewById(R.id.iamge1);
        bg2 = (ImageView) findViewById(R.id.iamge2);

        //电源开关
        mpower=(RelativeLayout)findViewById(R.id.mainbtn1);
        powerimageView=(ImageView)findViewById(R.id.mainpower);

        //O形灯
        orelayout=(RelativeLayout)findViewById(R.id.mainbtn2);
        oimage =(ImageView)findViewById(R.id.o_btn2);

        //古筝
        gurelayout=(RelativeLayout)findViewById(R.id.mainbtn3);
        guimage =(ImageView)findViewById(R.id.gu_btn3);

        //电视
        dianshilayout=(RelativeLayout)findViewById(R.id.mainbtn4);
        dianshiimage=(ImageView)findViewById(R.id.gu_btn4);

        //进度条
        mseekwhite=(SeekBar)findViewById(R.id.seek);

        //跳转
        jumrelayout1=(LinearLayout) findViewById(R.id.tixing_logo);
        jumrelayout2=(LinearLayout) findViewById(R.id.shezhi_logo);
        jumrelayout3=(LinearLayout) findViewById(R.id.music_logo);

        //开闹钟
        opentext1=(TextView)findViewById(R.id.open_timer);
        opentexttimer1=(TextView)findViewById(R.id.open_timer_hour);
        opentextstate1=(TextView)findViewById(R.id.open_state);
        //关闹钟
        closeext1=(TextView)findViewById(R.id.close_timer);
        colsetexttimer1=(TextView)findViewById(R.id.close_timer_hour);
        colsetextstate1=(TextView)findViewById(R.id.close_state);

        //提醒
        watertext1=(TextView)findViewById(R.id.tixing_value);
        waterstste1=(TextView)findViewById(R.id.settings_timer);
        //音乐
        musicname1=(TextView) findViewById(R.id.music);
        statetext1=(TextView)findViewById(R.id.music_state);

        mSrollPage=(ScrollingPage) findViewById(R.id.pictrue_scroll_page);

        // Every button and row below goes to the shared onClick switch, which tells them apart by
        // view id.
        mback_btn.setOnClickListener(this);


        mpower.setOnClickListener(this);
        orelayout.setOnClickListener(this);
        gurelayout.setOnClickListener(this);
        dianshilayout.setOnClickListener(this);

        jumrelayout1.setOnClickListener(this);
        jumrelayout2.setOnClickListener(this);
        jumrelayout3.setOnClickListener(this);

        mlinedlayout.setOnClickListener(this);
        mlinedlayout2.setOnClickListener(this);


        // A long press decodes the QR code in the bundled erwei1 drawable, opens its text as a
        // VIEW intent URI, and then shows that text as a toast.
        merweiImageview1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                ZxingManger zm=new ZxingManger();

                // ZxingManger decodes a drawable resource; the Result's getText is used as the URI
                // below.
                Result result=zm.parseQRcodeBitmap(R.drawable.erwei1,MainActivity.this);

                Intent intent=new Intent();
                intent.setAction("android.intent.action.VIEW");

                Uri content_url=Uri.parse(result.getText());

                intent.setData(content_url);

                startActivity(intent);

                showToast(result.getText());
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });

        merweiImageview2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                ZxingManger zm=new ZxingManger();
                Result result2=zm.parseQRcodeBitmap(R.drawable.erwei2,MainActivity.this);
                Intent intent=new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url=Uri.parse(result2.getText());
                intent.setData(content_url);
                startActivity(intent);
                return false;
            }
        });


        // Sends the bar's progress on every touch event (down, each move, up), so the device
        // follows the finger while it drags.
        mseekwhite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Channel 1 gets white brightness, channel 2 RGB; the value is also saved so
                // switching rows restores it.
                if(isswtichwithe) {
                    sendLight(1,mseekwhite.getProgress());
                    whitelight = mseekwhite.getProgress();
                }else{
                    sendLight(2, mseekwhite.getProgress());
                    rgblight = mseekwhite.getProgress();
                }
                return false;
            }
        });



        // Called last because it needs every view bound above.
        initView();
    }

    /**
     * Each toggle case flips its flag, swaps its icon, then sends 16 when switching on and 17 when
     * switching off; the flags start from initView.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.main_back:
                finish();
                break;
            // Example: misopen false, tap → misopen becomes true, main_open icon,
            // sendOpenorClose(16).
            case R.id.mainbtn1:    //开关
                if(misopen){
                    misopen=false;
                    powerimageView.setBackground(getResources().getDrawable(R.drawable.main_close));
                    sendOpenorClose(17);
                }else{
                    misopen=true;
                    powerimageView.setBackground(getResources().getDrawable(R.drawable.main_open));
                    sendOpenorClose(16);
                }
                break;
            case R.id.mainbtn2:  //o
                if(miso){
                    miso=false;
                    oimage.setBackground(getResources().getDrawable(R.drawable.main_o_close));
                   sendOCLOpenorClose(17);
                }else{
                    miso=true;
                    oimage.setBackground(getResources().getDrawable(R.drawable.main_o_open));
                   sendOCLOpenorClose(16);
                }
                break;
            case R.id.mainbtn3: //gu
                if(mgu){
                    mgu=false;
                    guimage.setBackground(getResources().getDrawable(R.drawable.main_touch_close));
                    sendGUOpenorClose(17);
                }else{
                    mgu=true;
                    guimage.setBackground(getResources().getDrawable(R.drawable.main_touch_open));
                    sendGUOpenorClose(16);
                }
                break;
            case R.id.mainbtn4: //dianshi
                if (mdianshi) {
                    mdianshi = false;
                   dianshiimage.setBackground(getResources().getDrawable(R.drawable.pointerreset));
                    senddianshiOpenorClose(17);
                }
                else {
                    mdianshi = true;
                    dianshiimage.setBackground(getResources().getDrawable(R.drawable.pointerreset2));
                    senddianshiOpenorClose(16);
                }
                break;
            // Selecting the white row: sets the inherited mode flag, swaps both markers and the
            // bar styling, restores the saved white level and sends it at once.
            case  R.id.lightswtich:
                isswtichwithe=true;
                mImageview.setBackground(getResources().getDrawable(R.drawable.choice_item2));
                mImageview2.setBackground(getResources().getDrawable(R.drawable.choice_item));
                mseekwhite.setProgressDrawable(getResources().getDrawable(R.drawable.progress));
                seekimg1.setBackground(getResources().getDrawable(R.drawable.main_lightopen));
                seekimg2.setBackground(getResources().getDrawable(R.drawable.main_light_open_orclose));

                // Restoring whitelight before sending means the device receives the last white
                // value, not whatever RGB level the bar held.
                mseekwhite.setProgress(whitelight);
                sendLight(1,mseekwhite.getProgress());
                break;
            case  R.id.lightswtich2:
                isswtichwithe=false;
                mImageview.setBackground(getResources().getDrawable(R.drawable.choice_item));
                mImageview2.setBackground(getResources().getDrawable(R.drawable.choice_item2));
                mseekwhite.setProgressDrawable(getResources().getDrawable(R.drawable.proess2));
                seekimg1.setBackground(getResources().getDrawable(R.drawable.main_color_close));
                seekimg2.setBackground(getResources().getDrawable(R.drawable.main_color_open));

                mseekwhite.setProgress(rgblight);
                sendLight(2,mseekwhite.getProgress());
                break;
            // All three navigation targets use request code 100.
            case R.id.tixing_logo:
                Intent intent=new Intent(this,TimerActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.shezhi_logo: // WaterActivity
                Intent intent2=new Intent(this,WaterActivity.class);
                startActivityForResult(intent2,100);
                break;
            case R.id.music_logo: //MusicActivity
                Intent intent3=new Intent(this,MusicActivity.class);
                startActivityForResult(intent3,100);
                break;
            default:
                break;
        }
    }



    /**
     * Hands every event on bg1 or bg2 to the gesture detector; returning false lets the view's own
     * touch handling still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        mygesture.onTouchEvent(event);

        return  false;
    }
    /**
     * Only horizontal flings count. Example: e1.x=500, e2.x=300, velocityX=-800 → 200 > 120 and
     * 800 > 200 → animationChange(false). Both tests can't pass at once because their X
     * differences have opposite signs.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(e1.getX()-e2.getX()>FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY){
            animationChange(false);
        }
        if(e2.getX()-e1.getX()>FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY){
            animationChange(true);
        }


        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }




    /**
     * Slides the front view out and the back view in over 500 ms, then steps mnownum and repaints.
     * left=true moves the pictures rightwards and decrements the index; left=false moves them
     * leftwards and increments it.
     */
    private void animationChange(boolean left) {
        if (nowtype == 1) {
            if (left) {
                // The front view starts at x 0 and slides out by one measured width.
                bg1.setX(0);
                bg1.animate().translationX(bg1.getMeasuredWidth()).setDuration(500).setInterpolator(new FastOutSlowInInterpolator()).start();
                // The incoming view starts one and a half widths to the left, so it enters from
                // beyond the screen edge and ends at translation 0.
                bg2.setX(-bg2.getMeasuredWidth()*3/2);
                bg2.animate().translationX(0).setDuration(500).setInterpolator(new FastOutSlowInInterpolator()).start();
                mnownum--;

            } else {
                bg1.setX(0);
                bg1.animate().translationX(-bg1.getMeasuredWidth()).setDuration(500).setInterpolator(new FastOutSlowInInterpolator()).start();
                bg2.setX(bg2.getMeasuredWidth()*3/2);
                bg2.animate().translationX(0).setDuration(500).setInterpolator(new FastOutSlowInInterpolator()).start();
                mnownum++;
            }
            // Swaps roles so the next call animates the other pair of directions.
            nowtype = 2;
        } else if (nowtype == 2) {
            if (left) {
                bg2.setX(0);
                bg2.animate().translationX(bg2.getMeasuredWidth()).setDuration(500).setInterpolator(new FastOutSlowInInterpolator()).start();
                bg1.setX(-bg1.getMeasuredWidth()*3/2);
                bg1.animate().translationX(0).setDuration(500).setInterpolator(new FastOutSlowInInterpolator()).start();
                mnownum--;
            } else {
                bg2.setX(0);
                bg2.animate().translationX(-bg2.getMeasuredWidth()).setDuration(500).setInterpolator(new FastOutSlowInInterpolator()).start();
                bg1.setX(bg1.getMeasuredWidth()*3/2);
                bg1.animate().translationX(0).setDuration(500).setInterpolator(new FastOutSlowInInterpolator()).start();
                mnownum++;
            }
            nowtype = 1;
        }

        // Wraps the index at both ends. Example with count 9: 8 then ++ gives 9, reset to 0; 0
        // then -- gives -1, set to 8.
        if(mnownum>count-1){
            mnownum=0;
        }
        if(mnownum<0){
            mnownum=count-1;
        }


        // Tells the page indicator there are 9 pages and which one is current.
        mSrollPage.setcount(9);
        mSrollPage.sendoffx(mnownum);
        // Repaints both views for the new index after the animation has started.
        setimgview();

    }

    /**
     * Resets the carousel to picture 0 with 9 pictures and starts auto-advance; onPause stops it.
     */
    @Override
    protected void onResume() {
        AppInscan.getmApp().setmNowactivit(11);
        super.onResume();
        // count must be set before the timer fires, because animationChange wraps the index with
        // it.
        count=9;
        mnownum=0;
        timersendTask();
   }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts the carousel timer again.
        clancsendtimerTask();
    }
    /**
     * The first focus gain is the earliest point in this code where bg2 has a measured width, so
     * it is parked off-screen to the left here. Touch listeners are re-attached on every focus
     * change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isfirst makes the parking happen once; later focus changes must not move a view that may
        // be in front.
        if(isfirst) {
            isfirst = false;
            bg2.setX(-bg2.getMeasuredWidth()*3/2);

        }
        bg1.setOnTouchListener(this);
        bg2.setOnTouchListener(this);
        // Long-clickable views consume ACTION_DOWN in their own touch handling, so the later move
        // and up events still reach onTouch and the detector can see a whole fling.
        bg1.setLongClickable(true);
        bg2.setLongClickable(true);

    }

    /**
     * Carousel auto-advance timer; it is replaced on each start, and a cancelled one stays in the
     * field.
     */
    public  Timer   mSendTimer;
    /**
     * Cancels any running timer first, so repeated calls never leave two timers advancing the
     * carousel.
     */
    public void timersendTask() {
        clancsendtimerTask();
        mSendTimer = new Timer();
        // The first tick comes after 3000 ms, then one every 3000 ms; each tick calls
        // animationChange(true), so the index steps downward: 0, 8, 7 and so on.
        mSendTimer.schedule(new TimerTask() {
            public void run() {
                // Timer runs its task on its own background thread, so the view work is posted to
                // mHandler's main thread.
                mHandler.post(new Runnable() {
                    public void run() {
                        animationChange(true);

                    }
                });
            }
        }, 3000, 3000);
    }

    /**
     * Stops the carousel timer; the null check covers a call before any timer was made.
     */
    public void clancsendtimerTask() {
        if (mSendTimer != null) {
            // Timer.cancel may be called repeatedly; later calls have no effect, so a second stop
            // is harmless.
            mSendTimer.cancel();
        }
    }



    /**
     * Both carousel views get the same picture for mnownum. Index 0 shows iamge9, 1 to 8 show the
     * picture of that number, and any other index leaves both views unchanged.
     */
    public void setimgview(){

        if(mnownum==0){
            bg1.setBackground(getResources().getDrawable(R.drawable.iamge9));
            bg2.setBackground(getResources().getDrawable(R.drawable.iamge9));
        }
        if(mnownum==1){
            bg1.setBackground(getResources().getDrawable(R.drawable.image1));
            bg2.setBackground(getResources().getDrawable(R.drawable.image1));
        }
        if(mnownum==2){
            bg1.setBackground(getResources().getDrawable(R.drawable.image2));
            bg2.setBackground(getResources().getDrawable(R.drawable.image2));
        }
        if(mnownum==3){
            bg1.setBackground(getResources().getDrawable(R.drawable.iamge3));
            bg2.setBackground(getResources().getDrawable(R.drawable.iamge3));
        }
        if(mnownum==4){
            bg1.setBackground(getResources().getDrawable(R.drawable.iamge4));
            bg2.setBackground(getResources().getDrawable(R.drawable.iamge4));
        }
        if(mnownum==5){
            bg1.setBackground(getResources().getDrawable(R.drawable.iamge5));
            bg2.setBackground(getResources().getDrawable(R.drawable.iamge5));
        }
        if(mnownum==6){
            bg1.setBackground(getResources().getDrawable(R.drawable.iamge6));
            bg2.setBackground(getResources().getDrawable(R.drawable.iamge6));
        }
        if(mnownum==7){
            bg1.setBackground(getResources().getDrawable(R.drawable.iamge7));
            bg2.setBackground(getResources().getDrawable(R.drawable.iamge7));
        }
        if(mnownum==8){
            bg1.setBackground(getResources().getDrawable(R.drawable.iamge8));
            bg2.setBackground(getResources().getDrawable(R.drawable.iamge8));
        }

    }


    /**
     * Copies the asset at oldPath to the file at newPath in 1024-byte chunks. Any exception is
     * printed and the method returns without rethrowing.
     */
    private void CopyAssets(String oldPath, String newPath) {

        try {

            InputStream is = getAssets().open(oldPath);

            FileOutputStream fos = new FileOutputStream(new File(newPath));

            byte[] buffer = new byte[1024];

            int byteCount = 0;

            // read returns -1 at end of stream; writing only byteCount bytes keeps a short last
            // chunk from adding stale buffer bytes.
            while ((byteCount = is.read(buffer)) != -1) {

                fos.write(buffer, 0, byteCount);

            }

            fos.flush();

            is.close();

            fos.close();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }


    /**
     * Adds nothing to the base class's connect handling.
     */
    @Override
    public void ConnectCallback(Peripheral mDevice) {
        super.ConnectCallback(mDevice);

    }

    /**
     * After the base class handles the callback, initView repaints every toggle, the light panel
     * and the summaries from the inherited state.
     */
    @Override
    protected void GetPracticeCallback() {
        super.GetPracticeCallback();
        initView();
    }

    /**
     * Refreshes the whole screen from state held elsewhere: the inherited device flags and light
     * levels, the alarm table, and static fields of WaterActivity, MusicActivity and
     * MusicPlayData.
     */
    private void   initView(){

    // Copying the inherited flags here makes the next onClick toggle start from the device state,
    // not from an older local value.
    misopen=isopenorclose;
    miso=isolcopenorclose;
    mgu=isogupenorclose;
    mdianshi=isdianshipenorclose;

    if(misopen){
        powerimageView.setBackground(getResources().getDrawable(R.drawable.main_open));
    }else{
        powerimageView.setBackground(getResources().getDrawable(R.drawable.main_close));
    }
    if(miso){
        oimage.setBackground(getResources().getDrawable(R.drawable.main_o_open));
    }else{
        oimage.setBackground(getResources().getDrawable(R.drawable.main_o_close));
    }
    if(mgu){
        guimage.setBackground(getResources().getDrawable(R.drawable.main_touch_open));
    }else{
        guimage.setBackground(getResources().getDrawable(R.drawable.main_touch_close));
    }


    if(mdianshi){
        dianshiimage.setBackground(getResources().getDrawable(R.drawable.pointerreset2));
    }else{
        dianshiimage.setBackground(getResources().getDrawable(R.drawable.pointerreset));
    }
    // Mirrors the two light-row cases in onClick but sends nothing, so a refresh never pushes a
    // value to the device.
    if(isswtichwithe) {
        mImageview.setBackground(getResources().getDrawable(R.drawable.choice_item2));
        mImageview2.setBackground(getResources().getDrawable(R.drawable.choice_item));
        mseekwhite.setProgressDrawable(getResources().getDrawable(R.drawable.progress));
        seekimg1.setBackground(getResources().getDrawable(R.drawable.main_lightopen));
        seekimg2.setBackground(getResources().getDrawable(R.drawable.main_light_open_orclose));
        mseekwhite.setProgress(whitelight);
    }else{
        mImageview.setBackground(getResources().getDrawable(R.drawable.choice_item));
        mImageview2.setBackground(getResources().getDrawable(R.drawable.choice_item2));
        mseekwhite.setProgressDrawable(getResources().getDrawable(R.drawable.proess2));
        seekimg1.setBackground(getResources().getDrawable(R.drawable.main_color_close));
        seekimg2.setBackground(getResources().getDrawable(R.drawable.main_color_open));
        mseekwhite.setProgress(rgblight);
    }



        // Only the first two timers are shown: entry 0 fills the open row and entry 1 the close
        // row; extra entries are ignored.
        List<TimerValue>  mtimerlist=DBMyHelper.getInstance(this).queryAllTimer();

        // With no timers, all six texts show the noset string.
        if(mtimerlist.size()==0){
            opentext1.setText(getResources().getString(R.string.noset));
            opentexttimer1.setText(getResources().getString(R.string.noset));
            opentextstate1.setText(getResources().getString(R.string.noset));
            closeext1.setText(getResources().getString(R.string.noset));
            colsetexttimer1.setText(getResources().getString(R.string.noset));
            colsetextstate1.setText(getResources().getString(R.string.noset));

        }else if(mtimerlist.size()==1){
            // With exactly one timer the close row stays noset, and the state text gets
            // main_text18 without a colour change.
            opentext1.setText(getString(mtimerlist.get(0)));
            // Start time is stored as hour*100+minute. Example: 730 → hour 7, minute 30 → "7:30";
            // 905 → hour 9, minute 5 → "9:05", because the branch below pads minutes 0 to 9.
            int   mStarthour=mtimerlist.get(0).getStarttime()/100;   //时
            int   mStartminute=mtimerlist.get(0).getStarttime()%100;  //分
            String startstr="";
            if(mStartminute<=9){
                startstr=String.format("%d:0%d",mStarthour,mStartminute);
            }else{
                startstr=String.format("%d:%d",mStarthour,mStartminute);
            }
            opentexttimer1.setText(startstr);

            // Status 240 selects main_text17; any other value selects main_text18 here.
            if(mtimerlist.get(0).getStatus()==240){
                opentextstate1.setText(getResources().getString(R.string.main_text17));
            }else{
                opentextstate1.setText(getResources().getString(R.string.main_text18));
            }

            //闭
            closeext1.setText(getResources().getString(R.string.noset));
            colsetexttimer1.setText(getResources().getString(R.string.noset));

            colsetextstate1.setText(getResources().getString(R.string.noset));

        }else{
            // With two or more timers, both rows are filled; the state texts also get colour
            // color2 for status 240 and color5 with main_text22 otherwise.
            opentext1.setText(getString(mtimerlist.get(0)));
             int   mStarthour=mtimerlist.get(0).getStarttime()/100;   //时
             int   mStartminute=mtimerlist.get(0).getStarttime()%100;  //分
            String startstr="";
            if(mStartminute<=9){
                startstr=String.format("%d:0%d",mStarthour,mStartminute);
            }else{
                startstr=String.format("%d:%d",mStarthour,mStartminute);
            }
            opentexttimer1.setText(startstr);

            if(mtimerlist.get(0).getStatus()==240){
                opentextstate1.setText(getResources().getString(R.string.main_text17));
                opentextstate1.setTextColor(getResources().getColor(R.color.color2));
            }else{
                opentextstate1.setText(getResources().getString(R.string.main_text22));
                opentextstate1.setTextColor(getResources().getColor(R.color.color5));
            }
            //闭
            closeext1.setText(getString(mtimerlist.get(1)));
            // Same hour*100+minute split as the open row, applied to entry 1.
            int   mStarthour2=mtimerlist.get(1).getStarttime()/100;   //时
            int   mStartminute2=mtimerlist.get(1).getStarttime()%100;  //分
            String startstr2="";
            if(mStartminute2<=9){
                startstr2=String.format("%d:0%d",mStarthour2,mStartminute2);
            }else{
                startstr2=String.format("%d:%d",mStarthour2,mStartminute2);
            }
            colsetexttimer1.setText(startstr2);

            if(mtimerlist.get(1).getStatus()==240){
                colsetextstate1.setText(getResources().getString(R.string.main_text17));
                colsetextstate1.setTextColor(getResources().getColor(R.color.color2));
            }else{
                colsetextstate1.setText(getResources().getString(R.string.main_text22));
                colsetextstate1.setTextColor(getResources().getColor(R.color.color5));
            }
        }

        // The reminder text comes from WaterActivity's static field; null shows noset.
        if(WaterActivity.mwatertext!=null){
            watertext1.setText(WaterActivity.mwatertext);
        }else{
            watertext1.setText(getResources().getString(R.string.noset));
        }
        // The reminder flag picks main_text17 when on and main_text22 when off.
        if(WaterActivity.mwateropen){
            waterstste1.setText(getResources().getString(R.string.main_text17));
        }else{
            waterstste1.setText(getResources().getString(R.string.main_text22));
        }
        // The music summary is a play-mode label, two spaces, then the current song's name, or
        // noset when there is no list.
        String   mystring="";
        if (MusicPlayData.sMusicList != null) {
            // Only an index of a song in the list is shown. -1 (no track), or 0 on an empty list,
            // falls through to the "not set" text.
            if(MusicPlayData.sCurrentPlayIndex >= 0 && MusicPlayData.sCurrentPlayIndex < MusicPlayData.sMusicList.size()){

                // Play modes 2, 1 and 0 each choose a label; any other mode leaves the label
                // empty, so the text starts with the two spaces.
                if(MusicActivity.mNowPlayModel==2){
                    mystring = getResources().getString(R.string.main_text20);
                }
                if(MusicActivity.mNowPlayModel==1){
                    mystring = getResources().getString(R.string.main_text21);
                }
                if(MusicActivity.mNowPlayModel==0){
                    mystring = getResources().getString(R.string.main_text22);
                }


                mystring=mystring+"  "+MusicPlayData.sMusicList.get(MusicPlayData.sCurrentPlayIndex).getMusicName();
            }else{
                mystring=getResources().getString(R.string.noset);
            }
        }else{
            mystring=getResources().getString(R.string.noset);
        }

        // Set once, after every branch above has produced mystring.
        musicname1.setText(mystring);


   }

    /**
     * showweek must hold at least seven "-"-separated fields, each "1" marking a day. For example,
     * "1-0-1-0-0-0-1" gives main_text8 + "," + main_text10 + "," + main_text14; the text never ends
     * in a comma. Fewer than seven fields throws ArrayIndexOutOfBoundsException.
     */
    private   String   getString(TimerValue    timervalue){
        // Overloads Context.getString; calls with a resource id still reach the inherited
        // getString(int), which returns the same text as getResources().getString.
        String  mweekstr="";
        // Fields are read in order, so field 0 gives main_text8 and field 6 gives main_text14.
        String  temp[]=timervalue.getShowweek().split("-");
        if(temp[0]!=null&&temp[0].equals("1")){
            mweekstr=mweekstr+getResources().getString(R.string.main_text8)+",";
        }
        if(temp[1]!=null&&temp[1].equals("1")){
            mweekstr=mweekstr+getResources().getString(R.string.main_text9)+",";
        }
        if(temp[2]!=null&&temp[2].equals("1")){
            mweekstr=mweekstr+getResources().getString(R.string.main_text10)+",";
        }
        if(temp[3]!=null&&temp[3].equals("1")){
            mweekstr=mweekstr+getString(R.string.main_text11)+",";
        }
        if(temp[4]!=null&&temp[4].equals("1")){
            mweekstr=mweekstr+getString(R.string.main_text12)+",";
        }
        if(temp[5]!=null&&temp[5].equals("1")){
            mweekstr=mweekstr+getString(R.string.main_text13)+",";
        }
        if(temp[6]!=null&&temp[6].equals("1")){
            // Only the seventh day is added without a separator, so a trailing comma remains
            // whenever that day is not set.
            mweekstr=mweekstr+getString(R.string.main_text14);
        }
        // Example: "1-1-0-0-0-0-0" builds main_text8 + "," + main_text9 + ","; the last comma is
        // cut here. An all-zero string returns "".
        if(mweekstr.endsWith(",")){
            mweekstr=mweekstr.substring(0,mweekstr.length()-1);
        }

        return  mweekstr;
    }

}
