/*
 * Posts and removes the ongoing notification that shows a running chronometer for the workout
 * timer. Tapping the notification opens the home screen, and its end action opens the main screen
 * with a timer action for the workout date.
 */
package workout.timer

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.widget.RemoteViews
import com.github.talderia.galtavo.R
import com.github.talderia.galtavo.util.IntentFactory
import com.github.talderia.galtavo.util.NotificationHelper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import org.threeten.bp.Duration
import org.threeten.bp.Instant

internal class WorkoutTimerNotifier {

    fun cancelNotification(context: Context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }

    fun showNotification(context: Context, startInstant: Instant?) {
        // The chronometer counts up from an elapsedRealtime base, so the wall-clock time since the
        // start is taken away from the current realtime. Example: a start 600000 ms ago with
        // elapsedRealtime at 1000000 gives a base of 400000, so it shows ten minutes and keeps
        // counting.
        val timerElapsedMillis = Duration.between(startInstant, Instant.now()).toMillis()
        val timerElapsedMillisAdjustedForRealtime = SystemClock.elapsedRealtime() - timerElapsedMillis

        val contentView = RemoteViews(context.packageName, R.layout.view_workout_timer_notification).apply {
            setChronometer(R.id.notification_tracker_chronometer, timerElapsedMillisAdjustedForRealtime, null, true)
        }
        val openLoggerPendingIntent = createLaunchPendingIntent(context)
        val workoutTimerPendingIntent = createTimerPendingIntent(context)

        // The channel is created before the notification is built and posted.
        NotificationHelper.createChannel(context)
        val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setCustomContentView(contentView)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setOngoing(true)
            .setAutoCancel(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(R.drawable.ic_stat_galtavo)
            .setContentIntent(openLoggerPendingIntent)
            .addAction(R.drawable.ic_clear_24dp, context.getString(R.string.workout_timer_end), workoutTimerPendingIntent)
            .build()
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    private fun createLaunchPendingIntent(context: Context): PendingIntent {
        val intent = IntentFactory.createHomeIntent(context, false).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    private fun createTimerPendingIntent(context: Context): PendingIntent {
        // When this runs from WorkoutTimerManager.start, the new state is already saved, so this
        // fresh instance reads the date just stored.
        val workoutTimerState = WorkoutTimerManager(context).state
        val intent = IntentFactory.createMainIntent(context, workoutTimerState?.workoutDate, false).apply {
            action = "com.github.exampledev.galtavo.MainActivity.action.SHOW_WORKOUT_TIMER"
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent, so the
        // end action carries the current workout date.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    companion object {
        /**
         * Used by both notify and cancel, so cancelNotification removes the notification that was
         * posted.
         */
        private const val NOTIFICATION_ID = 300
        private const val NOTIFICATION_CHANNEL_ID = "workout_timer_notification_channel"
    }
}
