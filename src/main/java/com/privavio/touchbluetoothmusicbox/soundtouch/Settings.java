package com.privavio.touchbluetoothmusicbox.soundtouch;

import android.os.Environment;

public class Settings {
    /**
     * The external storage directory, where the app keeps its sound files.
     */
    public static String sdcardPath = Environment.getExternalStorageDirectory().getPath();
}
