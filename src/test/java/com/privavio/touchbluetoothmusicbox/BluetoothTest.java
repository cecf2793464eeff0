/*
 * Robolectric tests that drive the screens through the Box helper, which advertises devices,
 * accepts connections, feeds replies and keeps the frames the app writes. Each test builds an
 * activity, acts on its views, then checks the last frame and the drawable each view's background
 * came from. Several tests set static fields of the activities first, since the screens read them
 * when created; those fields keep their values into later tests unless reset.
 */
package com.privavio.touchbluetoothmusicbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privavio.touchbluetoothmusicbox.dbs.DBMyHelper;
import com.privavio.touchbluetoothmusicbox.models.TimerValue;
import com.privavio.touchbluetoothmusicbox.models.ZxingManger;
import com.privavio.touchbluetoothmusicbox.music.MusicData;
import com.privavio.touchbluetoothmusicbox.music.MusicPlayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own helper.
     */
    Box box = new Box();

    MainActivity main() {
        // setup runs create, start, resume and makes the window visible, so frames sent on resume
        // are already out when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static int art(View v) {
        // Backgrounds are compared by the resource id the shadow recorded when they were created.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsEachBoxOnceAndTappingItConnectsAndOpensTheMainScreen() {
        ActivityController<DeviceListActivity> c = Robolectric.buildActivity(DeviceListActivity.class).setup();
        // Two adverts from one address and one from another address under another name still leave
        // a single row.
        Box.advertise(Box.ADDRESS, "FYJ-Box");
        Box.advertise(Box.ADDRESS, "FYJ-Box");
        Box.advertise("A4:C1:38:00:00:02", "Speaker");
        ListView list = (ListView) c.get().findViewById(R.id.device_list);
        assertEquals(1, list.getCount());
        // The row is the stored name, a newline and the address, as ScanCallback builds it.
        assertEquals("FYJ-Box\n" + Box.ADDRESS, list.getItemAtPosition(0));

        shadowOf(list).performItemClick(0);
        // Once the connection completes, notifications must be on: the standard client
        // configuration descriptor holds the enable value.
        box.accept();
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                box.notify.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")).getValue());
        // ConnectCallback opens MainActivity, which shows up as the next started activity.
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheScanScreenStopsTheScanAndReturningStartsIt() {
        ActivityController<DeviceListActivity> c = Robolectric.buildActivity(DeviceListActivity.class).setup();
        // Counts the LE scan callbacks registered on the shadow adapter: one while resumed, none
        // after pause.
        assertEquals(1, shadowOf(Box.adapter()).getLeScanCallbacks().size());
        c.pause();
        assertEquals(0, shadowOf(Box.adapter()).getLeScanCallbacks().size());
        c.resume();
        // The renewed scan is seen only after pending looper work runs.
        Box.idle();
        assertEquals(1, shadowOf(Box.adapter()).getLeScanCallbacks().size());
    }

    @Test
    public void resumingTheMainScreenSendsTheTime() {
        box.connected();
        // Read just before the screen is built, so its fields match the time sent on resume.
        Time now = new Time();
        now.setToNow();
        main();
        byte[] f = box.last();
        // Bytes 0, 1, 2, 4 and 5 are checked; byte 3 is not.
        assertEquals(6, f.length);
        assertEquals(0x90, f[0] & 0xff);
        assertEquals(now.hour, f[1]);
        assertEquals(now.minute, f[2]);
        assertEquals(now.weekDay, f[4]);
        assertEquals(9, f[5]);
    }

    @Test
    public void switchesSendOnAndOffAndSwapTheirIcons() {
        box.connected();
        MainActivity a = main();
        // Each row holds the button clicked, the view whose icon changes, the frame's first and
        // last values, and the icons expected after the first and second click; the middle value
        // is 16 on the first click and 17 on the second.
        int[][] cases = {
                {R.id.mainbtn1, R.id.mainpower, 0x10, 1, R.drawable.main_open, R.drawable.main_close},
                {R.id.mainbtn2, R.id.o_btn2, 0x20, 2, R.drawable.main_o_open, R.drawable.main_o_close},
                {R.id.mainbtn3, R.id.gu_btn3, 0x30, 3, R.drawable.main_touch_open, R.drawable.main_touch_close},
                {R.id.mainbtn4, R.id.gu_btn4, 0xD0, 13, R.drawable.pointerreset2, R.drawable.pointerreset}};
        for (int[] k : cases) {
            a.findViewById(k[0]).performClick();
            assertArrayEquals(Box.bytes(k[2], 16, k[3]), box.last());
            assertEquals(k[4], art(a.findViewById(k[1])));
            a.findViewById(k[0]).performClick();
            assertArrayEquals(Box.bytes(k[2], 17, k[3]), box.last());
            assertEquals(k[5], art(a.findViewById(k[1])));
        }
    }

    @Test
    public void lightModesAndTheSeekBarSendTheLevel() {
        box.connected();
        // Levels set before the screen is created: the first mode sends 80 and the second 20.
        BaseActivity.whitelight = 80;
        BaseActivity.rgblight = 20;
        MainActivity a = main();
        a.findViewById(R.id.lightswtich).performClick();
        assertArrayEquals(Box.bytes(0x40, 1, 80, 4), box.last());
        a.findViewById(R.id.lightswtich2).performClick();
        assertArrayEquals(Box.bytes(0x40, 2, 20, 4), box.last());
        assertEquals(R.drawable.choice_item2, art(a.findViewById(R.id.lightswtich_image2)));
        SeekBar seek = (SeekBar) a.findViewById(R.id.seek);
        seek.setProgress(35);
        // A touch on the bar after setProgress makes it send level 35 under the second mode and
        // store it in rgblight.
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        assertArrayEquals(Box.bytes(0x40, 2, 35, 4), box.last());
        assertEquals(35, BaseActivity.rgblight);
    }

    @Test
    public void repliesRedrawTheMainScreen() {
        box.connected();
        // Starts with isopenorclose off before replies are fed in and the views each should change
        // are checked.
        BaseActivity.isopenorclose = false;
        MainActivity a = main();
        box.send(0x10, 0x10, 1);
        assertEquals(R.drawable.main_close, art(a.findViewById(R.id.mainpower)));
        box.send(0x30, 0x10, 3);
        assertEquals(R.drawable.main_touch_open, art(a.findViewById(R.id.gu_btn3)));
        assertEquals(R.drawable.main_open, art(a.findViewById(R.id.mainpower)));
        box.send(0xD0, 0x10, 13);
        assertEquals(R.drawable.pointerreset2, art(a.findViewById(R.id.gu_btn4)));
        // The reply with 200 both changes the first light icon and updates
        // BaseActivity.whitelight.
        box.send(0x40, 1, 200, 4);
        assertEquals(R.drawable.choice_item2, art(a.findViewById(R.id.lightswtich_image)));
        assertEquals(200, BaseActivity.whitelight);
    }

    @Test
    public void theBoxAnnouncingItselfGetsTheSelectFrame() {
        box.connected();
        main();
        box.send(0x09, 0, 9);
        assertArrayEquals(Box.bytes(0xB0, 12, 11, 0, 0, 0, 0, 0), box.last());
    }

    @Test
    public void aDisconnectShowsItsToast() {
        box.connected();
        main();
        box.disconnect();
        assertEquals("连接断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMainScreenShowsTimersReminderAndMusic() {
        TimerValue first = new TimerValue();
        // Times are stored as hour*100 plus minutes: 705 shows as 7:05 and 1430 as 14:30.
        first.setStarttime(705);
        // Seven dash-separated flags; ones in the first, third and last places show as
        // Mon,Wed,Sun.
        first.setShowweek("1-0-1-0-0-0-1");
        TimerValue second = new TimerValue();
        second.setStarttime(1430);
        // The second timer, with status 15, reads Off, while the first, left at its default, reads
        // On.
        second.setStatus(15);
        DBMyHelper.getInstance(Box.context()).insertTimer(first);
        DBMyHelper.getInstance(Box.context()).insertTimer(second);
        WaterActivity.mwatertext = "Every 5 days(15 days)";
        WaterActivity.mwateropen = true;
        MusicData song = new MusicData();
        song.setMusicName("Song A");
        MusicPlayData.sMusicList.clear();
        MusicPlayData.sMusicList.add(song);
        MusicPlayData.sCurrentPlayIndex = 0;
        // Play model 2 shows as List before the song name.
        MusicActivity.mNowPlayModel = 2;
        View a = main().getWindow().getDecorView();
        assertEquals("Mon,Wed,Sun", text(a, R.id.open_timer));
        assertEquals("7:05", text(a, R.id.open_timer_hour));
        assertEquals("On", text(a, R.id.open_state));
        assertEquals("Mon,Tue,Wed,Thu,Fri", text(a, R.id.close_timer));
        assertEquals("14:30", text(a, R.id.close_timer_hour));
        assertEquals("Off", text(a, R.id.close_state));
        assertEquals("Every 5 days(15 days)", text(a, R.id.tixing_value));
        assertEquals("On", text(a, R.id.settings_timer));
        assertEquals("List  Song A", text(a, R.id.music));
        // Reset because the index is static and would otherwise carry into later tests.
        MusicPlayData.sCurrentPlayIndex = -1;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressOnAQrPictureOpensItsAddress() {
        MainActivity a = main();
        a.findViewById(R.id.main_erwei1).performLongClick();
        assertEquals("https://example.com/1", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.main_erwei2).performLongClick();
        assertEquals("https://example.com/2", shadowOf(a).getNextStartedActivity().getDataString());
        // image1 yields no code, so the parse returns null.
        assertNull(new ZxingManger().parseQRcodeBitmap(R.drawable.image1, a));
    }

    @Test
    public void aFlingAndTheTimerTurnThePictures() throws InterruptedException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        MainActivity a = c.get();
        View bg1 = a.findViewById(R.id.iamge1);
        long t = SystemClock.uptimeMillis();
        // A quick drag leftward from x 300 to x 50 over 40 ms.
        bg1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        bg1.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 50, 0));
        bg1.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(R.drawable.image1, art(bg1));
        Object page = a.findViewById(R.id.pictrue_scroll_page);
        // mOffsetx is read by reflection; a non-zero value shows the page has started to move
        // while the first picture is still shown.
        int offset = ReflectionHelpers.getField(page, "mOffsetx");
        assertNotEquals(0, offset);
        // Polls for up to six seconds, running the looper every 100 ms, until the picture changes.
        for (int i = 0; i < 60 && art(bg1) == R.drawable.image1; i++) {
            Thread.sleep(100);
            Box.idle();
        }
        assertEquals(R.drawable.iamge9, art(bg1));
        assertEquals(0, (int) ReflectionHelpers.getField(page, "mOffsetx"));
        // While paused, the picture must stay unchanged through 3.5 seconds of real time.
        c.pause();
        Thread.sleep(3500);
        Box.idle();
        assertEquals(R.drawable.iamge9, art(bg1));
    }
}
