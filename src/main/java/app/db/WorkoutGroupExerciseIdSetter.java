/*
 * Insert callback that casts the inserted object to WorkoutGroupExercise and passes it with the
 * new row id to WorkoutGroupDao.setExerciseId.
 */
package app.db;

import com.github.talderia.galtavo.model.WorkoutGroupExercise;

public final class WorkoutGroupExerciseIdSetter implements BaseDao.InsertCallback {

    @Override
    public final void onInserted(Object object, long id) {
        WorkoutGroupExerciseDao.setExerciseId((WorkoutGroupExercise) object, id);
    }
}
