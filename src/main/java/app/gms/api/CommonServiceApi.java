/*
 * Remote service interface whose one call registers a status callback.
 */
package app.gms.api;

import android.os.IInterface;
import android.os.RemoteException;

public interface CommonServiceApi extends IInterface {

    void register(StatusCallbacks callbacks) throws RemoteException;

}
