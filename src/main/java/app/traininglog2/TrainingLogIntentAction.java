package app.traininglog2;

import android.content.Intent;

import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.util.Callback;

/**
 * Callback that captures an activity and an intent when built and hands both to
 * TrainingLogActivity.onIntentCallback when run.
 */
public final class TrainingLogIntentAction implements Callback {
    public final TrainingLogActivity activity;
    public final Intent intent;

    public TrainingLogIntentAction(TrainingLogActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        TrainingLogActivity.onIntentCallback(this.activity, this.intent);
    }
}
