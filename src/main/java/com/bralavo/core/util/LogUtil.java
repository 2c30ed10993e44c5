package com.bralavo.core.util;

import android.util.Log;

/**
 * The SDK's log lines, all under one tag prefix.
 */
public final class LogUtil {
    private static final String PREFIX = "Bralavo.";

    private LogUtil() {
    }

    public static void info(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }
}
