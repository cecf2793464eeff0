package com.privavio.touchbluetoothmusicbox.music;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.privavio.touchbluetoothmusicbox.MusicActivity;

import java.io.IOException;
import java.util.Random;

/**
 * Plays MusicPlayData.sMusicList with one MediaPlayer, keeps the shared play state current and
 * broadcasts each change to the player screen.
 */
public class PlayerService extends Service implements MediaPlayer.OnCompletionListener {
	private static final String TAG = PlayerService.class.getSimpleName();
	/**
	 * Waveform bytes per capture: a power of two within the range that every device allows.
	 */
	private static final int CAPTURE_SIZE = 512;
	private final IBinder mBinder = new LocalBinder();
	private final Handler mHandler = new Handler();
	private final Random mRandom = new Random();
	private MediaPlayer mMediaPlayer;
	private Visualizer mVisualizer;
	private PlayerListener mListener;

	public class LocalBinder extends Binder {
		public PlayerService getService() {
			return PlayerService.this;
		}
	}

	public interface PlayerListener {
		void onWaveDataCapture(WaveData waveData);

		void onWaveDatastop();
	}

	/**
	 * Reports the position about once a second while playing.
	 */
	private final Runnable mProgressTask = new Runnable() {
		@Override
		public void run() {
			MusicPlayData.sCurrentPlayPosition = mMediaPlayer.getCurrentPosition();
			sendBroadcast(new Intent("com.eleven.app.splayer.UPDATE_PROGRESS"));
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnCompletionListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mProgressTask);
		relese();
		mMediaPlayer.release();
	}

	public void setListener(PlayerListener listener) {
		mListener = listener;
	}

	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	/**
	 * Plays the track at MusicPlayData.sCurrentPlayIndex from its start, and nothing when that
	 * index is not one of sMusicList's.
	 */
	public void playNow() {
		if (MusicPlayData.sCurrentPlayIndex < 0 || MusicPlayData.sCurrentPlayIndex >= MusicPlayData.sMusicList.size()) {
			return;
		}
		MusicData song = MusicPlayData.sMusicList.get(MusicPlayData.sCurrentPlayIndex);
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(song.getFilePath());
			mMediaPlayer.prepare();
		} catch (IOException e) {
			Log.e(TAG, "can't play " + song.getFilePath(), e);
			return;
		}
		mMediaPlayer.start();
		MusicPlayData.sIsPlayNew = false;
		MusicPlayData.sCurrentPlayPosition = 0;
		MusicPlayData.sTotalTime = mMediaPlayer.getDuration();
		onStarted("com.eleven.app.splayer.PLAY");
	}

	/**
	 * Starts the chosen track when it is new, and resumes the current one otherwise.
	 */
	public void playMusic() {
		if (MusicPlayData.sIsPlayNew) {
			playNow();
		} else {
			resumeMusic();
		}
	}

	public void pauseMusic() {
		if (!mMediaPlayer.isPlaying()) {
			return;
		}
		mMediaPlayer.pause();
		onStopped();
		sendBroadcast(new Intent("com.eleven.app.splayer.PAUSE"));
	}

	public void resumeMusic() {
		if (MusicPlayData.sIsPlayNew || mMediaPlayer.isPlaying()) {
			return;
		}
		mMediaPlayer.start();
		onStarted("com.eleven.app.splayer.RESUME");
	}

	public void playPrevious() {
		int size = MusicPlayData.sMusicList.size();
		if (size > 0) {
			MusicPlayData.sCurrentPlayIndex = (MusicPlayData.sCurrentPlayIndex - 1 + size) % size;
			playNow();
		}
	}

	public void playNext() {
		int size = MusicPlayData.sMusicList.size();
		if (size > 0) {
			MusicPlayData.sCurrentPlayIndex = (MusicPlayData.sCurrentPlayIndex + 1) % size;
			playNow();
		}
	}

	/**
	 * Lets go of what the screen attached: the waveform capture and the listener.
	 */
	public void relese() {
		if (mVisualizer != null) {
			mVisualizer.setEnabled(false);
			mVisualizer.release();
			mVisualizer = null;
		}
		mListener = null;
	}

	/**
	 * At the end of a track, play mode 0 repeats it, 1 picks a random one and 2 plays the next.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		onStopped();
		if (MusicActivity.mNowPlayModel == 1) {
			MusicPlayData.sCurrentPlayIndex = mRandom.nextInt(MusicPlayData.sMusicList.size());
			playNow();
		} else if (MusicActivity.mNowPlayModel == 2) {
			playNext();
		} else {
			playNow();
		}
	}

	private void onStarted(String action) {
		MusicPlayState.sCurrentState = MusicPlayState.PLAY_STATE_PLAYING;
		startVisualizer();
		sendBroadcast(new Intent(action));
		mHandler.removeCallbacks(mProgressTask);
		mHandler.postDelayed(mProgressTask, 1000);
	}

	private void onStopped() {
		MusicPlayState.sCurrentState = MusicPlayState.PLAY_STATE_PAUSE;
		mHandler.removeCallbacks(mProgressTask);
		if (mVisualizer != null) {
			mVisualizer.setEnabled(false);
		}
		if (mListener != null) {
			mListener.onWaveDatastop();
		}
	}

	/**
	 * Hands the waveform of the player's audio session to the listener.
	 */
	private void startVisualizer() {
		if (mListener == null) {
			return;
		}
		if (mVisualizer == null) {
			mVisualizer = new Visualizer(mMediaPlayer.getAudioSessionId());
			mVisualizer.setCaptureSize(CAPTURE_SIZE);
			mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
				@Override
				public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
					if (mListener != null) {
						mListener.onWaveDataCapture(new WaveData(waveform));
					}
				}

				@Override
				public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
				}
			}, Visualizer.getMaxCaptureRate() / 2, true, false);
		}
		mVisualizer.setEnabled(true);
	}
}
