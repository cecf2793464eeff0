/*
 * Backs a list view of songs from a list of MusicData, one row per entry showing name, artist and
 * formatted duration. Rows are inflated once and reused through a ViewHolder kept in the view tag.
 * The row whose position equals MusicPlayData.sCurrentPlayIndex is drawn highlighted, so that
 * shared static decides which song looks current.
 */
package com.privavio.touchbluetoothmusicbox.music;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavio.touchbluetoothmusicbox.R;

import java.util.ArrayList;

public class MusicListAdapter extends BaseAdapter {
	private static final String TAG = MusicListAdapter.class.getSimpleName();
	private Context mContext;
	private ArrayList<MusicData> mMusicDatas;
	private Listener mListener;
	private int mSelectedIndex = -1;
 
	public MusicListAdapter(Context context, ArrayList<MusicData> musicDatas) {
		mContext = context;
		// The caller's list is kept by reference, so getCount and getView see later changes to it
		// once the list view redraws.
		mMusicDatas = musicDatas;
	}

	@Override
	public int getCount() {
		return mMusicDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mMusicDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids do not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.music_layout_item, null, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.music_name);
			holder.timer = (TextView) convertView.findViewById(R.id.musice_timer);
			holder.airter = (TextView) convertView.findViewById(R.id.text_arits);
			holder.micon = (ImageView) convertView.findViewById(R.id.music_item1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	// Each branch sets every styled property because a reused row still carries the look of the
	// song it showed before; with the index at -1, no row matches.
	if(position== MusicPlayData.sCurrentPlayIndex){
		holder.title.setSelected(true);
		holder.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		holder.title.setTextColor(mContext.getResources().getColor(R.color.color2));
		holder.airter.setTextColor(mContext.getResources().getColor(R.color.color2));
		holder.timer.setTextColor(mContext.getResources().getColor(R.color.color2));

		holder.micon.setBackground(mContext.getResources().getDrawable(R.drawable.music_icon3));
	}else{
			holder.title.setEllipsize(TextUtils.TruncateAt.END);
			holder.title.setSelected(false);
			holder.title.setTextColor(mContext.getResources().getColor(R.color.color8));
			holder.airter.setTextColor(mContext.getResources().getColor(R.color.color8));
			holder.timer.setTextColor(mContext.getResources().getColor(R.color.color8));

			holder.micon.setBackground(mContext.getResources().getDrawable(R.drawable.music_litteicon));
			 }
			holder.title.setText(mMusicDatas.get(position).getMusicName()); 
			holder.timer.setText(formatTime(mMusicDatas.get(position).getMusicDuration()));
			holder.airter.setText(mMusicDatas.get(position).getMusicArtist());
		return convertView;
	}

	class ViewHolder {
		public TextView title;
		public TextView airter;
		public TextView timer;
		public ImageView micon;
	}

	public void setSelectedIndex(int index) {
		mSelectedIndex = index;
	}
	
	private String formatTime(int time) {
		// Input is in milliseconds; the remainder is dropped before splitting.
		time /= 1000;
		String text;
		// The test is strictly greater, so 3725000 ms gives 3725 s and "01:02:05", while exactly
		// 3600000 ms falls to the else branch as "60:00".
		if (time > 3600) {
			int hour = time / 3600;
			int min = time % 3600 / 60;
			int sec = time % 3600 % 60;
			text = String.format("%02d:%02d:%02d", hour, min, sec);
		} else {
			// For 185000 ms, 185 s gives min 3 and sec 5, shown as "03:05".
			int min = time / 60;
			int sec = time % 60;
			text = String.format("%02d:%02d", min, sec);
		}
		return text;
	}

	public Listener getListener() {
		return mListener;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public interface Listener {
		void onSelected(int position);
	}
	

}
