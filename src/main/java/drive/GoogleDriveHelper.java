/*
 * Gives two entry points for Drive. checkPlayServices turns the availability code into a success,
 * or into an error carrying the code and its readable message. createDriveService fetches an
 * access token for the app-data scope and pairs it with the base URL read from the default shared
 * preferences.
 */
package drive;

import android.accounts.Account;
import android.content.Context;
import android.preference.PreferenceManager;

import com.github.talderia.galtavo.util.Outcome;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.http.javanet.NetHttpTransport;

import drive.standin.LocalSignIn;

/**
 * Checks for Google Play services and builds the Drive service for a signed-in account. The
 * setting "drive_base_url" names the Drive server (by default a Drive server on this machine).
 */
public final class GoogleDriveHelper {

    public static final String DRIVE_APPDATA_SCOPE = "https://www.googleapis.com/auth/drive.appdata";
    public static final String KEY_DRIVE_BASE_URL = "drive_base_url";
    public static final String DEFAULT_DRIVE_BASE_URL = "http://127.0.0.1:8089";

    private GoogleDriveHelper() {
    }

    public static PlayServicesResult checkPlayServices(Context context) {
        int code = LocalSignIn.isGooglePlayServicesAvailable(context);
        if (code == ConnectionResult.SUCCESS) {
            return PlayServicesResult.success();
        }
        return PlayServicesResult.error(code, GoogleApiAvailability.getInstance().getErrorString(code));
    }

    public static Outcome<DriveService> createDriveService(Context context, Account account) {
        try {
            // Any exception here, or while building the service, is printed and returned as a
            // failed Outcome instead of being thrown.
            String token = LocalSignIn.getToken(context, account, DRIVE_APPDATA_SCOPE);
            return Outcome.success(new DriveService(new NetHttpTransport(), getBaseUrl(context), token));
        } catch (Exception e) {
            e.printStackTrace();
            return Outcome.failure(e);
        }
    }

    @SuppressWarnings("deprecation")
    public static String getBaseUrl(Context context) {
        // Falls back to DEFAULT_DRIVE_BASE_URL when the setting was never stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_DRIVE_BASE_URL, DEFAULT_DRIVE_BASE_URL);
    }
}
