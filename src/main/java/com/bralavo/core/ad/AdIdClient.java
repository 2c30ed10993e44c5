package com.bralavo.core.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;

/**
 * Reads the advertising id from Google Play services' advertising id service.
 */
public final class AdIdClient {
    private final Context context;

    public AdIdClient(Context context) {
        this.context = context;
    }

    /**
     * Binds the service, reads the id and limit flag, and unbinds. Blocks until the service
     * connects, so it throws IllegalStateException on the main thread.
     */
    public AdIdInfo getInfo() throws IOException, InterruptedException, android.os.RemoteException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("AdIdClient cannot be called on the main thread");
        }
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        AdIdServiceConnection connection = new AdIdServiceConnection(this);
        if (!this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("advertising id service not available");
        }
        try {
            AdIdServiceProxy proxy = new AdIdServiceProxy(this, connection.getBinder());
            return new AdIdInfo(this, proxy.getAdvertisingId(), proxy.isLimitAdTrackingEnabled());
        } finally {
            this.context.unbindService(connection);
        }
    }
}
