package com.github.talderia.galtavo.util;

import android.content.Context;
import android.content.Intent;

/**
 * The supporter (paid) status. There is no app store here, so this stand-in for the purchase
 * check always answers unpaid; only test code may mark the status as paid.
 */
public final class SupporterUtils {

    /** The separate supporter app, as the settings screen names it. */
    static final String SUPPORTER_PACKAGE = "YOUR_SUPPORTER_APP_ID";

    private static boolean supporter = false;

    private SupporterUtils() {
    }

    public static boolean isSupporter(Context context) {
        return supporter;
    }

    /**
     * @param refresh whether a stored status may be re-checked; the stand-in has only one answer
     */
    public static boolean isSupporter(Context context, boolean refresh) {
        return isSupporter(context);
    }

    /**
     * Opens the supporter app when it is installed.
     *
     * @return false when it could not be launched
     */
    public static boolean launchSupporterApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(SUPPORTER_PACKAGE);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
