package com.github.talderia.galtavo.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.github.talderia.galtavo.R;

import java.io.File;

/**
 * Composes emails to the developer (feedback and error reports) with the app's version details.
 */
public final class WorkoutTimer {

    private WorkoutTimer() {
    }

    /**
     * The app version, for example "1.0 (1)".
     */
    @SuppressWarnings("deprecation")
    public static String getVersionString(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The app version together with the device and Android version.
     */
    public static String getAppInfo(Context context) {
        return getVersionString(context) + ", " + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE;
    }

    /**
     * Opens a chooser of email apps with the message filled in; attachment may be null.
     */
    public static void sendEmail(Context context, String title, String subject, String body, File attachment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.feedback_email_address)});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (attachment != null) {
            intent.putExtra(Intent.EXTRA_STREAM, FileUris.getUriForFile(context, attachment));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void sendFeedback(Context context) {
        EmailLauncher.composeEmail(context);
    }
}
