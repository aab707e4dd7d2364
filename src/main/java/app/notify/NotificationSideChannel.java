/*
 * Binder interface for posting a tagged notification to another process. Stub.asInterface returns
 * the local object when the binder lives in this process; otherwise it returns a Proxy. The Proxy
 * writes the interface token, package name, id, tag and an optional notification into a parcel and
 * sends it as a one-way transaction.
 */
package app.notify;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {

    void notifyWithTag(String packageName, int id, String tag, Notification notification) throws RemoteException;

    abstract class Stub extends android.os.Binder implements NotificationSideChannel {

        public static NotificationSideChannel asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("android.support.v4.app.INotificationSideChannel");
            if (((iin != null) && (iin instanceof NotificationSideChannel))) {
                return ((NotificationSideChannel) iin);
            }
            return new Proxy(obj);
        }

        public static NotificationSideChannel getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements NotificationSideChannel {

            public static NotificationSideChannel sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void notifyWithTag(String packageName, int id, String tag, Notification notification) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
                    data.writeString(packageName);
                    data.writeInt(id);
                    data.writeString(tag);
                    // A leading int of 1 or 0 tells the reader whether a flattened Notification
                    // follows, which is how a null notification can be sent.
                    if (notification != null) {
                        data.writeInt(1);
                        notification.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way, so no reply parcel is passed and the call does not wait for the
                    // receiver. If transact returns false and a default implementation is set, the
                    // call is handed to it instead.
                    final boolean _status = mRemote.transact(Stub.TRANSACTION_notifyWithTag, data, null, Binder.FLAG_ONEWAY);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().notifyWithTag(packageName, id, tag, notification);
                        return;
                    }
                } finally {
                    // Recycled on every path, including when transact throws.
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

        }

        static final int TRANSACTION_notifyWithTag = FIRST_CALL_TRANSACTION;
    }

}
