/*
 * Insert callback that writes the generated row id into the inserted RoutineSectionExercise
 * through RoutineSectionExerciseDao.assignExerciseId.
 */
package app.db;

import com.github.talderia.galtavo.model.RoutineSectionExercise;

public final class RoutineSectionExerciseIdSetter implements BaseDao.InsertCallback {
    @Override
    public final void onInserted(Object obj, long id) {
        RoutineSectionExerciseDao.assignExerciseId((RoutineSectionExercise) obj, id);
    }
}
