/*
 * GMS client for the common service, built by ClientFactory and passing 39 as the service id to
 * its base class. The base class binds using the start action and descriptor supplied here. It
 * then turns the returned binder into a CommonServiceApi through createServiceInterface.
 */
package app.gms.api;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.playservices2.ClientSettings;
import app.playservices2.GmsClient;
import app.tasks.ApiClient;

public final class CommonClient extends GmsClient {

    public CommonClient(Context context, Looper looper, ClientSettings settings, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 39, settings, callbacks, connectionFailedListener);
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.ICommonService";
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A binder in this process yields its own object, which is used directly. A remote binder
        // gets a CommonServiceProxy that marshals each call.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.ICommonService");
        if (queryLocalInterface instanceof CommonServiceApi) {
            return (CommonServiceApi) queryLocalInterface;
        }
        return new CommonServiceProxy(iBinder);
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.service.START";
    }

}
