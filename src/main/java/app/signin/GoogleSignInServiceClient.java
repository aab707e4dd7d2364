/*
 * Play services client for the sign-in service. It supplies the service descriptor, start action
 * and minimum APK version, and always reports that sign-in is required. It keeps sign-in options
 * merged with the scopes from its settings. These merged options are what getOptions returns and
 * what getSignInIntent passes to SignInHelper. createServiceInterface turns the bound binder into
 * the service interface.
 */
package app.signin;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import playservices.ClientSettings;
import playservices.PlayServicesClient;
import tasks.ApiClient;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

public final class GoogleSignInServiceClient extends PlayServicesClient {

    private final GoogleSignInOptions options;

    public GoogleSignInServiceClient(
            Context context,
            Looper looper,
            ClientSettings settings,
            GoogleSignInOptions opt,
            ApiClient.ConnectionCallbacks connectionCallbacks,
            ApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context,
                looper,
                91,
                settings,
                connectionCallbacks,
                connectionFailedListener);
        // Null options are replaced by a default-built set, so the scope merge and getSignInIntent
        // always have options to use.
        if (opt == null) {
            opt = new GoogleSignInOptions.Builder().build();
        }

        // Each settings scope is passed to a builder seeded with the current options, and the
        // rebuilt options replace them; with no scopes, the options are kept as given.
        if(!settings.getScopes().isEmpty()) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(opt);
            for (Scope scope : settings.getScopes()) {
                builder.e(scope);
            }
            opt = builder.build();
        }

        this.options = opt;
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.signin.internal.ISignInService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.signin.service.START";
    }

    @Override
    public final boolean requiresSignIn() {
        return true;
    }

    public final GoogleSignInOptions getOptions() {
        return this.options;
    }

    @Override
    public final Intent getSignInIntent() {
        return SignInHelper.createSignInIntent(getContext(), this.options);
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        if(binder == null) {
            return null;
        }

        // A binder in the same process can return an ISignInService directly; otherwise a
        // SignInServiceProxy wraps the remote binder.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
        return localInterface instanceof ISignInService ?
                ((ISignInService)localInterface) :
                new SignInServiceProxy(binder);
    }
}
