/*
 * Runs a backup when an intent arrives and builds notifications describing the outcome.
 * onHandleIntent runs a BackupTask bound to this service and reports results to one listener. Any
 * exception is caught and reported to that same listener as INTERNAL_ERROR.
 */
package com.github.talderia.galtavo.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.github.talderia.galtavo.R;

/**
 * Intent service that performs an automatic backup and builds notifications for success or failure.
 */
public class AutomaticBackupService extends IntentService {

    /**
     * A single fixed ID makes each posted notification replace the previous one.
     */
    private static final int NOTIFICATION_ID = 0;
    private static final String SERVICE_NAME = "automatic_backup_service";

    /**
     * The same listener receives task results and the fallback internal error.
     */
    private BackupListener listener = new ServiceBackupListener(this);

    public AutomaticBackupService() {
        super(SERVICE_NAME);
    }

    /**
     * IntentService calls this on its worker thread, one intent at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            BackupTask task = new BackupTask(this);
            task.run(listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(BackupError.INTERNAL_ERROR);
        }
    }

    final Notification buildSuccessNotification() {
        return new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_file_cloud_upload)
                .setContentTitle(getString(R.string.auto_backup_notification_success_title))
                .setContentText(getString(R.string.auto_backup_notification_success_message))
                .setWhen(System.currentTimeMillis())
                .build();
    }

    final Notification buildErrorNotification() {
        // The tap action launches BackupIntents.getBackupIntent(this, true). FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing matching PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, BackupIntents.getBackupIntent(this, true), PendingIntent.FLAG_UPDATE_CURRENT);

        // Unlike the success notification, this one is tappable and dismisses itself when tapped.
        return new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_file_cloud_error)
                .setContentTitle(getString(R.string.auto_backup_notification_error_title))
                .setContentText(getString(R.string.auto_backup_notification_error_message))
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .build();
    }

    private void showNotification(Notification success) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // getSystemService can return null, and then nothing is posted.
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, success);
        }
    }

}
