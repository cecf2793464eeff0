/*
 * Drives MusicActivity under Robolectric against the Media provider and the real PlayerService,
 * which is bound through Box.bind so that the activity's bindService reaches it. Playback is
 * checked through the service's MediaPlayer, and the screen through view text and drawable
 * resource ids. Static play state is set to a known start for each test instance, since it lives
 * in static fields. Tests click views and then idle the main looper so that posted work runs
 * before asserting.
 */
package com.privavio.touchbluetoothmusicbox;

import static com.privavio.touchbluetoothmusicbox.BluetoothTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.privavio.touchbluetoothmusicbox.music.MusicPlayData;
import com.privavio.touchbluetoothmusicbox.music.MusicPlayState;
import com.privavio.touchbluetoothmusicbox.music.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * JUnit makes a new instance per test, so each test gets a freshly set-up service wired to
     * bindService.
     */
    PlayerService service = Box.bind(PlayerService.class);

    {
        // Start state: no track selected, the next play starts a new track, paused, and play mode
        // 1.
        MusicPlayData.sCurrentPlayIndex = -1;
        MusicPlayData.sIsPlayNew = true;
        MusicPlayState.sCurrentState = MusicPlayState.PLAY_STATE_PAUSE;
        MusicActivity.mNowPlayModel = 1;
    }

    MusicActivity player() {
        Media.install();
        // Media.install runs first so that the activity's song query finds three songs.
        return Robolectric.buildActivity(MusicActivity.class).setup().get();
    }

    static String shown(View root, int id) {
        // Reads a view's text through BluetoothTest.text, searching from the window's content
        // view.
        return text(root.findViewById(android.R.id.content), id);
    }

    static int icon(View v) {
        // Drawables are compared by the resource id they were created from, because two loads of
        // the same image are different objects.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePlayerListsThePhonesSongsOrSaysThereAreNone() {
        // Built before Media.install, so the activity finds no songs and shows the no-music toast;
        // a play click must then leave the player stopped.
        MusicActivity empty = Robolectric.buildActivity(MusicActivity.class).setup().get();
        assertEquals("没有音乐", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.music_play).performClick();
        Box.idle();
        assertFalse(service.getMediaPlayer().isPlaying());
        player();
        assertEquals(3, MusicPlayData.sMusicList.size());
        assertEquals("Song C", MusicPlayData.sMusicList.get(2).getMusicName());
    }

    @Test
    public void theListDialogPlaysTheTappedSong() {
        MusicActivity a = player();
        a.findViewById(R.id.music_list).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.music_listview);
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is Song B, whose artist the Media cursor gives as "Artist B".
        shadowOf(list).performItemClick(1);
        Box.idle();
        assertTrue(service.getMediaPlayer().isPlaying());
        assertEquals("Song B", shown(a.getWindow().getDecorView(), R.id.music_musicname));
        assertEquals("Artist B", shown(a.getWindow().getDecorView(), R.id.music_musicsonger));
    }

    @Test
    public void playAndPauseFollowTheButton() {
        MusicActivity a = player();
        View play = a.findViewById(R.id.music_play);
        play.performClick();
        Box.idle();
        assertTrue(service.getMediaPlayer().isPlaying());
        assertEquals("Song A", shown(a.getWindow().getDecorView(), R.id.music_musicname));
        // The pause image shows while playing and the play image while paused; three clicks go
        // play, pause, play.
        assertEquals(R.drawable.musicpasue, icon(play));
        play.performClick();
        Box.idle();
        assertFalse(service.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.musicplay, icon(play));
        play.performClick();
        Box.idle();
        assertTrue(service.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.musicpasue, icon(play));
    }

    @Test
    public void leavingThePlayerGivesUpFocusAndAPauseOutlastsReturnsButNotCalls() {
        Media.install();
        ActivityController<MusicActivity> c = Robolectric.buildActivity(MusicActivity.class).setup();
        AudioManager audio = (AudioManager) c.get().getSystemService(Context.AUDIO_SERVICE);
        View play = c.get().findViewById(R.id.music_play);
        // Play and then pause before leaving, so the check after resume tests that a paused player
        // stays paused.
        play.performClick();
        play.performClick();
        c.pause();
        // Pausing the activity must abandon the very listener it requested audio focus with.
        assertEquals(shadowOf(audio).getLastAudioFocusRequest().listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
        c.resume();
        Box.idle();
        assertFalse(service.getMediaPlayer().isPlaying());
        TelephonyManager phone = (TelephonyManager) c.get().getSystemService(Context.TELEPHONY_SERVICE);
        play.performClick();
        // No looper idle follows: the call-state listener must pause on ringing and resume on idle
        // directly.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(service.getMediaPlayer().isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(service.getMediaPlayer().isPlaying());
        c.pause().destroy();
        // The shadow method is reached by reflection; after destroy no listener may remain
        // registered for call state.
        Iterable<?> listening = ReflectionHelpers.callInstanceMethod(shadowOf(phone), "getListenersForFlags",
                ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
        assertFalse(listening.iterator().hasNext());
    }

    @Test
    public void previousAndNextChangeTheTrack() {
        MusicActivity a = player();
        a.findViewById(R.id.music_play).performClick();
        // music_down goes forward, A to B; two music_up presses then go B to A and wrap from A to
        // C.
        a.findViewById(R.id.music_down).performClick();
        Box.idle();
        assertEquals("Song B", shown(a.getWindow().getDecorView(), R.id.music_musicname));
        a.findViewById(R.id.music_up).performClick();
        a.findViewById(R.id.music_up).performClick();
        Box.idle();
        assertEquals("Song C", shown(a.getWindow().getDecorView(), R.id.music_musicname));
        assertTrue(service.getMediaPlayer().isPlaying());
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        MusicActivity a = player();
        a.findViewById(R.id.music_play).performClick();
        Box.idle();
        SeekBar bar = (SeekBar) a.findViewById(R.id.music_bar2);
        assertEquals(Media.DURATION, bar.getMax());
        // Down at the middle, move to three quarters, up there; the progress must end past half of
        // DURATION.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2F;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2F, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() * 3 / 4F, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4F, y, 0));
        Box.idle();
        assertTrue(bar.getProgress() > Media.DURATION / 2);
        // The player's position must be within 1000 ms of the bar's progress.
        assertEquals(bar.getProgress(), service.getMediaPlayer().getCurrentPosition(), 1000);
    }

    @Test
    public void theModeButtonCyclesAndTheEndOfATrackFollowsIt() {
        MusicActivity a = player();
        View mode = a.findViewById(R.id.music_model);
        int[] icons = {R.drawable.musiclist2, R.drawable.musicsingle2, R.drawable.musicrandom2};
        for (int i = 0; i < 3; i++) {
            mode.performClick();
            // mNowPlayModel starts at 1, so three clicks give 2, 0, 1, matching (i + 2) % 3 for i
            // = 0, 1, 2 and the icons in that order.
            assertEquals((i + 2) % 3, MusicActivity.mNowPlayModel);
            assertEquals(icons[i], BluetoothTest.art(mode));
        }
        // This fourth click sets mode 2: the end of Song A then moves to index 1; the click below
        // sets mode 0, after which the end of a track keeps index 1 and keeps playing.
        mode.performClick();
        a.findViewById(R.id.music_play).performClick();
        // Idling past DURATION, with 500 ms to spare, lets the fake player reach the end of the
        // track.
        Box.idle(Media.DURATION + 500);
        assertEquals(1, MusicPlayData.sCurrentPlayIndex);
        mode.performClick();
        Box.idle(Media.DURATION + 500);
        assertEquals(1, MusicPlayData.sCurrentPlayIndex);
        assertTrue(service.getMediaPlayer().isPlaying());
    }

    @Test
    public void theVolumeButtonsStepTheMusicVolume() {
        MusicActivity a = player();
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5, one down press gives 4; ten presses each way then reach the ends, where
        // the activity shows the maxpower and minpower toasts.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        a.findViewById(R.id.music_down_).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        for (int i = 0; i < 10; i++) {
            a.findViewById(R.id.music_add_).performClick();
        }
        assertEquals(a.getString(R.string.maxpower), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 10; i++) {
            a.findViewById(R.id.music_down_).performClick();
        }
        assertEquals(a.getString(R.string.minpower), ShadowToast.getTextOfLatestToast());
    }
}
