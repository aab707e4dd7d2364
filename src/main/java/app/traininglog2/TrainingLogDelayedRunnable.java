/*
 * Runnable that passes the activity, row id and enabled flag fixed at construction to
 * TrainingLogActivity.runRowAction. Every run reuses those same three values.
 */
package app.traininglog2;

import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;

public final class TrainingLogDelayedRunnable implements Runnable {
    public final TrainingLogActivity activity;
    public final long rowId;
    public final boolean enabled;

    public TrainingLogDelayedRunnable(TrainingLogActivity activity, long rowId, boolean enabled) {
        this.activity = activity;
        this.rowId = rowId;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        TrainingLogActivity.runRowAction(this.activity, this.rowId, this.enabled);
    }
}
