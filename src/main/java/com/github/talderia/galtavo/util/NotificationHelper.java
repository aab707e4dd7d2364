package com.github.talderia.galtavo.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.github.talderia.galtavo.App;
import com.github.talderia.galtavo.R;

/**
 * The app's notification channels and the rest timer notification.
 */
public final class NotificationHelper {

    public static final String REST_TIMER_CHANNEL_ID = "rest_timer_notification_channel";
    public static final String WORKOUT_TIMER_CHANNEL_ID = "workout_timer_notification_channel";

    /** The id the rest timer service shows its notification under. */
    public static final int REST_TIMER_NOTIFICATION_ID = 200;

    private NotificationHelper() {
    }

    /**
     * Creates the channel with the given id; creating an existing channel again does nothing.
     * Channels exist from Android 8 on.
     */
    public static void createNotificationChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        int name = WORKOUT_TIMER_CHANNEL_ID.equals(channelId)
                ? R.string.workout_timer_notification_channel_name
                : R.string.rest_timer_notification_channel_name;
        NotificationChannel channel = new NotificationChannel(channelId, context.getString(name),
                NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    public static void createChannel(Context context, String channelId) {
        createNotificationChannel(context, channelId);
    }

    /**
     * The workout timer's channel.
     */
    public static void createChannel(Context context) {
        createNotificationChannel(context, WORKOUT_TIMER_CHANNEL_ID);
    }

    public static void createChannels(Context context) {
        createNotificationChannel(context, REST_TIMER_CHANNEL_ID);
        createNotificationChannel(context, WORKOUT_TIMER_CHANNEL_ID);
    }

    /**
     * False when the user has turned off the app's notifications.
     */
    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(App.getAppContext()).areNotificationsEnabled();
    }

    public static void dismissRestTimerNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(REST_TIMER_NOTIFICATION_ID);
    }
}
