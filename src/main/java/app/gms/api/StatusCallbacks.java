/*
 * Callback interface through which the service reports an int status.
 */
package app.gms.api;

import android.os.IInterface;

public interface StatusCallbacks extends IInterface {

    void onStatus(int status);

}
