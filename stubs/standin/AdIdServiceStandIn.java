// Stands in for Google Play services' advertising id service
// (com.google.android.gms.ads.identifier.internal.IAdvertisingIdService): a binder answering the two
// transactions AdIdServiceProxy makes with the id and the limit-tracking flag it is given.
package standin;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class AdIdServiceStandIn extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String id;
    private final boolean limitTracking;

    public AdIdServiceStandIn(String id, boolean limitTracking) {
        this.id = id;
        this.limitTracking = limitTracking;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            reply.writeString(id);
            return true;
        }
        if (code == 2) {
            data.enforceInterface(DESCRIPTOR);
            data.readInt();
            reply.writeNoException();
            reply.writeInt(limitTracking ? 1 : 0);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
