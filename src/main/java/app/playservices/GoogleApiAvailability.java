package app.playservices;

import app.playservices2.PlayStoreIntents;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.util2.InstantAppDetector;

import packageinfo.PackageHelperProvider;

/**
 * Checks Google Play services availability and builds intents to resolve errors.
 */
public class GoogleApiAvailability {
    /**
     * The Google Play services version required by this client.
     */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = GoogleServicesUtil
            .GOOGLE_PLAY_SERVICES_VERSION;
    /**
     * Created eagerly; the package-private constructor keeps outside code on getInstance.
     */
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    /**
     * Returns the singleton instance of this class.
     */
    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    // Builds "gcore_<version>-<sdkName>-<packageName>-<versionCode>"
    private static String buildClientKey(Context context, String sdkName) {
        StringBuilder sb = new StringBuilder();
        sb.append("gcore_");
        sb.append(GOOGLE_PLAY_SERVICES_VERSION_CODE);
        sb.append("-");
        // A null or empty sdkName leaves its segment blank, but every dash is still written.
        if (!TextUtils.isEmpty(sdkName)) {
            sb.append(sdkName);
        }
        sb.append("-");
        // A null context leaves package and version blank, e.g. version 100 with sdkName "s" gives
        // gcore_100-s--.
        if (context != null) {
            sb.append(context.getPackageName());
        }
        sb.append("-");
        if (context != null) {
            try {
                sb.append(PackageHelperProvider.of(context)
                        .getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return sb.toString();
    }

    public void initialize(Context context) {
        GoogleServicesUtil.initialize(context);
    }

    /**
     * Returns an intent to resolve the given error code without a context or SDK name.
     *
     * @param errorCode the error code to resolve
     * @return an intent to resolve the error, or {@code null} if there is none
     */
    @Deprecated
    public Intent getErrorIntent(int errorCode) {
        // With no context, the instant-app check is skipped and the client key has blank package
        // and version.
        return getErrorResolutionIntent(null, errorCode, null);
    }

    /**
     * Returns an intent to start an activity that can resolve an error condition.
     *
     * @param context   The application context
     * @param errorCode The error code to resolve
     * @param sdkName   Optional string added to the client key
     * @return An intent to resolve the error, or {@code null} for other error codes
     */
    public Intent getErrorResolutionIntent(
            Context context, int errorCode, String sdkName) {
        // Codes 1 and 2 share one path, 3 opens the package page, and every other code yields
        // null.
        switch (errorCode) {
            case 1:
                // fall through
            case 2:
                // Instant apps get the default store intent, which carries no client key.
                if (context != null && InstantAppDetector.isInstantApp(context)) {
                    return PlayStoreIntents.createPlayStoreDefaultIntent();
                }
                return PlayStoreIntents.createPlayStoreIntent(
                        "com.google.android.gms",
                        GoogleApiAvailability.buildClientKey(context, sdkName));
            case 3:
                return PlayStoreIntents.createPlayStorePackageIntent(
                        "com.google.android.gms");
            default:
                return null;
        }
    }

    /**
     * Same as {@link #getErrorPendingIntentForKey(Context, int, int, String)} with a {@code null} SDK name.
     */
    public PendingIntent getErrorPendingIntent(Context context, int errorCode, int requestCode) {
        return getErrorPendingIntentForKey(context, errorCode, requestCode, null);
    }

    /**
     * Wraps the intent from {@link #getErrorResolutionIntent(Context, int, String)} in a PendingIntent.
     *
     * @param context     The application context
     * @param errorCode   The error code to resolve
     * @param requestCode The request code passed to the PendingIntent
     * @param sdkName     Optional string added to the client key
     * @return A PendingIntent to resolve the error, or {@code null} if there is no intent
     */
    public PendingIntent getErrorPendingIntentForKey(
            Context context, int errorCode, int requestCode, String sdkName) {
        Intent errorIntent = getErrorResolutionIntent(context, errorCode, sdkName);
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's extras
        // instead of keeping the old ones.
        return (errorIntent == null)
                ? null
                : PendingIntent.getActivity(
                context, requestCode, errorIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns the error string for a given error code.
     *
     * @param errorCode error code
     * @return errorString
     */
    public String getErrorString(int errorCode) {
        return GoogleServicesUtil.getErrorString(errorCode);
    }

    /**
     * Returns the availability code for {@link #GOOGLE_PLAY_SERVICES_VERSION_CODE}.
     */
    public int getCurrentAvailabilityCode(Context context) {
        return getAvailabilityCode(context, GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    /**
     * Returns the availability code for the given minimum version, or 18 when
     * {@link GoogleServicesUtil#isUserResolvableError} holds for that code.
     */
    public int getAvailabilityCode(Context context, int minGoogleServicesApkVersion) {
        int result = GoogleServicesUtil.getAvailabilityCode(context, minGoogleServicesApkVersion);
        // A user-resolvable result is reported as 18, so callers never see that result's own code.
        return GoogleServicesUtil.isUserResolvableError(context, result)
                ? 18
                : result;
    }

    public boolean isUserResolvableError(Context context, int errorCode) {
        return GoogleServicesUtil.isUserResolvableError(context, errorCode);
    }

    public boolean isGooglePlayPackage(Context context, String pkgName) {
        return GoogleServicesUtil.isGooglePlayPackage(context, pkgName);
    }

    public boolean isKnownErrorCode(int errorCode) {
        return GoogleServicesUtil.isKnownErrorCode(errorCode);
    }
}
