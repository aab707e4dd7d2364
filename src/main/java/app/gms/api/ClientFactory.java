/*
 * Builder that CommonApi hands to its Api object. It ignores the options object and constructs a
 * CommonClient wired to the caller's looper, settings and connection callbacks.
 */
package app.gms.api;

import android.content.Context;
import android.os.Looper;

import app.playservices2.ClientSettings;
import app.tasks.Api;
import app.tasks.ApiClient;

final class ClientFactory extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.OnConnectionFailedListener connectionFailedListener) {
        return new CommonClient(context, looper, settings, connectionCallbacks, connectionFailedListener);
    }

}
