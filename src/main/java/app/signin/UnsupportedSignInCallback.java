/*
 * Sign-in callback whose revoke, sign-out and sign-in handlers all throw
 * UnsupportedOperationException, so any result delivered to it fails loudly instead of being
 * dropped.
 */
package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class UnsupportedSignInCallback extends SignInCallbacks {
    @Override
    public void onRevokeAccess(Status status) { throw new UnsupportedOperationException(); }

    @Override
    public void onSignOut(Status status) { throw new UnsupportedOperationException(); }

    @Override
    public void onSignIn(GoogleSignInAccount account, Status status) { throw new UnsupportedOperationException(); }
}
