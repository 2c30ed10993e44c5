/*
 * Reads and writes single string values in a private SharedPreferences file chosen by name.
 */
package com.bralavo.core.util;

import android.content.Context;

/**
 * String settings in a named private preferences file.
 */
public final class PrefsUtil {
    private PrefsUtil() {
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        // commit writes synchronously, so the caller blocks until the value is on disk.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
