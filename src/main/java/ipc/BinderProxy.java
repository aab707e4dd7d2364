/*
 * Base for Binder proxies: newRequestParcel starts a request stamped with the interface
 * descriptor, and transact sends it synchronously, recycles it and returns the reply after
 * rethrowing any exception the remote side wrote. The caller owns the returned reply.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {

    private final IBinder binder;

    private final String descriptor;

    protected BinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final Parcel transact(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, parcel, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            // A RuntimeException, including one raised by readException, recycles the reply before
            // rethrowing.
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }

        return reply;
    }
}
