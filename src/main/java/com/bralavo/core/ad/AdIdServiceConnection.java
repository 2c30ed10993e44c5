/*
 * Hands the binder from an Android service connection to one waiting caller: onServiceConnected
 * puts it into a one-slot queue, and getBinder blocks until it arrives.
 */
package com.bralavo.core.ad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class AdIdServiceConnection implements ServiceConnection {
    boolean connected;
    final AdIdClient client;
    private final LinkedBlockingQueue<IBinder> binderQueue;

    AdIdServiceConnection(AdIdClient client) {
        this.client = client;
        this.connected = false;
        this.binderQueue = new LinkedBlockingQueue<>(1);
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.binderQueue.put(service);
        } catch (InterruptedException ignored) {
        }

    }

    public final void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Usable once per connection: the first call sets connected and blocks in take() until a
     * binder is queued, and any later call throws IllegalStateException.
     */
    public final IBinder getBinder() throws InterruptedException {
        if (this.connected) {
            throw new IllegalStateException();
        } else {
            this.connected = true;
            return this.binderQueue.take();
        }
    }
}
