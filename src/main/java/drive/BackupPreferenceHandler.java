package drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GoogleApiAvailability;

import drive.standin.LocalSignIn;

/**
 * Signs the user in to Google for Drive backups: silently with the account signed in before, or,
 * when a prompt is allowed, through the sign-in screen. The result goes to an AuthCallback.
 */
public final class BackupPreferenceHandler {

    public static final int REQUEST_CODE_SIGN_IN = 9001;

    private BackupPreferenceHandler() {
    }

    public interface AuthCallback {
        void onAuthSuccess(GoogleSignInAccount account);

        void onAuthError(AuthError error);
    }

    public static class AuthError {
        public enum ErrorType {
            PLAY_SERVICES_RESOLVABLE_ERROR,
            PLAY_SERVICES_ERROR,
            SIGN_IN_REQUIRED,
            SIGN_IN_FAILED
        }

        private final ErrorType type;
        private final String message;

        public AuthError(ErrorType type, String message) {
            this.type = type;
            this.message = message;
        }

        public ErrorType getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }

    public static void signIn(Fragment fragment, boolean allowPrompt, AuthCallback callback) {
        signIn(fragment.requireContext(), allowPrompt, callback);
    }

    public static void signIn(Activity activity, boolean allowPrompt, AuthCallback callback) {
        signIn((Context) activity, allowPrompt, callback);
    }

    /**
     * Forgets the signed-in account, so that the next prompt can pick another one.
     */
    public static void signOut(Context context) {
        LocalSignIn.signOut(context);
    }

    private static void signIn(Context context, boolean allowPrompt, AuthCallback callback) {
        PlayServicesResult playServices = GoogleDriveHelper.checkPlayServices(context);
        if (playServices.isError()) {
            PlayServicesResult.Error error = playServices.getError();
            AuthError.ErrorType type = GoogleApiAvailability.getInstance().isUserResolvableError(error.getCode())
                ? AuthError.ErrorType.PLAY_SERVICES_RESOLVABLE_ERROR
                : AuthError.ErrorType.PLAY_SERVICES_ERROR;
            callback.onAuthError(new AuthError(type, error.getMessage()));
            return;
        }
        GoogleSignInAccount account = LocalSignIn.getSignedInAccount(context);
        if (account != null && account.getAccount() != null) {
            callback.onAuthSuccess(account);
        } else if (!allowPrompt) {
            callback.onAuthError(new AuthError(AuthError.ErrorType.SIGN_IN_REQUIRED, null));
        } else {
            // Google's sign-in screen can't be had here: the stand-in signs in its local account.
            callback.onAuthSuccess(LocalSignIn.signIn(context));
        }
    }

    /**
     * Routes the result of the sign-in screen to the callback; other request codes are ignored.
     */
    public static void handleActivityResult(Activity activity, AuthCallback callback, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SIGN_IN) {
            return;
        }
        GoogleSignInAccount account = LocalSignIn.getSignedInAccount(activity);
        if (resultCode == Activity.RESULT_OK && account != null) {
            callback.onAuthSuccess(account);
        } else {
            callback.onAuthError(new AuthError(AuthError.ErrorType.SIGN_IN_FAILED, "resultCode=" + resultCode));
        }
    }
}
