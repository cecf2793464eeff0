/*
 * Binds a list of MessageValue items to swipeable rows, each showing a one-based position number,
 * the item's text and its time, with one selected row drawn in a highlighted style. fillValues
 * sets up each row from mListDevice and tags its delete button with the row's position; the delete
 * listener made in generateView reads that tag and passes it on through the hosting BaseActivity.
 * The selection lives in mSelectIndex: tapping a row stores that position, redraws the list and
 * then tells the Listener. The Context given to the constructor must be a BaseActivity, because
 * the delete action is sent through it.
 */
package com.privavio.touchbluetoothmusicbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.privavio.touchbluetoothmusicbox.AddTimerActivity;
import com.privavio.touchbluetoothmusicbox.AppInscan;
import com.privavio.touchbluetoothmusicbox.BaseActivity;
import com.privavio.touchbluetoothmusicbox.R;
import com.privavio.touchbluetoothmusicbox.models.MessageValue;

import java.util.List;

public class MessageAdapter extends BaseSwipeAdapter {
    private static final String TAG = MessageAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Kept by reference, not copied, so getCount and fillValues read whatever the owner has put in
     * the list by the time the list is redrawn.
     */
    private List<MessageValue> mListDevice;
    private LayoutInflater mInflater;

    /**
     * Starts at 0, so the first row is highlighted before any tap; a value outside the list
     * matches no row, and then none is highlighted.
     */
    private int mSelectIndex = 0;

    private Listener mListener;

    public interface Listener {
        void onSelected(int position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // View id that the swipe base class looks up in each messageadapter2 row to find the part
        // that slides open.
        return R.id.listview_swipe2;
    }
    public MessageAdapter(Context context, List<MessageValue> messageValues) {
        mContext = context;
        mListDevice = messageValues;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View generateView(final int position, ViewGroup viewGroup) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root view are not
        // applied.
        View v = mInflater.inflate(R.layout.messageadapter2, null);
        v.findViewById(R.id.mydelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message list held by the app object is cleared and the rows redrawn before
                // the delete is sent. The tag holds the zero-based position and sendLingDelete
                // gets it one-based: the third row (tag 2) sends 3.
                AppInscan.getmApp().getmMessagevalue().clear();
                MessageAdapter.this.notifyDataSetChanged();
                getmConext().sendLingDelete((Integer) v.getTag()+1);
                // nowindex on AddTimerActivity is reset to 0 only when this adapter's own list is
                // empty at this point.
                if(mListDevice.size()==0){
                    AddTimerActivity.nowindex = 0 ;
                }
            }
        });
        return v;
    }

    @Override
    public void fillValues(final int position, View view) {
        MessageValue messageValue = mListDevice.get(position);
        TextView postiontext =  (TextView) view.findViewById(R.id.message_index);
        TextView timervalue = (TextView) view.findViewById(R.id.message_timer);
        timervalue.setText(messageValue.getMtext());
        TextView textViewee = (TextView) view.findViewById(R.id.message_timervalue);
        textViewee.setText(messageValue.getMtime());
        ImageView iamgevoice = (ImageView) view.findViewById(R.id.message_voice);
        ImageView iamgesure = (ImageView) view.findViewById(R.id.message_sure);
        // Shown one-based: position 0 displays "1".
        postiontext.setText((position+1)+"");
        // The row view is reused for other positions; the delete listener reads this one.
        view.findViewById(R.id.mydelete).setTag(position);
        LinearLayout farm = (LinearLayout) view.findViewById(R.id.message_id);
        RelativeLayout farm2= (RelativeLayout) view.findViewById(R.id.messagevocid_id);
        // Each branch sets the same views (tick, row background, three text colours, voice area
        // and voice icon), so a reused row never keeps the look of the position it showed before.
        if (mSelectIndex == position) {
               iamgesure.setVisibility(View.VISIBLE);
            farm.setBackground(mContext.getResources().getDrawable(R.drawable.bluetooth_chouce));

            postiontext.setTextColor(mContext.getResources().getColor(R.color.color8));
            timervalue.setTextColor(mContext.getResources().getColor(R.color.color8));
            textViewee.setTextColor(mContext.getResources().getColor(R.color.color8));
            farm2.setBackground(mContext.getResources().getDrawable(R.drawable.customvoice2));
            iamgevoice.setBackground(mContext.getResources().getDrawable(R.drawable.custom_check3));
        }else {

            iamgesure.setVisibility(View.GONE);
            farm.setBackground(mContext.getResources().getDrawable(R.drawable.custom_normol));
            postiontext.setTextColor(mContext.getResources().getColor(R.color.color9));
            timervalue.setTextColor(mContext.getResources().getColor(R.color.color9));
            textViewee.setTextColor(mContext.getResources().getColor(R.color.color9));
            iamgevoice.setBackground(mContext.getResources().getDrawable(R.drawable.custom_voice3));
            farm2.setBackground(mContext.getResources().getDrawable(R.drawable.customvoice));
        }
        // Set again on each fill so the click captures this row's current position. With no
        // Listener set, a tap does nothing, and the selection does not change either.
        view.findViewById(R.id.message_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    setSelectIndex(position);
                    mListener.onSelected(position);
                }
            }
        });
    }


    @Override
    public int getCount() {
        return mListDevice.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDevice.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public int getSelectIndex() {
        return mSelectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        // notifyDataSetChanged makes every visible row refill, so the old highlighted row returns
        // to normal and the new one lights up.
        this.mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }


    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;

    }



    /**
     * Throws ClassCastException if the adapter was built with a Context that is not a
     * BaseActivity.
     */
    private BaseActivity getmConext() {
        return (BaseActivity)mContext;
    }

}
