/*
 * Runs a music player screen that reads the device's audio files from MediaStore into the shared
 * MusicPlayData list and sends play, pause, seek, next and previous requests to a PlayerService.
 * onCreate starts the service so it keeps running apart from any binding, and onResume binds it.
 * When it connects, the activity installs a player listener and refreshes the UI. Broadcasts from
 * the service, registered in onResume and removed in onDestroy, redraw the play button, progress
 * and track info. Playback state is shared through static fields of MusicPlayData and
 * MusicPlayState, not passed as arguments. A phone-state listener and an audio-focus listener
 * pause playback on an incoming call or a focus change.
 */
package com.privavio.touchbluetoothmusicbox;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privavio.touchbluetoothmusicbox.dialog.MusicDialog;
import com.privavio.touchbluetoothmusicbox.models.MusicBitmp;
import com.privavio.touchbluetoothmusicbox.music.MusicData;
import com.privavio.touchbluetoothmusicbox.music.MusicListAdapter;
import com.privavio.touchbluetoothmusicbox.music.MusicPlayData;
import com.privavio.touchbluetoothmusicbox.music.MusicPlayState;
import com.privavio.touchbluetoothmusicbox.music.PlayerService;
import com.privavio.touchbluetoothmusicbox.music.WaveData;
import com.privavio.touchbluetoothmusicbox.views.CircleImageView;

public class MusicActivity extends ActionBarActivity implements  MusicDialog.Listener{
	private static final String TAG = MainActivity.class.getSimpleName();
	public static int windswidth;
	ImageView addPowerbtn;
	ImageView downPowerbtn;
	public static int mNowNum;
	public static String mCurrentAddress = "";
	public static int mModle;
	/**
	 * Static, so the chosen mode survives the activity being recreated; the button cycles it 1, 2,
	 * 0, 1, where 0 shows the single icon, 1 the random icon and 2 the list icon.
	 */
	public static int mNowPlayModel = 1;
	public static boolean mIslast = false;
	public static int windsheght;
	public static String GET_UPDATEVIEW = "UPDATEVIEW";
	ImageButton mModelbtn;
	int max;
	int current;
	private static final int AUTO_UPDATE = 0;
	private ImageButton mListitem;
	TextView songname;
	TextView songername;
	Animation rotationannimate;
	ScaleAnimation scaleAnimation;
	private MusicListAdapter mAdapter;
	private ImageButton mPreButton;
	private ImageButton mNextButton;
	private ImageButton mPlayButton;
	private SeekBar mSeekBar;
	private TextView mCurrentPlayTime;
	private TextView mMusicTotalTime;
	CircleImageView Musicbtm;
	MusicDialog dialogs;
	private Cursor mCursor;

