/*
 * Builds a SENDTO intent for the feedback address with a subject filled from the app info, and
 * starts it. When no app can handle it, a toast tells the user instead.
 */
package com.github.talderia.galtavo.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.github.talderia.galtavo.R;

/**
 * Opens the user's email app on a new feedback message.
 */
public final class EmailLauncher {

    private EmailLauncher() {
    }

    public static void composeEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_email_subject, WorkoutTimer.getAppInfo(context)));
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the email app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, R.string.no_email_app);
        }
    }
}
