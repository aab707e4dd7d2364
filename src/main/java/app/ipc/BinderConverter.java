/*
 * Package-private contract for turning an IBinder into a typed value, which may fail with IPC,
 * remote or I/O errors.
 */
package app.ipc;

import android.os.IBinder;
import android.os.RemoteException;

import java.io.IOException;

interface BinderConverter<T> {
    T convert(IBinder binder) throws IpcException, RemoteException, IOException;
}
