// Stands in for Adjust's com.adjust.sdk.Adjust: session tracking. There is no tracking server, so
// it only keeps the config and whether a session is in the foreground.
package com.adjust.sdk;

import android.content.Context;

public final class Adjust {
    private static AdjustConfig config;
    private static boolean resumed;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
