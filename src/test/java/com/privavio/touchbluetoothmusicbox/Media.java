/*
 * Fakes the phone's media store for tests. install registers this provider under the authority
 * "media" and gives Robolectric's MediaPlayer a media info entry for each song path, so that a
 * player handed one of those paths can prepare and play. query answers every request with the same
 * three rows, filling only the columns it recognises. openFile always fails, and the write methods
 * change nothing.
 */
package com.privavio.touchbluetoothmusicbox;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileNotFoundException;

/**
 * Test stand-in for the phone's media store, which is the host's: a content provider for the
 * authority "media" that holds three songs and no album art. It also registers each song's media
 * info, without which Robolectric's MediaPlayer plays nothing.
 */
public class Media extends ContentProvider {
    /**
     * Length in milliseconds, used both in the cursor's DURATION column and in the registered
     * media info so that the two agree; 180000 ms is three minutes.
     */
    static final int DURATION = 180000;
    static final String[] TITLES = {"Song A", "Song B", "Song C"};

    /**
     * MusicTest builds the player once without calling this and expects the no-music toast, so the
     * provider and media info exist only after this call.
     */
    static void install() {
        Robolectric.setupContentProvider(Media.class, "media");
        for (int i = 0; i < TITLES.length; i++) {
            // Keyed by the same strings that query returns in the DATA column, so a player given a
            // cursor path finds its info; the second MediaInfo argument is a preparation delay of
            // 0 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(i)), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        }
    }

    static String path(int i) {
        // For i = 1 this gives "/sdcard/Music/song1.mp3".
        return "/sdcard/Music/song" + i + ".mp3";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Selection, arguments and sort order are ignored: each query returns all three songs in
        // TITLES order, with columns in the caller's projection order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < TITLES.length; i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.Audio.Media._ID:
                    case MediaStore.Audio.Media.ALBUM_ID:
                        // ID and album ID share i + 1, so Song A is 1 and Song C is 3.
                        row[c] = i + 1;
                        break;
                    case MediaStore.Audio.Media.TITLE:
                        row[c] = TITLES[i];
                        break;
                    case MediaStore.Audio.Media.ARTIST:
                        // charAt(5) takes the letter after "Song ", so "Song B" gives "Artist B".
                        row[c] = "Artist " + TITLES[i].charAt(5);
                        break;
                    case MediaStore.Audio.Media.DURATION:
                        row[c] = DURATION;
                        break;
                    case MediaStore.Audio.Media.MIME_TYPE:
                        row[c] = "audio/mpeg";
                        break;
                    case MediaStore.Audio.Media.DATA:
                        row[c] = path(i);
                        break;
                    default:
                        // Any other requested column gets "-", so each row is as wide as the
                        // projection.
                        row[c] = "-";
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Each album art lookup meets this exception.
        throw new FileNotFoundException("no album art");
    }

    @Override
    public String getType(Uri uri) {
        // The remaining methods report no type, insert nothing and count zero changed rows.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
