/*
 * Binder interface with a single one-way call, onResult with a result code and an optional Bundle,
 * together with the Stub and Proxy that carry it between processes. A receiving side extends Stub
 * and implements onResult. asInterface wraps a binder obtained from elsewhere in a Proxy, which
 * writes the interface token, the code and the Bundle into a parcel. Stub.onTransact reads them
 * back in the same order and calls onResult.
 */
package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface to a ResultReceiver.
 */
public interface IResultReceiver extends IInterface
{

    /**
     * Local-side IPC implementation stub class.
     */
    static abstract class Stub extends Binder implements IResultReceiver
    {
        /**
         * Interface token that the proxy writes and enforceInterface checks. Both sides must use
         * the same string or the transaction fails.
         */
        private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

        /**
         * Cast an IBinder object into an IResultReceiver interface,
         * generating a proxy if needed.
         */
        public static IResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // A binder in the same process returns its own object here, so calls go straight to it
            // without parceling.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);

            if ((iin != null) && (iin instanceof IResultReceiver)) {
                return (IResultReceiver) iin;
            }

            return new IResultReceiver.Stub.Proxy(binder);
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface can find it.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            // Code 1 is the onResult transaction; Proxy.onResult sends the same code.
            case 1:
                // onResult()
                data.enforceInterface(DESCRIPTOR);

                int resultCode;
                Bundle resultData;

                resultCode = data.readInt();

                // A marker int comes first: nonzero means a Bundle follows, and 0 means null was
                // sent.
                if (data.readInt() != 0) {
                    resultData = android.os.Bundle.CREATOR.createFromParcel(data);
                } else {
                    resultData = null;
                }

                this.onResult(resultCode, resultData);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy instance class.
         */
        private static class Proxy implements IResultReceiver
        {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends the result to the remote binder, in the format read by onTransact().
             */
            @Override
            public void onResult(int resultCode, Bundle resultData) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver, which is why no reply
                    // parcel is passed.
                    remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    // The parcel goes back to the pool even when transact throws.
                    data.recycle();
                }
            }
        }
    }

    /**
     * Send the result.
     */
    void onResult(int resultCode, Bundle resultData);

}
