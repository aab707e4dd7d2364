/*
 * Turns the outcome of one backupSafely call into a WorkManager result and a status notification.
 * Any error is first written to AppSettings. After that, an offline error returns retry without
 * notifying, and every other error notifies and returns failure. notifyUser posts only when the
 * notifications setting is on and the notification service exists. On Android O and later it
 * registers a low-importance channel before posting under a single fixed id.
 */
package com.github.talderia.galtavo.feature.autobackup.worker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.IntentFactory;

import app.backup.AutomaticBackupManager;
import app.backup.BackupResult;

/**
 * The work that AutomaticBackupManager enqueues: runs one automatic backup to Google Drive, stores
 * its error for the automatic-backup screen and, when the user asked for them, notifies. An
 * offline device is retried with the request's back-off.
 */
public class AutomaticBackupWorker extends Worker {

    /**
     * Registered as a channel only on O and later in notifyUser, but passed to the builder on
     * every version.
     */
    private static final String CHANNEL_ID = "automatic_backup_notification_channel";
    private static final int NOTIFICATION_ID = 300;

    public AutomaticBackupWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // A fresh manager is built from the application context on each run, so no state carries
        // over between runs of the worker.
        BackupResult result = new AutomaticBackupManager(getApplicationContext()).backupSafely();
        if (result.isSuccess()) {
            notifyUser(R.string.auto_backup_notification_success_title, R.string.auto_backup_notification_success_message, false);
            return Result.success();
        }
        BackupResult.Error error = result.getError();
        // Stored before the offline check, so an attempt that only gets retried still leaves its
        // error code and message behind, although it shows no notification.
        AppSettings.setAutomaticBackupError(error.getType().getCode(), error.getMessage());
        if (error.getType() == BackupResult.Error.ErrorType.DEVICE_OFFLINE) {
            // WorkManager reschedules the work itself; doWork does nothing further for this
            // attempt.
            return Result.retry();
        }
        notifyUser(R.string.auto_backup_notification_error_title, R.string.auto_backup_notification_error_message, true);
        return Result.failure();
    }

    // One notification id, so the newest outcome replaces the last.
    private void notifyUser(int title, int message, boolean isError) {
        Context context = getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returning here only skips the notification; doWork still returns the Result it chose.
        if (!AppSettings.isAutoBackupNotifications() || manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from O on, and the id must be registered before posting to it;
            // this call is made on every notification.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.automatic_backup), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_galtavo)
            .setContentTitle(context.getString(title))
            .setContentText(context.getString(message))
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(isError);
        // Only error notifications get a tap action, which opens the automatic-backup screen; with
        // setAutoCancel(isError) the tap also dismisses them, while success notifications have no
        // tap action and stay until cleared.
        if (isError) {
            // Request code 0 with FLAG_UPDATE_CURRENT makes every error posting reuse one
            // PendingIntent, refreshed with the newest intent's extras; FLAG_IMMUTABLE keeps its
            // contents from being changed when it is sent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, IntentFactory.createAutomaticBackupIntent(context, true),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        Notification notification = builder.build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
