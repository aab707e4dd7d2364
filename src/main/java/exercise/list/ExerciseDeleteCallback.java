/*
 * Callback that, when run, passes its stored Exercise to the static
 * ExerciseListFragment.publishExerciseEditedStatic.
 */
package exercise.list;

import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.util.Callback;

final public class ExerciseDeleteCallback implements Callback {
    public final Exercise exercise;

    public ExerciseDeleteCallback(Exercise exercise) {
        this.exercise = exercise;
    }

    @Override
    public final void run() {
        ExerciseListFragment.publishExerciseEditedStatic(this.exercise);
    }
}
