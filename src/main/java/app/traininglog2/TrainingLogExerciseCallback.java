/*
 * Optional consumer that casts the supplied value to WorkoutGroupExercise and passes it, with the
 * captured WorkoutGroupExerciseDao, to TrainingLogActivity.onWorkoutGroupExercise. A value of any
 * other type throws ClassCastException.
 */
package app.traininglog2;

import com.github.talderia.galtavo.feature.exercise.workout.TrainingLogActivity;
import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.util.Optional;

import app.db.WorkoutGroupExerciseDao;

public final class TrainingLogExerciseCallback implements Optional.Consumer {
    public final WorkoutGroupExerciseDao target;

    public TrainingLogExerciseCallback(WorkoutGroupExerciseDao target) {
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        TrainingLogActivity.onWorkoutGroupExercise(this.target, (WorkoutGroupExercise) value);
    }
}
