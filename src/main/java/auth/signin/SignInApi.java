/*
 * Declares two sign-in TaskApi instances, each pairing a client builder with its own ClientKey:
 * the public api builds clients from SignInOptions, while internalApi's builder throws whenever a
 * client is requested. Two Scope objects, profile and email, are also created.
 */
package auth.signin;

import app.tasks.TaskApi;

import auth.signin.impl.SignInClientImpl;

import com.google.android.gms.common.api.Scope;

public final class SignInApi {

    private static final TaskApi.ClientKey<SignInClientImpl> clientKey = new TaskApi.ClientKey();
    public static final TaskApi.AbstractClientBuilder<SignInClientImpl, SignInOptions> clientBuilder = new SignInClientBuilder();
    private static final TaskApi.ClientKey<SignInClientImpl> internalClientKey = new TaskApi.ClientKey();
    private static final TaskApi.AbstractClientBuilder<SignInClientImpl, Object> internalClientBuilder = new UnsupportedClientBuilder();
    public static final TaskApi<SignInOptions> api;
    private static final TaskApi<Object> internalApi;
    private static final Scope profileScope;
    private static final Scope emailScope;

    static {
        // Static initialisers run in textual order, so the builders and keys above are already set
        // here.
        api = new TaskApi("SignIn.API", clientBuilder, clientKey);
        internalApi = new TaskApi("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
        profileScope = new Scope("profile");
        emailScope = new Scope("email");
    }
}
