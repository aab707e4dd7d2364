/*
 * Signs out by passing the client and its context to SignInHelper.signOut, with false as the last
 * argument, and returning its pending status.
 */
package app.signin;

import com.google.android.gms.common.api.Status;

import auth.SignInApi;
import tasks.ApiClient;
import app.tasks.PendingResult;

public final class GoogleSignInApiImpl implements SignInApi {
    @Override
    public final PendingResult<Status> signOut(ApiClient client) {
        return SignInHelper.signOut(
                client,
                client.getContext(),
                false);
    }
}
