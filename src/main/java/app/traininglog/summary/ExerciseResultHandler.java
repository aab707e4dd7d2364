/*
 * Consumer that takes a value delivered through Optional and asks ChoiceListener to remove it as a
 * workout group exercise using the stored DAO.
 */
package app.traininglog.summary;

import app.db.WorkoutGroupExerciseDao;

import com.github.talderia.galtavo.model.WorkoutGroupExercise;
import com.github.talderia.galtavo.util.Optional;

public final class ExerciseResultHandler implements Optional.Consumer {

    public final WorkoutGroupExerciseDao source;

    public ExerciseResultHandler(WorkoutGroupExerciseDao source) {
        this.source = source;
    }

    @Override
    public final void accept(Object result) {
        // The cast throws ClassCastException if the delivered value is not a WorkoutGroupExercise.
        ChoiceListener.removeExerciseStatic(this.source, (WorkoutGroupExercise) result);
    }
}
