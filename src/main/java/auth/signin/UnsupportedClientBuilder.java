/*
 * Builder for the internal sign-in API that never yields a client: buildClient throws
 * NoSuchMethodError for any arguments.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import app.playservices2.ClientRequest;
import app.tasks.ClientSettings;
import app.tasks.TaskApi;

final class UnsupportedClientBuilder extends TaskApi.AbstractClientBuilder {

    @Override
    public final TaskApi.Client buildClient(Context context, Looper looper, ClientRequest clientRequest, Object anyOptions,
                                      ClientSettings.ConnectionCallbacks callbacks, ClientSettings.OnConnectionFailedListener callbacksFailed) {
        // This is an Error, so handlers catching only Exception do not stop it.
        throw new NoSuchMethodError();
    }
}
