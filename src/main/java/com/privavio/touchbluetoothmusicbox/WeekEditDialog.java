/*
 * Dialog with two modes, chosen by settype before the first show. In mode 0, seven checkboxes
 * toggle the 0/1 flags in mweek, which can come from the caller through sendweekday, and OK
 * reports them as a dash-joined string. In any other mode, a non-looping wheel of seven string
 * resources is added, and OK reports the chosen label with its index. Results reach the caller
 * through WeekChoiceDialogLister, while Cancel closes without a callback. Views are looked up in
 * onCreate, and the OK handler is wired once, in the first show, after super.show has run
 * onCreate.
 */
package com.privavio.touchbluetoothmusicbox;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavio.touchbluetoothmusicbox.views.LoopListener;
import com.privavio.touchbluetoothmusicbox.views.LoopView;

import java.util.ArrayList;

public class WeekEditDialog extends Dialog {
    TextView texttitle;
    RelativeLayout srcollview;
    LinearLayout relativeLayout1;
    RelativeLayout mokbtn;
    RelativeLayout mcanclebtn;
    RelativeLayout relativeLayout;
    /**
     * check1 through check7 map to mweek[0] through mweek[6] in that order.
     */
    CheckBox check1,check2,check3,check4,check5,check6,check7;
    WeekChoiceDialogLister weekChoiceDialogLister;
    /**
     * Makes show set up the OK handler (and, for other types, the wheel) only on its first call;
     * later shows reuse them.
     */
    boolean misfirs = true;
    /**
     * One 0/1 flag per checkbox. sendweekday replaces the whole array.
     */
    private int[] mweek = {0, 0, 0, 0, 0, 0, 0};
    /**
     * 0 selects the checkbox mode; any other value selects the wheel mode.
     */
    private int type = 0;       //dialog 类型编码
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Set only by the one-argument constructor. The wheel branch of show builds its view and
     * strings from it, so a dialog using that branch needs that constructor.
     */
    Context mContext;

    public WeekEditDialog() {
        super(null);
    }

