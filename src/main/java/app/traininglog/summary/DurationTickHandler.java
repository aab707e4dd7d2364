/*
 * Receives each duration tick from the workout-time ticker and hands the Duration, with the held
 * fragment, to TrainingLogFragment's static display method.
 */
package app.traininglog.summary;

import com.github.talderia.galtavo.feature.workouttime.WorkoutTimeDurationTicker;

import org.threeten.bp.Duration;

public final class DurationTickHandler implements WorkoutTimeDurationTicker.DurationListener {

    public final TrainingLogFragment host;

    public DurationTickHandler(TrainingLogFragment host) {
        this.host = host;
    }

    @Override
    public final void onDurationTick(Duration duration) {
        TrainingLogFragment.showDurationStatic(host, duration);
    }
}
