/*
 * Runnable that calls the static TrainingLogActivity.runAction with the activity captured at
 * construction.
 */
package app.traininglog2;

import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;

public final class TrainingLogRunnable implements Runnable {
    public final TrainingLogActivity activity;

    public TrainingLogRunnable(TrainingLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TrainingLogActivity.runAction(this.activity);
    }
}
