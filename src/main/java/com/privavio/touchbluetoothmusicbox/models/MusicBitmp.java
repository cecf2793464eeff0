package com.privavio.touchbluetoothmusicbox.models;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Album art from the media store.
 */
public class MusicBitmp {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * Returns the art of album albumId, or null when the album has none.
     */
    public static Bitmap getArtwork(Context context, long songId, long albumId, boolean allowDefault) {
        Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
