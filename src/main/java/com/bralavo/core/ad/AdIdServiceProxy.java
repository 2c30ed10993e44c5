/*
 * Client-side proxy that speaks the advertising-ID service's binder protocol by hand. Each call
 * writes the interface token into a fresh Parcel, transacts on the remote binder and rethrows any
 * remote exception through readException before reading the reply. Both parcels are recycled in
 * finally, so they go back to the pool even when the transaction throws.
 */
package com.bralavo.core.ad;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

final class AdIdServiceProxy implements IInterface {
    final AdIdClient client;
    private IBinder remote;

    public AdIdServiceProxy(AdIdClient client, IBinder remote) {
        this.client = client;
        this.remote = remote;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    public final String getAdvertisingId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        String id;
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            id = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return id;
    }

    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean limitAdTracking;
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // Sends one int argument of 1 after the token; the reply int is read as a boolean,
            // where any nonzero value means true.
            data.writeInt(1);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            limitAdTracking = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }

        return limitAdTracking;
    }
}
