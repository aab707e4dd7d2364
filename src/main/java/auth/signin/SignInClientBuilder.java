/*
 * Creates the client for the public sign-in API, substituting SignInOptions.DEFAULT when no
 * options are supplied.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import app.playservices2.ClientRequest;
import app.tasks.ClientSettings;
import app.tasks.TaskApi;

import auth.signin.impl.SignInClientImpl;

final class SignInClientBuilder extends TaskApi.AbstractClientBuilder {

    @Override
    public final TaskApi.Client buildClient(Context context, Looper looper, ClientRequest clientRequest, Object anyOptions,
                                      ClientSettings.ConnectionCallbacks callbacks, ClientSettings.OnConnectionFailedListener callbacksFailed) {

        // Options of any other non-null type make this cast throw ClassCastException.
        SignInOptions options = (SignInOptions) anyOptions;
        SignInOptions resolvedOptions = options == null ? SignInOptions.DEFAULT : options;
        // The third argument is fixed at true for every client built here.
        return new SignInClientImpl(context, looper, true,
                clientRequest, resolvedOptions, callbacks, callbacksFailed);
    }
}
