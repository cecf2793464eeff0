/*
 * Stores timers and voice messages in two tables of one SQLite database, opened through a single
 * shared helper instance. Each table has methods to insert, look up by id, list in ascending id
 * order, update, delete, count and compute a next id. Rows become model objects through
 * cursor-reading methods that read columns by position, so those positions must match the CREATE
 * statements. onCreate builds both tables, while onUpgrade and reset drop and rebuild both, which
 * discards every stored row.
 */
package com.privavio.touchbluetoothmusicbox.dbs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.privavio.touchbluetoothmusicbox.models.MessageValue;
import com.privavio.touchbluetoothmusicbox.models.TimerValue;

import java.util.ArrayList;
import java.util.List;

public class DBMyHelper extends SQLiteOpenHelper {

    private static final String TAG = DBMyHelper.class.getSimpleName();

    public static final String TABLE_TIMER = "timer";
    public static final String TABLE_VOICE = "voice";




    public static final String COL_ID = "_id";
    /**
     * The timer columns are created in this order, and createPatternWithCursor reads them by index
     * 0 to 5 in the same order, so adding or moving a column means changing both places.
     */
    private static final String COL_SATRT_TIME= "starttime";
    private static final String COL_SHOW_WEEK = "showweek";
    private static final String COL_TIMER_NAME= "timername";
    private static final String COL_INDEX="voiceindex";
    private static final String COL_STASTUS="status";


    private static final String DB_NAME = "christmas_light.db";

    /**
     * Raising this number makes SQLite call onUpgrade, which drops both tables instead of
     * migrating them.
     */
    private static final int DB_VERSION = 1;


    /**
     * Created lazily in getInstance under the class lock and then shared by every caller in the
     * process.
     */
    private static DBMyHelper instance;

    private Context mContext;
    public static final String CREATE_TIMER_TABLE = "CREATE TABLE " + TABLE_TIMER
            + "("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COL_SATRT_TIME + " INTEGER,"
            + COL_SHOW_WEEK + " TEXT, "
            + COL_TIMER_NAME + " TEXT, "
            + COL_INDEX + " INTEGER,"
            + COL_STASTUS + " INTEGER" + ");";


