package com.bralavo.core.util;

import android.content.Context;

import com.bralavo.core.ad.AdIdClient;

/**
 * Device data the SDK keeps.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * Reads the advertising id on a new thread and keeps it in the "com.bralavo" preferences under
     * "adid". Without Google Play services nothing is kept.
     */
    public static void prepare(Context context) {
        final Context appContext = context.getApplicationContext();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = new AdIdClient(appContext).getInfo().getId();
                    PrefsUtil.putString(appContext, "com.bralavo", "adid", id);
                } catch (Throwable e) {
                    LogUtil.error("DeviceUtil", "no advertising id: " + e);
                }
            }
        });
        // The read blocks until the service connects, which may be never; it must not keep the
        // process alive.
        thread.setDaemon(true);
        thread.start();
    }
}
