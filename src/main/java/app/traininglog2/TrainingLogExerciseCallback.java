package app.traininglog2;

import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.model.LannoZaExercise;
import com.github.talderia.galtavo.util.Optional;

import app.db.LannoZaExerciseDao;

/**
 * Consumer that casts its result to LannoZaExercise and passes it with the captured DAO; a
 * non-null value of another type throws ClassCastException.
 */
public final class TrainingLogExerciseCallback implements Optional.Consumer {
    public final LannoZaExerciseDao target;

    public TrainingLogExerciseCallback(LannoZaExerciseDao target) {
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        TrainingLogActivity.onLannoZaExercise(this.target, (LannoZaExercise) value);
    }
}
