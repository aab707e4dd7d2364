package com.github.talderia.galtavo.feature.resttimer;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.event.TimeRemainingEvent;
import com.github.talderia.galtavo.model.event.TimerCompleteEvent;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.NotificationHelper;

/**
 * Counts down a rest period started through IntentFactory.createRestTimerIntent. Every second it
 * posts a TimeRemainingEvent and updates its notification; at zero it posts a TimerCompleteEvent,
 * plays the sound and vibrates as set, leaves a "rest over" notification and stops itself.
 * Stopping the service cancels the countdown and its notification.
 */
public class RestTimerService extends Service {

    private static final String EXTRA_EXERCISE_ID = "exercise_id";
    private static final String EXTRA_DURATION_SECONDS = "duration_seconds";
    private static final long TICK_MILLIS = 1000L;
    private static final long VIBRATE_MILLIS = 800L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long exerciseId;
    private long endRealtime;
    private boolean completed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remainingMillis = endRealtime - SystemClock.elapsedRealtime();
            if (remainingMillis <= 0L) {
                complete();
                return;
            }
            // Rounded up, so a 60 second timer shows 60 first and 1 last.
            long remainingSeconds = (remainingMillis + TICK_MILLIS - 1) / TICK_MILLIS;
            InstanceHolder.getInstance().post(new TimeRemainingEvent(remainingSeconds));
            showNotification(getString(R.string.rest_timer_notification_remaining,
                    DateUtils.formatElapsedTime(remainingSeconds)), true);
            handler.postDelayed(this, remainingMillis - (remainingSeconds - 1) * TICK_MILLIS);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A new start replaces a countdown that is still running.
        handler.removeCallbacks(tick);
        completed = false;
        exerciseId = intent.getLongExtra(EXTRA_EXERCISE_ID, 0L);
        long durationSeconds = intent.getLongExtra(EXTRA_DURATION_SECONDS, 0L);
        endRealtime = SystemClock.elapsedRealtime() + durationSeconds * TICK_MILLIS;
        NotificationHelper.createNotificationChannel(this, NotificationHelper.REST_TIMER_CHANNEL_ID);
        tick.run();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        if (!completed) {
            NotificationHelper.dismissRestTimerNotification(this);
        }
        super.onDestroy();
    }

    private void complete() {
        completed = true;
        InstanceHolder.getInstance().post(new TimerCompleteEvent());
        showNotification(getString(R.string.rest_timer_notification_complete), false);
        if (AppSettings.isRestTimerSound()) {
            playSound();
        }
        if (AppSettings.isRestTimerVibrate()) {
            vibrate();
        }
        stopSelf();
    }

    private void showNotification(String text, boolean running) {
        Intent intent = IntentFactory.createTrainingLogIntent(this, exerciseId);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, NotificationHelper.REST_TIMER_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_stat_galtavo)
                        .setContentTitle(getString(R.string.rest_timer_notification_title))
                        .setContentText(text)
                        .setContentIntent(contentIntent)
                        .setOnlyAlertOnce(running)
                        .setOngoing(running)
                        .setAutoCancel(!running);
        NotificationManagerCompat.from(this)
                .notify(NotificationHelper.REST_TIMER_NOTIFICATION_ID, builder.build());
    }

    private void playSound() {
        Ringtone ringtone = RingtoneManager.getRingtone(this,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ringtone.setVolume(AppSettings.getRestTimerVolume());
        }
        ringtone.play();
    }

    @SuppressWarnings("deprecation")
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }
}
