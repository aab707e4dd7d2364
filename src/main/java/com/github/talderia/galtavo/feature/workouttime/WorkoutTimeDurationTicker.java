package com.github.talderia.galtavo.feature.workouttime;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;

/**
 * Reports the time elapsed since a workout's start once a second while its owner is started, and
 * stops for good when the owner is destroyed or stop() is called.
 */
public class WorkoutTimeDurationTicker {

    /** Receives the elapsed time on the main thread. */
    public interface DurationListener {
        void onDurationTick(Duration duration);
    }

    private static final long TICK_MILLIS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LifecycleOwner owner;
    private final Instant start;
    private final DurationListener listener;
    private boolean stopped;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onDurationTick(Duration.between(start, Instant.now()));
            if (!stopped) {
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    private final LifecycleEventObserver observer = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            handler.removeCallbacks(tick);
            tick.run();
        } else if (event == Lifecycle.Event.ON_STOP) {
            handler.removeCallbacks(tick);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            stop();
        }
    };

    public WorkoutTimeDurationTicker(LifecycleOwner owner, Instant start, DurationListener listener) {
        this.owner = owner;
        this.start = start;
        this.listener = listener;
        // A started owner replays ON_START at once, which shows the first value.
        owner.getLifecycle().addObserver(observer);
    }

    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        handler.removeCallbacks(tick);
        owner.getLifecycle().removeObserver(observer);
    }
}