    public WeekEditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WeekEditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Applies PickerDialogTheme and keeps the context for the wheel branch.
     */
    public WeekEditDialog(Context context) {
        this(context, R.style.PickerDialogTheme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekchoice_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        texttitle = (TextView) findViewById(R.id.weekchoice_title_text);
        srcollview = (RelativeLayout) findViewById(R.id.weekchicie_dialog_layout);
        relativeLayout1 = (LinearLayout) findViewById(R.id.weekchicie_dialog_layout2);
        mokbtn = (RelativeLayout) findViewById(R.id.weekchicie_dialog_surebtn);
        mcanclebtn = (RelativeLayout) findViewById(R.id.weekchicie_dialog_canclebtn);
        mcanclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeekEditDialog.this.dismiss();
            }
        });
        check1 = (CheckBox)findViewById(R.id.weekchicie_dialogcheckbox);
        check2 = (CheckBox) findViewById(R.id.weekchicie_dialogcheckbox2);
        check3 = (CheckBox) findViewById(R.id.weekchicie_dialogcheckbox3);
        check4 = (CheckBox) findViewById(R.id.weekchicie_dialogtcheckbox4);
        check5 = (CheckBox) findViewById(R.id.weekchicie_dialogtcheckbox6);
        check6 = (CheckBox) findViewById(R.id.weekchicie_dialogcheckbox7);
        check7 = (CheckBox) findViewById(R.id.weekchicie_dialogcheckbox8);
        // Each listener writes straight into mweek. So when sendweekday supplied an array, the
        // caller's array changes as boxes are toggled, even if the dialog is then cancelled.
        check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    mweek[0] = 1;
                else
                    mweek[0] = 0;
            }
        });
        check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    mweek[1] = 1;
                else
                    mweek[1] = 0;
            }
        });
        check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    mweek[2] = 1;
                else
                    mweek[2] = 0;
            }
        });
        check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    mweek[3] = 1;
                else
                    mweek[3] = 0;
            }
        });
        check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    mweek[4] = 1;
                else
                    mweek[4] = 0;
            }
        });
        check6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    mweek[5] = 1;
                else
                    mweek[5] = 0;
            }
        });
        check7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    mweek[6] = 1;
                else
                    mweek[6] = 0;
            }
        });
        // The listeners are already attached, so these setChecked calls write the same values back
        // into mweek. Because onCreate runs during the first show, sendweekday must be called
        // before then for the boxes to reflect its array.
        if(mweek[0] == 1)  check1.setChecked(true);
        else check1.setChecked(false);
        if(mweek[1] == 1)  check2.setChecked(true);
        else check2.setChecked(false);
        if(mweek[2] == 1)  check3.setChecked(true);
        else check3.setChecked(false);
        if(mweek[3] == 1)  check4.setChecked(true);
        else check4.setChecked(false);
        if(mweek[4] == 1)  check5.setChecked(true);
        else check5.setChecked(false);
        if(mweek[5] == 1)  check6.setChecked(true);
        else check6.setChecked(false);
        if(mweek[6] == 1)  check7.setChecked(true);
        else check7.setChecked(false);
    }

    @Override
    public void show() {
        // Must come first: the first super.show runs onCreate, which looks up mokbtn, so mokbtn is
        // null before this call.
        super.show();
        if (misfirs) {
            misfirs = false;
            if (type == 0) {
                mokbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In this branch the dialog closes before the callback; the wheel branch
                        // calls back first and then closes.
                        WeekEditDialog.this.dismiss();
                        if (weekChoiceDialogLister != null) {
                            // Example: with only boxes 1 and 3 checked this gives 1-0-1-0-0-0-0,
                            // and position and type are both reported as 0.
                            String showweek = String.format("%d-%d-%d-%d-%d-%d-%d",mweek[0],mweek[1],mweek[2],mweek[3],mweek[4],mweek[5],mweek[6]);
                            weekChoiceDialogLister.onWEEKPosiviteButtonClick(showweek, 0, 0);
                        }
                    }
                });
            } else {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                final LoopView loopView = new LoopView(mContext);
                final ArrayList<String> list = new ArrayList<String>();
                list.add(mContext.getString(R.string.main_text8));
                list.add(mContext.getString(R.string.main_text9));
                list.add(mContext.getString(R.string.main_text10));
                list.add(mContext.getString(R.string.main_text11));
                list.add(mContext.getString(R.string.main_text12));
                list.add(mContext.getString(R.string.main_text13));
                list.add(mContext.getString(R.string.main_text14));
                loopView.setNotLoop();
                // The selection listener is empty; the wheel position is read only when OK is
                // pressed.
                loopView.setListener(new LoopListener() {
                    @Override
                    public void onItemSelect(int item) {
                    }
                });
                loopView.setArrayList(list);
                loopView.setTextSize(20);
                srcollview.addView(loopView, layoutParams);
                mokbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the label at the wheel's current position, that index, and type
                        // 1.
                        if (weekChoiceDialogLister != null)
                            weekChoiceDialogLister.onWEEKPosiviteButtonClick(list.get(loopView.getPosition()), loopView.getPosition(), 1);
                        WeekEditDialog.this.dismiss();
                    }
                });
            }
        }
    }

    public void settype(int mtype) {
        // Takes effect only if called before the first show, because show builds the chosen branch
        // once.
        type = mtype;
    }

    public void setlister(WeekChoiceDialogLister liser) {
        weekChoiceDialogLister = liser;
    }

    public void sendweekday(int[] myweek){
        // Keeps the caller's array reference, not a copy. It needs at least seven entries, because
        // onCreate and the OK handler read indexes 0 through 6.
        mweek = myweek;
    }

    public interface WeekChoiceDialogLister {
        /**
         * In type 0, week is the 0/1 string and position is 0; in type 1, week is the selected
         * label and position is its wheel index. type echoes the mode.
         */
        public void onWEEKPosiviteButtonClick(String week,int position, int type);
    }
}
