/*
 * Shows the stored timers as swipeable rows, each with an on/off switch, a start time, a label
 * chosen by the hour and the weekdays the timer repeats on. Rows read from mplanList, which the
 * constructor keeps by reference. The delete and switch handlers write through DBMyHelper and then
 * send the timer state to the box through the hosting BaseActivity's sendTimerLinger. The Listener
 * hears row taps through onSelected and switch changes through update, and the Context must be a
 * BaseActivity.
 */
package com.privavio.touchbluetoothmusicbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.privavio.touchbluetoothmusicbox.BaseActivity;
import com.privavio.touchbluetoothmusicbox.R;
import com.privavio.touchbluetoothmusicbox.dbs.DBMyHelper;
import com.privavio.touchbluetoothmusicbox.models.TimerValue;
import com.sevenheaven.iosswitch.ShSwitchView;

import java.util.List;

public class TimerAdapter extends BaseSwipeAdapter {

    private Context mContext;
    private List<TimerValue> mplanList;
    private LayoutInflater mInflater;
    private int mAppliedPattern = -1;
    private Listener mListener;

    public interface Listener {
        void onSelected(int position);
        void update();
    }

    public TimerAdapter(Context context, List<TimerValue> planList) {
        mContext = context;
        mplanList= planList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // View id that the swipe base class looks up in each timer_layout row to find the part
        // that slides open.
        return R.id.listview_swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup viewGroup) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root view are not
        // applied.
        View v = mInflater.inflate(R.layout.timer_layout, null);
        v.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes, then reloads the list, so the box gets the list as it now stands: the
                // first timer with flag 1 and the new count, or a blank TimerValue with flag 0 and
                // count 0 when no timer is left. The reload refills the list given to the
                // constructor, so its caller's positions still index what is on screen.
                DBMyHelper.getInstance(mContext).deletePatternById(mplanList.get((Integer) v.getTag()).getIdx());
                List<TimerValue> left = DBMyHelper.getInstance(mContext).queryAllTimer();
                mplanList.clear();
                mplanList.addAll(left);
                if(mplanList.size()>0){
                    getActivity().sendTimerLinger(mplanList.get(0),1,mplanList.size());
                }else{
                    TimerValue nowtimer = new TimerValue();
                    getActivity().sendTimerLinger(nowtimer,0,mplanList.size());
                }
                notifyDataSetChanged();
            }
        });
        // Reads the position from the tapped view's own tag, set in fillValues. With no Listener
        // set, the tap is ignored.
        v.findViewById(R.id.timer_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelected((Integer) v.getTag());
                }
            }
        });
        return v;
    }

    @Override
    public void fillValues(final int position, View view) {
        TimerValue pattern = mplanList.get(position);
        // A row view is made once and then reused for other positions, so its click listeners
        // read the position it shows now from these tags.
        view.findViewById(R.id.delete).setTag(position);
        view.findViewById(R.id.timer_layout1).setTag(position);
        TextView mtimertext = (TextView)view.findViewById(R.id.title_texttitleview);
        TextView mstarttimertext = (TextView)view.findViewById(R.id.title_timer);
        TextView myweek = (TextView)view.findViewById(R.id.myweektimer);
        ShSwitchView sww = (ShSwitchView)view.findViewById(R.id.timer_switchBtn);
        // status 240 marks an enabled timer, 15 a disabled one
        if(pattern.getStatus()==240){
            sww.setOn(true);
        }else{
            sww.setOn(false);
        }
        // Replaced on each fill, so a reused row's switch changes the timer at its current
        // position. In both branches the status is saved, and then the first timer in the list is
        // sent with flag 1 and the full count, whichever row was toggled.
        sww.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if(isOn){
                      mplanList.get(position).setStatus(240);
                    DBMyHelper.getInstance(mContext).updateTimer(mplanList.get(position));
                    getActivity().sendTimerLinger(mplanList.get(0),1,mplanList.size());
                }else{
                    mplanList.get(position).setStatus(15);
                    DBMyHelper.getInstance(mContext).updateTimer(mplanList.get(position));
                    getActivity().sendTimerLinger(mplanList.get(0),1,mplanList.size());
                }
                // update runs after the save and the send, so the listener sees the new status.
                if (mListener != null) {
                    mListener.update();
                }
            }
        });

        // start time is stored as hour * 100 + minute
        int mStarthour = pattern.getStarttime() / 100;
        // Example: 1705 gives hour 17 and minute 5.
        int mStartminute =pattern.getStarttime() % 100;
        String startstr;
        // Minutes below 10 get a leading zero, so 17 and 5 become "17:05"; the hour is never
        // padded, so 905 shows "9:05".
        if (mStartminute <= 9) {
            startstr = String.format("%d:0%d", mStarthour, mStartminute);
        } else {
            startstr = String.format("%d:%d", mStarthour, mStartminute);
        }
        // Hours 13 and up pick addtimertext4, exactly 12 picks addtimertext9, and any lower hour
        // picks addtimertext5; for 1705 the label is addtimertext4.
        if(mStarthour>12){
            mtimertext.setText(mContext.getResources().getString(R.string.addtimertext4));
        }else if(mStarthour==12){
            mtimertext.setText(mContext.getResources().getString(R.string.addtimertext9));
        }else{
            mtimertext.setText(mContext.getResources().getString(R.string.addtimertext5));
        }
        mstarttimertext.setText(startstr);
        myweek.setText(getString(pattern));
    }


    @Override
    public int getCount() {
        return mplanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the TimerValue itself, unlike getItemId, which returns only the position.
        return mplanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Listener getListener() { return mListener; }
    public void setListener(Listener listener) { this.mListener = listener; }

    // builds the weekday list from the "-" separated day flags
    private String getString(TimerValue timervalue) {
        // showweek must split into at least seven fields, or reading temp[6] throws. For example,
        // "1-0-1-0-0-0-1" gives main_text8, main_text10 and main_text14, with no trailing comma.
        String[] temp = timervalue.getShowweek().split("-");
        String mweekstr = "";
        // Fields 0 to 6 map in order to main_text8 through main_text14, and only a field equal to
        // "1" adds its day name.
        if(temp[0]!=null&&temp[0].equals("1")){
            mweekstr = mweekstr+mContext.getResources().getString(R.string.main_text8) +",";
        }
        if(temp[1]!=null&&temp[1].equals("1")){
            mweekstr = mweekstr+mContext.getResources().getString(R.string.main_text9) +",";
        }

        if(temp[2]!=null&&temp[2].equals("1")){
            mweekstr = mweekstr+mContext.getResources().getString(R.string.main_text10) +",";
        }

        if(temp[3]!=null&&temp[3].equals("1")){
            mweekstr = mweekstr+mContext.getString(R.string.main_text11)+",";
        }
        if(temp[4]!=null&&temp[4].equals("1")){
            mweekstr = mweekstr+mContext.getString(R.string.main_text12) +",";
        }
        if(temp[5]!=null&&temp[5].equals("1")){
             mweekstr = mweekstr+mContext.getString(R.string.main_text13) +",";
        }
        if(temp[6]!=null&&temp[6].equals("1")){
            // The last day adds no comma of its own; when it is off, the check below removes the
            // comma left by an earlier day.
            mweekstr = mweekstr+mContext.getString(R.string.main_text14);
        }
        // If no field is "1", nothing was added and the result is an empty string.
        if(mweekstr.endsWith(",")){
            mweekstr = mweekstr.substring(0, mweekstr.length() - 1);
        }

        return mweekstr;
    }
    /**
     * Throws ClassCastException if the adapter was built with a Context that is not a
     * BaseActivity.
     */
    public BaseActivity getActivity() {
        return (BaseActivity)mContext;
    }

}