	private PlayerService mPlayerService;
	private Handler mHandler = new Handler();
	private ImageButton mBackBtn;
	private boolean mIsUserDisconnect = false;
	public boolean mUserDisconnect;
	public boolean mReceivedNotify;
	private int nowmodel = 0;
	/**
	 * Scale factor for the level computed in onWaveDataCapture; onCreate seeds it from the current
	 * music-stream volume as a fraction of the maximum.
	 */
	float addvalue = 0.5f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_music);
		mBackBtn = (ImageButton) this.findViewById(R.id.music_backbtn);
		mPlayButton = (ImageButton) this.findViewById(R.id.music_play);
		mPreButton = (ImageButton) this.findViewById(R.id.music_up);
		mNextButton = (ImageButton) this.findViewById(R.id.music_down);
		mSeekBar = (SeekBar) this.findViewById(R.id.music_bar2);
		mCurrentPlayTime = (TextView) this.findViewById(R.id.list_current_play_time);
		mMusicTotalTime = (TextView) this.findViewById(R.id.list_music_totalTime);
		mListitem = (ImageButton) this.findViewById(R.id.music_list);
		mModelbtn = (ImageButton) this.findViewById(R.id.music_model);
		addPowerbtn = (ImageView) this.findViewById(R.id.music_add_);
		downPowerbtn = (ImageView) this.findViewById(R.id.music_down_);
		songname = (TextView) this.findViewById(R.id.music_musicname);
		songername = (TextView) this.findViewById(R.id.music_musicsonger);
		Musicbtm = (CircleImageView) this.findViewById(R.id.music_icon);
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Multiplying by 1.0f forces float division; with int division any volume below the
		// maximum would give 0. For example, current 5 and max 15 give about 0.333.
		addvalue = (current) / ((max * 1.0f));
		// Rotates the cover about its own centre. It takes 20 seconds per turn, restarts up to
		// 1000 times, and the linear interpolator keeps the speed constant.
		rotationannimate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotationannimate.setFillAfter(true);// 保持旋转后效果
		rotationannimate.setInterpolator(new LinearInterpolator());
		rotationannimate.setRepeatMode(Animation.RESTART);
		rotationannimate.setRepeatCount(1000);
		rotationannimate.setDuration(5000 * 4);

		mModelbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNowPlayModel++;
				if (mNowPlayModel >= 3)
					mNowPlayModel = 0;
				if (mNowPlayModel == 2)
					mModelbtn.setBackground(getResources().getDrawable(R.drawable.musiclist2));
				if (mNowPlayModel == 1)
					mModelbtn.setBackground(getResources().getDrawable(R.drawable.musicrandom2));
				if (mNowPlayModel == 0)
					mModelbtn.setBackground(getResources().getDrawable(R.drawable.musicsingle2));
			}
		});
		// Sets the starting icon from the static mode, so a returning user sees the mode chosen
		// earlier (1 on first launch).
		if (mNowPlayModel == 2)
			mModelbtn.setBackground(getResources().getDrawable(R.drawable.musiclist2));
		if (mNowPlayModel == 1)
			mModelbtn.setBackground(getResources().getDrawable(R.drawable.musicrandom2));
		if (mNowPlayModel == 0)
			mModelbtn.setBackground(getResources().getDrawable(R.drawable.musicsingle2));

		addPowerbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// addvalue stays within [0.1, 1] in 0.1 steps and only scales the level computed
				// in onWaveDataCapture; the music stream is stepped independently by
				// adjustStreamVolume.
				addvalue += 0.1f;
				if (addvalue >= 1) {
					addvalue = 1;
					Toast.makeText(MusicActivity.this,
							MusicActivity.this.getResources().getString(R.string.maxpower), Toast.LENGTH_LONG).show();
				}
				// FLAG_SHOW_UI shows the system volume panel. The stream is raised even when
				// addvalue is already capped, and the system stops the stream at its own maximum.
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI);
			}
		});
		downPowerbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addvalue -= 0.1f;
				if (addvalue < 0.1f) {
					addvalue = 0.1f;
					Toast.makeText(MusicActivity.this,
							MusicActivity.this.getResources().getString(R.string.minpower), Toast.LENGTH_LONG).show();
				}
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI);
			}
		});
		initMusicList();

		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MusicActivity.this.finish();

			}
		});
		mPlayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A negative index means no track has been chosen yet, so the first track is
				// started with playNow. If the service is not bound yet, the index is still set to
				// 0, and pause or resume below then do nothing.
				if (MusicPlayData.sCurrentPlayIndex < 0) {
					MusicPlayData.sCurrentPlayIndex = 0;
					if (mPlayerService != null) {
						mPlayerService.playNow();
						return;
					}
				}
				// Playing pauses, and any other state resumes.
				if (MusicPlayState.sCurrentState == MusicPlayState.PLAY_STATE_PLAYING) {
					pause();
				} else {
					resume();
				}

			}
		});
		// Dragging only records the position in the shared field; the seek happens once, on
		// release. Progress set by broadcasts arrives with fromUser false and does not overwrite
		// the recorded position.
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mPlayerService == null || mPlayerService.getMediaPlayer() == null) {
					return;
				}
				mPlayerService.getMediaPlayer().seekTo(MusicPlayData.sCurrentPlayPosition);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					MusicPlayData.sCurrentPlayPosition = progress;
				}

			}
		});
		mPreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playPrevious();

			}
		});
		mNextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playNext();

			}
		});
		mListitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is built once, given this activity as its listener (onSelected), and
				// reused on later taps.
				if (dialogs == null) {
					dialogs = new MusicDialog(MusicActivity.this);
					dialogs.setListener(MusicActivity.this);
					dialogs.show();
				} else
					dialogs.show();
			}
		});
		if (mNowPlayModel == 0) {
		}
		// Pulses between 120% and 80% of size around the centre, reversing every 250 ms.
		scaleAnimation = new ScaleAnimation(1.2f, 0.8f, 1.2f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(250);
		scaleAnimation.setRepeatCount(10000);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		// Started as well as bound, so the service is not tied only to the binding made in
		// onResume.
		Intent startPlayIntent = new Intent(this, PlayerService.class);
		startService(startPlayIntent);
	}

	@Override
	protected void onResume() {
		AppInscan.getmApp().setmNowactivit(6);
		super.onResume();
		// bindService connects asynchronously, so mPlayerService is usually still null on the
		// first resume; onServiceConnected refreshes the UI then.
		if (mPlayerService == null) {
			Intent bindIntent = new Intent(this, PlayerService.class);
			bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.eleven.app.splayer.PLAY");
		filter.addAction("com.eleven.app.splayer.PAUSE");
		filter.addAction("com.eleven.app.splayer.RESUME");
		filter.addAction("com.eleven.app.splayer.UPDATE_PROGRESS");
		registerReceiver(mBroadcastReceiver, filter);
		// The call listener is only registered on a resume that finds the service already
		// connected.
		if (mPlayerService != null) {
			initUI();
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

		}
		// Requests transient audio focus on every resume; onPause gives it back.
		muteAudio(true);

	}

	@Override
	protected void onPause() {
		super.onPause();
		muteAudio(false);
	}

	@Override
	protected void onDestroy() {
		// Releases the player through the service, then unbinds, drops pending handler work,
		// unregisters the receiver and stops call-state callbacks with LISTEN_NONE.
		super.onDestroy();
		if (mPlayerService != null) {
			mPlayerService.relese();
		}
		pause();
		unbindService(mServiceConnection);
		mHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(mBroadcastReceiver);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Rebuilds the shared track list from scratch. Cursor column indexes follow the projection
	 * order, so _ID is 0, MIME_TYPE is 7, DATA is 9 and ALBUM_ID is 10. Any reordering of the
	 * projection must be matched below.
	 */
	private void initMusicList() {
		MusicPlayData.sMusicList.clear();
		MusicData song;
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
		mCursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR,
						MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.ALBUM_ID },
				null, null, null);
		int id = 0;
		// A null cursor or one with no rows shows a toast and leaves the list empty; the cursor is
		// closed in both branches.
		if (mCursor == null || !mCursor.moveToFirst()) {
			Toast.makeText(this, "没有音乐", Toast.LENGTH_LONG).show();
			if (mCursor != null) {
				mCursor.close();
				mCursor = null;
			}
		} else {
			mCursor.moveToFirst();
			do {

				song = new MusicData();
				// musicId is the running position 0..n-1, which equals the track's index in
				// sMusicList; the MediaStore _ID is stored separately with setsongid.
				song.setMusicId(id);
				song.setFileName(mCursor.getString(1));
				song.setMusicName(mCursor.getString(2));
				song.setMusicDuration(mCursor.getInt(3));
				song.setMusicArtist(mCursor.getString(4));
				song.setMusicAlbum(mCursor.getString(5));
				song.setMusicYear(mCursor.getString(6));
				song.setsongid(mCursor.getLong(0));
				song.setabid(mCursor.getLong(10));
				// audio/mpeg maps to mp3 and audio/x-ms-wma to wma; any other MIME type is stored
				// as the raw MIME string.
				if ("audio/mpeg".equals(mCursor.getString(7).trim())) {
					song.setFileType("mp3");

				} else if ("audio/x-ms-wma".equals(mCursor.getString(7).trim())) {
					song.setFileType("wma");
				} else {
					song.setFileType(mCursor.getString(7));
				}
				song.setFileSize(mCursor.getString(8));
				// The file path is set only when DATA is non-null, so such a track keeps whatever
				// default MusicData has.
				if (mCursor.getString(9) != null) {
					song.setFilePath(mCursor.getString(9));
				}
				id++;
				MusicPlayData.sMusicList.add(song);
			} while (mCursor.moveToNext());
			mCursor.close();
			mCursor = null;
		}

	}

	/**
	 * Each of these wrappers does nothing while the service is unbound.
	 */
	private void play() {
		if (mPlayerService != null) {
			mPlayerService.playMusic();
		}
	}

	private void pause() {
		if (mPlayerService != null) {
			mPlayerService.pauseMusic();
		}
	}

	private void resume() {
		if (mPlayerService != null) {
			mPlayerService.resumeMusic();
		}
	}

	private void playPrevious() {
		if (mPlayerService != null) {
			mPlayerService.playPrevious();
		}
	}

	private void playNext() {
		if (mPlayerService != null) {
			mPlayerService.playNext();
		}
	}

	/**
	 * While playing, the bar's maximum comes from the player's duration and its progress from the
	 * shared position. In any other state, the bar and both labels are reset to zero.
	 */
	private void initUI() {
		MediaPlayer mediaPlayer = mPlayerService.getMediaPlayer();
		if (mediaPlayer != null && MusicPlayState.sCurrentState == MusicPlayState.PLAY_STATE_PLAYING) {
			mSeekBar.setMax(mediaPlayer.getDuration());
			mSeekBar.setProgress(MusicPlayData.sCurrentPlayPosition);
			mMusicTotalTime.setText(formatTime(mediaPlayer.getDuration()));
			mCurrentPlayTime.setText(formatTime(MusicPlayData.sCurrentPlayPosition));
		} else {
			mSeekBar.setProgress(0);
			mMusicTotalTime.setText("00:00");
			mCurrentPlayTime.setText("00:00");
		}
		updatePlayButton();
	}

	private void updateList() {
	}

	/**
	 * Unlike initUI, this reads the total time from MusicPlayData, which the service keeps current
	 * for the UPDATE_PROGRESS broadcasts.
	 */
	private void updateProgress() {
		mSeekBar.setMax(MusicPlayData.sTotalTime);
		mSeekBar.setProgress(MusicPlayData.sCurrentPlayPosition);
		mMusicTotalTime.setText(formatTime(MusicPlayData.sTotalTime));
		mCurrentPlayTime.setText(formatTime(MusicPlayData.sCurrentPlayPosition));
	}

	/**
	 * Playing spins the cover and shows the pause icon. Any other state stops the spin, shows the
	 * play icon, and clears any animation or dimming left on the play button.
	 */
	private void updatePlayButton() {
		if (MusicPlayState.sCurrentState == MusicPlayState.PLAY_STATE_PLAYING) {
			Musicbtm.startAnimation(rotationannimate);
			mPlayButton.setImageResource(R.drawable.musicpasue);

		} else {
			Musicbtm.clearAnimation();
			mPlayButton.setImageResource(R.drawable.musicplay);

			mPlayButton.clearAnimation();
			mPlayButton.setAlpha(1.0f);
		}
	}

	/**
	 * Converts milliseconds to mm:ss, or hh:mm:ss above one hour. For example, 3,725,000 ms
	 * becomes 3725 s and then 01:02:05, and 200,000 ms becomes 03:20. Exactly 3600 s is not above
	 * 3600, so it prints 60:00.
	 */
	private String formatTime(int time) {
		time = time / 1000;
		int minute;
		int hour;
		int second;
		if (time > 3600) {
			hour = time / 3600;
			minute = time % 3600 / 60;
			second = time % 3600 % 60;
			return String.format("%02d:%02d:%02d", hour, minute, second);
		} else {
			minute = time / 60;
			second = time % 60;

			return String.format("%02d:%02d", minute, second);
		}
	}

	private boolean mCancel;

	/**
	 * PLAY redraws the button, the progress and the title, artist and cover. PAUSE and RESUME
	 * redraw the button, and UPDATE_PROGRESS redraws only the bar and time labels.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.eleven.app.splayer.PLAY")) {
				updatePlayButton();
				updateProgress();
				updateView();
			} else if (action.equals("com.eleven.app.splayer.PAUSE")) {
				updatePlayButton();
				updateList();
			} else if (action.equals("com.eleven.app.splayer.RESUME")) {
				updatePlayButton();
				updateList();
			} else if (action.equals("com.eleven.app.splayer.UPDATE_PROGRESS")) {
				updateProgress();
			}

		}
	};
	private boolean mPausedByCall;
	PhoneStateListener listener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// Ringing pauses and idle resumes what the ringing paused; off-hook does nothing, so an
			// answered call stays paused from the ringing state. The idle state that listen reports
			// at once on registering resumes nothing.
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				System.out.println("挂断");
				if (mPausedByCall) {
					mPausedByCall = false;
					resume();
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("接听");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// Playback is always paused on ringing, but the flag is set only if music was
				// actually playing, so the later idle state resumes only what the call
				// interrupted.
				if (MusicPlayState.sCurrentState == MusicPlayState.PLAY_STATE_PLAYING)
					mPausedByCall = true;
				pause();
				break;
			}
		}
	};

	/**
	 * The cast relies on PlayerService running in this process and returning its LocalBinder.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The listener is installed before initUI so wave data starts flowing as soon as the
			// UI reflects the service state.
			mPlayerService = ((PlayerService.LocalBinder) service).getService();
			mPlayerService.setListener(getPlayerListener());
			initUI();

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mPlayerService = null;
		}
	};
	private PlayerService.PlayerListener mPlayerListener;
	private WaveData mWaveData;

	/**
	 * Creates the listener once and hands the same instance to every later connection.
	 */
	public PlayerService.PlayerListener getPlayerListener() {
		if (mPlayerListener == null) {
			mPlayerListener = new PlayerService.PlayerListener() {

				@Override
				public void onWaveDataCapture(WaveData waveData) {
					mWaveData = waveData;
					byte[] buffer2 = mWaveData.bytes;
					float data = 0;
					float temp = 0;
					// Samples are treated as unsigned 8-bit values centred on 128, so this sums
					// each sample's distance from silence.
					for (int i = 0; i < buffer2.length; i++) {
						temp += Math.abs((buffer2[i] & 0xff) - 128);
					}
					// The mean distance from silence. An empty buffer gives 0/0, which is NaN in
					// float; the int cast below turns NaN into 0.
					data = temp / buffer2.length;

					Log.d(TAG, "data " + data);
					// Normalises to 0..1, squares it to stress loud passages, and multiplies by
					// 10. For example, every byte 192 gives a distance of 64, a value of 0.5 and
					// then 2.5, so voice is 250 times addvalue, or 125 at 0.5. The result is only
					// logged.
					float value = data / 128f;
					value = value * value * 10;
					int voice = (int) (value * 100 * addvalue);
					if (MusicPlayState.sCurrentState == MusicPlayState.PLAY_STATE_PLAYING) {
						Log.e("voice", voice + "");
						Log.e("value", value + "");
					}
				}

				@Override
				public void onWaveDatastop() {

				}
			};
		}
		return mPlayerListener;
	}

	/**
	 * Resets the position and flags a new track before play so the service starts the chosen track
	 * from the beginning. initUI shows whatever state the service has set by then, and the PLAY
	 * broadcast refreshes it again.
	 */
	@Override
	public void onSelected(int postion) {
		MusicPlayData.sIsPlayNew = true;
		MusicPlayData.sCurrentPlayIndex = postion;
		MusicPlayData.sCurrentPlayPosition = 0;
		play();
		initUI();
	}

	/**
	 * Requires sCurrentPlayIndex to be a valid index into sMusicList. Artwork is looked up by song
	 * id and album id, and when none is found the previous cover image stays.
	 */
	public void updateView() {
		songname.setText(MusicPlayData.sMusicList.get(MusicPlayData.sCurrentPlayIndex).getMusicName());
		songername.setText(MusicPlayData.sMusicList.get(MusicPlayData.sCurrentPlayIndex).getMusicArtist());
		Bitmap bm = MusicBitmp.getArtwork(this,
				MusicPlayData.sMusicList.get(MusicPlayData.sCurrentPlayIndex).getsongid(),
				MusicPlayData.sMusicList.get(MusicPlayData.sCurrentPlayIndex).getabid(), true);
		if (bm != null) {
			Log.d(TAG, "bm is not null==========================");
			Musicbtm.setImageBitmap(bm);
		} else {
			Log.d(TAG, "bm is null============================");

		}
	}

	/**
	 * Any focus change pauses playback, whatever the value of focusChange.
	 */
	private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			Log.d(TAG, "onAudioFocusChange focusChange = " + focusChange);
			pause();
		}
	};

	/**
	 * true requests transient focus on the music stream and false abandons it. The return value
	 * reports whether the request was granted.
	 */
	public boolean muteAudio(boolean bMute) {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		boolean result = false;
		if (bMute) {
			result = am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		} else {
			result = am.abandonAudioFocus(mOnAudioFocusChangeListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
		Log.d(TAG, "pauseMusic bMute=" + bMute + " result=" + result);
		return result;
	}
}
