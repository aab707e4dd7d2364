package app.traininglog2;

import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.util.Callback;

/**
 * Stateless callback whose run() forwards to the static TrainingLogActivity.onCallback().
 */
public final class TrainingLogAction implements Callback {
    @Override
    public final void run() {
        TrainingLogActivity.onCallback();
    }
}
