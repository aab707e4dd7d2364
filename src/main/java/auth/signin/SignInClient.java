/*
 * Extends the TaskApi client contract with sign-out, disconnect, credential delivery and
 * registration of sign-in callbacks.
 */
package auth.signin;

import app.playservices2.Credential;
import app.tasks.TaskApi;

import auth.signin.impl.SignInCallbacks;

public interface SignInClient extends TaskApi.Client {

    void signOut();

    void onCredentialsReceived(Credential credential, boolean autoSignIn);

    void disconnect();

    void addCallback(SignInCallbacks callback);
}
