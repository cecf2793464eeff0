/*
 * Tests the sound chooser and the recorder screen against a connected Box, which receives the
 * frames the app writes and sends sound-list notifications back. choose opens ChoicevoiceActivity
 * from a timer or reminder screen, supplies two sounds, taps a choice and resumes the opener so
 * that the checks can read the chosen label. The recording case feeds ShadowAudioRecord with
 * constant bytes and mixes real sleeps with looper idling, then checks the written frames and the
 * WAV file's header. The other cases check button handling, refusal at ten sounds and the sound
 * list's rows.
 */
package com.privavio.touchbluetoothmusicbox;

import static com.privavio.touchbluetoothmusicbox.BluetoothTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privavio.touchbluetoothmusicbox.models.TimerValue;
import com.privavio.touchbluetoothmusicbox.soundtouch.Settings;
import com.privavio.touchbluetoothmusicbox.soundtouch.SoundTouchHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /**
     * A new Box per test clears the database helper and static flags, binds BluetoothLEService and
     * completes a GATT connection.
     */
    Box box = new Box().connected();

    /**
     * The box reports this many sounds, numbered from 1.
     */
    void reportSounds(int count) {
        // Each notification is 0x0e, i and 10 + i, so sound 2 arrives as 0x0e, 2, 12; that 12
        // reappears in the frame checked in aSoundRowPlaysAndDeletes.
        for (int i = 1; i <= count; i++) {
            box.send(0x0e, i, 10 + i);
        }
    }

    static View row(Activity a, int listId, int position, int viewId) {
        ListView list = (ListView) a.findViewById(listId);
        // Asks the adapter for a new row view, so no laid-out list children are needed.
        return list.getAdapter().getView(position, null, list).findViewById(viewId);
    }

    /**
     * Opens the sound chooser from a screen, picks a choice (0 for the box's second sound) and
     * comes back.
     */
    void choose(ActivityController<? extends Activity> screen, int opener, int choice) {
        screen.get().findViewById(opener).performClick();
        // The click must have started the chooser, and opening it must have written the frame
        // asserted next.
        ChoicevoiceActivity chooser = TimerTest.next(screen.get(), ChoicevoiceActivity.class);
        assertArrayEquals(Box.bytes(0xE0, 0xFF, 14), box.last());
        reportSounds(2);
        // Choice 0 takes the list row at position 1, the second reported sound.
        View v = choice != 0 ? chooser.findViewById(choice) : row(chooser, R.id.choice_voicelist, 1, R.id.message_id);
        v.performClick();
        assertTrue(chooser.isFinishing());
        // Pausing and resuming the opener runs its return path, after which the chosen label is
        // read.
        screen.pause().resume();
        Box.idle();
    }

    @Test
    public void aChosenSoundComesBackToTheTimerAndTheReminder() {
        ActivityController<AddTimerActivity> add = Robolectric.buildActivity(AddTimerActivity.class,
                new Intent().putExtra("timeraddjump", new TimerValue())).setup();
        ActivityController<WaterActivity> water = Robolectric.buildActivity(WaterActivity.class).setup();
        // Each entry holds the chooser view to click (0 for the list row), the label's string
        // resource and the third byte expected in the frame the reminder switch writes; for the
        // list row the label gets the sound number "2" appended.
        int[][] choices = {{R.id.choice_sound1, R.string.musictext3, 11}, {R.id.choice_sound2, R.string.musictext5, 20},
                {0, R.string.musictext2, 2}, {R.id.choice_none, R.string.musictext4, 0}};
        for (int[] c : choices) {
            String label = Box.context().getString(c[1]) + (c[0] == 0 ? "2" : "");
            choose(add, R.id.jumpt, c[0]);
            assertEquals(label, text(add.get().findViewById(android.R.id.content), R.id.textclore));
            choose(water, R.id.jumplayout, c[0]);
            assertEquals(label, text(water.get().findViewById(android.R.id.content), R.id.voicename));
            water.get().findViewById(R.id.switchBtn).performClick();
            assertEquals(c[2], box.last()[2]);
        }
        // After these choices the chooser's saved path is still empty.
        assertEquals("", ChoicevoiceActivity.mnowSavepath);
        add.get().findViewById(R.id.jumpt).performClick();
        ChoicevoiceActivity chooser = TimerTest.next(add.get(), ChoicevoiceActivity.class);
        // The record choice must start CustomActivity, and the back button must finish the
        // chooser.
        chooser.findViewById(R.id.choice_record).performClick();
        TimerTest.next(chooser, CustomActivity.class);
        chooser.findViewById(R.id.choice_back).performClick();
        assertTrue(chooser.isFinishing());
    }

    CustomActivity recorder() {
        CustomActivity a = Robolectric.buildActivity(CustomActivity.class).setup().get();
        // Opening the recorder must write the same frame that opening the chooser does.
        assertArrayEquals(Box.bytes(0xE0, 0xFF, 14), box.last());
        return a;
    }

    static void press(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal; (10, 10) lies inside the button.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    @Test
    public void holdingTheButtonRecordsAndReleasingSendsTheClipToTheBox() throws Exception {
        // Each read waits 5 ms of real time and fills the buffer with 7s, so the clip has length
        // and nonzero samples.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(5);
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        // Created first, because the finished WAV is looked for in this folder.
        File folder = new File(Settings.sdcardPath, "mybluetoothbox");
        folder.mkdirs();
        CustomActivity a = recorder();
        reportSounds(2);
        View button = a.findViewById(R.id.custom_touch_btn);
        press(button, MotionEvent.ACTION_DOWN);
        // Real time passes between press and release so the source above produces audio.
        Thread.sleep(200);
        press(button, MotionEvent.ACTION_UP);
        Box.idle(500);
        // Polls up to 50 times, 100 ms apart (about 5 s), sleeping and idling until the frame
        // 0x70, 3, 7 appears.
        for (int i = 0; i < 50 && box.indexOf(0x70, 3, 7) < 0; i++) {
            Thread.sleep(100);
            Box.idle();
        }
        int open = box.indexOf(0x60, 3, 6);
        // The frame 0x60, 3, 6 must exist and come before 0x70, 3, 7.
        assertTrue(open >= 0 && open < box.indexOf(0x70, 3, 7));
        MaterialDialog loading = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Box.context().getString(R.string.voiceloading), loading.getContentView().getText().toString());
        // The latest dialog shows the voiceloading text and must be closed by the end.
        assertFalse(loading.isShowing());
        File[] wavs = folder.listFiles((dir, name) -> name.endsWith("play.wav"));
        assertEquals(1, wavs.length);
        try (RandomAccessFile wav = new RandomAccessFile(wavs[0], "r")) {
            byte[] riff = new byte[4];
            wav.readFully(riff);
            assertEquals("RIFF", new String(riff));
            // Offset 24 of a WAV header holds the sample rate, little-endian; reverseBytes undoes
            // the big-endian readInt. A length above 44 means audio follows the 44-byte header.
            wav.seek(24);
            assertEquals(44100, Integer.reverseBytes(wav.readInt()));
            assertTrue(wav.length() > 44);
        }
    }

    @Test
    public void aCancelledPressEndsTheRecordingLikeARelease() {
        CustomActivity a = recorder();
        View button = a.findViewById(R.id.custom_touch_btn);
        press(button, MotionEvent.ACTION_DOWN);
        assertTrue(a.valueAnimator1.isStarted());
        // A cancel must stop the animator the press started, as a release does.
        press(button, MotionEvent.ACTION_CANCEL);
        assertFalse(a.valueAnimator1.isStarted());
    }

    @Test
    public void aClipThatWasNotRecordedIsNotPlayed() {
        SoundTouchHelper helper = new SoundTouchHelper(recorder());
        // A missing input clip gives -1.
        assertEquals(-1, helper.playMySoundvalue("/no/such.pcm", Settings.sdcardPath + "/x.wav", 44100));
    }

    @Test
    public void withTenSoundsRecordingIsRefused() {
        CustomActivity a = recorder();
        // With ten sounds listed, a press and release must give the outsize toast and write no
        // frame, which the unchanged frame count checks.
        reportSounds(10);
        int sent = box.frames.size();
        View button = a.findViewById(R.id.custom_touch_btn);
        press(button, MotionEvent.ACTION_DOWN);
        press(button, MotionEvent.ACTION_UP);
        Box.idle(1000);
        assertEquals(Box.context().getString(R.string.outsize), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, box.frames.size());
    }

    @Test
    public void soundRepliesBuildTheList() {
        CustomActivity a = recorder();
        ListView list = (ListView) a.findViewById(R.id.music_voice);
        reportSounds(3);
        assertEquals(3, list.getAdapter().getCount());
        // A notification with 0 as its number leaves the list at three; one with 1 restarts it at
        // a single entry.
        box.send(0x0e, 0, 5);
        assertEquals(3, list.getAdapter().getCount());
        box.send(0x0e, 1, 5);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aSoundRowPlaysAndDeletes() {
        CustomActivity a = recorder();
        reportSounds(3);
        row(a, R.id.music_voice, 1, R.id.message_id).performClick();
        // Tapping the row at position 1, sound 2, writes a frame carrying 2 and its notified 12.
        assertArrayEquals(Box.bytes(0xC0, 2, 12, 0, 0, 0, 0, 0), box.last());
        ListView list = (ListView) a.findViewById(R.id.music_voice);
        // Row 0's view is passed as the view to reuse, so the adapter rebinds it to position 1;
        // its delete button must then act on sound 2, after the row at position 2 deletes sound 3.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        row(a, R.id.music_voice, 2, R.id.mydelete).performClick();
        assertArrayEquals(Box.bytes(0x80, 3, 8), box.last());
        recycled.findViewById(R.id.mydelete).performClick();
        assertArrayEquals(Box.bytes(0x80, 2, 8), box.last());
    }
}
