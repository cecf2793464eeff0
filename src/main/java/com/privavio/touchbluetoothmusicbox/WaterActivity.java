/*
 * Settings screen whose values go to the device. A wheel picks a number of days, two text tabs
 * switch the wheel between 1–15 and 1–30, a switch turns the setting on or off, and a row opens
 * ChoicevoiceActivity to pick a sound. Each change is sent through sendTiXing with the day count,
 * a sound index and the on flag. The day count lives in BaseActivity.daynum and the sound index in
 * BaseActivity.watermusiceindex, both static, and the label text is rebuilt from daynum in each
 * handler and in onResume. GetPracticeCallback refreshes the sound label and the switch, then
 * resends the current values.
 */
package com.privavio.touchbluetoothmusicbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavio.touchbluetoothmusicbox.views.LoopListener;
import com.privavio.touchbluetoothmusicbox.views.LoopView;
import com.sevenheaven.iosswitch.ShSwitchView;

import java.util.ArrayList;

public class WaterActivity extends BaseActivity {
    ImageButton mbuttonback;
    TextView text1;
    ShSwitchView iosw;
    /**
     * Last switch state chosen by the user. It goes out with every sendTiXing call from this
     * screen, including the ones made on day changes.
     */
    public static boolean mwateropen;
    RelativeLayout layoutreview;
    RelativeLayout.LayoutParams layoutParams2;
    LoopView loopView2;
    RelativeLayout jumplayout1;
    LinearLayout jumplayout2;
    TextView swtichbtn2;
    TextView swtichbtn1;
    ImageView iamge1;
    TextView text2;
    static public String mwatertext;
    /**
     * True while the first tab (the 15-item wheel) is active. It picks which suffix string the
     * label gets, watertext2 or watertext3.
     */
    boolean isopenyoushuixiang = true;
    int nowchoice = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water);
        layoutreview = (RelativeLayout) findViewById(R.id.layout_choice_img);
        iosw = (ShSwitchView) this.findViewById(R.id.switchBtn);
        text1 = (TextView) findViewById(R.id.voicename);
        text2 = (TextView) findViewById(R.id.water_text22);
        mbuttonback = (ImageButton) findViewById(R.id.water_text1);
        iamge1 = (ImageView) findViewById(R.id.water_image1);
        mbuttonback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WaterActivity.this.finish();
            }
        });
        swtichbtn1 = (TextView) findViewById(R.id.water_relayout1);
        swtichbtn2 = (TextView) findViewById(R.id.water_relayout2);
        swtichbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slides the indicator under the tapped tab over 500 ms. Example: tab x 300, tab
                // width 200 and image width 60 give 300 - 100 + 80 = 280, where 60*4/3 uses
                // integer division.
                iamge1.animate().translationX(swtichbtn1.getX() - (swtichbtn1.getWidth() / 2) +  (iamge1.getWidth() * 4 / 3)).setDuration(500).start();
                // Rebuilding the wheel keeps daynum as it is, so a day above 15 picked on the
                // 30-item wheel is passed unchanged as the position of the 15-item wheel.
                setrelayout(1);
                isopenyoushuixiang = true;
                if (isopenyoushuixiang) {
                    mwatertext = String.format(getResources().getString(R.string.main_text16), BaseActivity.daynum) + "(" + getResources().getString(R.string.watertext2) + ")";
                } else {
                    mwatertext = String.format(getResources().getString(R.string.main_text16), BaseActivity.daynum) + "(" + getResources().getString(R.string.watertext3) + ")";
                }
                text2.setText(mwatertext);
            }
        });
        swtichbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iamge1.animate().translationX(swtichbtn2.getX() - (swtichbtn2.getWidth() / 2) + (iamge1.getWidth() * 4 / 3)).setDuration(500).start();
                setrelayout(2);
                isopenyoushuixiang = false;
                if (isopenyoushuixiang) {
                    mwatertext = String.format(getResources().getString(R.string.main_text16), BaseActivity.daynum) + "(" + getResources().getString(R.string.watertext2) + ")";
                } else {
                    mwatertext = String.format(getResources().getString(R.string.main_text16), BaseActivity.daynum) + "(" + getResources().getString(R.string.watertext3) + ")";
                }
                text2.setText(mwatertext);
            }
        });

        jumplayout2 = (LinearLayout) findViewById(R.id.jumplayout);
        jumplayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WaterActivity.this,
                        ChoicevoiceActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        // The 15-item wheel is shown first, matching the initial true of isopenyoushuixiang.
        setrelayout(1);
        iosw.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                mwateropen = isOn;
                // Sends the same sound index as GetPracticeCallback, which derives it from nowindex.
                sendTiXing(BaseActivity.daynum, BaseActivity.watermusiceindex, mwateropen);
            }
        });
    }

    private void setrelayout(int type) {
        // Clears the previous wheel so the container holds only one LoopView at a time.
        layoutreview.removeAllViews();
        layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        loopView2 = new LoopView(this);
        ArrayList<String> list2 = new ArrayList<String>();
        // Type 1 gives the strings 1 through 15; any other type gives 1 through 30.
        if (type == 1)
            for (int i = 1; i < 16; i++) {
                list2.add(i + "");
            }
        else
            for (int i = 1; i < 31; i++) {
                list2.add(i + "");
            }
        loopView2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // 当日期更换之后向蓝牙发送提醒
                if (AddTimerActivity.nowindex < 0) {
                    sendTiXing(item + 1, 0, mwateropen);
                } else if (AddTimerActivity.nowindex == 20 || AddTimerActivity.nowindex == 11){
                    sendTiXing(item + 1, AddTimerActivity.nowindex, mwateropen);
                } else {
                    sendTiXing(item + 1, AddTimerActivity.nowindex + 1, mwateropen);
                }

                // Stored in the shared BaseActivity field, so the wheel position, the label and
                // later sendTiXing calls all use the new day.
                BaseActivity.daynum =item + 1;
                if (isopenyoushuixiang) {
                    mwatertext = String.format(getResources().getString(R.string.main_text16), BaseActivity.daynum) + "(" + getResources().getString(R.string.watertext2) + ")";
                } else {
                    mwatertext = String.format(getResources().getString(R.string.main_text16), BaseActivity.daynum) + "(" + getResources().getString(R.string.watertext3) + ")";
                }
                text2.setText(mwatertext);
            }
        });
        loopView2.setArrayList(list2);
        // Wheel positions are zero-based, so daynum 1 selects the first entry "1".
        loopView2.setPosition(BaseActivity.daynum - 1);
        loopView2.setTextSize(20);
        layoutreview.addView(loopView2, layoutParams2);
    }

    @Override
    protected void onResume() {
        AppInscan.getmApp().setmNowactivit(10);
        super.onResume();
        // Rebuilt on each return so the label shows the current value of the static daynum.
        if (isopenyoushuixiang) {
            mwatertext = String.format(getResources().getString(R.string.main_text16), BaseActivity.daynum) + "(" + getResources().getString(R.string.watertext2) + ")";
        } else {
            mwatertext = String.format(getResources().getString(R.string.main_text16), BaseActivity.daynum) + "(" + getResources().getString(R.string.watertext3) + ")";
        }
        text2.setText(mwatertext);
    }

    @Override
    protected void GetPracticeCallback() {
        super.GetPracticeCallback();
        // Maps AddTimerActivity.nowindex to the sound index: -1 gives 0, 11 and 20 keep their
        // values, and other non-negative values add one (3 gives 4). A negative value other than
        // -1 leaves the previous index.
        if (AddTimerActivity.nowindex >= 0) {
            BaseActivity.watermusiceindex = AddTimerActivity.nowindex+1;
        }
        if(AddTimerActivity.nowindex == -1) BaseActivity.watermusiceindex=0;
        if(AddTimerActivity.nowindex == 20) BaseActivity.watermusiceindex=20;

        if(AddTimerActivity.nowindex == 11) BaseActivity.watermusiceindex=11;
        // The later checks run after this one, so 11 and 20 end up with their own labels instead
        // of musictext2 plus the number. A negative index changes no label.
        if (BaseActivity.watermusiceindex>0) {
            text1.setText(getResources().getString(R.string.musictext2) + BaseActivity.watermusiceindex);
        }
        if (BaseActivity.watermusiceindex==0) {
            text1.setText(getResources().getString(R.string.musictext4));
        }
        if (BaseActivity.watermusiceindex==11) {
            text1.setText(getResources().getString(R.string.musictext3));
        }
        if (BaseActivity.watermusiceindex==20) {
            text1.setText(getResources().getString(R.string.musictext5));
        }
        // The switch is shown on only when wateropen equals FOUR (0x10).
        if(BaseActivity.wateropen == BaseActivity.FOUR)
            iosw.setOn(true);
        else
            iosw.setOn(false);
        // Resends the current daynum, the mapped sound index and the last user-chosen mwateropen.
        sendTiXing(BaseActivity.daynum,BaseActivity.watermusiceindex,mwateropen);
    }
}
