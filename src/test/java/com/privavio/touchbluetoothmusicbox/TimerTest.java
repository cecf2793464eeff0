/*
 * Tests the timer list, the add and edit screen and the water reminder screen through their views,
 * with a connected Box as the device. Each test fills the DBMyHelper database with store or sets
 * static fields, builds an activity with Robolectric, taps views or drags a wheel with turn, and
 * then checks the database, the shown texts, toasts and box.last(), the last frame the app wrote.
 * As the assertions read them, starttime is hour times 100 plus minute, showweek is seven 0/1
 * flags starting at Monday, and status 240 is on and 15 off.
 */
package com.privavio.touchbluetoothmusicbox;

import static com.privavio.touchbluetoothmusicbox.BluetoothTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privavio.touchbluetoothmusicbox.dbs.DBMyHelper;
import com.privavio.touchbluetoothmusicbox.models.TimerValue;
import com.privavio.touchbluetoothmusicbox.views.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimerTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with a newly connected
     * box.
     */
    Box box = new Box().connected();
    DBMyHelper db = DBMyHelper.getInstance(Box.context());

    /**
     * Writes straight to the database, skipping the screens; every stored timer gets sound index
     * 3, so the expected frames end in sound 3.
     */
    TimerValue store(int starttime, String week, int status) {
        TimerValue t = new TimerValue();
        t.setStarttime(starttime);
        t.setShowweek(week);
        t.setStatus(status);
        t.setVoiceindex(3);
        db.insertTimer(t);
        return t;
    }

    TimerActivity timers() {
        return Robolectric.buildActivity(TimerActivity.class).setup().get();
    }

    /**
     * Reading the started intent consumes it, and building with it carries its extras into the new
     * screen.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * ListView children are only the rows on screen, so the index matches the adapter position
     * only while the list is unscrolled.
     */
    static View row(Activity a, int position) {
        return ((ListView) a.findViewById(R.id.timer_timerlist)).getChildAt(position);
    }

    /**
     * Drags a wheel by this many items and lets it go.
     */
    static void turn(View wheel, int items) {
        float x = wheel.getWidth() / 2F;
        float y = wheel.getHeight() / 2F;
        // One item counts as a fifth of the wheel's height, and a positive count drags upward: for
        // a 500-pixel wheel and 2 items, to is 250 - 200 = 50.
        float to = y - items * wheel.getHeight() / 5F;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, to, 0));
        // The second move and the release repeat the same point a second apart, so the gesture's
        // last events carry no speed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, x, to, 0));
        Box.idle();
    }

    static View wheel(Activity a, int id) {
        return ((ViewGroup) a.findViewById(id)).getChildAt(0);
    }

    /**
     * Fields as the tests read them: timer number, number of timers, status, hour, minute, day
     * bits, sound, then a fixed 10. In these expectations Monday is 0x02 and Tuesday is 0x04.
     */
    static byte[] frame(int count, int total, int status, int hour, int minute, int week, int sound) {
        return Box.bytes(0xA0, count, total, status, hour, minute, week, sound, 10);
    }

    @Test
    public void theListShowsEachStoredTimer() {
        store(1305, "1-0-0-0-0-0-1", 240);
        store(1200, "0-1-0-0-0-0-0", 15);
        store(705, "0-0-0-0-0-0-0", 240);
        TimerActivity a = timers();
        // Rows follow insertion order. 705 shows with no leading zero, 1200 is titled Noon, and no
        // days gives an empty text.
        String[][] shown = {{"PM", "13:05", "Mon,Sun"}, {"Noon", "12:00", "Tue"}, {"AM", "7:05", ""}};
        for (int i = 0; i < 3; i++) {
            assertEquals(shown[i][0], text(row(a, i), R.id.title_texttitleview));
            assertEquals(shown[i][1], text(row(a, i), R.id.title_timer));
            assertEquals(shown[i][2], text(row(a, i), R.id.myweektimer));
        }
        // The switch state is read from its private mOn field.
        assertTrue((boolean) ReflectionHelpers.getField(row(a, 0).findViewById(R.id.timer_switchBtn), "mOn"));
        assertFalse((boolean) ReflectionHelpers.getField(row(a, 1).findViewById(R.id.timer_switchBtn), "mOn"));
    }

    @Test
    public void addingSavesTheWheelsAndDaysAndRefusesTheSameTime() {
        TimerActivity list = timers();
        list.findViewById(R.id.timer_add).performClick();
        AddTimerActivity add = next(list, AddTimerActivity.class);
        LoopView hours = (LoopView) wheel(add, R.id.timer_wheelview2);
        LoopView minutes = (LoopView) wheel(add, R.id.timer_wheelview3);
        int hour = hours.getPosition();
        turn(hours, 2);
        turn(minutes, -1);
        add.findViewById(R.id.jump_text).performClick();
        Dialog week = ShadowDialog.getLatestDialog();
        // The tap on the dialog's second box is expected to leave Tuesday as the only weekday
        // cleared.
        week.findViewById(R.id.weekchicie_dialogcheckbox2).performClick();
        week.findViewById(R.id.weekchicie_dialog_surebtn).performClick();
        add.findViewById(R.id.addtimer_add_sure).performClick();
        assertTrue(add.isFinishing());
        TimerValue saved = db.queryAllTimer().get(0);
        assertEquals(0xf0, saved.getStatus());
        // Modulo 24 because the hour wheel wraps: from position 22, two items lead to 0.
        assertEquals((hour + 2) % 24, hours.getPosition());
        // Hour position p stands for hour p + 1, so position 8 with minute 30 saves 930.
        assertEquals((hours.getPosition() + 1) * 100 + minutes.getPosition(), saved.getStarttime());
        assertEquals("1-0-1-1-1-0-0", saved.getShowweek());

        // A second add screen turned the same way lands on the saved time. It must show the
        // sametext toast, stay open and store nothing.
        AddTimerActivity again = Robolectric.buildActivity(AddTimerActivity.class,
                new Intent().putExtra("timeraddjump", new TimerValue())).setup().get();
        turn(wheel(again, R.id.timer_wheelview2), 2);
        turn(wheel(again, R.id.timer_wheelview3), -1);
        again.findViewById(R.id.addtimer_add_sure).performClick();
        assertEquals(Box.context().getString(R.string.sametext), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals(1, db.count());
    }

    @Test
    public void anEleventhTimerIsRefused() {
        // Ten timers, from 1:00 to 10:00, fill the list, so the eleventh save gets the outsize
        // toast.
        for (int i = 1; i <= 10; i++) {
            store(i * 100, "1-1-1-1-1-0-0", 240);
        }
        AddTimerActivity add = Robolectric.buildActivity(AddTimerActivity.class,
                new Intent().putExtra("timeraddjump", new TimerValue())).setup().get();
        add.findViewById(R.id.addtimer_add_sure).performClick();
        assertEquals(Box.context().getString(R.string.outsize), ShadowToast.getTextOfLatestToast());
        assertEquals(10, db.count());
    }

    @Test
    public void aTimerAddedAtMinute59StartsAtTheNextHour() {
        // At 16:59 the hour wheel opens at position 16, which is 17:00, and saving without a turn
        // stores 1700.
        Calendar now = Calendar.getInstance();
        now.set(2026, Calendar.DECEMBER, 17, 16, 59, 0);
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
        AddTimerActivity add = Robolectric.buildActivity(AddTimerActivity.class,
                new Intent().putExtra("timeraddjump", new TimerValue())).setup().get();
        assertEquals(16, ((LoopView) wheel(add, R.id.timer_wheelview2)).getPosition());
        add.findViewById(R.id.addtimer_add_sure).performClick();
        assertEquals(1700, db.queryAllTimer().get(0).getStarttime());
    }

    @Test
    public void tappingARowOpensThatTimerAndSavingUpdatesIt() {
        store(800, "1-1-1-1-1-0-0", 240);
        store(930, "0-0-0-0-0-1-1", 240);
        TimerActivity list = timers();
        row(list, 1).findViewById(R.id.timer_layout1).performClick();
        AddTimerActivity edit = next(list, AddTimerActivity.class);
        // Row 1 is the 930 timer, with hour 9 at position 8; turning the minutes by 5 updates it
        // in place to 935 and keeps its days.
        assertEquals(8, ((LoopView) wheel(edit, R.id.timer_wheelview2)).getPosition());
        turn(wheel(edit, R.id.timer_wheelview3), 5);
        edit.findViewById(R.id.addtimer_add_sure).performClick();
        List<TimerValue> saved = db.queryAllTimer();
        assertEquals(2, saved.size());
        assertEquals(935, saved.get(1).getStarttime());
        assertEquals("0-0-0-0-0-1-1", saved.get(1).getShowweek());
    }

    @Test
    public void aRecycledRowOpensAndDeletesTheTimerItShows() {
        store(800, "1-0-0-0-0-0-0", 240);
        store(930, "0-1-0-0-0-0-0", 240);
        store(1015, "0-0-1-0-0-0-0", 240);
        TimerActivity list = timers();
        ListView view = (ListView) list.findViewById(R.id.timer_timerlist);
        // getView refills the view built for row 0 with position 2, so its click and delete must
        // act on 1015, the timer it now shows.
        View recycled = view.getAdapter().getView(2, row(list, 0), view);
        recycled.findViewById(R.id.timer_layout1).performClick();
        TimerValue opened = (TimerValue) shadowOf(list).getNextStartedActivity().getSerializableExtra("timershowjump");
        assertEquals(1015, opened.getStarttime());
        recycled.findViewById(R.id.delete).performClick();
        List<TimerValue> left = db.queryAllTimer();
        assertEquals(2, left.size());
        assertEquals(930, left.get(1).getStarttime());
    }

    @Test
    public void aTimerGoesBetweenConsecutiveIdsAndTheTablesComeBackAfterAReset() {
        store(800, "1-0-0-0-0-0-0", 240);
        store(930, "0-1-0-0-0-0-0", 240);
        store(1015, "0-0-1-0-0-0-0", 240);
        TimerValue between = new TimerValue();
        between.setIdx(2);
        between.setStarttime(900);
        between.setShowweek("1-1-1-1-1-0-0");
        // Inserting at list position 1 with idx 2 shifts the later ids up by one, so the last of
        // the four has idx 4.
        db.insertTimerAtPosition(1, between);
        List<TimerValue> all = db.queryAllTimer();
        assertEquals(4, all.size());
        assertEquals(900, all.get(1).getStarttime());
        assertEquals(4, all.get(3).getIdx());
        // A store after reset succeeds and is the only row, so the tables exist again and are
        // empty.
        db.reset();
        store(700, "1-0-0-0-0-0-0", 240);
        assertEquals(1, db.count());
    }

    @Test
    public void aRowSwitchStoresItsStateAndSendsTheFirstTimer() {
        store(800, "1-0-0-0-0-0-0", 240);
        store(930, "0-1-0-0-0-0-0", 240);
        TimerActivity list = timers();
        // Switching the second timer off stores 15, yet the frame sent is still timer 1 of 2
        // (8:00, Monday, on).
        row(list, 1).findViewById(R.id.timer_switchBtn).performClick();
        assertEquals(15, db.queryAllTimer().get(1).getStatus());
        assertArrayEquals(frame(1, 2, 240, 8, 0, 0x02, 3), box.last());
        // Two taps flip row 0 off and back on, which leaves 240 stored.
        row(list, 0).findViewById(R.id.timer_switchBtn).performClick();
        row(list, 0).findViewById(R.id.timer_switchBtn).performClick();
        assertEquals(240, db.queryAllTimer().get(0).getStatus());
        assertArrayEquals(frame(1, 2, 240, 8, 0, 0x02, 3), box.last());
    }

    @Test
    public void deleteRemovesTheRowAndSendsTheListLeft() {
        store(800, "1-0-0-0-0-0-0", 240);
        store(930, "0-1-0-0-0-0-0", 15);
        TimerActivity list = timers();
        row(list, 0).findViewById(R.id.delete).performClick();
        assertEquals(1, ((ListView) list.findViewById(R.id.timer_timerlist)).getAdapter().getCount());
        // The timer left becomes timer 1 of 1 and keeps its off status 15.
        assertArrayEquals(frame(1, 1, 15, 9, 30, 0x04, 3), box.last());
        Box.idle();
        row(list, 0).findViewById(R.id.timer_layout1).performClick();
        TimerValue opened = (TimerValue) shadowOf(list).getNextStartedActivity().getSerializableExtra("timershowjump");
        assertEquals(930, opened.getStarttime());
        row(list, 0).findViewById(R.id.delete).performClick();
        assertEquals(0, db.count());
        // With no timers left the frame starts 0xA0, 0, 0, 0xF0, and only those four bytes are
        // compared.
        assertArrayEquals(Box.bytes(0xA0, 0, 0, 0xF0), Arrays.copyOf(box.last(), 4));
    }

    @Test
    public void onConnectTheFirstTimerGoesAndTheBoxAsksForTheRest() {
        store(800, "1-0-0-0-0-0-0", 240);
        store(930, "0-1-0-0-0-0-0", 15);
        timers();
        assertArrayEquals(frame(1, 2, 240, 8, 0, 0x02, 3), box.last());
        // The box asks with the number it holds and the app answers with the next timer; asking
        // with 2, the last one, adds no frame.
        box.send(0x0a, 1);
        assertArrayEquals(frame(2, 2, 15, 9, 30, 0x04, 3), box.last());
        int sent = box.frames.size();
        box.send(0x0a, 2);
        assertEquals(sent, box.frames.size());
    }

    WaterActivity reminder() {
        // These fields are static, so they are set here rather than left as an earlier test set
        // them.
        BaseActivity.daynum = 5;
        BaseActivity.wateropen = 0x11;
        WaterActivity.mwateropen = false;
        AddTimerActivity.nowindex = -1;
        return Robolectric.buildActivity(WaterActivity.class).setup().get();
    }

    @Test
    public void theReminderWheelModesAndSwitchSendTheReminder() {
        WaterActivity a = reminder();
        // Read here as 0x50, days, nowindex (with -1 sent as 0), switch flags and 5; days 5 and
        // flags 0x11 come from the statics.
        assertArrayEquals(Box.bytes(0x50, 5, 0, 0x11, 5), box.last());
        turn(wheel(a, R.id.layout_choice_img), 2);
        assertArrayEquals(Box.bytes(0x50, 7, 0, 0x11, 5), box.last());
        assertEquals("Every 7 days(15 days)", text(a.findViewById(android.R.id.content), R.id.water_text22));
        // relayout2 switches to the 30-day mode and relayout1 back to 15; the wheel's private
        // arrayList holds that many entries, and 7 days stays chosen.
        a.findViewById(R.id.water_relayout2).performClick();
        assertEquals("Every 7 days(30 days)", text(a.findViewById(android.R.id.content), R.id.water_text22));
        assertEquals(30, ((List<?>) ReflectionHelpers.getField(wheel(a, R.id.layout_choice_img), "arrayList")).size());
        a.findViewById(R.id.water_relayout1).performClick();
        assertEquals(15, ((List<?>) ReflectionHelpers.getField(wheel(a, R.id.layout_choice_img), "arrayList")).size());
        // The switch clears the low bit of the flags, so 0x11 becomes 0x10.
        a.findViewById(R.id.switchBtn).performClick();
        assertArrayEquals(Box.bytes(0x50, 7, 0, 0x10, 5), box.last());
        AddTimerActivity.nowindex = 11;
        turn(wheel(a, R.id.layout_choice_img), 1);
        // The next frame picks up nowindex 11 as its third byte, while the days stay 7.
        assertArrayEquals(Box.bytes(0x50, 7, 11, 0x10, 5), box.last());
    }

    @Test
    public void aReminderReplySetsTheDaysSoundAndSwitch() {
        WaterActivity a = reminder();
        // The box's 0x50 reply sets daynum to 9 and sound 3, shown as musictext4. The app echoes
        // the frame with 0 in place of the 3 it received.
        box.send(0x50, 9, 3, 0x10, 5);
        assertEquals(9, BaseActivity.daynum);
        assertEquals(Box.context().getString(R.string.musictext4), text(a.findViewById(android.R.id.content), R.id.voicename));
        assertArrayEquals(Box.bytes(0x50, 9, 0, 0x10, 5), box.last());
        a.findViewById(R.id.switchBtn).performClick();
        assertArrayEquals(Box.bytes(0x50, 9, 0, 0x11, 5), box.last());
    }
}
