/*
 * Reads and writes single strings in private SharedPreferences through one shared instance. A
 * missing key reads as an empty string, and saves use apply, so the value is visible at once and
 * reaches disk in the background.
 */
package com.privavio.touchbluetoothmusicbox;

import android.content.Context;

/**
 * Stores strings in the SharedPreferences file that each call names.
 */
public class SharedPreStorageMgr {
    private static final SharedPreStorageMgr mInstance = new SharedPreStorageMgr();

    public static SharedPreStorageMgr getIntance() {
        return mInstance;
    }

    public String getStringValue(String file, Context context, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public void saveStringValue(String file, Context context, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