    /**
     * Synchronized so that two threads making the first call still create only one helper; later
     * calls ignore their context argument and return the first instance.
     */
    public static synchronized DBMyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBMyHelper(context);
        }
        return instance;
    }
    private DBMyHelper (Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TIMER_TABLE);//定时
        db.execSQL(CREATE_DEVICE_TABLE);//语音


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIMER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VOICE);

        onCreate(db);
    }

    /**
     * Does the same drop and rebuild as onUpgrade, but on demand, leaving both tables empty.
     */
    public void reset(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIMER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VOICE);
        onCreate(db);
    }

    /**
     * No id is put, so SQLite assigns the next AUTOINCREMENT value; the row id returned by insert
     * is discarded.
     */
    public void insertTimer(TimerValue timerValue) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_SATRT_TIME,timerValue.getStarttime());
        cv.put(COL_SHOW_WEEK,timerValue.getShowweek());
        cv.put(COL_TIMER_NAME, timerValue.getmPlanName());
        cv.put(COL_INDEX, timerValue.getVoiceindex());
        cv.put(COL_STASTUS,timerValue.getStatus());
        db.insert(TABLE_TIMER, null, cv);
    }

    public void insertTimerAtPosition(int id, TimerValue timerValue) {
        SQLiteDatabase db = getWritableDatabase();

        // Moves every row after id up by one to open a gap at id + 1. For example, ids 1, 2, 3
        // with id 1 become 1, 3, 4. The rows pass through negative ids so that no row takes the
        // id of the next one while it moves.
        db.execSQL("UPDATE " + TABLE_TIMER + " SET " + COL_ID + " = -(" + COL_ID
                + " + " + "1) WHERE " + COL_ID + " > ?", new Object[] {id});
        // Turns each negated value back to a positive one, so for example -3 and -4 become 3 and
        // 4.
        db.execSQL("UPDATE " + TABLE_TIMER + " SET " + COL_ID + " = -" + COL_ID + " WHERE " + COL_ID + " < 0");


        ContentValues cv = new ContentValues();
        // The new row takes the id carried by timerValue, not id, so the caller's value decides
        // which slot it fills; SQLiteDatabase.insert returns -1 rather than throwing if that id
        // already exists.
        cv.put(COL_ID, timerValue.getIdx());
        cv.put(COL_SATRT_TIME,timerValue.getStarttime());
        cv.put(COL_SHOW_WEEK,timerValue.getShowweek());
        cv.put(COL_TIMER_NAME, timerValue.getmPlanName());
        cv.put(COL_INDEX, timerValue.getVoiceindex());
        cv.put(COL_STASTUS,timerValue.getStatus());
        db.insert(TABLE_TIMER, null, cv);

        // Reads the table back only to log every id in order; nothing here changes the data.
        List<TimerValue> patternList = queryAllTimer();
        for (TimerValue p : patternList) {
            Log.d(TAG, "id: " + p.getIdx());
        }
    }

    /**
     * Returns null when no row has this id; try-with-resources closes the cursor on both paths.
     */
    public TimerValue queryPatternById(int id) {
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.query(TABLE_TIMER, null, COL_ID + " = ?", new String[] {""+id}, null, null, null)) {
            return (cursor != null && cursor.moveToFirst()) ? createPatternWithCursor(cursor) : null;
        }
    }

    /**
     * Sorting by id ascending gives a stable order that nextId depends on; an empty table yields
     * an empty list, not null.
     */
    public List<TimerValue> queryAllTimer() {
        SQLiteDatabase db = getReadableDatabase();
        List<TimerValue> timerValueList = new ArrayList<TimerValue>();
        try (Cursor cursor = db.query(TABLE_TIMER, null, null, null, null, null, COL_ID + " ASC")) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TimerValue timerValue = createPatternWithCursor(cursor);
                    timerValueList.add(timerValue);
                } while (cursor.moveToNext());
            }
        }
        return timerValueList;
    }

    /**
     * Uses the row lookup as an existence check, so an unknown id writes nothing. Every non-id
     * column is overwritten from timerValue, so fields left unset on it replace the stored values.
     */
    public void updateTimer(TimerValue timerValue) {
        SQLiteDatabase db = getReadableDatabase();
        TimerValue t = queryPatternById(timerValue.getIdx());
        if (t != null) {
            ContentValues values = new ContentValues();
            values.put(COL_SATRT_TIME,timerValue.getStarttime());
            values.put(COL_SHOW_WEEK,timerValue.getShowweek());
            values.put(COL_TIMER_NAME, timerValue.getmPlanName());
            values.put(COL_INDEX, timerValue.getVoiceindex());
            values.put(COL_STASTUS,timerValue.getStatus());
            db.update(TABLE_TIMER, values, COL_ID + " = ?", new String[] {""+timerValue.getIdx()});
        }
    }


    /**
     * Deleting an id that does not exist changes nothing; remaining ids keep their values, so gaps
     * stay.
     */
    public void deletePatternById(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_TIMER, COL_ID + " = ?", new String[] {""+id});
    }

    /**
     * A query with null columns returns every column in table order: _id, starttime, showweek,
     * timername, voiceindex, status, which the indexes 0 to 5 rely on.
     */
    private TimerValue createPatternWithCursor(Cursor cursor) {
        TimerValue pattern = new TimerValue();
        pattern.setIdx(cursor.getInt(0));
        pattern.setStarttime(cursor.getInt(1));
        pattern.setShowweek(cursor.getString(2));
        pattern.setmPlanName(cursor.getString(3));
        pattern.setVoiceindex(cursor.getInt(4));
        pattern.setStatus(cursor.getInt(5));


        return pattern;
    }

    /**
     * COUNT(*) always returns exactly one row, so moveToFirst succeeds even on an empty table and
     * the result is 0.
     */
    public int count() {
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) from " + TABLE_TIMER, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * Loads every timer and adds one to the last id, so ids 1, 4, 7 give 8; an empty table gives
     * 0.
     */
    public int nextId() {
        List<TimerValue> list = queryAllTimer();
        return list.size() > 0 ? list.get(list.size() - 1).getIdx() + 1 : 0;
    }


    private static final String COL_musicid="musicid";
    private static final String COL_TIMER="timer";
    private static final String COL_TEXT="mtext";
    private static final String COL_PATH="path";




    /**
     * The voice table's column order here is the one createMessageValueWithCursor reads by index.
     */
    public static final String CREATE_DEVICE_TABLE = "CREATE TABLE " + TABLE_VOICE
            + "("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COL_TEXT + " TEXT,"
            + COL_TIMER+ " TEXT,"
            + COL_musicid + " INTEGER,"

            + COL_PATH + " TEXT"
            + ");";

    /**
     * Like insertTimer, leaves the id to SQLite's AUTOINCREMENT.
     */
    public void insertMessageValue(MessageValue timerValue) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_TEXT, timerValue.getMtext());
        cv.put(COL_TIMER, timerValue.getMtime());
        cv.put(COL_musicid,timerValue.getMtype());
        cv.put(COL_PATH, timerValue.getMvoidcepath());
        db.insert(TABLE_VOICE, null, cv);
    }


    public MessageValue queryMessageValueById(int id) {
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.query(TABLE_VOICE, null, COL_ID + " = ?", new String[] {""+id}, null, null, null)) {
            return (cursor != null && cursor.moveToFirst()) ? createMessageValueWithCursor(cursor) : null;
        }
    }

    public List<MessageValue> queryAllMessageValue() {
        SQLiteDatabase db = getReadableDatabase();
        List<MessageValue> timerValueList = new ArrayList<MessageValue>();
        try (Cursor cursor = db.query(TABLE_VOICE, null, null, null, null, null, COL_ID + " ASC")) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageValue timerValue = createMessageValueWithCursor(cursor);
                    timerValueList.add(timerValue);
                } while (cursor.moveToNext());
            }
        }
        return timerValueList;
    }

    /**
     * Follows the same check-then-overwrite pattern as updateTimer, keyed by getId.
     */
    public void updateMessageValue(MessageValue timerValue) {
        SQLiteDatabase db = getReadableDatabase();
        MessageValue t = queryMessageValueById(timerValue.getId());
        if (t != null) {
            ContentValues values = new ContentValues();
            values.put(COL_TEXT, timerValue.getMtext());
            values.put(COL_TIMER, timerValue.getMtime());
            values.put(COL_musicid,timerValue.getMtype());
            values.put(COL_PATH, timerValue.getMvoidcepath());
            db.update(TABLE_VOICE, values, COL_ID + " = ?", new String[] {""+timerValue.getId()});
        }
    }


    public void deleteMessageValueById(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_VOICE, COL_ID + " = ?", new String[] {""+id});
    }

    /**
     * Indexes 0 to 4 map to _id, mtext, timer, musicid and path, in the order created by
     * CREATE_DEVICE_TABLE.
     */
    private MessageValue createMessageValueWithCursor(Cursor cursor) {
        MessageValue pattern = new MessageValue();
        pattern.setId(cursor.getInt(0));
        pattern.setMtext(cursor.getString(1));
        pattern.setMtime(cursor.getString(2));
        pattern.setMtype(cursor.getInt(3));
        pattern.setMvoidcepath(cursor.getString(4));

        return pattern;
    }

    public int MessageValuecount() {
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) from " + TABLE_VOICE, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * Same rule as nextId on the voice table: ids 2 and 5 give 6, and an empty table gives 0.
     */
    public int MessageValuenextId() {
        List<MessageValue> list = queryAllMessageValue();
        return list.size() > 0 ? list.get(list.size() - 1).getId() + 1 : 0;
    }

}
