/*
 * Mapper that casts each input to Routine and converts it with ExerciseListActivity.mapRoutine;
 * any input of another type throws ClassCastException.
 */
package exercise.list;

import com.github.talderia.galtavo.feature.exercise.list.ExerciseListActivity;
import com.github.talderia.galtavo.model.Routine;
import com.github.talderia.galtavo.util.Mapper;

final public class RoutineMapper implements Mapper {

    @Override
    public final Object map(Object input) {
        return ExerciseListActivity.mapRoutine((Routine)input);
    }

}
